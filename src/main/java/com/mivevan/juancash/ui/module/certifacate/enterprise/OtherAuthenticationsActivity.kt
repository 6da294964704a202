/*
 * Shows an account's uploaded supporting images in a four-column grid and lets the user add new
 * ones or remove existing ones. VerifyData comes first from the launching intent, then from
 * VerifyDataHolder events or a cancellation response. Each time, refreshList rebuilds oList from
 * the entries whose state is not 3, appends an add placeholder and notifies the GalleryAdapter.
 * Tapping add opens the crop gallery, and onActivityResult uploads the chosen file through
 * CertificateHelp with accountType, which initView reads before any upload or cancellation can use
 * it.
 */
package com.mivevan.juancash.ui.module.certifacate.enterprise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter2.GalleryAdapter
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.OVerifityApplyVo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.view.GridItemDecoration
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.dialog.CommonDialogHelp
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.help.cer.CertificateHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.android.framework.widget.dialog.listener.InputDialogCallback

import java.io.File

import kotlinx.android.synthetic.main.activity_other_authentications.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OtherAuthenticationsActivity : RequestActivity() {
    var mVerifyData: VerifyData? = null
    lateinit var oList: MutableList<OVerifityApplyVo>
    lateinit var adapter: GalleryAdapter
    /**
     * Stays empty when the intent carries no accountTypeKey extra or it is null; uploads and
     * cancellations pass it along as is.
     */
    private var accountType : String = ""

    override fun clearEvent(): Boolean {
        return  false
    }

    /**
     * Any RESULT_OK result is treated as a picked image, whatever requestCode is, and only the
     * first selected item's compressed path is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val result = PictureSelector.obtainMultipleResult(data)
            val media = result[0]
            val uri = media.compressPath
            val file = File(uri)
            CertificateHelp.uploadCertificate(EnterpriseListActivity.requestCodeEnterpriseList, 0, file, this, null, accountType)
        }
    }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_other_authentications)
        initView()
    }

    /**
     * Receives VerifyDataHolder posts on the main thread, including the one applyVerify posts
     * itself, and redraws the grid from the new data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        mVerifyData = event.verifyData
        refreshList()
    }

    override fun setEvent(): Boolean {
        return  true
    }

     /**
      * Sends cancelOtherApply2 for the entry's id and accountType behind a loading dialog, which
      * is dismissed both on success and in onComplete. On success the response becomes mVerifyData
      * and is broadcast so other subscribers see the same state.
      */
     private fun applyVerify(oApplyVo: OVerifityApplyVo) {
        LoadDialog.show(this)
        execute(VerifyRepository.cancelOtherApply2(oApplyVo.id, accountType), LoginValidCallback.wrap(this, object : LoginValidCallback<VerifyData?>(this@OtherAuthenticationsActivity) {
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@OtherAuthenticationsActivity)
            }

            override fun onSuccess(data: VerifyData?) {
                super.onSuccess(data)
                EventBus.getDefault().post(VerifyDataHolder(data))
                LoadDialog.dismiss(this@OtherAuthenticationsActivity)
                mVerifyData = data
                refreshList()
            }
        }))
    }

    private fun initView() {
        accountType = intent?.getStringExtra(accountTypeKey) ?: ""

        // start always supplies this extra; a launch without it makes the non-null cast throw.
        mVerifyData = intent?.extras?.getSerializable(verifyDataKey) as VerifyData
        title_bar.setBackListener(TitleBar.OnBackClickListener {
            finish()
        })

        btn_ok.setOnClickListener({ finish() })

        rv_authentication_image.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        title_bar.setTitle(getString(R.string.certification_eths_address))

        oList = ArrayList()


        val decoration: GridItemDecoration = GridItemDecoration.Builder(this).setHorizontalSpan(R.dimen.dp15).setVerticalSpan(R.dimen.dp15).setColorResource(R.color.bckWhiteOther).setShowLastLine(false).build()
        rv_authentication_image.addItemDecoration(decoration)

        // The adapter holds oList itself, so refreshList must mutate that same list rather than
        // replace it.
        adapter = GalleryAdapter(oList, object : GalleryAdapter.OnImageClickListener {
            override fun onAddClick(i: Int) {
                // When the adapter reports position 10, a toast refuses the addition instead of
                // opening the gallery.
                if (i == 10) {
                    showToast(getString(R.string.cer_enterprise_not_add_image))
                } else {
                    PictureHelper.openSingleCropGallery(this@OtherAuthenticationsActivity, EnterpriseListActivity.requestCodeEnterpriseList)
                }
            }

            override fun onDeleteClick(i: Int, oApplyVo: OVerifityApplyVo) {
                CommonDialogHelp.show2ActionSimple2(this@OtherAuthenticationsActivity, getString(R.string.delete_confirm_tips), object : InputDialogCallback {
                    override fun onBtnCancel(v: View?) {

                    }

                    // Cancelling the dialog does nothing; only confirmation sends the request for
                    // this entry.
                    override fun onBtnConfirm(v: View?) {
                        applyVerify(oApplyVo)
                    }

                })
            }

        }, getmGlideRequest())

        rv_authentication_image.adapter = adapter

        // The first fill uses the intent's data, before any event arrives.
        refreshList()
    }

    private fun refreshList() {
        // Clearing in place keeps the instance the adapter was built with, so notifyDataSetChanged
        // reflects the new contents.
        if (oList.size > 0) {
            oList.clear()
        }

        // Entries with state 3 are left out. A null mVerifyData or null list gives null here,
        // which skips the copy loop.
        var list = mVerifyData?.otherVerifityApplyVOList?.filter {
            it.state != 3
        }
        // The add placeholder is appended whether or not any entry survives the filter, so an
        // empty list still offers the first image.
        if (list?.isNotEmpty() == true) {
            for (vo in list) {
                // Fresh copies carry only imageUrl, id and state, so changes to oList never touch
                // the objects inside mVerifyData.
                val oApplyVo = OVerifityApplyVo()
                oApplyVo.imageUrl = vo.imageUrl
                oApplyVo.id = vo.id
                oApplyVo.state = vo.state
                oList.add(oApplyVo)
            }
        }

        // trailing placeholder item for adding a new image
        val ad = OVerifityApplyVo()
        ad.isAdd = true
        oList.add(ad)

        // The count excludes the trailing add placeholder: three images plus the placeholder give
        // a size of 4 and the label "(3)OK". An empty list has the placeholder alone and shows "OK".
        btn_ok.text = if (oList.size > 1) "(" + (oList.size - 1) + ")" + "OK" else "OK"

        // A full reload is needed because both the entries and the placeholder's position may have
        // changed.
        adapter.notifyDataSetChanged()
    }

    companion object {
        val verifyDataKey = "key_verify_data"
        val accountTypeKey = "ACCOUNT_TYPE"

        /**
         * verifyData travels as a Serializable extra under verifyDataKey. A null accountType is
         * stored as null and read back as empty by initView.
         */
        fun start(context: AppCompatActivity, verifyData: VerifyData, accountType : String?) {
            val intent = Intent()
            intent.putExtra(verifyDataKey, verifyData as java.io.Serializable)
            intent.setClass(context, OtherAuthenticationsActivity::class.java)
            intent.putExtra(accountTypeKey, accountType)
            context.startActivity(intent)
        }
    }



}
