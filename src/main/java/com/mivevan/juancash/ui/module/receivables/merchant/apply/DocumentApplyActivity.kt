/*
 * Handles a document application by email and offers a download link to copy. On start it reads
 * the source from the intent and hides the terms row and divider unless the source is the shop. It
 * then fetches the links under a loading dialog and keeps the one matching the source for the copy
 * button. Applying checks the email, sends it, and opens the success screen for a result. When
 * that screen returns RESULT_OK, this activity sets RESULT_OK and finishes, so the result reaches
 * its own caller.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.apply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import com.blankj.utilcode.util.RegexUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.resp.DownFileData
import com.mivevan.juancash.api.FileLinkRepository
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.ClipBoardUtil
import com.mivevan.juancash.util.txt.SpannableHelp

/**
 * 申请单证
 */
class DocumentApplyActivity : RequestActivity() {

    /**
     * Stays 0 when the intent has no "key_from" extra, as with startForResult, and 0 is handled
     * the same way as FROM_CUSTOMER.
     */
    var mFrom:Int=0
        private set
    /**
     * Null until fetchDownloadLink succeeds with a non-null result; until then the copy button
     * does nothing.
     */
    var copyText:String?=null

    companion object{
        val FROM_SHOP=1
        val FROM_CUSTOMER=2

        /**
         * Request code for the success screen, matched in onActivityResult.
         */
        val REQUEST_APPLY=2

        fun start(activity: Activity,from:Int){
            val intent=Intent(activity, DocumentApplyActivity::class.java)
            intent.putExtra("key_from",from)
            activity.startActivity(intent)
        }

        /**
         * Started with no source, so the customer information is shown; the caller gets RESULT_OK
         * when the document is applied for.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, DocumentApplyActivity::class.java), requestCode)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_document_apply)
        mFrom=intent.getIntExtra("key_from",0)
        if (mFrom==FROM_SHOP){

        }else{
            // Any source other than FROM_SHOP, including 0, hides the terms row and the data-sheet
            // divider.
            findViewById<RelativeLayout>(R.id.rl_term_condition).visibility=View.GONE
            findViewById<View>(R.id.divider_data_sheet).visibility=View.GONE
        }
        initListener()
        // The dialog shown here is dismissed in the onComplete of fetchDownloadLink's callback.
        LoadDialog.show(this)
        fetchDownloadLink()
    }

    /**
     * 去申请
     */
    private fun submitEmail(){
        // The empty check runs before the format check, so an empty field and a malformed address
        // get different messages.
        if (findViewById<EditText>(R.id.et_email).text.isNullOrEmpty()){
            ToastUtils.makeShort(getString(R.string.email_empty))
            return
        }
        if (!RegexUtils.isEmail(findViewById<EditText>(R.id.et_email).text.toString())){
            ToastUtils.makeShort(getString(R.string.email_format_error))
            return
        }
        LoadDialog.show(this)
        // The dialog is dismissed in onComplete. On success, the success screen is opened with
        // REQUEST_APPLY, and its result comes back through onActivityResult.
        execute(MerchantRepository.getShopApplyTemplate(findViewById<EditText>(R.id.et_email).text.toString()),object : LoginValidCallback<Any>(this@DocumentApplyActivity){
            override fun onComplete() {
                LoadDialog.dismiss(this@DocumentApplyActivity)
            }
            override fun onSuccess(result: Any?) {
                super.onSuccess(result)
                DocumentTemplateApplySuccessActivity.start(this@DocumentApplyActivity, REQUEST_APPLY)
            }
        })
    }

    /**
     * 请求下载链接
     */
    private fun fetchDownloadLink(){
        execute(FileLinkRepository.fetchFileLink(),object : LoginValidCallback<DownFileData>(this@DocumentApplyActivity){
            override fun onSuccess(result: DownFileData?) {
                super.onSuccess(result)
                if (null!=result){
                    // The shop source gets the shop apply data link; every other source gets the
                    // customer information sheet link.
                    copyText=if (mFrom== FROM_SHOP){
                        result.getShopApplyDataDownloadLink()
                    }else{
                        result.getCustomerInformationSheetDownloadLink()
                    }
                }
            }
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@DocumentApplyActivity)
            }
        })
    }

    private fun initListener(){
        findViewById<TitleBar>(R.id.title_bar_doc_apply).setBackListener { finish() }
        findViewById<Button>(R.id.bt_apply).setOnClickListener { submitEmail() }
        findViewById<Button>(R.id.bt_copy).setOnClickListener {
            // Guards against a tap before the link has loaded or after a failed fetch; copyText is
            // only ever set to a non-null value.
            if (copyText!=null){
                ClipBoardUtil.copy2Clip(this,copyText!!)
                showToast(getString(R.string.copy_success))
            }
        }
        findViewById<RoundButton>(R.id.bt_preview1).setOnClickListener { WatchLargePhotoActivity.startWithResId(this,R.mipmap.img_data_demo) }
        findViewById<RoundButton>(R.id.bt_preview2).setOnClickListener { WatchLargePhotoActivity.startWithResId(this,R.mipmap.img_apply_demo) }
        val str1=getString(R.string.merchant_receive_email_tips1)
        val str2=getString(R.string.merchant_receive_email_tips2)
        val str3=getString(R.string.merchant_receive_email_tips3)
        val full="$str1$str2$str3"
        SpannableHelp.getSpannable(this,full,R.color.blue_common,str1.length,str1.length+str2.length)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the result code and the request code must match. The success screen sets RESULT_OK
        // whenever it closes, so returning from it always finishes this screen as well.
        if (resultCode== Activity.RESULT_OK&&requestCode== REQUEST_APPLY){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
