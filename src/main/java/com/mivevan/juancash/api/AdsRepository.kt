/*
 * Fetches ad lists from the common API and wraps each request as a Task through RequestSubscriber.
 * loadAdsByType also caches each successful result under its key and trims the home discount list.
 * The other two methods pass the response through unchanged.
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.bean.Result
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.net.NetServiceFactory
import io.reactivex.functions.Function

/**
 * 广告：轮播，通知，成功页等
 */
object AdsRepository {
    var successPagePrefix = "SUCCESS_PAGE_"
        private set
    var redPacketPrefix = "RED_PACKET_"
        private set

    /// PopUp AD Key
    private var homePopupAdKey = "APP_HOME_POPUP_AD"

    const val adUuid = "e8dfc465-c2f4-40a1-a963-c4c0a4969d12"

    const val homeDiscountKey = "HOMEDISCOUNT"
    const val homeRecommendKey = "HOMERECOMMEND"
    const val mineKey = "MINE"

    @JvmStatic
    fun loadAdsByType(key: String): Task {
        // Example: the key HOMEDISCOUNT requests 2 items on page 1, and any other key requests 20.
        val maxCount = if (key == homeDiscountKey) 2 else 20
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getCommonApi().getAdsByType(1, maxCount, key)
                .map(object : Function<Result<HomePageAds>, Result<HomePageAds>> {
                    @Throws(Exception::class)
                    override fun apply(t: Result<HomePageAds>): Result<HomePageAds> {
                        if (t.success) {
                            val data: HomePageAds? = t.data
                            // Keys that contain the success-page prefix are fetched but never
                            // written to the cache.
                            if (!key.contains(successPagePrefix)) {
                                CachesHelp.saveAdsByType(data, key)
                            }
                            // 首页限制只显示前2条
                            if (key == homeDiscountKey) {
                                // saveAdsByType has already been called at this point, and only
                                // then is the list cut down to its first 2 entries for the caller.
                                // A success with null data fails at the !! on this key.
                                if (data!!.list?.size != null && data.list?.size!! > 2) {
                                    data.list = data.list?.subList(0, 2)
                                }
                            }
                        }
                        // Failed results skip caching and trimming and are returned unchanged.
                        return t
                    }

                })
        )
    }

    fun loadAds(): Task {
        return RequestSubscriber.obtainWithResult(NetServiceFactory.getCommonApi().getAds())
    }

    /**
     * A null pageSize falls back to 20; unlike loadAdsByType, nothing is cached or trimmed here.
     */
    fun loadAdsPage(page: Int, key: String, pageSize: Int?): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getCommonApi()
                .getAdsByType(page, pageSize ?: 20, key)
        )
    }

}
