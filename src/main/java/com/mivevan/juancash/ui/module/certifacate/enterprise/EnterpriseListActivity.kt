/*
 * Shows the certificates one enterprise type must supply and routes each tap to photo upload, a
 * reason screen or the list of other authentications. start() passes the type, title and
 * VerifyData as extras. onInit reads them, fills certificateList through initView and
 * loadCertificates, then builds applyList from VerifyApplyFilter plus a trailing bottom marker and
 * gives both lists to one adapter. typeCodeOf turns the int type into the string code that every
 * child screen and upload receives. VerifyDataHolder events rebuild both lists in place, and
 * onActivityResult either closes the screen or uploads the first picked image.
 */
package com.mivevan.juancash.ui.module.certifacate.enterprise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.module.certifacate.basic.gold.OtherReasonUpgradeActivity
import com.mivevan.juancash.ui.module.certifacate.basic.gold.OtherResonUPgradeListActivity
import com.mivevan.juancash.ui.module.certifacate.views.image.PhotoSelectActivity
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.util.help.cer.CertificateHelp
import kotlinx.android.synthetic.main.activity_verify_enterprise.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.Serializable

class EnterpriseListActivity : RequestActivity() {

    /**
     * Nullable because getStringExtra can return null; the title bar and adapter receive "" in
     * that case.
     */
    private var title: String? = ""
    /**
     * Assigned only in setupRecyclerView; onMessageEvent dereferences it, so an event before setup
     * would throw.
     */
    lateinit var adapter: EnterpriseCertificateAdapter

    /**
     * The same list instance is handed to the adapter and is only changed in place, so
     * clear/addAll followed by notifyDataSetChanged updates what is shown; its last entry is
     * always the bottom marker.
     */
    private val applyList = mutableListOf<VerifityApplyVO>()
    lateinit var mVerifyData: VerifyData
    private var level = 0
    private var enterpriseType = 0// 公司类型 1-独资 2-合伙 3-股份有限公司
    /**
     * Also shared with the adapter; loadCertificates appends to it, so it must be cleared before
     * reloading.
     */
    private val certificateList = arrayListOf<VerifityApplyVO>() // 认证申请列表
    /**
     * Holds the id of the last tapped entry, or requestCodeEnterpriseList when the "others" entry
     * was tapped.
     */
    private var selectedId: Int = 0

    companion object EnterpriseListNavigator {
        /**
         * 独资
         */
        private const val typeSole = 1

        /**
         * 合伙
         */
        private const val typeJoint = 2

        /**
         * 股份有限公司
         */
        private const val typeShareholding = 3

        /**
         * Request code that, returned with RESULT_OK, closes this screen in onActivityResult
         * instead of uploading an image.
         */
        private const val resultFinish = 4
        private const val requestCode = 11111 // selected id used for the "other" item
        /**
         * Public getters expose the private type constants, so callers such as
         * CertificateEnterpriseActivity pass a list type without hard-coding 1, 2 or 3.
         */
        val typeShareholdingEnterpriseList get() = typeShareholding
        val typeJointEnterpriseList get() = typeJoint
        val typeSoleEnterpriseList get() = typeSole

        private val keyEnterpriseType get() = "key_enterprise_type"

        val keyTitle get() = "KEY_TITLE"

        val keyVerify get() = "key_verify"

        val requestCodeEnterpriseList get() = requestCode

        /**
         * The extra keys must match those read in onInit; the screen is started with
         * startActivity, so no result goes back to the caller.
         */
        fun start(context: AppCompatActivity, enterpriseType: Int, verifyData: VerifyData, titleText: String) {
            val starter = Intent().also {
                it.setClass(context, EnterpriseListActivity::class.java)
                it.putExtra(keyEnterpriseType, enterpriseType)
                it.putExtra(keyTitle, titleText)
                it.putExtra(keyVerify, verifyData as Serializable)
            }
            context.startActivity(starter)
        }
    }

    /**
     * Maps enterpriseType to its string code, e.g. 2 gives "JOINT_VENTURE"; any other value,
     * including the default 0, falls back to "SOLE_PROPRIETORSHIP".
     */
    private fun typeCodeOf(): String {
        when (enterpriseType) {
            EnterpriseListNavigator.typeSoleEnterpriseList ->
                return "SOLE_PROPRIETORSHIP"

            EnterpriseListNavigator.typeJointEnterpriseList ->

                return "JOINT_VENTURE"

            EnterpriseListNavigator.typeShareholdingEnterpriseList ->
                return "SHAREHOLDING_SYSTEM"
        }

        return "SOLE_PROPRIETORSHIP"
    }


