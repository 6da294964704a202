/*
 * Builds the identity-verification requests: every method reads the current session token from
 * UserInfo when called, gets one of two verification API objects from NetServiceFactory, passes
 * the built observable to RequestSubscriber.fromObservable and returns the resulting Task without
 * handling results itself. Most calls send the literal "v2" as their last argument.
 * commitDataDesc, getCitysAndProvinces2, getUrgentMessage2 and updateBlockTradVerifyData2 send no
 * such value, and updateVerifityInfo2 writes it into the request object instead. The upload
 * methods wrap a local file as a multipart part named "file", and no state is kept between calls.
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.UpdateVerifityInfoReq
import com.mivevan.juancash.bean.verify.VerifyBaseInfo
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object VerifyRepository {
    @JvmStatic
    fun getVerifyData(accountType: String? = null): Task = RequestSubscriber
        .fromObservable(
            NetServiceFactory.getmVerifyApi().getVerifyDatas(
                UserInfo.getInstance().token,
                accountType,
                "v2"
            )
        )

    /**
     * 取消认证草稿
     */
    fun cancelApply2(id: Int, accountType: String?): Task = RequestSubscriber.fromObservable(
        NetServiceFactory.getmVerifyApi().cancelApply(
            UserInfo.getInstance().token,
            id,
            accountType,
            "v2"
        )
    )

    /**
     * Takes the same arguments as cancelApply2 but targets the cancelOtherApply endpoint; the id
     * here is an Int, whereas cancelOtherApplyVerify2 takes a Long.
     */
    fun  cancelOtherApply2(id: Int, accountType: String?): Task = RequestSubscriber.fromObservable(
        NetServiceFactory.getmVerifyApi().cancelOtherApply(
            UserInfo.getInstance().token,
            id,
            accountType,
            "v2"
        )
    )

    /**
     * 取消已提交认证
     */
    fun cancelOtherApplyVerify2(id: Long, accountType: String?): Task = RequestSubscriber.fromObservable(
        NetServiceFactory.getmVerifyApi2().cancelOtherApplyVerify(
            UserInfo.getInstance().token,
            id,
            accountType,
            "v2"
        )
    )

    /**
     * 上传非证件资料
     */
    fun commitOtherData2(file: File, accountType: String?): Task {
        // The part is always labelled image/jpeg whatever the file's real format; OkHttp reads the
        // file contents only when the body is written, so the file must still exist when the
        // request actually runs.
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val fileMultipart = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getmVerifyApi2().commitOtherData(
                UserInfo.getInstance().token,
                fileMultipart,
                accountType,
                "v2"
            )
        )
    }

    /**
     * 提交认证
     * Android only apply file，not need url
     */
    fun commitVerifityData2(
        id: Int,
        oldId: Int,
        file: File?,
        description: String? = "",
        accountType: String? = null
    ): Task {
        // With no file, an empty byte array still produces a "file" part, with an empty file name
        // on the next step, so the endpoint always receives the multipart field even when no image
        // is chosen.
        val requestFile = if (file != null) RequestBody.create(MediaType.parse("image/*"), file)
        else RequestBody.create(MediaType.parse("image/*"), ByteArray(0))
        // MultipartBody.Part is used to send also the actual file name
        val body =
            MultipartBody.Part.createFormData("file", file?.name ?: "", requestFile)
        return RequestSubscriber
            .fromObservable(
                NetServiceFactory.getmVerifyApi2().commitVerifityData(
                    UserInfo.getInstance().token,
                    id,
                    oldId,
                    body,
                    description,
                    accountType,
                    "v2"
                )
            )
    }

    /**
     * Unlike commitVerifityData2, the file is required, no description is sent, and accountType
     * defaults to an empty string rather than null; accountType is passed before the file part in
     * this call.
     */
    fun commitVerifityDataForeignerOnlyPassport2(
        id: Int,
        oldId: Int,
        file: File,
        accountType: String? = ""
    ): Task {
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        // MultipartBody.Part is used to send also the actual file name
        val body =
            MultipartBody.Part.createFormData("file", file.name, requestFile)
        return RequestSubscriber
            .fromObservable(
                NetServiceFactory.getmVerifyApi2().commitVerifityDataForeignerOnlyPassport(
                    UserInfo.getInstance().token,
                    id,
                    accountType,
                    body,
                    "v2"
                )
            )
    }

    /**
     * 提交认证
     * 不更新身份证照片
     */
    fun commitDataDesc(id: Int, description: String?, accountType: String?): Task {
        // Sends only the id and description, with no file part and no "v2" argument.
        return RequestSubscriber.fromObservable(NetServiceFactory.getmVerifyApi2().commitDataDesc(
            UserInfo.getInstance().token,
            id,
            description,
            accountType
        ))
    }

    fun confirmVerify2(accountType: String?): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getmVerifyApi().confirmVerify(
                UserInfo.getInstance().token,
                accountType,
                "v2"
            )
        )
    }

    fun getCitysAndProvinces2(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getmVerifyApi().getCitysAndProvinces(
                UserInfo.getInstance().token
            )
        )
    }

    fun getUrgentMessage2(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getmVerifyApi().getUrgentMessage(
                UserInfo.getInstance().token
            )
        )
    }

    /**
     * Posts the whole UpdateVerifityInfoReq as given through the second verification API, without
     * a version argument.
     */
    fun updateBlockTradVerifyData2(descList: UpdateVerifityInfoReq): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getmVerifyApi2().updateBlockTradVerifyData(
                UserInfo.getInstance().token,
                descList
            )
        )
    }

    /**
     * 提交认证
     * 更新并提交认证Android before commit info
     */
    fun updateVerifityInfo2(info: VerifyBaseInfo?): Task {
        // Mutates the caller's object so its version field is "v2" before sending; when info is
        // null the assignment is skipped and null is passed straight to updateVerifityInfo.
        info?.version = "v2"
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getmVerifyApi().updateVerifityInfo(
                UserInfo.getInstance().token,
                info
            )
        )
    }
}
