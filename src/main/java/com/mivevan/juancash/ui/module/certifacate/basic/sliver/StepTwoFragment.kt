/*
 * Runs the second verification step. The user picks an ID type and fills in the ID number, expiry
 * date and place of birth. The user also uploads a front ID photo, plus a guardian ID photo when
 * the stored birthday gives an age from 14 up to but not including 18. Each picked photo is
 * uploaded at once through VerifyRepository.commitVerifityData2, and Next sends the typed fields
 * through updateVerifityInfo2 and then tells the bound listener to move to index 2.
 * refreshNextButton decides whether Next is enabled; text watchers, upload results and ID-type
 * changes call it, and it reads the view texts together with the isMinor, hasFrontImage and
 * hasGuardianImage flags. VerifyData is shared through EventBus VerifyDataHolder events, which
 * this fragment both posts and receives, and a FlagHolder event can clear the front photo.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.sliver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.framework.logger.AppLogger
import com.android.framework.logger.AppUtils
import com.android.framework.widget.bean.DialogBox
import com.bigkoo.pickerview.view.TimePickerView
import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyBaseInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.event.FlagHolder
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.module.certifacate.basic.select.SelectCertificateActivity
import com.mivevan.juancash.ui.view.InputMethodLayout
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.net.BaseCallback
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.ArrayList
import java.util.Date

/**
 * 认证第二步：证件信息与证件照片上传
 */
class StepTwoFragment : StepFragment(), InputMethodLayout.onKeyboardsChangeListener {

    /**
     * ID type chosen for the holder's own document. setupIdTypeSpinner seeds it with the first
     * type-0 entry, and the 1001 selector result replaces it. Its verifityId becomes frontVerifyId
     * before the gallery is opened for the front photo.
     */
    private var selectedVO: VerifityApplyVO? = null
    /**
     * First type-4 entry of the verification data, read in setupMinorSection; its verifityId and
     * imageUrl back the guardian photo.
     */
    private var currentVO:VerifityApplyVO?=null

    fun getCurrentVO():VerifityApplyVO?{
        return currentVO
    }

    /**
     * Holds the local compressed path after a pick, or the server URL found at setup; empty means
     * no image is known yet. The tap handlers prefer it over the VO's imageUrl when opening the
     * large preview.
     */
    private var guardianImageUrl = ""
    private var frontImageUrl = ""

    /**
     * Armed when the place-of-birth text reaches 119 characters, so the max-input toast fires once
     * when it then reaches 120. idNumberFull does the same at 29 and 30 for the ID number.
     */
    private var placeFull = false

    fun isPlaceFull():Boolean{
        return placeFull
    }
    private var idNumberFull = false

    fun isIdNumberFull():Boolean{
        return idNumberFull
    }

    fun setPlaceFull(value: Boolean) {
        placeFull = value
    }

    fun setIdNumberFull(value: Boolean) {
        idNumberFull = value
    }

    private var timePicker: TimePickerView?=null
    /**
     * Trimmed place-of-birth text, kept in step with et_place by its watcher and copied into
     * baseInfo on submit. refreshNextButton only checks that it is not blank.
     */
    private var placeOfBirth: String = ""

    /**
     * Ids passed as the upload type to commitVerifityData2: frontVerifyId comes from the selected
     * ID type, and guardianVerifyId comes from currentVO.
     */
    private var frontVerifyId = 0
    private var guardianVerifyId = 0
    private var uploadType = 0
    /**
     * True only when the birthday gives an age of 14 to 17; it makes refreshNextButton also
     * require the guardian photo.
     */
    private var isMinor = false

    /**
     * 上传展示图片
     */
    private var hasFrontImage = false

    private var hasGuardianImage = false

    companion object {
        private val REQUEST_PHOTO_FRONT = 100
        private val REQUEST_PHOTO_GUARDIAN = 101

        /**
         * The listener is bound before the fragment is returned, so submitVerifyInfo can report
         * the next index through it.
         */
        fun newInstance(listener: VerifySliverActivity.IndexListener): StepFragment {
            val fragment = StepTwoFragment()
            fragment.bindListener(listener)
            return fragment
        }

        fun getRequestPhotoFront(): Int {
            return REQUEST_PHOTO_FRONT
        }
    }

