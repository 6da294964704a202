/*
 * Shows a red packet greeting card built from the PacketDetailsData passed in the launch intent,
 * saves it as a JPEG to the gallery and shares the saved file. onInit reads the intent, sizes the
 * card, wires the buttons and asks for write-storage permission. The card content is filled in
 * only once that permission is held, and a denial closes the screen. A poster is captured right
 * after layout when there is no posterUrl, or after the poster bitmap loads. The share button
 * prefers that poster file and otherwise renders and saves the card on demand.
 */
package com.mivevan.juancash.ui.module.envelope

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.zxing.WriterException
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.envelope.PacketDetailsData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.util.ShareUtils
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.ImageLoaderByCallback
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.image.qr.QRUtil
import com.mivevan.juancash.util.log.LocalPrinter
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.SpannableHelp
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class BlessRedPacketActivity : RequestActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * These hold the card size in pixels, which initView computes once.
     */
    private var contentWidth = 0
    private var contentHeight = 0

    lateinit var redPacketInfo: PacketDetailsData
    private lateinit var mBitmap: Bitmap
    /**
     * Holds the automatic poster save as a success flag plus the written file, and stays null
     * until a save has run.
     */
    var posterSaveResult: Pair<Boolean, File?>? = null
        private set
    /**
     * Holds the result of the on-demand save made by the share button.
     */
    var blessSaveResult: Pair<Boolean, File?>? = null
        private set

    private val separator = " "
    /**
     * Built in loadIntentData and shown by initView, so that call order must hold.
     */
    private var validTips: String = ""

    private fun loadIntentData() {
        // The extra must be the PacketDetailsData put by start(), because a missing one makes the
        // cast throw. outTime is formatted as yy-MM-dd HH:mm before it fills the string resource.
        redPacketInfo = intent.getSerializableExtra("key_redpacket_info") as PacketDetailsData
        val validTime = QmkjTimeUtils.getTimeByLong(redPacketInfo.outTime, "yy-MM-dd HH:mm")
        validTips = String.format(getString(R.string.rp_bless_expired_tips), validTime)
    }

    private fun populateViews() {
        generateQrCode()

        if (redPacketInfo.posterUrl.isNullOrBlank()) {
            // post defers the capture until the card has been laid out, so view2Bitmap gets a
            // sized view. A null posterUrl goes only through this branch, while an empty one also
            // reaches the loader below.
            findViewById<RelativeLayout>(R.id.fr_bless_content).post { savePosterImage() }
        }

        redPacketInfo.userPhoto?.let { url ->
            LoadManager.getInstance().loadAutoCancel2(
                this,
                findViewById<CircleImageView>(R.id.iv_avatar),
                url,
                ImageLoader.DisplayOption(R.drawable.jc_icon_default_avatar_app, R.drawable.jc_icon_default_avatar_app)
            )
        }

        redPacketInfo.posterUrl?.let { coverUrl ->
            LocalPrinter.printLocal(exceptionTag + "postUrl--$coverUrl")
            ImageLoaderByCallback.loadImg(
                this,
                coverUrl,
                R.drawable.jc_bg_red_default,
                object : ImageLoaderByCallback.IImgLoadListener {
                    // Errors from setting the background are swallowed, yet the save still runs,
                    // so the poster is captured with whatever background is showing.
                    override fun onFinished(bitmap: Bitmap) {
                        try {
                            Looper.myLooper() == Looper.getMainLooper()
                            findViewById<ImageView>(R.id.iv_bless_bg).setImageBitmap(bitmap)
                        } catch (e: Exception) {
                        }
                        savePosterImage()
                    }
                })
        }

        // The span offsets cover everything after the name, so a 5-character name gives start 5
        // and an end of 5 plus the separator plus the phrase length.
        val messageText = redPacketInfo.userName + separator + getString(R.string.say_something)
        SpannableHelp.setText(
            this,
            findViewById(R.id.tv_sender),
            messageText,
            R.color.whiteText,
            redPacketInfo.userName.length,
            messageText.length
        )
        findViewById<TextView>(R.id.tv_theme_content).text = redPacketInfo.note
    }

    private fun saveBlessImage() {
        val content = findViewById<RelativeLayout>(R.id.fr_bless_content)
        val bitmap = ConvertUtils.view2Bitmap(content)
        // The millisecond timestamp keeps file names distinct between saves.
        val imageName = String.format("img_bless%d.jpg", System.currentTimeMillis())
        // Each save writes a new gallery file and replaces the previous result pair.
        blessSaveResult = JCFileUtil.addJpgToGallery(this, bitmap, imageName)
    }

    private fun savePosterImage() {
        val content = findViewById<RelativeLayout>(R.id.fr_bless_content)
        val bitmap = ConvertUtils.view2Bitmap(content)
        val imageName = String.format("img_bless%d.jpg", System.currentTimeMillis())
        posterSaveResult = JCFileUtil.addJpgToGallery(this, bitmap, imageName)
    }

    private fun generateQrCode() {
        val codeUrl: String? = redPacketInfo.qrCodeUrl
        // Without a QR URL the code view keeps its layout content, and a WriterException is only
        // printed, which leaves the view unset as well.
        if (!codeUrl.isNullOrEmpty()) {
            // Modify QR code
            val mHaedBgBitmap = QRUtil.modifyLogo(this, null, UserInfo.getInstance().headBitmap)

            // Display the QR code
            try {
                mBitmap = QRUtil.createCode(redPacketInfo.qrCodeUrl, mHaedBgBitmap)
                findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(mBitmap)
            } catch (e: WriterException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * EasyPermissions calls this method again once request 1001 is granted, which is why
     * onPermissionsGranted is empty. populateViews therefore runs only with storage access.
     */
    @AfterPermissionGranted(1001)
    private fun getPermission() {
        val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (EasyPermissions.hasPermissions(this, writePermission)) {
            populateViews()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.write_external_storage_for_save_image),
                1001,
                writePermission
            )
        }
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }

        findViewById<RoundButton>(R.id.tv_share).setOnClickListener {
            // Once a poster result exists it decides alone, and a failed poster save shows the
            // toast rather than saving the card.
            if (posterSaveResult != null) {
                if (posterSaveResult?.first == true && posterSaveResult?.second != null) {
                    ShareUtils.shareFile(this, posterSaveResult?.second?.absolutePath ?: "")
                    return@setOnClickListener
                }
            } else {
                // With no poster saved, the current card is rendered and saved now, and a null
                // save result ends the click without a toast.
                saveBlessImage()
                val result = blessSaveResult ?: return@setOnClickListener
                if (result.first && result.second != null) {
                    ShareUtils.shareFile(this, result.second?.absolutePath ?: "")
                    return@setOnClickListener
                }
            }
            ToastUtils.makeText("File is not found ")
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_bless_red_packet)
        // loadIntentData must come before initView, which shows validTips, and before
        // populateViews, which reads redPacketInfo.
        loadIntentData()

        initView()
        initListener()
        getPermission()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Without the permission the content is never populated, so the screen closes.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can call the granted/denied callbacks and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun initView() {
        val fr_bless_content = findViewById<RelativeLayout>(R.id.fr_bless_content)

        val layoutParams = fr_bless_content.layoutParams
        // Width is the screen width minus 22dp, and the height keeps a 353:478 ratio using integer
        // division. A 1080px screen at density 3 gives 1080 - 66 = 1014 wide and 1014 * 478 / 353
        // = 1373 high.
        contentWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(22f)

        layoutParams.width = contentWidth
        contentHeight = contentWidth * 478 / 353

        layoutParams.height = contentHeight
        fr_bless_content.layoutParams = layoutParams

        findViewById<TextView>(R.id.tv_valid_tips).text = validTips
    }

    companion object Launcher {
        /**
         * Prefix for local log output of this screen.
         */
        val exceptionTag = "red_packet_exception"

        /**
         * Puts the packet under the same key that loadIntentData reads.
         */
        fun start(context: Context, redPacketInfo: PacketDetailsData) {
            val intent = Intent(context, BlessRedPacketActivity::class.java)
            intent.putExtra("key_redpacket_info", redPacketInfo)
            context.startActivity(intent)
        }
    }
}
