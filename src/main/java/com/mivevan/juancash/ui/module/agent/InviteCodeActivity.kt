/*
 * Shows the user's invite code and link, a banner of agent ads, and a QR code for the invite URL
 * that can be copied or saved to the gallery. onInit reads the code and URL from the UserInfo
 * singleton and starts two independent async paths. The ad request fills adsList and builds the
 * banner and the rules link. The avatar load sets headBitmap and then draws the QR code. Saving
 * runs only after the storage permission is granted, and it reuses headBitmap, so it uses whatever
 * logo the QR step left there.
 */
package com.mivevan.juancash.ui.module.agent

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.framework.logger.AppUtils
import com.android.framework.widget.ToastUtil
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.zxing.WriterException
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter2.ImageBannerHolder
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.PermissionActivity
import com.mivevan.juancash.ui.module.agent.record.InviteRecordActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.image.JBitmapUtil
import com.mivevan.juancash.util.image.qr.QRUtil
import com.mivevan.juancash.util.image.qr.QrConstant
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_invite_code.*

class InviteCodeActivity : PermissionActivity() {

    // Base of the rules page URL; the ad type is appended in loadAds()
    private var inviteUrlBase: String = "${BaseConfig.H5_BASE_URL.split("#/")[0]}activityContent/?strKey="
    // Taken from UserInfo in onInit; shown in the invite_code view and copied from that view's
    // text.
    private var inviteCode: String = ""
    // URL encoded into the QR code and used in the copied invite-link text.
    private var inviteCodeUrl: String = ""

    // Logo for the QR code: the user's photo, or the launcher icon as a fallback; generateQrCode
    // replaces it with the QRUtil.modifyLogo result.
    private var headBitmap: Bitmap? = null
    private var qrCodeBitmap: Bitmap? = null

    // Replaced in place on each successful ad response; the banner and the rules title both read
    // from this same list.
    private var adsList = mutableListOf<HomePageAds.ListBean>()

