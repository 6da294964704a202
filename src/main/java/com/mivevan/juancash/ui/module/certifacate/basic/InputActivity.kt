/*
 * Provides a single-field text input screen that is started for a result with a CerDataBasic and a
 * request code. The entry's realName becomes the label, idNumber the hint and photoPath the
 * prefilled text. A contact-number label or the account-name request code narrows what may be
 * typed. Confirming non-blank text returns it under KEY_INPUT_TEXT with RESULT_OK, while the
 * keyboard's done or enter key only hides the keyboard and does not submit.
 */
package com.mivevan.juancash.ui.module.certifacate.basic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import com.mivevan.juancash.ui.module.mine.MyAccountActivity
import com.mivevan.juancash.ui.view.TitleBar

class InputActivity : BaseTitleActivity() {

  private var certificateBasic: CerDataBasic? = null
  private var requestCode = 0
  private var contactNumberMaxLength: Int = 12
  private var accountNumberMaxLength: Int = 10
  private var defaultMaxLength: Int = 28

  companion object {
    private const val KEY_INPUT_TEXT = "key_input_txt"
    private const val KEY_CERTIFICATE = "key_certificate"
    private const val KEY_REQUEST_CODE = "key_request_code"

    /**
     * These getters expose the private keys, so callers can build the intent and read the result
     * without copying the strings.
     */
    fun getCertificateKey() = KEY_CERTIFICATE

    fun getInputTextKey() = KEY_INPUT_TEXT

    fun getRequestCodeKey() = KEY_REQUEST_CODE

    /**
     * @param context 启动的页面
     * @param certificateBasic 认证基础条目数据
     * @param requestCode 请求码
     */
    fun start(
      context: AppCompatActivity,
      certificateBasic: CerDataBasic,
      requestCode: Int,
    ) {
      val intent = Intent()
      intent.putExtra(getCertificateKey(), certificateBasic)
      intent.putExtra(getRequestCodeKey(), requestCode)
      intent.setClass(context, InputActivity::class.java)
      // The request code is also sent as an extra because initView reads it to choose the input
      // rules.
      context.startActivityForResult(intent, requestCode)
    }
  }

  /**
   * 返回
   */
  private fun onBackClick(v: View) {
    finish()
  }

  /**
   * 输入框，键盘监听
   * 包括软键盘“完成”按钮监听,外接键盘“enter”监听。
   */
  private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    // IME actions usually arrive with a null event, so the action id covers the soft keyboard and
    // the key-down check covers a hardware Enter. Returning true consumes the event; everything
    // else returns false for default handling.
    if (((actionId == EditorInfo.IME_ACTION_SEND)
        || (actionId == EditorInfo.IME_ACTION_DONE)
        || ((event?.keyCode == KeyEvent.KEYCODE_ENTER
          && event?.action == KeyEvent.ACTION_DOWN)))
    ) {
      //隐藏键盘
      KeyboardUtils.hideSoftInput(this)
      return true
    }
    return false
  }

  /**
   * 点击完成
   */
  private fun onConfirmClick(v: View) {
    val inputText = findViewById<EditText>(R.id.et_input).text.toString()
    // Whitespace-only input counts as blank, but accepted text is returned untrimmed.
    if (inputText.isBlank()) {
      showToast("you have not input anything")
    } else {
      val data = Intent()
      data.putExtra(KEY_INPUT_TEXT, inputText)
      setResult(Activity.RESULT_OK, data)
      finish()
    }
  }

  private fun initView() {
    // If the extra is absent this stays null, and every use below is null-safe, so the views
    // simply get null text.
    certificateBasic = intent.getParcelableExtra<CerDataBasic>(getCertificateKey())
    requestCode = intent.getIntExtra(getRequestCodeKey(), 0)

    findViewById<TitleBar>(R.id.title_bar).setBackListener(::onBackClick)
    findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.fill_in_info))

    findViewById<TextView>(R.id.tv_describe).text = certificateBasic?.realName

    findViewById<EditText>(R.id.et_input).hint = certificateBasic?.idNumber

    val contact = getString(R.string.contact_number)
    // A contact-number entry is recognised only by its label matching the contact_number string.
    // It then takes digits only, up to 12 characters.
    if (contact == certificateBasic?.realName) {
      findViewById<EditText>(R.id.et_input).inputType = InputType.TYPE_CLASS_NUMBER
      findViewById<EditText>(R.id.et_input).filters = arrayOf(InputFilter.LengthFilter(contactNumberMaxLength))
    }
    if (requestCode == MyAccountActivity.nameRequestCode) {
      // Assigning filters replaces the whole array, so this 10-character limit overrides the
      // 12-character contact limit when both cases match.
      findViewById<EditText>(R.id.et_input).filters = arrayOf(InputFilter.LengthFilter(accountNumberMaxLength))
      if (certificateBasic?.photoPath?.isNotEmpty() == true) {
        findViewById<EditText>(R.id.et_input).setText(certificateBasic?.photoPath)
      } else if (certificateBasic?.photoPath?.isNotBlank() == true) {
        findViewById<EditText>(R.id.et_input).setText(certificateBasic?.photoPath)
      }
    }

    if (!certificateBasic?.photoPath.isNullOrEmpty()) {
      // This prefill runs for every request code. TextView.setText passes text through the filters
      // set above, so a longer value is cut to the limit.
      findViewById<EditText>(R.id.et_input).setText(certificateBasic?.photoPath)
    }

    findViewById<EditText>(R.id.et_input).setOnEditorActionListener(::onEditorAction)

    findViewById<Button>(R.id.bt_confirm_input).setOnClickListener(::onConfirmClick)
  }

  override fun onInit(savedInstanceState: Bundle?) {
    super.onInit(savedInstanceState)
    // The layout must be set before initView, since initView looks up every view by id.
    setContentView(R.layout.activity_input)

    initView()
  }
}
