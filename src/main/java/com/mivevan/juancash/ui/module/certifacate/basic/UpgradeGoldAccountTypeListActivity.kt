/*
 * Lets the user choose a personal or business account path for the gold upgrade. It receives the
 * VerifyData in its intent and forwards the same object to AccountUpgradeReasonActivity or
 * CertificateEnterpriseActivity. It does not finish on either choice, so pressing back from the
 * next screen returns here.
 */
package com.mivevan.juancash.ui.module.certifacate.basic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.gold.AccountUpgradeReasonActivity
import com.mivevan.juancash.ui.module.certifacate.enterprise.CertificateEnterpriseActivity
import com.mivevan.juancash.ui.view.TitleBar
import java.io.Serializable

class UpgradeGoldAccountTypeListActivity : RequestActivity() {
  companion object {
    private const val KEY_VERIFY = "key_verify"

    fun getVerifyKey() = KEY_VERIFY

    fun start(context: Context?, data: VerifyData?) {
      val intent = Intent(context, UpgradeGoldAccountTypeListActivity::class.java)
      // The cast to non-null Serializable throws for null data, before the null-safe startActivity
      // is reached.
      intent.putExtra(getVerifyKey(), data as Serializable)
      context?.startActivity(intent)
    }
  }

  /**
   * Assigned in onInit before any listener is attached, so the click handlers can rely on it.
   */
  lateinit var mData: VerifyData

  private fun initListeners() {
    findViewById<TitleBar>(R.id.title_bar).setBackListener(::onBackClick)
    findViewById<RelativeLayout>(R.id.personal_account).setOnClickListener(::onPersonalAccountClick)
    findViewById<RelativeLayout>(R.id.business_account).setOnClickListener(::onBusinessAccountClick)
  }

  private fun onBackClick(v: View) {
    finish()
  }

  private fun onPersonalAccountClick(v: View) {
    AccountUpgradeReasonActivity.start(this, mData)
  }

  private fun onBusinessAccountClick(v: View) {
    CertificateEnterpriseActivity.start(this, mData)
  }

  override fun onInit(savedInstanceState: Bundle?) {
    super.onInit(savedInstanceState)
    setContentView(R.layout.activity_upgrade_gold_account_type_list)
    // The extra is read under CertificateEnterpriseActivity.keyVerify. If no VerifyData is stored
    // under that key, the cast throws and the screen fails to open.
    mData =
      intent.getSerializableExtra(CertificateEnterpriseActivity.keyVerify) as VerifyData

    initListeners()
  }
}