    fun setGuardianVerifyId(id:Int){
        guardianVerifyId = id
    }

    fun setFrontVerifyId(id:Int){
        frontVerifyId = id
    }

    override fun getLayoutId()= R.layout.fragment_sliver_step_two

    /**
     * Setup order matters. et_place is filled before its watcher is attached, while the ID number
     * and expiry are filled in setupFields after the watchers exist, so those fills already run
     * refreshNextButton. The final call also covers the place text and the photo flags set along
     * the way.
     */
    override fun initData() {
        super.initData()
        // This is registered before any view work and is removed when the view is destroyed.
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        // This listener drives onKeyBoardStateChange, which shifts content_layout; onDestroy
        // clears it.
        inputMethodLayout = InputMethodLayout(activity)
        inputMethodLayout?.setOnkeyboarddStateListener(this)
        titleBar?.setTitle(getString(R.string.text_personal_info))
        val userInfo = baseInfo
        // A missing value becomes an empty string, which keeps Next disabled until a place is
        // typed.
        placeOfBirth = userInfo?.placeOfBirth ?: ""
        context?.let {
            setStepProgress(2)
            //本人证件类型配置
            setupIdTypeSpinner(it)
            //添加文本监听
            setupTextWatchers()
            //判断是否未成年
            setupMinorSection()
            //设置控件状态
            setupFields()

        }

        // 检查按钮状态
        refreshNextButton()
    }

    private var inputMethodLayout: InputMethodLayout?=null
    private var baselineVisibleHeight: Int = 0

    /**
     * Compares the window's visible height with the first height seen. The first callback stores
     * the baseline, any later differing height is treated as an open keyboard and hides
     * layout_bottom, and a return to the baseline shows it again. For example, a baseline of 1800
     * followed by 1000 logs a keyboard height of 800 and hides the bar.
     */
    private val layoutListener =  ViewTreeObserver.OnGlobalLayoutListener {
        //窗口可视区域大小
        val rect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        val windowVisibleHeight = rect.height()
        if (baselineVisibleHeight == 0) {
            //第一次调用表示 键盘消失
            baselineVisibleHeight = windowVisibleHeight
            requireView().findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.VISIBLE
        }
        //其他调用表示键盘弹出
        else if (baselineVisibleHeight != windowVisibleHeight) {
            requireView().findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.GONE
            val softKeyboardHeight = baselineVisibleHeight - windowVisibleHeight
            AppLogger.debugWithTag("hzd", "SoftKeyboard height = $softKeyboardHeight")
        }else{
            requireView().findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.VISIBLE
        }

    }

    private fun setupMinorSection() {
        currentVO= VerifyApplyFilter.getFirstType4Apply(getVerifyData())
        //是否未成年：14岁-18岁
        val birthDay = UserInfo.getInstance().birthDay
        // A null birthDay skips this block, leaving isMinor false and ll_guardian at the
        // visibility the layout gives it.
        birthDay?.let {
            val age = QmkjTimeUtils.getCurrentAge(it.toLong())
            // The bound is 14 inclusive to 18 exclusive: an age of 17 counts as a minor, while 13
            // and 18 do not.
            if (age >= 14 &&age<18) {
                isMinor = true
                requireView().findViewById<LinearLayout>(R.id.ll_guardian).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.iv_guardian_layout).setOnClickListener { pickGuardianPhoto(it) }
                requireView().findViewById<View>(R.id.iv_parent_reload).setOnClickListener {
                    onGuardianReloadClick(it)
                }
                //加载家长证件
                val verifyVO = getCurrentVO()
                // A guardian image already on the server is shown and counted at once, so Next can
                // be enabled without a new guardian upload.
                verifyVO?.let {
                    setGuardianVerifyId(it.verifityId)
                    val imageUrl = it.imageUrl
                    if (!imageUrl.isNullOrBlank()) {
                        guardianImageUrl = imageUrl
                        updateGuardianImage(true, imageUrl)
                        hasGuardianImage = true
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_guardian).visibility = View.GONE
            }
        }
        // This runs after the branch, so onGuardianPhotoClick is the listener left on
        // iv_guardian_layout in every case, replacing the pickGuardianPhoto listener set above.
        requireView().findViewById<View>(R.id.iv_guardian_layout).setOnClickListener { onGuardianPhotoClick(it) }
    }

