/*
 * Runs the account upgrade screen where the user picks a source of funds and uploads proof
 * documents for it before submitting. The intent's VerifyData is split by VerifyApplyFilter into
 * four application lists, keyed 9 to 12. The spinner position is an index that selects, all in
 * step, a type in listTypes, a label in reasons, and a fund-source string written into baseInfo.
 * The adapter's list is swapped whenever that index changes. Submitting sends baseInfo to the
 * server and opens the confirm screen. VerifyDataHolder events reload the lists.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.framework.widget.bean.DialogBox
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyBaseInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.FinishPageEvent
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.module.certifacate.basic.confirm.ApplyConfirmActivity
import com.mivevan.juancash.ui.module.certifacate.views.image.PhotoSelectActivity
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.net.BaseCallback
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_user_level_upgrade.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserLevelUpgradeActivity : RequestActivity() {

    // ==================== 状态变量 ====================
    lateinit var verifyData: VerifyData
    var adapter: CertifyShowAdapter? = null
    /**
     * Spinner index, expected in 0..3; it indexes listTypes and reasons and picks the fund-source
     * string in saveFundSource.
     */
    var currentPosition = 0
    var baseInfo: VerifyBaseInfo? = null
    /**
     * Holds only the types whose filtered list is non-empty, so lookups fall back to an empty list
     * with the elvis operator.
     */
    val applyListsByType = HashMap<Int, MutableList<VerifityApplyVO>>()
    /**
     * Fixed order 9, 10, 11, 12, so spinner position 2 shows the type-11 list.
     */
    val listTypes = ArrayList<Int>()
    /**
     * Labels from R.array.user_level_reasons, read by the same position index as listTypes.
     */
    val reasons = ArrayList<String>()

    // ==================== 生命周期方法 ====================

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_user_level_upgrade)

        // 获取传递的VerifyData
        verifyData = intent?.getSerializableExtra(verifyDataKey) as VerifyData
        baseInfo = verifyData.baseInfo

        // 根据资金来源初始化选中位置
        if (!TextUtils.isEmpty(baseInfo?.accountFundSource)) {
            initPositionFromFundSource()
            // Writes the normalized string back: an unrecognized source leaves currentPosition at
            // 0, so "X" is replaced by "SALARY".
            saveFundSource()
        }

        loadApplyLists()
        initViews()
    }

    override fun setEvent(): Boolean = true

    override fun clearEvent(): Boolean = false

    // ==================== 初始化方法 ====================

    /**
     * 根据资金来源设置当前选中位置，并控制证明材料区域的显示
     */
    private fun initPositionFromFundSource() {
        // Unmatched values change neither the position nor proof_layout's visibility.
        when (baseInfo?.accountFundSource) {
            "SALARY" -> {
                currentPosition = 0
                proof_layout.visibility = View.VISIBLE
            }
            "SUBSIDY_ALLOCATE" -> {
                currentPosition = 1
                proof_layout.visibility = View.VISIBLE
            }
            "SAVINGS_INVEST" -> {
                currentPosition = 2
                proof_layout.visibility = View.VISIBLE
            }
            "FUND_OTHER" -> {
                currentPosition = 3
                proof_layout.visibility = View.GONE
            }
        }
    }

    /**
     * 加载认证申请列表
     */
    private fun loadApplyLists() {
        // 获取各类型认证申请列表
        val applyVOList9 = VerifyApplyFilter.getType9Applies(verifyData)
        val applyVOList10 = VerifyApplyFilter.getType10Applies(verifyData)
        val applyVOList11 = VerifyApplyFilter.getType11Applies(verifyData)
        val applyVOList12 = VerifyApplyFilter.getType12Applies(verifyData)

        // 构建类型到列表的映射
        applyListsByType.clear()
        // Empty lists are left out of the map rather than stored.
        if (applyVOList9.size > 0) applyListsByType[9] = applyVOList9
        if (applyVOList10.size > 0) applyListsByType[10] = applyVOList10
        if (applyVOList11.size > 0) applyListsByType[11] = applyVOList11
        if (applyVOList12.size > 0) applyListsByType[12] = applyVOList12

        // 初始化类型列表
        listTypes.clear()
        listTypes.add(9)
        listTypes.add(10)
        listTypes.add(11)
        listTypes.add(12)

        // 加载原因数组
        val reasonArray = resources.getStringArray(R.array.user_level_reasons)
        reasons.addAll(reasonArray)
    }

    /**
     * 初始化UI组件
     */
    private fun initViews() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(DividerItemDecoration(this, 1))

        // Type 9 is only the initial content; updateSpinnerAndList below replaces it when a fund
        // source was already saved.
        val displayList = applyListsByType[9] ?: mutableListOf()

        adapter = CertifyShowAdapter(
            displayList,
            verifyData,
            object : CertifyShowAdapter.ItemActionListener {
                // All three status callbacks share one route: described items go to the reason
                // screen, others to photo selection.
                override fun onRetry(position: Int, apply: VerifityApplyVO) {
                    navigateToPhotoSelect(apply)
                }

                override fun onApply(position: Int, apply: VerifityApplyVO) {
                    navigateToPhotoSelect(apply)
                }

                override fun onReview(position: Int, apply: VerifityApplyVO) {
                    navigateToPhotoSelect(apply)
                }

                override fun onOthersClick(position: Int, apply: VerifityApplyVO) {
                    val othersList = verifyData.otherVerifityApplyVOList
                    // Both branches open the same screens with the same arguments; only the
                    // described flag decides which one.
                    if (othersList.isEmpty()) {
                        if (apply.isDescribe == 1) {
                            OtherReasonUpgradeActivity.start(
                                    this@UserLevelUpgradeActivity,
                                    verifyData,
                                    apply,
                                    OtherResonUPgradeListActivity.getRequestCode(),
                                    "GRADE_INSUFFICIENT"
                            )
                        } else {
                            PhotoSelectActivity.start(
                                    this@UserLevelUpgradeActivity,
                                    apply,
                                    "GRADE_INSUFFICIENT"
                            )
                        }
                    } else {
                        val filteredList = mutableListOf<VerifityApplyVO>()
                        for (item in othersList) {
                            if (item.state != 3) {
                                filteredList.add(item)
                            }
                        }

                        if (apply.isDescribe == 1) {
                            OtherReasonUpgradeActivity.start(
                                    this@UserLevelUpgradeActivity,
                                    verifyData,
                                    apply,
                                    OtherResonUPgradeListActivity.getRequestCode(),
                                    "GRADE_INSUFFICIENT"
                            )
                        } else {
                            PhotoSelectActivity.start(
                                    this@UserLevelUpgradeActivity,
                                    apply,
                                    "GRADE_INSUFFICIENT"
                            )
                        }
                    }
                }
            },
            "",
            listTypes[currentPosition]
        )
        rv.adapter = adapter

        sp_valid_id.setLeftText(getString(R.string.juancash_i_valid_id))
        sp_valid_id.setData(reasons)

        if (!TextUtils.isEmpty(baseInfo?.accountFundSource)) {
            updateSpinnerAndList()
        } else {
            // With no saved source the spinner shows the first label while currentPosition stays
            // 0.
            sp_valid_id.setData(reasons[0])
        }

        upload_proof.text = String.format(
            getString(R.string.upload_proof_x),
            reasons[currentPosition]
        )

        sp_valid_id.setOnItemChosseListener { position ->
            onSpinnerItemSelected(position)
        }

        title_bar.setBackListener { v -> onBackClicked(v) }

        bt_next.setOnClickListener { v -> onNextClicked(v) }
    }

    // ==================== 事件处理方法 ====================

    private fun onSpinnerItemSelected(position: Int) {
        upload_proof.text = String.format(
            getString(R.string.upload_proof_x),
            reasons[position]
        )
        // Position 3 is the "FUND_OTHER" slot, the one case where no proof section is shown,
        // matching initPositionFromFundSource.
        proof_layout.visibility = if (position == 3) View.GONE else View.VISIBLE
        adapter?.displayList = applyListsByType[listTypes[position]] ?: mutableListOf()
        adapter?.notifyDataSetChanged()
        // Updated after the list swap, then saved so baseInfo always carries the visible choice.
        currentPosition = position
        saveFundSource()
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onNextClicked(v: View) {
        // Three outcomes. States [3,3] show the "all files done" note. States [3,0] have no item
        // in state 1 or 2, so they show the "upload related file" note. States [3,1] submit
        // without any dialog.
        val message = if (hasPendingItems()) {
            val pendingItems = adapter?.displayList?.filter { item ->
                item.state == 1 || item.state == 2
            }
            // 存在状态为1或2的项时直接提交
            if (pendingItems?.isEmpty() != true) {
                submitApply()
                return
            }
            getString(R.string.upload_relate_file)
        } else {
            getString(R.string.certify_has_certifiy_all_file)
        }
        showConfirmDialog(message)
    }

    // ==================== 辅助方法 ====================

    // 并非所有项的状态都为3时返回true
    private fun hasPendingItems(): Boolean {
        // True unless every item is in state 3. An empty list or a null adapter compares equal
        // sizes and returns false.
        return adapter?.displayList?.filter { item ->
            item.state == 3
        }?.size != adapter?.displayList?.size
    }

    private fun updateSpinnerAndList() {
        // The guard covers only the spinner label; the listTypes lookup below still indexes with
        // currentPosition directly.
        if (currentPosition in 0..3) {
            sp_valid_id.setData(reasons[currentPosition])
        }

        adapter?.displayList = applyListsByType[listTypes[currentPosition]] ?: mutableListOf()
        adapter?.notifyDataSetChanged()
    }

    private fun saveFundSource() {
        // Any position outside 0..3 returns early and leaves the stored source untouched.
        val selected = when (currentPosition) {
            0 -> "SALARY"
            1 -> "SUBSIDY_ALLOCATE"
            2 -> "SAVINGS_INVEST"
            3 -> "FUND_OTHER"
            else -> return
        }
        baseInfo?.accountFundSource = selected
    }

    private fun refreshAdapter() {
        adapter?.displayList = applyListsByType[listTypes[currentPosition]] ?: mutableListOf()
        adapter?.notifyDataSetChanged()
    }

    private fun showConfirmDialog(message: String) {
        // The dialog's button only closes it; no action follows.
        val buttonClickListener = object : ButtonClickListener {
            override fun onButtonClick() {
                // do nothing
            }
        }
        DialogHelper.showDialog(
            this,
            message,
            getString(R.string.juancash_note),
            getString(R.string.juancash_confirm),
            buttonClickListener
        )
    }

    private fun submitApply() {
        val applyList = adapter?.displayList ?: mutableListOf()
        var hasImage = false
        var hasPhotoCount = true
        var description = ""

        // The loop settles two checks: whether any item has a non-empty URL, and the first item
        // with URLs but fewer than minNum of them.
        for (apply in applyList) {
            val isEmpty = apply.imageUrls?.all { TextUtils.isEmpty(it.imageUrl) }
            if (isEmpty == false) {
                hasImage = true
            }

            // 没有图片的项不检查最少张数
            val hasUrls = (apply.imageUrls?.size ?: 0) > 0
            if (!hasUrls) {
                continue
            }
            // Counts list entries, empty URLs included: minNum 3 with 2 entries fails, while 3
            // entries, one of them blank, pass.
            if (apply.minNum <= (apply.imageUrls?.size ?: 0)) {
                continue
            }

            hasPhotoCount = false
            description = if (JuanCashLanguageUtils.isZh(this)) {
                apply.zh_name
            } else {
                apply.en_name
            }
            // Only the first short item is reported; later items are not checked for count, though
            // they could still set hasImage.
            break
        }

        when {
            !hasImage -> {
                Toast.makeText(this, R.string.juancash_please_upload_at_least_one_certificate, Toast.LENGTH_SHORT).show()
            }
            // If the short item's localized name is empty, this case is skipped and the else
            // branch submits anyway.
            !hasPhotoCount && !TextUtils.isEmpty(description) -> {
                Toast.makeText(
                    this,
                    String.format(getString(R.string.shao_to_), description),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                // Shown before the request and dismissed in onComplete, whatever the request's
                // outcome.
                LoadDialog.show(this)
                // The account type and the fund source are set on baseInfo just before it is sent.
                baseInfo?.accountType = "GRADE_INSUFFICIENT"
                saveFundSource()

                if (verifyData == null) return

                // Falls back to an empty VerifyBaseInfo when baseInfo is null.
                val observable = VerifyRepository.updateVerifityInfo2(baseInfo ?: VerifyBaseInfo())
                execute(observable, object : BaseCallback<VerifyData?>() {
                    override fun onSuccess(verifyData: VerifyData?) {
                        if (verifyData != null) {
                            this@UserLevelUpgradeActivity.verifyData = verifyData
                            // This activity also subscribes to VerifyDataHolder, so the post
                            // reloads its own lists as well as any other subscribers.
                            EventBus.getDefault().post(
                                VerifyDataHolder(verifyData, 11)
                            )
                            // Uses request code 1009 and the type of the currently selected
                            // position.
                            ApplyConfirmActivity.start(
                                this@UserLevelUpgradeActivity,
                                this@UserLevelUpgradeActivity.verifyData,
                                1009,
                                "GRADE_INSUFFICIENT",
                                listTypes[currentPosition]
                            )
                        }
                    }

                    // Overridden with an empty body, so this callback does nothing on this screen.
                    override fun onMessageShow(message: DialogBox) {
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@UserLevelUpgradeActivity)
                    }
                })
            }
        }
    }

    private fun navigateToPhotoSelect(apply: VerifityApplyVO) {
        if (apply.isDescribe == 1) {
            OtherReasonUpgradeActivity.start(
                this,
                verifyData,
                apply,
                OtherResonUPgradeListActivity.getRequestCode(),
                "GRADE_INSUFFICIENT"
            )
        } else {
            PhotoSelectActivity.start(this, apply, "GRADE_INSUFFICIENT")
        }
    }

    // ==================== EventBus回调 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        // A null payload is ignored and keeps the current data.
        if (event.verifyData != null) {
            verifyData = event.verifyData!!
            // Rebuilds the map from the new data; the adapter keeps its old list until the delayed
            // refresh runs.
            loadApplyLists()
            // The refresh runs 200 ms later on this thread's looper and uses whatever
            // currentPosition is at that moment.
            Handler().postDelayed({ refreshAdapter() }, 200L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FinishPageEvent) {
        finish()
    }

    // ==================== 静态方法 ====================

    companion object {
        private const val verifyDataKey = "key_verify"

        /**
         * Exposes the private key so other screens can read or write the same extra.
         */
        fun getExtraKey(): String = verifyDataKey

        fun start(context: Context, verifyData: VerifyData) {
            val intent = Intent(context, UserLevelUpgradeActivity::class.java)
            // The cast selects the Serializable overload of putExtra, which onInit later reads
            // back with getSerializableExtra.
            intent.putExtra(getExtraKey(), verifyData as Serializable)
            context.startActivity(intent)
        }
    }
}
