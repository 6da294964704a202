/*
 * Declares Retrofit calls for carousel ads, paged ad lists and articles, and each returns an
 * Observable of Result typed by its payload. Ad calls are GETs that put their parameters in the
 * query string, while article calls serialize a parameter object as the request body.
 */
package com.mivevan.juancash.api3;

import com.mivevan.juancash.bean.HomePageAds;
import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.request.articles.ArticleParams;
import com.mivevan.juancash.bean.request.articles.LikeArticleParams;
import com.mivevan.juancash.bean.resp.articles.ArticleData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * None of these calls sends a token header.
 */
public interface AdvertisingApi {

    /**
     * 广告首页轮播图
     */
    @GET("v1/advertising/getAdvertisingPag")
    Observable<Result<HomePageAds.ListBean>> getAds();

    /**
     * 广告列表
     */
    @GET("v1/advertising/getAdvertisingPageListNew")
    Observable<Result<HomePageAds>> getAdsByType(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("strKey") String strKey);

    /**
     * 文章列表
     */
    @POST("v1/client/findArticleInfoList")
    Observable<Result<ArticleData>> getArticles(@Body ArticleParams articleParams);

    /**
     *
     * 取消/点赞文章
     */
    @POST("v1/client/likeOrCancleArticleInfo")
    Observable<Result<String>> likeArticle(@Body LikeArticleParams likeArticleParams);

}