    /**
     * With no guardian image known, either locally or on currentVO, a tap opens the gallery with
     * request code 101. Otherwise it opens the large preview, using guardianImageUrl first and the
     * server URL only when that is empty.
     */
    private fun onGuardianPhotoClick(v:View){
        val imageUrl = getCurrentVO()?.imageUrl
        if(imageUrl.isNullOrEmpty()&&guardianImageUrl.isEmpty()){
            PictureHelper.openFragmentGallery(this, REQUEST_PHOTO_GUARDIAN, 1)
        }else{
            context?.let {
                if(guardianImageUrl.isNotEmpty()){
                    WatchLargePhotoActivity.startWithPhotoUrl(it, guardianImageUrl)
                }else{
                    val imageUrl = getCurrentVO()?.imageUrl ?: ""
                    WatchLargePhotoActivity.startWithPhotoUrl(it, imageUrl)
                }
            }
        }

    }

    override fun lazyLoad() {

    }

    private fun pickGuardianPhoto(v:View){
        PictureHelper.openFragmentGallery(this, REQUEST_PHOTO_GUARDIAN, 1)
    }

    /**
     * iv_parent_reload is made visible only once a guardian image is shown, so this is the path
     * for replacing it; the result arrives in onActivityResult.
     */
    private fun onGuardianReloadClick(v:View){
        PictureHelper.openFragmentGallery(this, REQUEST_PHOTO_GUARDIAN, 1)
    }

    /**
     * Next needs a non-blank place of birth, a non-empty ID number and expiry text, and the front
     * photo, and a minor also needs the guardian photo. For example, a minor with only the front
     * photo uploaded keeps Next disabled. The ID number is checked with isEmpty, so spaces alone
     * count as filled.
     */
    private fun refreshNextButton() {
        val hasPlaceOfBirth = placeOfBirth.isNotBlank()
        val hasPhotos = if (isMinor) hasFrontImage && hasGuardianImage else hasFrontImage
        val hasIdNumber = !requireView().findViewById<EditText>(R.id.et_valid_id)
            .text.toString().isEmpty()
        val hasExpiryDate = !requireView().findViewById<TextView>(R.id.et_valid_id_time)
            .text.toString().isEmpty()
        val shouldEnable = hasPlaceOfBirth && hasPhotos && hasIdNumber && hasExpiryDate
        requireView().findViewById<Button>(R.id.bt_next).isEnabled = shouldEnable
    }

    /**
     * Fills the ID number and expiry from baseInfo, then writes the expiry text back, so a null
     * expiry in baseInfo becomes an empty string. Because the watchers are already attached, each
     * setText here reruns refreshNextButton.
     */
    private fun setupFields() {
        requireView().findViewById<EditText>(R.id.et_valid_id).setText(baseInfo?.idNumber?:"")
        requireView().findViewById<TextView>(R.id.et_valid_id_time).text  =baseInfo?.idExpiryDate?:""
        baseInfo?.idExpiryDate = requireView().findViewById<TextView>(R.id.et_valid_id_time).text.toString()
        requireView().findViewById<ImageView>(R.id.iv_edit).setOnClickListener { onEditIdClick(it) }
        requireView().findViewById<Button>(R.id.bt_next).setOnClickListener { submitVerifyInfo(it) }
        // The picker is built once here and only shown on tap; the chosen date goes to
        // onDateSelected.
        timePicker = TimeSelect.selectCreditTime(activity, { date, v -> onDateSelected(date, v) }, 0, 0, 99)
        requireView().findViewById<TextView>(R.id.et_valid_id_time).setOnClickListener { showTimePicker(it) }
    }
    fun getTimePicker():TimePickerView?{
        return timePicker
    }

