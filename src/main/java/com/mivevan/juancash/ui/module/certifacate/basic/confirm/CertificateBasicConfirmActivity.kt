/*
 * Shows the verification details for confirmation and submits them. It first fills the list from
 * the VerifyData passed in, then again from a fresh server copy. onCreate reads the live flag and
 * initView wires the title bar, submit button and list. loadVerifyData then fills confirmInfos
 * from the intent data and requests VerifyRepository.getVerifyData; each result rebuilds the list
 * and notifies the shared ConfirmAdapter. submitApply shows a loading dialog and calls
 * CertificateHelp.submitApply with an empty account type; on a non-null result it opens
 * UnderCertificateActivity, posts VerifySubmittedEvent, sets RESULT_OK and finishes.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.confirm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifyConfirmInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifySubmittedEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.UnderCertificateActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.help.cer.CertificateHelp
import com.mivevan.juancash.util.help.cer.CertificationHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.net.UniqueCallback
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.Serializable

/**
 * 确认认证信息提交页面
 */
class CertificateBasicConfirmActivity : RequestActivity() {
    companion object {
        private const val KEY_VERIFY = "key_verify"
        fun getVerifyKey() = KEY_VERIFY
        /**
         * 进入认证确认页
         */
        fun start(context: Activity, data: VerifyData?, requestCode: Int, isLive: Boolean? = false) {
            // The data is cast to Serializable, so a null VerifyData makes the cast throw before
            // the intent is sent.
            val intent = Intent()
            intent.setClass(context, CertificateBasicConfirmActivity::class.java)
            intent.putExtra(getVerifyKey(), data as Serializable)
            // Read back in onCreate as isLive and passed to CertificationHelp.getConfirmList to
            // decide which rows are built.
            intent.putExtra("IS_LIVE_PHP",isLive)
            context.startActivityForResult(intent, requestCode)
        }
    }
    private var isLive = false
    /**
     * Held by reference by ConfirmAdapter, so it is cleared and refilled in place.
     */
    private val confirmInfos = mutableListOf<VerifyConfirmInfo>()

    var mVerifyData: VerifyData? = null

    private fun loadConfirmList(data: VerifyData?) {
        if (confirmInfos.size > 0) {
            confirmInfos.clear()
        }
        // Rows come only from CertificationHelp, keyed by the live flag. notifyDataSetChanged is
        // needed because this also runs when the network reply arrives, after the first layout.
        val list = CertificationHelp.getConfirmList(data, this, isLive)
        confirmInfos.addAll(list)
        adapter.notifyDataSetChanged()
    }

    private fun loadVerifyData() {
        // Shows the passed-in data at once so the list is not empty while the server request runs.
        mVerifyData?.let {
            loadConfirmList(it)
        }
        //从服务器请求数据
        execute(VerifyRepository.getVerifyData(), LoginValidCallback.wrap(this, object : LoginValidCallback<VerifyData>(this@CertificateBasicConfirmActivity) {
            override fun onSuccess(data: VerifyData?) {
                super.onSuccess(data)
                //更新数据
                this@CertificateBasicConfirmActivity.mVerifyData = data
                loadConfirmList(data)
            }
        }))
    }

    private fun initView() {
        // Reads back the VerifyData that start stored under KEY_VERIFY.
        mVerifyData = intent.getSerializableExtra(KEY_VERIFY) as VerifyData

        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }
        findViewById<Button>(R.id.bt_confirm).apply {
            setOnClickListener {
                submitApply()
            }
        }
        // Must be assigned before loadVerifyData runs, since loadConfirmList calls
        // notifyDataSetChanged on this lateinit field.
        adapter = ConfirmAdapter(this, confirmInfos, getmGlideRequest())
        findViewById<RecyclerView>(R.id.rv_to_verify).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_to_verify).adapter = adapter
    }
    private var disposable :Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certificate_basic_confirm)
        // False when the extra is missing.
        isLive = intent.getBooleanExtra("IS_LIVE_PHP",false)
        initView()
        loadVerifyData()
    }

    private var submitting = true
    fun submitApply() {
        submitting = true
        // Every callback branch below dismisses this dialog, so it never stays over the page after
        // a reply.
        LoadDialog.show(this)
        // This screen always submits with an empty account type.
        CertificateHelp.submitApply(this, "", object : UniqueCallback {
            override fun onSuccess(data: VerifyData?) {
                LoadDialog.dismiss(this@CertificateBasicConfirmActivity)
                // A null result closes the dialog but leaves the page open; only non-null data
                // moves on to the status screen.
                data?.let {
                    mVerifyData = it
                    mVerifyData?.let {
                        UnderCertificateActivity.start(this@CertificateBasicConfirmActivity, mVerifyData ?: VerifyData())
                        EventBus.getDefault().post(VerifySubmittedEvent())
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }

            override fun onFailed() {
                LoadDialog.dismiss(this@CertificateBasicConfirmActivity)
            }

            override fun onErrorCode(code: Int) {
                LoadDialog.dismiss(this@CertificateBasicConfirmActivity)
                // Shows the numeric code in a toast; onFailed only closes the dialog.
                showToast("coce--$code")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Disposes any held subscription on leaving; onStop does the same.
        disposable?.dispose()

    }

    @AfterPermissionGranted(1000)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result on to EasyPermissions, with this activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    lateinit var adapter: ConfirmAdapter

    override fun onStop() {
        super.onStop()
        disposable?.dispose()
    }
}
