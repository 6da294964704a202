package com.mivevan.juancash.config

import com.android.framework.base.BaseApp

/**
 * The server's base URL under the names the screens use for it (API base, H5 host, web host).
 * Each is read from BaseApp.baseUrl when used, so setting that one value moves them all.
 */
object ApiConfig {
    val baseUrl: String
        get() = BaseApp.baseUrl ?: ""

    val BASE_URL: String
        get() = baseUrl

    val H5_HOST: String
        get() = baseUrl

    val WEB_HOST: String
        get() = baseUrl

    /**
     * Whether the page at url is one of the app's own: under H5_HOST, or under localPath, the folder of
     * the app's local page files (none when null or empty). Only such pages get the user's token.
     */
    fun isOwnPage(url: String?, localPath: String?): Boolean =
        url != null && (url.startsWith(H5_HOST) || !localPath.isNullOrEmpty() && url.startsWith(localPath))
}