    /**
     * Created without a Looper, so it posts to the looper of the thread that creates the fragment;
     * onDestroy removes anything still pending.
     */
    private var handler = Handler()
    /**
     * Returns the room left below the focused child of content_layout inside the visible window
     * area. The visible bottom minus the layout's top gives the visible height, and the child's
     * bottom (y plus height) is subtracted from it. For example, bottom 1100, top 200 and a child
     * ending at 950 give -50, which means the child is covered. With no focused child, the whole
     * visible height is returned.
     */
    private fun computeBottomSpace(): Int {
        val rect = Rect()
        val contentLayout = requireView().findViewById<LinearLayout>(R.id.content_layout)
        contentLayout.getWindowVisibleDisplayFrame(rect)
        val visibleBottomY = rect.bottom
        val visibleHeight = visibleBottomY - contentLayout.top
        val focusedChild = contentLayout.focusedChild
        val focusedY = focusedChild?.let { it.y + it.height } ?: 0.toFloat()
        val bottomSpace = (visibleHeight - focusedY).toInt()
        return bottomSpace
    }

    /**
     * Hiding resets the shift at once. Any other state schedules adjustContentTranslation 200 ms
     * later on handler, where the state is checked again.
     */
    override fun onKeyBoardStateChange(state: Int, height: Int, keyboardTop: Int) {
        //Keyboard.HIDE
        if (state == InputMethodLayout.KEYBOARD_STATE_HIDE) {
            val contentLayout = requireView().findViewById<LinearLayout>(R.id.content_layout)
            contentLayout.translationY = 0f
            return
        }

        //Keyboard.DISPLAY
        handler.postDelayed(Runnable { adjustContentTranslation(state, keyboardTop) }, 200)
    }

    /**
     * Shifts content_layout up only when the keyboard is shown, a child has focus and
     * computeBottomSpace is negative. The shift is how far the child's bottom in window
     * coordinates passes keyboardTop: a child at 1000 with height 120 against a keyboard top of
     * 1050 moves up by 70. translationY is assigned rather than added, so each call replaces the
     * previous shift.
     */
    private fun adjustContentTranslation(state: Int, keyboardTop: Int) {
        //Keyboard showed in the screen and focused，adjust the space between focused view and keyboard
        val location = IntArray(2)
        val contentLayout = requireView().findViewById<LinearLayout>(R.id.content_layout)
        val focusedChild = contentLayout.focusedChild
        focusedChild?.getLocationInWindow(location)
        if (state == InputMethodLayout.KEYBOARD_STATE_SHOW && focusedChild != null) {
            //compute the space between keyboard and current foucsed view
            val bottomSpace = computeBottomSpace()
            if (bottomSpace >= 0) {
                return
            }

            //move the content view, make this not over lap keyboard
            val overLapGap = location[1] + focusedChild.height - keyboardTop
            val moveDis = Math.max(overLapGap, 0)
            if (moveDis <= 0) {
                return
            }

            //move and try to make this not overlap keyboard
            contentLayout.translationY = -moveDis.toFloat()
        } else if (state == InputMethodLayout.KEYBOARD_STATE_HIDE) {
            contentLayout.translationY = 0f
        }
    }

    /**
     * Sets the front upload id from the selected ID type, or 0 when none is selected, before
     * reopening the gallery to replace the front photo.
     */
    private fun onEditIdClick(v: View) {
        val verifityApply: VerifityApplyVO? = getSelectedVO()
        setFrontVerifyId(verifityApply?.verifityId?:0)
        PictureHelper.openFragmentGallery(this, REQUEST_PHOTO_FRONT, 1)
    }

