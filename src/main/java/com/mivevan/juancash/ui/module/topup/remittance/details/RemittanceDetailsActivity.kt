/*
 * Shows one remittance application: its amount, refusal remark, list of fields, voucher image and
 * state. It starts either with a parcelled RemittanceBean or with just that bean's id. onInit
 * prefers the id: it fetches the bean from the server and renders it on success. Otherwise it
 * renders the parcelled bean straight away. initListener runs before either path, so the list
 * already has its adapter and layout manager when data arrives.
 */
package com.mivevan.juancash.ui.module.topup.remittance.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.R as PictureR
import com.mivevan.juancash.R
import com.mivevan.juancash.api.RemittanceRepository
import com.mivevan.juancash.bean.remittance.ResultVo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

class RemittanceDetailsActivity : RequestActivity() {

    private val infoAdapter = RemittanceInfoAdapter()
    /**
     * 0 means no id extra was passed, and onInit takes 0 as the sign to use the parcelled bean
     * instead.
     */
    private var remittanceId: Long = 0

    companion object {
        private const val EXTRA_REMITTANCE = "key_remittance"
        private const val EXTRA_REMITTANCE_ID = "key_remittance_id"

        fun getExtraRemittanceKey(): String = EXTRA_REMITTANCE
        fun getExtraRemittanceIdKey(): String = EXTRA_REMITTANCE_ID

        fun startRemittanceDetails(context: Context?, remittanceBean: ResultVo.RemittanceBean) {
            val intent = Intent(context, RemittanceDetailsActivity::class.java)
            intent.putExtra(getExtraRemittanceKey(), remittanceBean)
            context?.startActivity(intent)
        }

        /**
         * Only the id is sent, so the screen loads current data from the server. NEW_TASK lets a
         * context that is not an activity start the screen.
         */
        fun startRemittanceDetailsById(context: Context?, remittanceBean: ResultVo.RemittanceBean) {
            val intent = Intent(context, RemittanceDetailsActivity::class.java)
            intent.putExtra(getExtraRemittanceIdKey(), remittanceBean.id)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.remittance_activity_details)
        val remittanceBean = intent.getParcelableExtra<ResultVo.RemittanceBean>(EXTRA_REMITTANCE)
        remittanceId = intent.getLongExtra(EXTRA_REMITTANCE_ID, 0L)
        initListener()

        // The id wins: if both extras are present, the parcelled bean is ignored. If neither is
        // present, nothing is rendered and the layout keeps its defaults.
        if (remittanceId != 0L) {
            loadRemittance(remittanceId)
        } else if (remittanceBean != null) {
            renderRemittance(remittanceBean)
        }
    }

    private fun loadRemittance(id: Long) {
        LoadDialog.show(this)
        val req = RemittanceRepository.instance.getRemittanceApplyById2(id)
        // A successful response with a null bean leaves the screen unrendered, and onComplete
        // still dismisses the dialog.
        execute(req, object : LoginValidCallback<ResultVo.RemittanceBean>(this@RemittanceDetailsActivity) {
            override fun onSuccess(remittanceBean: ResultVo.RemittanceBean?) {
                super.onSuccess(remittanceBean)
                remittanceBean?.let { renderRemittance(it) }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@RemittanceDetailsActivity)
            }
        })
    }

    private fun renderRemittance(remittanceBean: ResultVo.RemittanceBean?) {
        // applyState chooses the remark, icon and colour. 2 shows the refusal remark, the fail
        // icon and yellow text. 3 shows the success icon and green text. Any other value,
        // including null, shows the loading icon and blue text.
        val applyState = remittanceBean?.applyState

        // Amount
        findViewById<TextView>(R.id.tv_amount).text =
            getString(R.string.amount) + " " + NumberHelp.getStrFromDouble(remittanceBean?.amount.toString())

        // Remark
        if (applyState == 2) {
            findViewById<RelativeLayout>(R.id.ll_remark).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_remark).text = remittanceBean?.refuseMark
        } else {
            findViewById<RelativeLayout>(R.id.ll_remark).visibility = View.GONE
        }

        // Filed list
        val filesList = remittanceBean?.showFileds
        // A null or empty list leaves the adapter's current rows unchanged instead of clearing
        // them.
        if (filesList != null && filesList.isNotEmpty()) {
            infoAdapter.setNewData(filesList)
        }

        // Voucher image
        val option = ImageLoader.DisplayOption(R.drawable.logo_banner, R.drawable.logo_banner)
        // With no imageUrl, no load is started, and tapping the voucher below does nothing either.
        remittanceBean?.imageUrl?.let { url ->
            LoadManager.getInstance().glideLoadPlaceRequest(this, findViewById<ImageView>(R.id.iv_voucher),
                url, option, getmGlideRequest())
        }

        // State icon
        val stateRes = when (applyState) {
            2 -> R.drawable.state_fail
            3 -> R.drawable.state_success
            else -> R.drawable.state_loading
        }
        findViewById<ImageView>(R.id.iv_state).setImageResource(stateRes)

        // State text and colour
        val stateColor = when (applyState) {
            2 -> PictureR.color.yellow_e35c2d
            3 -> PictureR.color.green2
            else -> PictureR.color.blue_common
        }
        findViewById<TextView>(R.id.tv_apply_state).setTextColor(ContextCompat.getColor(this, stateColor))
        findViewById<TextView>(R.id.tv_apply_state).text = remittanceBean?.applyStateName

        // Open the voucher in full size
        findViewById<ImageView>(R.id.iv_voucher).setOnClickListener {
            // Uses the bean captured when this render ran. A later render replaces this listener.
            remittanceBean?.imageUrl?.let { url -> WatchLargePhotoActivity.startWithPhotoUrl(this, url) }
        }
    }

    private fun initListener() {
        findViewById<RecyclerView>(R.id.rv_remittance_info)
            .layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_remittance_info).adapter = infoAdapter

        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
    }
}
