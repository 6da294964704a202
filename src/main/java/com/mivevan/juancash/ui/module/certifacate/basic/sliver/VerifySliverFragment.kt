/*
 * Runs one step of a verification flow: a back image slot, an optional document picker with a
 * front image, and place of birth, ID number and expiry date fields, with the next button enabled
 * only when the required parts are present. Picked images come back through onActivityResult, are
 * shown locally at once, then uploaded; a successful upload stores the returned VerifyData, marks
 * that side ready and posts a VerifyDataHolder event. The fragment is registered with EventBus
 * between onAttach and onDetach, so VerifyDataHolder events re-run the document check and
 * FlagHolder events can disable next. Next copies the fields into baseInfo and submits them, and a
 * keyboard listener hides the bottom bar and shifts the content while typing.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.sliver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import com.android.framework.logger.AppLogger
import com.android.framework.logger.AppUtils
import com.android.framework.widget.bean.DialogBox
import com.bigkoo.pickerview.view.TimePickerView
import com.luck.picture.lib.PictureSelector
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyBaseInfo
import com.mivevan.juancash.bean.verify.VerifyData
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
import java.io.File
import kotlinx.android.synthetic.main.fragment_verify_sliver.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerifySliverFragment:StepFragment(), InputMethodLayout.onKeyboardsChangeListener{

    companion object{
        /**
         * The listener is handed to bindListener before the fragment is returned; the next
         * button's success path later dereferences listener with !!.
         */
        fun newInstance(listener: VerifySliverActivity.IndexListener): StepFragment {
            val fragment = VerifySliverFragment()
            fragment.bindListener(listener)
            return fragment
        }

        /**
         * Exposes requestFront (100), the code used for front image picks; onActivityResult's
         * parameter of the same name shadows this, which is why that method writes
         * Companion.requestFront.
         */
        val requestCode: Int
            get() = Companion.requestFront

        private val requestFront = 100
        private val requestBack = 101
        private val requestOther = 102
        private val requestSelect = 1004
    }

    /**
     * Set from frontVerifyId or backVerifyId just before an upload and passed as the id of the
     * apply being replaced.
     */
    private var pendingVerifyId = 0


    /**
     * Ready flags gate updateNextButton; each turns true when an existing apply already has an
     * imageUrl or when an upload succeeds, and frontImageReady is reset whenever a document type
     * is chosen.
     */
    private var frontImageReady = false
    private var backImageReady = false

    /**
     * Local paths of picked images; when non-empty, tapping a slot previews the local file instead
     * of the server url.
     */
    private var backImagePath: String = ""
    private var frontImagePath: String = ""

    /**
     * Decides whether the front document image is required and whether layout_doc is shown.
     */
    private var needDocument: Boolean = false
    /**
     * Mirrors the trimmed et_place text and is written back into baseInfo when next is pressed.
     */
    private var placeOfBirth: String? = ""

    /**
     * Type-6 applies, passed to SelectCertificateActivity as the "data" extra.
     */
    var documentList = ArrayList<VerifityApplyVO>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_verify_sliver
    }

    override fun lazyLoad() {
    }

    private var keyboardLayout: InputMethodLayout? = null

    var timePicker: TimePickerView? = null

    /**
     * Armed at one below the limit so the max-length toast shows once when typing reaches it: 119
     * then 120 characters toasts, while jumping straight from 100 to 120 by paste does not.
     */
    var idNumberMaxed = false
    var placeMaxed = false

    override fun initData() {
        super.initData()

        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        keyboardLayout = InputMethodLayout(activity)
        keyboardLayout?.setOnkeyboarddStateListener(this)

        // Must be read before addTextWatchers, which copies it into et_place.
        placeOfBirth = baseInfo?.placeOfBirth ?: ""

        titleBar?.setTitle(getString(R.string.btn_step_2))

        if (context != null) {
            setStepProgress(2)
            initBackImage()
            initDocument()
            addTextWatchers()
            initIdFields()
            updateNextButton()
        }

        // False when the user's own country matches either of the two strings; otherwise true only
        // when the verify data's base info country matches one. Example: user country other,
        // baseInfo country "Philippines" gives true and the document section shows.
        val isPhilippines =
            if (UserInfo.getInstance().country == "Philippines" || UserInfo.getInstance().country == "菲律宾") {
                false
            } else {
                getVerifyData()?.baseInfo?.country == "Philippines" || getVerifyData()?.baseInfo?.country == "菲律宾"
            }

        // Replaces whatever initDocument set for needDocument, so the country check has the final
        // say here.
        setNeedDocument(isPhilippines)
        if (needsDocument()) {
            layout_doc.visibility = View.VISIBLE
            bindDocumentClicks()
        } else {
            layout_doc.visibility = View.GONE
        }
        // Called again because needDocument may have changed since the first call inside the
        // context block.
        updateNextButton()
    }

    /**
     * The first visible frame height is kept as a baseline; any later height differing from it is
     * taken as the keyboard being up. Example: baseline 2000 and now 1200 logs 800 and hides
     * layout_bottom.
     */
    private var baselineVisibleHeight = 0
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val r = Rect()
            //获取当前界面可视部分
            activity?.window?.decorView?.getWindowVisibleDisplayFrame(r)
            val displayHeight = r.height()
            if (baselineVisibleHeight == 0) {
                baselineVisibleHeight = displayHeight
            } else {
                if (baselineVisibleHeight != displayHeight) {
                    //两次高度不一致时隐藏底部导航栏
                    layout_bottom.visibility = View.GONE
                    //软键盘的高度
                    val softKeyboardHeight = baselineVisibleHeight - displayHeight
                    AppLogger.instance.debugWithTag("hzd", "SoftKeyboard height = $softKeyboardHeight")
                    return
                }
            }
            layout_bottom.visibility = View.VISIBLE
        }
    }


    /**
     * Runs the delayed content shift in onKeyBoardStateChange; its pending posts are cleared in
     * onDestroy.
     */
    private val handler = Handler()

    private var frontApply: VerifityApplyVO? = null
    /**
     * Set to frontApply after a successful front upload; its verifityId is the second argument of
     * the next front upload, 0 before any success.
     */
    private var selectedApply: VerifityApplyVO? = null
    private var backApply: VerifityApplyVO? = null

    /**
     * Uses the first type-5 apply, falling back to an empty VerifyData. With an existing imageUrl
     * the slot shows it and the side counts as ready; a slot tap previews when a local path or url
     * exists and otherwise opens the gallery, while the edit icon opens the gallery in either
     * case.
     */
    private fun initBackImage() {
        backApply = VerifyApplyFilter.instance.getFirstType5Apply(getVerifyData() ?: VerifyData())
        if (!TextUtils.isEmpty(backApply?.imageUrl)) {
            LoadManager.instance.glideLoadRequest(sliverActivity, iv_add_content, backApply?.imageUrl ?: "")
            iv_edit.visibility = View.VISIBLE
            iv_add.visibility = View.GONE
        } else {
            iv_edit.visibility = View.GONE
            iv_add.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(backApply?.imageUrl)) {
            backImageReady = true
        }

        iv_add_layout.setOnClickListener {
            if (!TextUtils.isEmpty(backApply?.imageUrl) || !TextUtils.isEmpty(backImagePath)) {
                context?.let {
                    if (!TextUtils.isEmpty(backImagePath)) {
                        WatchLargePhotoActivity.startWithPhotoUrl(it, backImagePath)
                    } else {
                        WatchLargePhotoActivity.startWithPhotoUrl(it, backApply?.imageUrl ?: "")
                    }
                }
            } else {
                // Captured before the gallery opens so onActivityResult knows which apply the new
                // image replaces.
                backVerifyId = backApply?.verifityId ?: 0
                PictureHelper.openFragmentGallery(this, requestBack, 1)
            }
        }

        iv_edit.setOnClickListener {
            backVerifyId = backApply?.verifityId ?: 0
            PictureHelper.openFragmentGallery(this, requestBack, 1)
        }
    }

    /**
     * Loads type-6 applies into documentList and picks the front apply: the loop does not break,
     * so the last apply with an imageUrl wins, else the first one with the upload icon shown. An
     * empty list leaves frontApply null, so the document label gets a null name.
     */
    private fun initDocument() {

        val list = VerifyApplyFilter.instance.getType6Applies(getVerifyData() ?: VerifyData())

        documentList.addAll(list)

        if (list.isNotEmpty()) {

            //找到一个有图片的apply
            for (verifityApplyVO in list) {
                if (!TextUtils.isEmpty(verifityApplyVO.imageUrl)) {
                    frontApply = verifityApplyVO
                }
            }

            if (frontApply == null) {
                frontApply = list[0]
                iv_upload_id_image.setVisibility(View.VISIBLE)
                iv_edit_id.setVisibility(View.GONE)
            } else {
                frontImageReady = true
                // An apply that already has an image forces the document section on and makes the
                // front side ready.
                setNeedDocument(true)
                layout_doc.setVisibility(View.VISIBLE)

                bindDocumentClicks()

                iv_upload_id_image.setVisibility(View.GONE)
                iv_edit_id.setVisibility(View.VISIBLE)
                LoadManager.instance.glideLoadRequest(sliverActivity, iv_upload_id_image_content, frontApply?.imageUrl ?: "")
            }
        }



        if (JuanCashLanguageUtils.isZh(activity)) {
            tv_select_document.text = frontApply?.zh_name
        } else {
            tv_select_document.text = frontApply?.en_name
        }
    }

    private fun initIdFields() {
        // Pre-fills from baseInfo before the watchers react, so updateNextButton in initData sees
        // these values.
        et_valid_id.setText(baseInfo?.idNumber ?: "")
        et_valid_id_time.setText(baseInfo?.idExpiryDate ?: "")

        bt_next.setOnClickListener {
            // The dialog is dismissed in onComplete, which runs whether or not data came back.
            LoadDialog.show(activity)
            baseInfo?.placeOfBirth = placeOfBirth
            baseInfo?.idNumber = et_valid_id.text.toString()
            baseInfo?.idExpiryDate = et_valid_id_time.text.toString()
            sendRequest(
                VerifyRepository.updateVerifityInfo2(baseInfo ?: VerifyBaseInfo()),
                object : BaseCallback<VerifyData?>() {
                    override fun onSuccess(data: VerifyData?) {
                        if (data != null) {
                            setVerifyData(data)
                            EventBus.getDefault().post(VerifyDataHolder(data, 11))
                            // Reached only with non-null data; the event carries 11 as its second
                            // argument, unlike the upload events.
                            listener!!.onIndexSelected(2)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(activity)
                    }

                    // Left empty, so message dialogs from this request are not shown.
                    override fun onMessageShow(box: DialogBox) {
                    }
                })
        }

        timePicker = TimeSelect.selectCreditTime(activity, { date, _ ->
            QmkjTimeUtils.getTimeByDate(date)
            val regDateStr = QmkjTimeUtils.getTimeByDate(date, "yyyy-MM-dd")
            // Writing the yyyy-MM-dd date triggers the expiry watcher, which refreshes the next
            // button.
            et_valid_id_time.text = regDateStr
        }, 0, 0, 99)

        et_valid_id_time.setOnClickListener { timePicker?.show() }
    }

    private var frontVerifyId = 0
    private var backVerifyId = 0
    /**
     * Called from initData, initDocument and the event handler; setOnClickListener replaces
     * earlier listeners, so repeated calls do not stack handlers.
     */
    private fun bindDocumentClicks() {
        tv_select_document.setOnClickListener {
            val intent = Intent(context, SelectCertificateActivity::class.java)
            intent.putExtra("data", documentList)
            intent.putExtra(
                "KEY_SELECT_VALUE_CODE",
                if (JuanCashLanguageUtils.isZh(activity)) frontApply?.zh_name else frontApply?.en_name
            )
            // Request 1001 is handled in onActivityResult, which reads the chosen apply from
            // KEY_REQUEST_DATA.
            startActivityForResult(intent, 1001)
        }
        iv_upload_id_image_layout.setOnClickListener {
            if (!TextUtils.isEmpty(frontApply?.imageUrl) || !TextUtils.isEmpty(frontImagePath)) {
                context?.let {
                    if (!TextUtils.isEmpty(frontImagePath)) {
                        WatchLargePhotoActivity.startWithPhotoUrl(it, frontImagePath)
                    } else {
                        WatchLargePhotoActivity.startWithPhotoUrl(
                            it,
                            frontApply?.imageUrl ?: ""
                        )
                    }
                }
            } else {
                frontVerifyId = frontApply?.verifityId ?: 0
                PictureHelper.openFragmentGallery(this, requestCode, 1)
            }
        }
        iv_edit_id.setOnClickListener {
            frontVerifyId = frontApply?.verifityId ?: 0
            PictureHelper.openFragmentGallery(this, requestCode, 1)
        }
    }

    private fun addTextWatchers() {
        AppUtils.setSpecialCharFilter(et_place, 120)
        // Text is set before the watcher is added, so this initial fill does not run the watcher.
        et_place.setText(placeOfBirth)
        et_place.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val len = editable?.length ?: 0
                if (len == 119) {
                    placeMaxed = true
                }
                if (len == 120 && placeMaxed) {
                    ToastUtils.makeShort(getString(R.string.error_max_length))
                    placeMaxed = false
                }
                // Reset first so a null editable leaves placeOfBirth empty rather than stale.
                placeOfBirth = ""
                if (editable != null) {
                    placeOfBirth = editable.toString().trim()
                }
                updateNextButton()
            }
        })

        et_valid_id_time.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                updateNextButton()
            }
        })

        et_valid_id.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val len = editable?.length ?: 0
                if (len == 29) {
                    idNumberMaxed = true
                }
                if (len == 30 && idNumberMaxed) {
                    ToastUtils.makeShort(getString(R.string.error_max_length))
                    idNumberMaxed = false
                }
                updateNextButton()
            }
        })
    }

    /**
     * Example: needDocument false, back ready, place "Manila", ID "123", expiry "2030-01-01"
     * enables next; with needDocument true and frontImageReady false it stays disabled. Place must
     * be non-blank, while ID and expiry need only be non-empty.
     */
    private fun updateNextButton() {
        val isPlaceValid = !placeOfBirth.isNullOrBlank()
        var isDocReady = backImageReady

        if (needsDocument()) {
            isDocReady = isDocReady && frontImageReady
        }

        val hasIdNumber = !TextUtils.isEmpty(et_valid_id.text.toString())
        val hasExpiryDate = !TextUtils.isEmpty(et_valid_id_time.text.toString())

        val canProceed = isDocReady && isPlaceValid && hasIdNumber && hasExpiryDate
        bt_next.isEnabled = canProceed
    }

    open fun needsDocument(): Boolean {
        return needDocument
    }

    fun setNeedDocument(document: Boolean) {
        needDocument = document
    }

    override fun onActivityResult(requestCode: Int, resultCode:Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; cancelled picks leave all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Companion.requestFront || requestCode == requestBack) {
                // Only the first selected item is used, and its compressed path is what gets shown
                // and uploaded.
                val localMedia = PictureSelector.obtainMultipleResult(data)[0]
                val localPath = localMedia.compressPath
                val uploadFile = File(localPath)
                val task: Task
                if (requestCode == Companion.requestFront) {
                    frontImagePath = localPath
                    pendingVerifyId = frontVerifyId
                    // The preview shows before the upload; if the upload fails, the image stays on
                    // screen but the ready flag keeps its old value.
                    showFrontImage(localPath)
                    task = VerifyRepository.commitVerifityData2(
                        pendingVerifyId, selectedApply?.verifityId ?: 0, uploadFile
                    )
                } else {
                    backImagePath = localPath
                    pendingVerifyId = backVerifyId
                    showBackImage(true, localPath)
                    // The back upload passes pendingVerifyId for both ids.
                    task = VerifyRepository.commitVerifityDataForeignerOnlyPassport2(
                        pendingVerifyId, pendingVerifyId, uploadFile
                    )
                }
                LoadDialog.show(activity)
                sendRequest(task, object : LoginValidCallback<VerifyData>(context) {
                    override fun onSuccess(data: VerifyData?) {
                        super.onSuccess(data)
                        if (data != null) {
                            setVerifyData(data)
                            // requestCode here is the captured method parameter, so the callback
                            // knows which side it finished.
                            if (requestCode == VerifySliverFragment.requestFront) {
                                frontImageReady = true
                                selectedApply = frontApply
                            } else {
                                backImageReady = true
                            }
                            updateNextButton()
                            EventBus.getDefault().post(VerifyDataHolder(data))
                            showToast(getString(R.string.toast_upload_success))
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        showToast(getString(R.string.toast_upload_error))
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(context)
                    }
                })

            } else if (requestCode == 1001) {
                val apply =
                    data?.getSerializableExtra("KEY_REQUEST_DATA")
                if (apply is VerifityApplyVO) {

                    if (JuanCashLanguageUtils.isZh(context)) {
                        tv_select_document.text = apply.zh_name
                    } else {
                        tv_select_document.text = apply.en_name
                    }

                    frontImageReady = false

                    // A different document type discards the old local image and returns the slot
                    // to its upload state; the same type keeps the local path for previewing.
                    if (apply.verifityId != frontApply?.verifityId) {
                        frontImagePath = ""
                        iv_upload_id_image_content.setImageDrawable(null)
                        iv_upload_id_image.visibility = View.VISIBLE
                        iv_edit_id.visibility = View.GONE
                    }
                    frontApply = apply
                    if (!TextUtils.isEmpty(apply.imageUrl)) {
                        // Clearing imageUrl means a slot tap with no local path opens the gallery
                        // instead of previewing a stale server image.
                        frontApply?.imageUrl = ""
                    }
                    updateNextButton()
                }

            }
        }
    }

    /**
     * A null path leaves the slot views unchanged.
     */
    private fun showFrontImage(localPath: String?) {
        if (localPath != null) {
            iv_upload_id_image.visibility = View.GONE
            iv_edit_id.visibility = View.VISIBLE
            LoadManager.instance.glideLoadRequest(sliverActivity,  iv_upload_id_image_content, localPath)
        }
    }

    private fun showBackImage(fromLocal: Boolean, localPath: String?) {
        if (localPath != null) {
            iv_edit.visibility = View.VISIBLE
            iv_add.visibility = View.GONE
            LoadManager.instance.glideLoadRequest(sliverActivity,  iv_add_content, localPath)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with unregister in onDetach, so events arrive only while the fragment is
        // attached.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending delayed shifts so they cannot touch content_layout after destruction.
        handler.removeCallbacksAndMessages(null)
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)

        keyboardLayout?.setOnkeyboarddStateListener(null)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }


    // state -2: keyboard hidden, -3: keyboard shown
    override fun onKeyBoardStateChange(state: Int, keyboardHeight: Int, keyboardTop: Int) {
        // Hiding resets the offset at once; other states wait 200 ms so focus and layout settle
        // before the focused view's window position is read.
        when (state) {
            InputMethodLayout.KEYBOARD_STATE_HIDE -> content_layout.translationY = 0f
            else -> {
                handler.postDelayed({
                    val location1 = IntArray(2)
                    val focusedView = content_layout.focusedChild
                    focusedView?.getLocationInWindow(location1)
                    if (state == InputMethodLayout.KEYBOARD_STATE_SHOW && focusedView != null) {
                        // Example: focused view top at 1500, height 100, keyboardTop 1200 gives an
                        // offset of 400, so content moves up by 400; offsets of zero or less leave
                        // it unmoved.
                        val offset = location1[1] + focusedView.height - keyboardTop
                        val height = if (offset > 0) offset else 0
                        if (height > 0) {
                            content_layout.translationY = -height.toFloat()
                        }
                    } else if (state == InputMethodLayout.KEYBOARD_STATE_HIDE) {
                        content_layout.translationY = 0f
                    }
                }, 200)
            }
        }
    }

    /**
     * 在主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        // Posts from this fragment's own uploads and next button come back here too, re-running
        // the country check and rebinding clicks.
        if (event.verifyData != null) {
            setVerifyData(event.verifyData)

            val isPhilippines =
                if (UserInfo.getInstance().country == "Philippines" || UserInfo.getInstance().country == "菲律宾") {
                    false
                } else {
                    getVerifyData()?.baseInfo?.country == "Philippines" || getVerifyData()?.baseInfo?.country == "菲律宾"
                }
            setNeedDocument(isPhilippines)
            if (needsDocument()) {
                layout_doc.visibility = View.VISIBLE
                bindDocumentClicks()
            } else {
                layout_doc.visibility = View.GONE
            }
            updateNextButton()
        }
    }

    /**
     * 在主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FlagHolder) {
        // Only disables next; a false flag does nothing, and a later updateNextButton can enable
        // it again.
        if (event.flag) {
            bt_next.isEnabled = false
        }
    }
}