    /**
     * Copies the three text fields into baseInfo and sends it, or sends an empty VerifyBaseInfo
     * when baseInfo is null. Only a non-null response stores the data, posts it with the value 11
     * and moves the listener to index 2; a null response leaves the user on this step.
     */
    private fun submitVerifyInfo(v: View) {

        baseInfo?.placeOfBirth = placeOfBirth
        baseInfo?.idNumber = requireView().findViewById<EditText>(R.id.et_valid_id).text.toString()
        baseInfo?.idExpiryDate = requireView().findViewById<TextView>(R.id.et_valid_id_time).text.toString()

        val task = VerifyRepository.updateVerifityInfo2(baseInfo?: VerifyBaseInfo())
        sendRequest(task, object : BaseCallback<VerifyData?>() {
            override fun onSuccess(verifyData: VerifyData?) {
                if(verifyData!=null){
                    setVerifyData(verifyData)
                    EventBus.getDefault().post(VerifyDataHolder(verifyData, 11))
                    listener.onIndexSelected(2)
                }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(activity)
            }

            // Overridden with an empty body, so this callback takes no action on the dialog box it
            // receives.
            override fun onMessageShow(box: DialogBox) {
            }
        })
    }

    /**
     * Writes the picked date as year-month-day. Setting the text fires the expiry watcher, which
     * reruns refreshNextButton.
     */
    private fun onDateSelected(date: Date, v: View?) {
        QmkjTimeUtils.getTimeByDate(date)
        val time = QmkjTimeUtils.getTimeByDate(date, "yyyy-MM-dd")
        requireView().findViewById<TextView>(R.id.et_valid_id_time).text = time
    }

    private fun showTimePicker(view: View) {
        getTimePicker()?.show()
    }