    override fun setEvent() = true

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_verify_enterprise)
        title = (intent.getStringExtra(EnterpriseListNavigator.keyTitle))
        // Defaults to 0 when the extra is missing; 0 matches no branch of loadCertificates, so
        // certificateList stays empty, while typeCodeOf still reports the sole type.
        enterpriseType = intent.getIntExtra(EnterpriseListNavigator.keyEnterpriseType, 0)
        val extra = intent.getSerializableExtra(EnterpriseListNavigator.keyVerify)
        // The cast throws if the VerifyData extra is missing.
        mVerifyData = extra as VerifyData
        level = mVerifyData.level
        initView()

        setupRecyclerView()
    }

    override fun clearEvent() = false

    /**
     * 根据认证类型获取相应认证资料列表
     *
     * @param enterpriseType 认证类型
     */
    private fun loadCertificates(enterpriseType: Int) {
        // Appends rather than replaces, so a second call without clearing duplicates every entry;
        // a type outside 1–3 adds nothing.
        when (enterpriseType) {
            EnterpriseListNavigator.typeShareholdingEnterpriseList -> certificateList.addAll(VerifyApplyFilter.instance.getCorporationApplies(mVerifyData))
            EnterpriseListNavigator.typeJointEnterpriseList -> certificateList.addAll(VerifyApplyFilter.instance.getPartnershipApplies(mVerifyData))
            EnterpriseListNavigator.typeSoleEnterpriseList -> certificateList.addAll(VerifyApplyFilter.instance.getSoleProprietorshipApplies(mVerifyData))

        }
    }


    private fun setupRecyclerView() {

        // Copied into a mutable list so the marker entry can be appended without touching what the
        // filter returned.
        val applies = VerifyApplyFilter.instance.getApplesByLevel(mVerifyData, this, enterpriseType).toMutableList()

        // An empty VerifityApplyVO flagged with setBootom(true) becomes the final entry;
        // onMessageEvent appends the same kind of marker after each rebuild.
        val apply=VerifityApplyVO()
        apply.setBootom(true)
        applies.add(apply)


        // Earlier contents are cleared, so applyList holds exactly the filtered applies plus one
        // marker.
        if (applyList.size > 0) {
            applyList.clear()
        }
        applyList.addAll(applies)

        rv_enterprise_certificate.layoutManager = LinearLayoutManager(this@EnterpriseListActivity)
        rv_enterprise_certificate.addItemDecoration(DividerItemDecoration(this@EnterpriseListActivity, 1))

        // The adapter gets both shared lists, the title and the type, plus one listener of each
        // interface; every handler passes typeCodeOf() on to the screen it opens.
        adapter = EnterpriseCertificateAdapter(this@EnterpriseListActivity, applyList, mVerifyData, object : EnterpriseCertificateAdapter.ItemActionListener {

            override fun onStateOneClick(position: Int, certificateBasic: VerifityApplyVO) {

                PhotoSelectActivity.start(this@EnterpriseListActivity, certificateBasic,typeCodeOf())

            }

            override fun onStateTwoClick(position: Int, certificateBasic: VerifityApplyVO) {
                PhotoSelectActivity.start(this@EnterpriseListActivity, certificateBasic,typeCodeOf())

            }

            // Records the item's id; items with isDescribe 1 open OtherReasonUpgradeActivity with
            // that screen's request code, all others open photo selection.
            override fun onStateZeroClick(position: Int, certificateBasic: VerifityApplyVO) {
                selectedId = certificateBasic.getVerifityId()

                if (certificateBasic.isDescribe == 1) {
                    OtherReasonUpgradeActivity.start(this@EnterpriseListActivity, mVerifyData, certificateBasic, OtherResonUPgradeListActivity.getRequestCode(),typeCodeOf())
                } else {
                    PhotoSelectActivity.start(this@EnterpriseListActivity, certificateBasic,typeCodeOf())

                }
            }

            // With no other applies recorded, this falls back to the same isDescribe choice as a
            // zero-state tap. Otherwise entries whose state is 3 are skipped: states [3, 1] leave
            // one entry and open OtherAuthenticationsActivity, while [3, 3] leave none and fall
            // back to the isDescribe choice.
            override fun onOthersClick(position: Int, certificateBasic: VerifityApplyVO) {
                selectedId = EnterpriseListNavigator.requestCodeEnterpriseList//other


                val otherVerifityApplyVOList = mVerifyData.getOtherVerifityApplyVOList()
                if (otherVerifityApplyVOList.isEmpty()) {
                    if (certificateBasic.isDescribe == 1) {
                        OtherReasonUpgradeActivity.start(this@EnterpriseListActivity, mVerifyData, certificateBasic, OtherResonUPgradeListActivity.getRequestCode(),typeCodeOf())

                    } else {
                        PhotoSelectActivity.start(this@EnterpriseListActivity, certificateBasic,typeCodeOf())
                    }
                } else {
                    // This local list shadows the applyList field, so the filtering never alters
                    // the adapter's data.
                    val applyList = arrayListOf<VerifityApplyVO>()
                    for (item in otherVerifityApplyVOList) {
                        if (item.state != 3) {
                            applyList.add(item)
                        }
                    }

                    if (applyList.isNotEmpty()) {
                        OtherAuthenticationsActivity.start(this@EnterpriseListActivity, mVerifyData,typeCodeOf())
                    } else if (certificateBasic.isDescribe == 1) {
                        OtherReasonUpgradeActivity.start(this@EnterpriseListActivity, mVerifyData, certificateBasic, OtherResonUPgradeListActivity.getRequestCode(),typeCodeOf())
                    } else {
                        PhotoSelectActivity.start(this@EnterpriseListActivity, certificateBasic,typeCodeOf())

                    }
                }




            }

        },title?:"",enterpriseType,certificateList,object :EnterpriseCertificateAdapter2.OnApplyItemListener{

            // Records the tapped item's id before opening photo selection for it.
            override fun onApply(position: Int, certificateBasic: VerifityApplyVO) {
                selectedId = certificateBasic.getVerifityId()
                PhotoSelectActivity.start(this@EnterpriseListActivity, certificateBasic,typeCodeOf())



            }

            // Makes the same decision as onOthersClick: no other applies, or only ones with state
            // 3, fall back to the isDescribe choice; otherwise OtherAuthenticationsActivity opens.
            override fun onOthers(position: Int, certificateBasic: VerifityApplyVO) {
                selectedId = EnterpriseListNavigator.requestCodeEnterpriseList//other


                val otherVerifityApplyVOList = mVerifyData.getOtherVerifityApplyVOList()
                if (otherVerifityApplyVOList.isEmpty()) {
                    if (certificateBasic.isDescribe == 1) {
                        OtherReasonUpgradeActivity.start(this@EnterpriseListActivity, mVerifyData, certificateBasic, OtherResonUPgradeListActivity.getRequestCode(),typeCodeOf())

                    } else {
                        PhotoSelectActivity.start(this@EnterpriseListActivity, certificateBasic,typeCodeOf())
                    }
                } else {
                    val applyList = arrayListOf<VerifityApplyVO>()
                    for (item in otherVerifityApplyVOList) {
                        if (item.state != 3) {
                            applyList.add(item)
                        }
                    }

                    if (applyList.isNotEmpty()) {
                        OtherAuthenticationsActivity.start(this@EnterpriseListActivity, mVerifyData,typeCodeOf())
                    } else if (certificateBasic.isDescribe == 1) {
                        OtherReasonUpgradeActivity.start(this@EnterpriseListActivity, mVerifyData, certificateBasic, OtherResonUPgradeListActivity.getRequestCode(),typeCodeOf())
                    } else {
                        PhotoSelectActivity.start(this@EnterpriseListActivity, certificateBasic,typeCodeOf())

                    }
                }




            }

            // Rejected and reviewing items both open the same photo screen with the item and type
            // code.
            override fun onRejected(position: Int, certificateBasic: VerifityApplyVO) {
                PhotoSelectActivity.start(this@EnterpriseListActivity, certificateBasic,typeCodeOf())
            }

            override fun onReviewing(position: Int, certificateBasic: VerifityApplyVO) {
                PhotoSelectActivity.start(this@EnterpriseListActivity, certificateBasic,typeCodeOf())
            }

        })
        rv_enterprise_certificate.adapter = adapter
    }

    /**
     * Runs before setupRecyclerView in onInit, so certificateList is already filled when the
     * adapter is created.
     */
    private fun initView() {
        title_bar.setBackListener { finish() }
        title_bar.setTitle(title?:"")

        loadCertificates(enterpriseType)

    }


    /**
     * Only RESULT_OK is handled. The resultFinish code closes the screen; any other request code
     * is treated as a picture-selection result and is passed unchanged as the first argument of
     * uploadCertificate.
     */
    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == resultFinish) {
                finish()
            } else {

                // Only the first selected picture is uploaded, from its compressed path; an empty
                // selection uploads nothing.
                val selectList1 = PictureSelector.obtainMultipleResult(data)
                if (selectList1.size > 0) {
                    val it = selectList1[0]
                    val doPostFile = File(it.compressPath)
                    CertificateHelp.uploadCertificate(reqCode, 0, doPostFile, this, null,typeCodeOf() )

                }
            }
        }

    }

    /**
     * Runs on the main thread because it changes the adapter's lists. The adapter is pointed at
     * the new data, and applyList is rebuilt as the filtered applies followed by a new marker, the
     * same layout setupRecyclerView builds. certificateList is cleared and reloaded, and one
     * notifyDataSetChanged refreshes both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        mVerifyData = event.verifyData

        if (adapter != null) {
            adapter.verifyData = mVerifyData
        }
        applyList.clear()

        applyList.addAll(VerifyApplyFilter.instance.getApplesByLevel(mVerifyData, this, enterpriseType))

        certificateList.clear()
        loadCertificates(enterpriseType)
        val apply = VerifityApplyVO()
        apply.setBootom(true)
        // The new marker takes the adapter's current isTipsVisible value, so the rebuilt bottom
        // entry keeps the tip visibility set before the refresh.
        apply.setShowBottomList(adapter.isTipsVisible)

        applyList.add(apply)
        adapter.notifyDataSetChanged()


    }


}
