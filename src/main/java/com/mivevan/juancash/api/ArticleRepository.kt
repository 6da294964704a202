/*
 * Builds article requests for the common API, filling in the current user's uid from UserInfo at
 * call time, and returns each request as a Task.
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.request.articles.ArticleParams
import com.mivevan.juancash.bean.request.articles.LikeArticleParams
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory

/**
 * 文章相关
 */
object ArticleRepository {
    /// 生活指南
    private const val lifeGuideKey = "LifeGuide"

    /// 生活指南-梯队
    @JvmStatic
    fun getLifeGuideArticles(): Task {
        // Always asks for page 1 with 3 items under the LifeGuide key, so only the first three
        // guide articles are loaded.
        val params = ArticleParams()
        params.pageNumber = 1
        params.strKey = lifeGuideKey
        params.pageSize = 3
        params.userId = UserInfo.getInstance().uid
        return RequestSubscriber.obtainWithResult(NetServiceFactory.getCommonApi().getArticles(params))
    }

    /// 参数帮助文章的点赞
    @JvmStatic
    fun likeArticle(articleId: Long, status: Int): Task {
        // The status is sent unchanged, together with the article id and the current uid.
        val likeParams = LikeArticleParams()
        likeParams.id = articleId
        likeParams.status = status
        likeParams.userId = UserInfo.getInstance().uid
        return RequestSubscriber.obtainWithResult(NetServiceFactory.getCommonApi().likeArticle(likeParams))
    }

}