    private fun setupTextWatchers() {
        AppUtils.setSpecialCharFilter(requireView().findViewById<EditText>(R.id.et_place),120 )
        // The text is set before the watcher below is attached, so this initial fill does not
        // reach it.
        requireView().findViewById<EditText>(R.id.et_place).setText(placeOfBirth)
        requireView().findViewById<EditText>(R.id.et_place).addTextChangedListener(
            object : TextWatcher {
                // Reaching 119 arms placeFull, and reaching 120 while armed shows the max-input
                // toast and disarms it. Typing from 118 to 120 therefore toasts once, and deleting
                // back to 119 re-arms it for the next time 120 is reached.
                override fun afterTextChanged(s: Editable?) {
                    val length = s?.length ?: 0
                    if (length == 119) {
                        setPlaceFull(true)
                    }
                    if (length == 120) {
                        if (isPlaceFull()) {
                            setPlaceFull(false)
                            ToastUtils.makeShort(getString(R.string.text_max_input))
                        }
                    }
                    // The stored value is trimmed, so text made only of spaces leaves placeOfBirth
                    // blank and Next disabled.
                    placeOfBirth = ""
                    s?.let {
                        placeOfBirth = s.toString().trim()
                    }
                    refreshNextButton()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        requireView().findViewById<TextView>(R.id.et_valid_id_time).addTextChangedListener(
            object :TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    refreshNextButton()
                }

            }
        )
        requireView().findViewById<EditText>(R.id.et_valid_id).addTextChangedListener(
            object : TextWatcher {
                // Uses the same 29/30 arming as the place field. The ID number is not stored here;
                // refreshNextButton reads it straight from the view.
                override fun afterTextChanged(s: Editable?) {
                    val length = s?.length ?: 0
                    if (length == 29) {
                        setIdNumberFull(true)
                    }
                    if (length == 30) {
                        if (isIdNumberFull()) {
                            setIdNumberFull(false)
                            ToastUtils.makeShort(getString(R.string.text_max_input))
                        }
                    }
                    refreshNextButton()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
        )
    }

    /**
     * True hides the iv_add placeholder, shows iv_edit and loads the URL or path into
     * iv_add_content. False only swaps the two icons back and leaves the picture in
     * iv_add_content, which is why callers that reset also clear that bitmap.
     */
    private fun updateFrontImage(hasImage: Boolean, imageUrl: String?) {
        if (hasImage) {
            requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_edit).visibility = View.VISIBLE
            imageUrl?.let {
                LoadManager.getInstance()
                    .glideLoadRequest(
                        sliverActivity,
                        requireView().findViewById<ImageView>(R.id.iv_add_content),
                        it
                    )
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
        }
    }

    /**
     * Mirrors updateFrontImage for the guardian views, with iv_parent_reload in place of iv_edit
     * and iv_guardian as the placeholder. False again leaves iv_guardian_content untouched.
     */
    private fun updateGuardianImage(hasImage: Boolean, imageUrl: String?) {
        if (hasImage) {
            requireView().findViewById<ImageView>(R.id.iv_parent_reload).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_guardian).visibility = View.GONE
            imageUrl?.let {
                LoadManager.getInstance()
                    .glideLoadRequest(
                        sliverActivity,
                        requireView().findViewById<ImageView>(R.id.iv_guardian_content),
                        it
                    )
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_guardian).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_parent_reload).visibility = View.GONE
        }
    }

    /**
     * The type-0 entries become both the selector's list and the default choice. The first entry
     * is selected, and an empty list leaves selectedVO null and the label empty. The label uses
     * zh_name when JuanCashLanguageUtils.isZh is true and en_name otherwise.
     */
    private fun setupIdTypeSpinner(context: Context) {
        val source = ArrayList<VerifityApplyVO>()
        val idType = VerifyApplyFilter.getType0Applies(getVerifyData(), context)
        idType?.let {
            source.addAll(it)
        }
        if (source.isNotEmpty()) {
            selectedVO = source[0]
        }
        val isZh = JuanCashLanguageUtils.isZh(context)
        requireView().findViewById<TextView>(R.id.sp_valid_id).text  =
            if (isZh) selectedVO?.zh_name ?: "" else selectedVO?.en_name?: ""
        requireView().findViewById<TextView>(R.id.sp_valid_id).setOnClickListener { openIdTypeSelector(source,it) }
        requireView().findViewById<View>(R.id.iv_add_layout).setOnClickListener { onFrontPhotoClick(it) }

        // A front image already on the server is shown and counted now, so Next can be enabled
        // without a new upload.
        val imageUrl = selectedVO?.imageUrl
        if (!imageUrl.isNullOrEmpty()) {
            frontImageUrl = imageUrl
            hasFrontImage = true
            updateFrontImage(true, frontImageUrl)
        }
    }


    /**
     * Sends the full type list and the current selection's en_name to SelectCertificateActivity;
     * the choice comes back under request code 1001.
     */
    private fun openIdTypeSelector(source: ArrayList<VerifityApplyVO>,v:View) {
        val selectIntent = Intent(context, SelectCertificateActivity::class.java)
        selectIntent.putExtra("data", source)
        val ids = getSelectedVO()
        selectIntent.putExtra("KEY_SELECT_VALUE_CODE", ids?.en_name)
        startActivityForResult(selectIntent, 1001)
    }

    /**
     * Opens the gallery only when neither the selected type nor frontImageUrl has an image, and
     * sets frontVerifyId first. Otherwise it previews frontImageUrl, or the selected type's URL
     * when that is empty. Replacing an existing photo goes through iv_edit instead.
     */
    private fun onFrontPhotoClick(v: View) {
        val verify: VerifityApplyVO? = getSelectedVO()
        if (verify?.imageUrl.isNullOrEmpty() && frontImageUrl.isEmpty()) {
            setFrontVerifyId(verify?.verifityId?:0)
            PictureHelper.openFragmentGallery(this, REQUEST_PHOTO_FRONT, 1)
        } else {
            context?.let {
                if (frontImageUrl.isNotEmpty()) {
                    WatchLargePhotoActivity.startWithPhotoUrl(it, frontImageUrl)
                } else {
                    val imageUrl = getSelectedVO()?.imageUrl ?: ""
                    WatchLargePhotoActivity.startWithPhotoUrl(it, imageUrl)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // Handle photo result
            if (requestCode == REQUEST_PHOTO_FRONT || requestCode == REQUEST_PHOTO_GUARDIAN) {
                val results = PictureSelector.obtainMultipleResult(data)
                // Only the first result is used, and its compressed path is both shown and
                // uploaded.
                val imagePath = results[0].compressPath
                val file = File(imagePath)

                LoadDialog.show(context)

                // Set image type (front = selected ID, guardian = guardian ID)
                if (requestCode == REQUEST_PHOTO_FRONT) {
                    frontImageUrl = imagePath
                    uploadType = frontVerifyId
                    updateFrontImage(true, imagePath)
                } else {
                    guardianImageUrl = imagePath
                    uploadType = guardianVerifyId
                    updateGuardianImage(true, imagePath)
                }

                val task = VerifyRepository.commitVerifityData2(
                    uploadType,
                    0,
                    file
                )

                sendRequest(task, object : LoginValidCallback<VerifyData?>(context) {
                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(context)
                    }

                    // The photo counts only when the server returns non-null data, and requestCode
                    // decides which flag to set. The posted VerifyDataHolder also reaches this
                    // fragment's own subscriber, which stores the same data again.
                    override fun onSuccess(verifyData: VerifyData?) {
                        super.onSuccess(verifyData)
                        if(verifyData!=null){
                            setVerifyData(verifyData)
                            if (requestCode == getRequestPhotoFront()) {
                                hasFrontImage = true
                            } else {
                                hasGuardianImage = true
                            }
                            refreshNextButton()
                            EventBus.getDefault().post(VerifyDataHolder(verifyData))
                            showToast(getString(R.string.text_upload_img_success))
                        }
                    }
                })
            }

            // Handle ID selection result
            else if (requestCode == 1001) {
                val selectedId =
                    data?.getSerializableExtra("KEY_REQUEST_DATA") as? VerifityApplyVO

                if (selectedId != null) {
                    val isZh = JuanCashLanguageUtils.isZh(context)
                    requireView().findViewById<TextView>(R.id.sp_valid_id).text =
                        if (isZh) selectedId.zh_name else selectedId.en_name

                    val selectedType = selectedId.verifityId
                    val selectedVO = getSelectedVO()

                    // A different type, or having no previous selection, clears the front picture
                    // from the screen and disables Next.
                    if(selectedVO ==null || selectedType != selectedVO.verifityId) {
                        // Different ID type selected, clear existing data
                        updateFrontImage(false, null)
                        requireView().findViewById<ImageView>(R.id.iv_add_content)
                            .setImageBitmap(null)
                        requireView().findViewById<Button>(R.id.bt_next).isEnabled = false
                        frontImageUrl = ""
                        this.selectedVO = null
                    }

                    // These lines run for every returned selection, so choosing the same type also
                    // resets the photo flag and Next. In that case the branch above was skipped,
                    // so the earlier picture stays on screen.
                    frontImageUrl = ""
                    hasFrontImage = false
                    this.selectedVO = selectedId
                    refreshNextButton()

                    // Clearing the chosen entry's imageUrl makes onFrontPhotoClick open the
                    // gallery instead of previewing the old server image, in line with
                    // hasFrontImage being false.
                    if (selectedId.imageUrl != null && !selectedId.imageUrl.isNullOrEmpty()) {
                        getSelectedVO()?.imageUrl = ""
                    }
                }
            }
        }
    }

    fun getSelectedVO(): VerifityApplyVO? {
        return selectedVO
    }


    /**
     * The subscription lasts from onAttach to onDetach, which is longer than the view's lifetime.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        // The layout listener calls requireView, so it is removed before the view goes away.
        // onDestroy removes it again, together with the handler's pending adjustments and the
        // keyboard listener.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        inputMethodLayout?.setOnkeyboarddStateListener(null)
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        // Stores any non-null VerifyData posted by any sender, this fragment included; the handler
        // runs on the main thread.
        val verifyData = event.getVerifyData()
        verifyData?.let {
            setVerifyData(it)
        }

    }

    // 标记为 true 时重置本人证件照片
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FlagHolder) {
        // Clears both the stored path and the flag, restores the placeholder, clears the shown
        // bitmap and disables Next directly. A false flag changes nothing.
        if (event.flag) {
            frontImageUrl = ""
            hasFrontImage = false
            updateFrontImage(false, null)
            requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_add_content).setImageBitmap(null)
            requireView().findViewById<Button>(R.id.bt_next).isEnabled = false
        }

    }

}
