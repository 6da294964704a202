package com.mivevan.juancash.util

/**
 * Body of the first pay-password setup, serialized to JSON and RSA-encrypted by UserApiHelper.
 */
class InitPayPwdReq {
    var time: Long = 0
    var code: String? = null
    var pwd: String? = null
}
