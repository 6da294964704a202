/*
 * Collects a user's names, certificate number, ID photos, a certificate video and a new mobile
 * number with its SMS code, then submits an account-retrieval apply. The caller passes the user,
 * old number and prefix as extras. onInit splits the user's verification entries into videoApply
 * and photoApply, which then feed the photo picker, the recorder and the final submit. Picked
 * photo paths and the recorded video path come back through onActivityResult into
 * selectedPhotoPaths and videoPath, which the confirm button checks and packs into
 * AccoutRequestApply. The SMS button starts a 60-second countdown held in subscription, which
 * onDestroy disposes.
 */
package com.mivevan.juancash.ui.module.register.find

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import com.alibaba.fastjson.TypeReference
import com.sahooz.library.Country
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.login.AccoutRequestApply
import com.mivevan.juancash.bean.login.ShopApplyVo
import com.mivevan.juancash.bean.login.UserInfoByCellphone
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.loading.LVCircularRing
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.SpannableHelp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Acts as the prepared and error listener of the certificate VideoView; the play button registers
 * it before each playback.
 */
class FindAccountPersonalActivity :  RequestActivity(),MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Local path of the recorded video from the recorder result; null or empty blocks submit and
     * keeps the play button inert.
     */
    private var videoPath : String? = null
    /**
     * First picked photo path; while set, tapping the photo area opens it full size instead of the
     * picker.
     */
    private var firstImageUrl : String? = null
    /**
     * Set in onPause so onResume can bring back the thumbnail and play button over the stopped
     * VideoView.
     */
    private var paused : Boolean = false
    /**
     * Read by FrameExtractTask so a frame that arrives after onDestroy is not drawn.
     */
    var destroyed : Boolean = false
        private set
    private var videoUploaded : Boolean = false
    var userInfo : UserInfoByCellphone? = null
        private set
    var photoApply : ShopApplyVo? = null
        private set
    var videoApply : ShopApplyVo? = null
        private set
    var verifityId : Int? = null
    var phoneNum : String? = null
        private set
    var phonePrefix : String? = null
        private set
    /**
     * Filled from the photo picker result, passed back into the picker as the current selection,
     * and sent as the ID photo dataList on submit.
     */
    var selectedPhotoPaths = ArrayList<String>()
        private set
    /**
     * SMS countdown timer; it is disposed before a new countdown starts and in onDestroy, so at
     * most one runs.
     */
    private var subscription: Disposable? = null
    /**
     * Updated from the country picker result; submit and the SMS request read the code from
     * tv_select_country's text instead.
     */
    private var countryCode : Int = 63

    companion object {
        /**
         * onActivityResult matches these codes to route video and photo results; the country
         * picker uses 1000.
         */
        private val videoRequestCode = 102
        private var secondRequestCode = 1001
        private var photoRequestCode = 101
        private var userInfoExtraKey = "USERINFO"
        private var phoneNumKey = "phone_num"
        private var phoneNumPrefixKey = "phone_num_prefix"

        /**
         * These getters expose the extra keys so other screens can build or read the same extras.
         */
        fun getPhoneNumKey(): String = phoneNumKey

        fun getPhoneNumPrefixKey(): String = phoneNumPrefixKey

        fun getUserInfoKey(): String = userInfoExtraKey

        /**
         * Puts the user as a Parcelable, the old number and its prefix under the keys above;
         * onInit reads them back.
         */
        fun launch(context: Context?, userInfo: UserInfoByCellphone?, phoneNum: String?, phone_num_prefix: String?) {
            val intent = Intent(context, FindAccountPersonalActivity::class.java)
            intent.putExtra(userInfoExtraKey, userInfo as Parcelable)
            intent.putExtra(phoneNumKey, phoneNum)
            intent.putExtra(phoneNumPrefixKey, phone_num_prefix)
            context?.startActivity(intent)
        }
    }

    override fun onInit(savedInstanceState:Bundle?) {
        super.onInit(savedInstanceState)

        setContentView(R.layout.activity_personal_find_account)
        // The phone number and prefix extras are read only when the user extra is present.
        if (intent?.getParcelableExtra<UserInfoByCellphone>(FindAccountPersonalActivity.getUserInfoKey()) !== null) {
            userInfo = intent?.getParcelableExtra<UserInfoByCellphone>(FindAccountPersonalActivity.getUserInfoKey())
            // the "video" entry is the certificate video, any other entry is the ID photo
            for (userVerifityApplyVO in userInfo?.userVerifityApplyVOList  ?: ArrayList<ShopApplyVo>()) {
                // Matching ignores case, so "Video" also counts; if several non-video entries
                // exist, the last one ends up in photoApply.
                if (userVerifityApplyVO.en_name.lowercase() == "video") {
                    videoApply = userVerifityApplyVO
                } else {
                    photoApply = userVerifityApplyVO
                }
            }
            phonePrefix = intent?.getStringExtra(FindAccountPersonalActivity.getPhoneNumPrefixKey())
            phoneNum = intent?.getStringExtra(FindAccountPersonalActivity.getPhoneNumKey())
        }
        initNameFields()
        initListener()

        if( !TextUtils.isEmpty(videoPath) ){
            showVideoThumbnail()

        }

    }


    override  fun onPause() {
        super.onPause()
        paused = true
        // Stops playback when leaving the screen; onResume then shows the thumbnail and play
        // button again.
        findViewById<VideoView>(R.id.vv_certificate).stopPlayback()

    }

    /**
     * Restores the stopped-video look only after a pause; the first resume leaves the layout as
     * onInit set it.
     */
    override  fun onResume(){
        super.onResume()
        if (paused) {
            findViewById<ImageView>(R.id.iv_video_first).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_play).visibility=View.VISIBLE
        }

    }

    override  fun onDestroy() {
        // Set before super so a late FrameExtractTask result already sees the screen as destroyed.
        destroyed=true
        super.onDestroy()
        subscription?.dispose()
    }

    /**
     * Routes results by request code: recorded video, picked photos, or the country picker under
     * 1000.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result leaves the current photos, video and country unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == videoRequestCode) {
            // The recorder returns its path under "videoPath"; an empty path leaves the video area
            // unchanged.
            videoPath = data?.getStringExtra("videoPath")
            videoUploaded = true
            if (!TextUtils.isEmpty(videoPath)) {
                showVideoThumbnail()
            }
        } else if (requestCode == photoRequestCode) {
            // The picker returns the whole selection, so the list is cleared and refilled rather
            // than appended; a null list empties it.
            val pickedPaths = data?.getStringArrayListExtra(PureMultiPhotoActivity.uploadUrlKey)
            selectedPhotoPaths.clear()
            for (path in pickedPaths ?: ArrayList<String>()) {
                selectedPhotoPaths.add(path)
            }
            // keep the preview url of the apply in step with the picked photos
            val imageCount = photoApply?.imageUrls?.size ?: 0
            // Example: with two image urls on the apply and three picked paths, only the first url
            // becomes the first picked path; picking none sets the url list to null.
            if (imageCount > 0 && selectedPhotoPaths.size > 0) {
                photoApply?.imageUrls?.get(0)?.imageUrl = selectedPhotoPaths[0]
            } else if (selectedPhotoPaths.isEmpty()) {
                photoApply?.imageUrls = null
            }
            firstImageUrl = if (selectedPhotoPaths.size > 0) selectedPhotoPaths[0] else null
            // An empty selection switches the area back to the add icon. Otherwise
            // the first picked path is shown.
            if (selectedPhotoPaths.isEmpty()) {
                showPhotoPreview(false, null)
            } else {
                showPhotoPreview(true, selectedPhotoPaths[0])
            }
        }else if(requestCode == 1000){
            // The country picker's result; 1000 is the code passed to it in initNameFields.
            if (data !== null) {
                val countryStr: String? = data.getStringExtra("country")
                // The country arrives as JSON under "country"; its code is shown with a leading
                // "+", e.g. "+63", and its flag and code are saved to shared preferences.
                val country = FastJsonUtils.fromJson<Country>(countryStr, object : TypeReference<Country>() {})
                countryCode = country.code
                findViewById<TextView>(R.id.tv_select_country).text= "+" + countryCode
                SharedPreferencesUtils.setInt("key_country_flag", country.flag)
                SharedPreferencesUtils.setInt("key_country_code", country.code)
            }
        }
    }

    /**
     * Switches the ID photo area between the add icon and the edit icon; with a url it also loads
     * that path into iv_add_content.
     */
    private fun showPhotoPreview(hasPhoto: Boolean, url: String?) {
        if (hasPhoto) {
            findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_edit).visibility = View.VISIBLE
            if (url != null) {
                val addContent = findViewById<ImageView>(R.id.iv_add_content)
                LoadManager.instance.glideLoadRequest(this, addContent, url)
            }
        } else {
            findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
        }
    }

    /**
     * Puts the video area into its stopped state: add icon hidden, VideoView, thumbnail and play
     * button shown, plus the re-upload icon when a path exists.
     */
    private fun showVideoThumbnail() {
        findViewById<ImageView>(R.id.iv_add2).visibility = View.GONE
        findViewById<VideoView>(R.id.vv_certificate).visibility=  View.VISIBLE
        findViewById<ImageView>(R.id.iv_video_first).visibility=  View.VISIBLE
        findViewById<ImageView>(R.id.iv_play).visibility=View.VISIBLE
        if (!TextUtils.isEmpty(videoPath)) {
            findViewById<ImageView>(R.id.iv_reupload_video).visibility= View.VISIBLE
        }
        // The thumbnail is filled in later, when the background frame read finishes.
        val frameExtractTask = FrameExtractTask()
        frameExtractTask.execute(videoPath)
    }

    /**
     * Reads one frame of the video at the given path in the background and sets it as the
     * thumbnail on the main thread.
     */
    inner class FrameExtractTask : AsyncTask<String?, Void?, Bitmap?>() {
        protected override fun doInBackground(vararg params: String?): Bitmap? {
            val mmr = MediaMetadataRetriever()
            try {
                // A failure to open the path is caught here and does not end the task.
                mmr.setDataSource(params[0], HashMap<String, String>())
            } catch (e: Exception) {
            }
            // The retriever is released right after the frame is read.
            return mmr.frameAtTime.also { mmr.release() }
        }

        protected override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            // Draws nothing when no frame came back or the screen is already destroyed.
            if (bitmap != null && findViewById<ImageView>(R.id.iv_video_first) != null &&  !this@FindAccountPersonalActivity.destroyed) {
                findViewById<ImageView>(R.id.iv_video_first).setImageBitmap(bitmap)
            }
        }
    }


    /**
     * Styles the two required name labels and wires the photo area, edit icon and country picker.
     */
    private fun initNameFields(){
        val firstName = getString(R.string.find_name_first)
        val lastName = getString(R.string.find_name_last)
        // Both labels go through SpannableHelp with red colour over positions 0 to 1.
        val firstNameSpan: SpannableString = SpannableHelp.getSpannable(this@FindAccountPersonalActivity, firstName, R.color.red, 0, 1)
        val lastNameSpan: SpannableString = SpannableHelp.getSpannable(this@FindAccountPersonalActivity, lastName, R.color.red, 0, 1)
        findViewById<TextView>(R.id.tv_firstname).text=(firstNameSpan)
        findViewById<TextView>(R.id.tv_last_name).text=(lastNameSpan)

        findViewById<ImageView>(R.id.iv_add2).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CameraActivity.launch(this, videoApply, VideoUploadActivity.getRequestCode())
            } else {
                VideoRecordActivty.start4(this, videoApply, VideoUploadActivity.getRequestCode())
            }
        }

        findViewById<FrameLayout>(R.id.iv_add_layout).setOnClickListener(View.OnClickListener {
            // With a picked photo, the area opens the first picked photo full size. Otherwise it
            // opens the picker titled with the apply name in the app language, limited to maxNum
            // and starting from the current selection.
            if (!TextUtils.isEmpty(firstImageUrl)) {

                WatchLargePhotoActivity.startWithPhotoUrl(this, firstImageUrl ?: "")
            } else {
                // verifityId falls back to 0 when no photo apply was found.
                verifityId = photoApply?.verifityId ?: 0
                var zh = JuanCashLanguageUtils.isZh(this)
                var idName: String? = null
                if (zh) {
                    idName = photoApply?.zh_name
                } else {
                    idName = photoApply?.en_name
                }
                // Passing selectedPhotoPaths opens the picker with the current selection; its
                // result returns under photoRequestCode.
                PureMultiPhotoActivity.start(this, idName ?: "", photoApply?.maxNum, selectedPhotoPaths, null, photoRequestCode)
            }
        })

        // Edit always opens the picker, even when a photo is set, so the selection can be changed.
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener(View.OnClickListener {
            verifityId = photoApply?.verifityId ?: 0
            var zh = JuanCashLanguageUtils.isZh(this)
            var idName: String? = null
            if (zh) {
                idName = photoApply?.zh_name
            } else {
                idName = photoApply?.en_name
            }
            PureMultiPhotoActivity.start(this, idName ?: "", photoApply?.maxNum, selectedPhotoPaths, null, photoRequestCode)
        })

        findViewById<LinearLayout>(R.id.ll_select_country).setOnClickListener {
            // isFastDoubleClick keeps a quick double tap from opening the country picker twice.
            if (!DoubleUtils.isFastDoubleClick()) {
                val intent = Intent(this, PickUsualActivity::class.java)
                startActivityForResult(intent, 1000)
            }
        }

    }

    /**
     * Sets the title and the SMS and confirm handlers, then wires the video controls through
     * initVideoControls.
     */
    private fun initListener() {
        var titleXBar: TitleBar? = findViewById(R.id.title_bar)
        titleXBar?.setTitle(getString(R.string.retrieving_account))
        findViewById<LinearLayout>(R.id.get_code_layout).setOnClickListener(View.OnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                // The number is the shown code without "+" joined to the typed number, e.g. "+63"
                // and "9000000000" give "639000000000".
                var mobileNum = "${findViewById<TextView>(R.id.tv_select_country).text.toString().replace("+", "")}${findViewById<EditText>(R.id.et_mobile_number)?.text}"
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_mobile_number)?.text)) {
                    // The request is sent only for a non-empty number; success starts the
                    // countdown and onComplete dismisses the loading dialog.
                    execute(UserApiHelper.changeMobileSms(mobileNum), object :LoginValidCallback<String>(this@FindAccountPersonalActivity){
                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(this@FindAccountPersonalActivity)
                        }

                        override fun onSuccess(t: String?) {
                            startSmsCountdown()
                        }

                    })
                } else {
                    Toast.makeText(this, getString(R.string.auth_mobile_number_tip), Toast.LENGTH_SHORT).show()
                }
            }
        })

        findViewById<Button>(R.id.button_confirm).setOnClickListener {
            // Playback is stopped and the thumbnail shown before any check, so this happens even
            // when validation fails.
            findViewById<VideoView>(R.id.vv_certificate).stopPlayback()
            findViewById<VideoView>(R.id.vv_certificate).setMediaController(null)
            findViewById<VideoView>(R.id.vv_certificate).setOnErrorListener(null)
            findViewById<VideoView>(R.id.vv_certificate).setOnPreparedListener(null)
            findViewById<VideoView>(R.id.vv_certificate).setOnCompletionListener(null)
            findViewById<LVCircularRing>(R.id.lv_circularring)?.stopAnim()
            findViewById<LVCircularRing>(R.id.lv_circularring)?.setVisibility(View.GONE)
            findViewById<VideoView>(R.id.vv_certificate).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.iv_video_first).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_play).setVisibility(View.VISIBLE)
            // Checks run in order and the first missing item shows its toast and ends the click:
            // first name, last name, certificate number, ID photos, video, mobile number, SMS
            // code.
            if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_first_name)?.text.toString())){
                Toast.makeText(this,  getString(R.string.first_name_hint), Toast.LENGTH_SHORT).show();
                return@setOnClickListener
            }else if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_last_name)?.text.toString())){
                Toast.makeText(this,  getString(R.string.last_name_hint), Toast.LENGTH_SHORT).show();
                return@setOnClickListener
            }else if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_password)?.text.toString())) {
                Toast.makeText(this,  getString(R.string.auth_birth_cer_tip), Toast.LENGTH_SHORT).show();
                return@setOnClickListener
            }else if(selectedPhotoPaths.size < (photoApply?.minNum ?: 1) ){
                var nameSb: String? = null
                var zh = JuanCashLanguageUtils.isZh(this)
                if (zh) {
                    nameSb = photoApply?.zh_name
                } else {
                    nameSb = photoApply?.en_name
                }

                // The toast names the ID type from the apply in the app language.
                Toast.makeText(
                    this, String.format(
                        getString(R.string.find_account_upload_id_tips),
                        nameSb
                    ), Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }else if(TextUtils.isEmpty(videoPath)){
                Toast.makeText(this, this.getString(R.string.auth_certificate_video_tip), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_mobile_number)?.text.toString())) {
                Toast.makeText(this, getString(R.string.auth_mobile_number_tip), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_sms_code)?.text.toString())){
                Toast.makeText(this, getString(R.string.auth_code_tip), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }else{
                val applyInfo = AccoutRequestApply()
                applyInfo.firstName=findViewById<EditText>(R.id.et_first_name)?.text.toString()
                applyInfo.lastName=findViewById<EditText>(R.id.et_last_name)?.text.toString()
                applyInfo.middleName=findViewById<EditText>(R.id.et_middle_name)?.text.toString()
                applyInfo.suffix=findViewById<EditText>(R.id.et_suffix)?.text.toString()
                applyInfo.certificateNum=findViewById<EditText>(R.id.et_password)?.text.toString()
                applyInfo.userId = userInfo?.userId

                // Two proof entries are sent: the ID photo paths under the photo apply's
                // verifityId, then the single video path under the video apply's.
                var proofMaterialsList = ArrayList<AccoutRequestApply.ProofMaterialsListDTO>()
                var proofMaterials = AccoutRequestApply.ProofMaterialsListDTO()
                proofMaterials.verifityId = photoApply?.verifityId
                proofMaterials.dataList = selectedPhotoPaths
                proofMaterialsList.add(proofMaterials)

                var proofVideo = AccoutRequestApply.ProofMaterialsListDTO()
                // Takes the entry matched by name into videoApply.
                proofVideo.verifityId = videoApply?.verifityId
                proofVideo.dataList=ArrayList()
                proofVideo?.dataList?.add(videoPath)
                proofMaterialsList.add(proofVideo)
                applyInfo.proofMaterialsList = proofMaterialsList
                // mobilePrefix is the code alone; newMobile joins it with the typed number, built
                // the same way as for the SMS request.
                applyInfo.mobilePrefix = findViewById<TextView>(R.id.tv_select_country).text.toString().replace("+","")
                // oldMobile joins the prefix and number passed in at launch.
                applyInfo.oldMobile = phonePrefix + phoneNum
                applyInfo.newMobile = "${findViewById<TextView>(R.id.tv_select_country).text.toString().replace("+","")}${findViewById<EditText>(R.id.et_mobile_number)?.text}"
                applyInfo.verificationCode=findViewById<EditText>(R.id.et_sms_code)?.text.toString()


                // The dialog stays until onComplete; on success the under-certificate screen gets
                // the returned user and the old number and prefix.
                LoadDialog.show(this)
                execute(UserApiHelper.submitRetrieveAccountApply(applyInfo)
                    , object :LoginValidCallback<UserInfoByCellphone>(this@FindAccountPersonalActivity){
                        override fun onSuccess(t: UserInfoByCellphone?) {
                            FindAccountUnderCertificateActivity.start(this@FindAccountPersonalActivity, t , phoneNum, phonePrefix)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(this@FindAccountPersonalActivity)
                        }
                    })
            }
        }
        initVideoControls()
    }

    /**
     * Hides the thumbnail and play button so the VideoView itself is visible.
     */
    private fun showVideoPlayback() {
        findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_video_first).visibility = View.GONE
        findViewById<VideoView>(R.id.vv_certificate).visibility = View.VISIBLE
    }

    // restores the thumbnail and play button once the video has finished
    inner class VideoCompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mediaPlayer: MediaPlayer?) {
            // Stops playback only if the player still reports playing, then returns to the
            // thumbnail view.
            if (findViewById<VideoView>(R.id.vv_certificate).isPlaying) {
                findViewById<VideoView>(R.id.vv_certificate).stopPlayback()
            }
            findViewById<VideoView>(R.id.vv_certificate).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.iv_video_first).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_play).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Colours the loading ring and wires the recording and play controls.
     */
    private fun initVideoControls() {
        updateVideoUploaded()
        findViewById<LVCircularRing>(R.id.lv_circularring).setViewColor(-1)
        findViewById<LVCircularRing>(R.id.lv_circularring).setBarColor(resources.getColor(R.color.blue_link))

        // Recording entry points. On API 21 and above the camera screen gets the video apply
        // entry. Below that the recorder gets no apply.
        findViewById<ImageView>(R.id.iv_add2).setOnClickListener { v ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                var videoApply = this.videoApply
                CameraActivity.launch(this, videoApply, videoRequestCode)
            } else {
                VideoRecordActivty.start4(this, null, videoRequestCode)
            }
        }

        // The thumbnail and the re-upload icon open the recorder the same way as the add icon, so
        // any of them replaces the current video via videoRequestCode.
        findViewById<ImageView>(R.id.iv_video_first).setOnClickListener { v ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                var videoApply = this.videoApply
                CameraActivity.launch(this, videoApply, videoRequestCode)
            } else {
                VideoRecordActivty.start4(this, null, videoRequestCode)
            }
        }

        findViewById<ImageView>(R.id.iv_reupload_video).setOnClickListener { v ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                var videoApply = this.videoApply
                CameraActivity.launch(this, videoApply, videoRequestCode)
            } else {
                VideoRecordActivty.start4(this, null, videoRequestCode)
            }
        }

        findViewById<ImageView>(R.id.iv_play).setOnClickListener{
            // Does nothing until a video path exists.
            videoPath?.let { it1 ->
                showVideoPlayback()
                // Listeners are set before setVideoPath so prepare and error callbacks reach this
                // activity; the ring spins until onPrepared or onError hides it.
                findViewById<VideoView>(R.id.vv_certificate).setOnCompletionListener(VideoCompletionListener())
                findViewById<VideoView>(R.id.vv_certificate).setOnErrorListener(this)
                findViewById<VideoView>(R.id.vv_certificate).setOnPreparedListener(this)
                findViewById<VideoView>(R.id.vv_certificate).setMediaController(null)
                findViewById<VideoView>(R.id.vv_certificate).setVideoPath(it1)
                findViewById<LVCircularRing>(R.id.lv_circularring).startAnim()
                findViewById<LVCircularRing>(R.id.lv_circularring).setVisibility(View.VISIBLE)
                findViewById<VideoView>(R.id.vv_certificate).start()
            }
        }
    }

    /**
     * Marks the video as uploaded when a path is already held.
     */
    private fun updateVideoUploaded() {
        if (!TextUtils.isEmpty(videoPath)) {
            videoUploaded = true
        }
    }

    /**
     * Hides the loading ring; returning false leaves the error to the player's default handling.
     */
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        findViewById<LVCircularRing>(R.id.lv_circularring).stopAnim()
        findViewById<LVCircularRing>(R.id.lv_circularring).setVisibility(View.GONE)
        return false
    }

    /**
     * Hides the loading ring once the player is prepared.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        // The render-start listener is registered only from API 26 up; below that only the ring is
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mediaPlayer != null) {
                // clear the placeholder background once the first frame is rendered
                mediaPlayer.setOnInfoListener { player, state, extra ->
                    if (state == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        findViewById<VideoView>(R.id.vv_certificate).setBackgroundColor(Color.TRANSPARENT)
                        true
                    } else {
                        false
                    }
                }
            }
        }
        findViewById<LVCircularRing>(R.id.lv_circularring)?.stopAnim()
        findViewById<LVCircularRing>(R.id.lv_circularring)?.setVisibility(View.GONE)
    }

    /**
     * Counts down 60 seconds on the SMS button, keeping it disabled until the count ends.
     */
    private fun startSmsCountdown(){
        // Any running countdown is disposed first, so a second request restarts it from 60.
        subscription?.dispose()
        // intervalRange emits 0 to 59 one second apart with no initial delay, so the text runs
        // from "60s" down to "1s"; on completion the label and enabled state return.
        subscription = Flowable.intervalRange(0L,60L,0L,1L,TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                findViewById<TextView>(R.id.get_sms_code).text = "${60 -it}s"

                findViewById<TextView>(R.id.get_sms_code).setEnabled(false)
            }
            .doOnComplete{
                findViewById<TextView>(R.id.get_sms_code).text = "${getString(R.string.get_sms_code_btn)}"
                findViewById<TextView>(R.id.get_sms_code).setEnabled(true)
            }
            .subscribe()

    }


}
