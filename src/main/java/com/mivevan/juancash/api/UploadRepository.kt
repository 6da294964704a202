/*
 * Uploads a list of files in one multipart request through getTradeApi2(), reusing
 * MerchantRepository.toPartList, so every file is sent as image/png under the field files.
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory
import java.io.File

/**
 * 通用文件上传
 *
 */
object UploadRepository {

    /**
     * 上传附件(文件列表)
     */
    fun uploadFiles(files: List<File>): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi2().upload(MerchantRepository.toPartList(files))
        )
    }
}