    private var  pageNum :Int  = 1

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_invite_code)
        inviteCode = UserInfo.getInstance().invideCode
        inviteCodeUrl = UserInfo.getInstance().inideCodeUrl
        // The callback is registered here and only fires later, when bt_save calls
        // requestPermission().
        setupPermissions()
        // loadAds must run only once, because it appends the language type to inviteUrlBase each
        // time it is called.
        loadAds()
        setupViews(inviteCode)
        loadHeadPhoto()
    }

    private fun setupPermissions() {
        setPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        setPermissionCallback(object : PermissionActivity.PermissionCallback {
            override fun onGranted() {
                saveQrCodeToGallery()
            }

            override fun onCancelled() {
            }
        })
    }

    private fun setupViews(inviteCode: String) {
        title_bar.setRightImageViewColor(com.luck.picture.lib.R.color.homeText)
        title_bar.setBackListener { finish() }
        title_bar.setTitle(getString(R.string.invite_people))
        title_bar.setAddVisibility(View.VISIBLE)
        title_bar.setAddListener { InviteRecordActivity.start(this) }

        invite_code.text = inviteCode
        btn.setOnClickListener { copyInviteCode() }
        invite_code_link_btn.setOnClickListener { copyInviteLink() }
        bt_save.setOnClickListener { requestPermission() }
    }

    private fun loadAds() {
        val layoutParams = banner_ads.layoutParams
        // Banner height is 3/5 of the screen width, for example 1080 px wide gives 648 px.
        layoutParams.height = ScreenUtils.getScreenWidth() * 3 / 5
        banner_ads.layoutParams = layoutParams

        val language: String =   if (JuanCashLanguageUtils.isZh(this@InviteCodeActivity)) {
            UserApiHelper.instance.getAgentChType()
        } else {
            UserApiHelper.instance.getAgentEnType()
        }
        // Completes the rules URL with the same language type sent to the ads API, so the banner
        // holders and the rules page share it.
        inviteUrlBase += language
        execute(UserApiHelper.instance.getHomeAds2(pageNum,language), object : LoginValidCallback<HomePageAds>(this@InviteCodeActivity) {
            override fun onSuccess(t: HomePageAds?) {
                super.onSuccess(t)
                if (t != null) {
                    // An empty or null list leaves adsList, the banner and the rules click
                    // listener unset.
                    if (!t.list.isNullOrEmpty()) {
                        adsList.clear()
                        adsList.addAll(t.list)
                        setupBanner()
                    }
                }
            }
        })

    }

    private fun setupBanner() {
        banner_ads.setPages(@SuppressLint("ResourceType")
            object : CBViewHolderCreator {
            override fun createHolder(itemView: View): Holder<HomePageAds.ListBean> {
            return ImageBannerHolder(itemView, this@InviteCodeActivity, inviteUrlBase)
            }

            override fun getLayoutId(): Int {
            return R.layout.layout_convenient_banner
            }
        }, adsList)
            .setPageIndicator(intArrayOf(R.drawable.dot_normal, R.drawable.dot_focused))
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        // Looping is turned on only with two or more pages; a single ad stays static.
        if (adsList.size > 1) {
            banner_ads.setCanLoop(true)
        }

        tv_view_rules.setOnClickListener {
            // The loop overwrites title on each pass, so the page title is the name of the last ad
            // in the list, or "" if the list is empty.
            var title = ""
            for (bean in adsList) {
                title = bean.name
            }
            PayWebActivity1.startWithAutoTitle(this@InviteCodeActivity, title, inviteUrlBase, false)
        }
    }

    private fun loadHeadPhoto() {
        // With no photo URL the launcher icon is used and the QR code is drawn right away on the
        // calling thread.
        if (TextUtils.isEmpty(UserInfo.getInstance().validPhotoUrl)) {
            headBitmap = JBitmapUtil.getBitmap(this, com.luck.picture.lib.R.mipmap.ic_launcher)
            generateQrCode()
        } else {
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            // Loads through the application context with submit(), so the request is not tied to
            // this activity's lifecycle; the listener then hands drawing back to the UI thread.
            Glide.with(JuanCashApplication.getAppContext())
                .asBitmap()
                .load(UserInfo.getInstance().validPhotoUrl)
                .apply(options)
                .listener(object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed load falls back to the launcher icon so a QR code is still
                        // produced.
                        headBitmap = JBitmapUtil.getBitmap(this@InviteCodeActivity, com.luck.picture.lib.R.mipmap.ic_launcher)
                        runOnUiThread { generateQrCode() }
                        // Returning false lets Glide continue its normal handling after the
                        // listener runs.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (resource != null) {
                            headBitmap = resource
                            // runOnUiThread is needed because iv_qr_code must be updated on the
                            // main thread.
                            runOnUiThread { generateQrCode() }
                        }
                        return false
                    }
                })
                .submit()
        }
    }

    private fun generateQrCode() {
        // The modified logo is stored back into headBitmap, so the gallery image later built from
        // headBitmap uses this version.
        headBitmap = QRUtil.modifyLogo(this, null, headBitmap)
        try {
            qrCodeBitmap =  QRUtil.createCode(inviteCodeUrl, headBitmap)
            iv_qr_code.setImageBitmap(qrCodeBitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveQrCodeToGallery() {
        // An instance is needed for getViewLayout; createViewBitmap is called on the class.
        val qrUtil = QRUtil()
        try {
            //获取通过view绘制的bitmap
            val viewBitmap: Bitmap =  QRUtil.createViewBitmap(qrUtil.getViewLayout(this, inviteCodeUrl, headBitmap, "", "", QrConstant.QR_TYPE_AGENT_INVITE, ""), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            //保存到相册
            val fileInfo = JCFileUtil.addJpgSignatureToGallery(this, viewBitmap, QrConstant.QR_AGENT_INVITE)
            val success: Int
            val msg: String
            // fileInfo.first is the save-success flag. It selects toast type 1 with the success
            // text, or type 2 with the failure text.
            if (fileInfo.first) {
                success = 1
                msg = resources.getString(R.string.qr_success)
            } else {
                success = 2
                msg = resources.getString(R.string.qr_failure)
            }
            ToastUtil.showToast(this, success, msg)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    private fun copyInviteCode() {
        // Copies whatever the invite_code view currently shows, which setupViews set to
        // inviteCode.
        AppUtils.copyInviteCode(this, findViewById<TextView>(R.id.invite_code).text.toString())
        ToastUtil.showToast(this, 1, getString(R.string.copy_successful))
    }

    private fun copyInviteLink() {
        // Fills the copy_invitation_link_content format string with inviteCodeUrl before putting
        // it on the clipboard.
        AppUtils.copyInviteLink(this,String.format(getString(R.string.copy_invitation_link_content), inviteCodeUrl))
        ToastUtil.showToast(this, 1, getString(R.string.copy_successful))
    }

    // Returns the live list rather than a copy, so callers see later replacements and any change
    // they make affects the banner data.
    fun getAdsList(): MutableList<HomePageAds.ListBean> {
        return adsList
    }

    companion object
}
