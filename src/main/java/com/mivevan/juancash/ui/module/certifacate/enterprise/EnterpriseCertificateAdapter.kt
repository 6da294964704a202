/*
 * Shows an enterprise certification checklist in a RecyclerView, one row per certificate plus a
 * footer row that has a submit button and a collapsible supplement list. Both the toggle and the
 * submit button write into the shared verifyData.baseInfo and save it through
 * VerifyRepository.updateVerifityInfo2. The adapter-wide isExpanded flag is rebuilt from the
 * stored owner flag on every footer bind and is read again by the submit checks. Row taps go to
 * ItemActionListener according to certificate state. Supplement rows are rendered by a fresh
 * EnterpriseCertificateAdapter2 that shares the same bottomItems, verifyData and
 * supplementListener.
 */
package com.mivevan.juancash.ui.module.certifacate.enterprise

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.widget.bean.DialogBox
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyBaseInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.module.certifacate.basic.confirm.ApplyConfirmActivity
import com.mivevan.juancash.ui.module.certifacate.enterprise.EnterpriseListActivity.EnterpriseListNavigator.typeJointEnterpriseList as typeJoint
import com.mivevan.juancash.ui.module.certifacate.enterprise.EnterpriseListActivity.EnterpriseListNavigator.typeShareholdingEnterpriseList as typeShareholding
import com.mivevan.juancash.ui.module.certifacate.enterprise.EnterpriseListActivity.EnterpriseListNavigator.typeSoleEnterpriseList as typeSole
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.ui.view.dialog.CommonDialogHelp
import com.mivevan.juancash.ui.view.text.AutofitTextView
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.net.BaseCallback
import org.greenrobot.eventbus.EventBus

/**
 * The certificates list includes the footer row, so its own state is counted in every tally the
 * submit button makes. enterpriseType is expected to match one of the typeSole, typeJoint or
 * typeShareholding constants, and each type-based branch below silently does nothing for any other
 * value.
 */
class EnterpriseCertificateAdapter(
    private val activity: Activity,
    val certificates: List<VerifityApplyVO>,
    var verifyData: VerifyData,
    val clickListener: ItemActionListener,
    private val title: String,
    val enterpriseType: Int,
    val bottomItems: List<VerifityApplyVO>,
    private val supplementListener: EnterpriseCertificateAdapter2.OnApplyItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Track if the view is expanded
    var isTipsVisible = false
    /**
     * This one flag is shared by the whole adapter, not kept per holder. It is overwritten from
     * ownerFlag on each footer bind, flipped by the toggle, and read by the submit validation.
     */
    var isExpanded = false

    /**
     * Reads the owner flag that belongs to this enterprise type from baseInfo. It yields 0 when
     * baseInfo is null or the type is unknown, so either case binds as collapsed.
     */
    val ownerFlag: Int
        get() = when (enterpriseType) {
            typeSole -> verifyData.baseInfo?.isSoleProprietorshipOwner ?: 0
            typeJoint -> verifyData.baseInfo?.isJoinVentureOwner ?: 0
            typeShareholding -> verifyData.baseInfo?.isCorporateEnterpriseOwner ?: 0
            else -> 0
        }

    /**
     * The footer is counted as a normal entry of certificates, so no extra row is added here.
     */
    override fun getItemCount(): Int = certificates.size

    /**
     * View type 1 marks the footer row and 0 marks an ordinary certificate row. onCreateViewHolder
     * picks the layout from this value.
     */
    override fun getItemViewType(position: Int): Int {
        return if (certificates[position].isBootom()) 1 else 0
    }

    /**
     * Both layouts share the plain ItemViewHolder, and every view is looked up with findViewById
     * during binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutResId = if (viewType == 0) R.layout.item_enter_list_certificate else R.layout.layout_enterprise_list_bottome
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return ItemViewHolder(view)
    }

    // Update ownership flags
    fun updateOwnerFlag(flag: Boolean) {
        // Stores 1 when expanded and 0 when collapsed in the flag that ownerFlag reads back. An
        // unknown type writes nothing.
        when (enterpriseType) {
            typeSole -> verifyData.baseInfo.isSoleProprietorshipOwner = if (flag) 1 else 0
            typeJoint -> verifyData.baseInfo.isJoinVentureOwner = if (flag) 1 else 0
            typeShareholding -> verifyData.baseInfo.isCorporateEnterpriseOwner = if (flag) 1 else 0
        }
    }

    /**
     * Footer rows get the submit logic, the toggle and the nested supplement list. Other rows get
     * their label, their state text and a tap handler.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val certificateInfo = certificates[position]

        if (certificateInfo.isBootom()) {
            val btnSubmit = holder.itemView.findViewById<Button>(R.id.btn_submit)
            btnSubmit.setOnClickListener {
                // Clicks that DoubleUtils reports as too fast in a row are dropped, so repeated
                // taps do not start several uploads at once.
                if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
                if (isExpanded) {
                    // When expanded, the "all certified" tip is shown only if every supplement
                    // item has state 3 and certificates are either all state 3 or none are. For
                    // example, bottomItems [3,3] with certificates [3,1] gives a count of 1, which
                    // is neither 2 nor 0, so the check passes through.
                    val isCertifiedCount =
                        bottomItems.count { it.state == 3 }
                    val isCertifiedAll = isCertifiedCount == bottomItems.size
                    val allStateCertified =
                        certificates.count { it.state == 3 } == certificates.size || certificates.count { it.state == 3 } == 0
                    if (isCertifiedAll && allStateCertified) {
                        // All certificates are certified, show message and return
                        showTip(
                            holder.itemView.context.getString(R.string.certify_has_certifiy_all_file),
                            holder.itemView.context
                        )
                        return@setOnClickListener
                    }
                } else {
                    // When collapsed, only the main list is checked, and the tip appears only if
                    // every certificate has state 3.
                    if (certificates.count { it.state == 3 } == certificates.size) {
                        // All certificates are certified, show message and return
                        showTip(
                            holder.itemView.context.getString(R.string.certify_has_certifiy_all_file),
                            holder.itemView.context
                        )
                        return@setOnClickListener
                    }
                }

                // This is true when every supplement item is in state 1 or 2. It is also true when
                // bottomItems is empty, because 0 equals 0.
                val isNotSubmittCount =
                    bottomItems.count { it.state == 1 || it.state == 2 }
                val isNotSubmittAll =
                    isNotSubmittCount == bottomItems.size

                // This is true only when expanded and every supplement item is in state 3. With an
                // empty bottomItems it is also true whenever the list is expanded.
                val isCertifiedAll =
                    isExpanded && bottomItems.count { it.state == 3 } == bottomItems.size

                // Require uploaded files before submitting
                if (!isExpanded || isNotSubmittAll) {
                    val isNotSubmitt =
                        certificates.filter { it.state == 1 || it.state == 2 }
                    if (isNotSubmitt.isEmpty()) {
                        // Nothing uploaded yet, ask for the related files and return
                        showTip(
                            holder.itemView.context.getString(R.string.upload_relate_file),
                            holder.itemView.context
                        )
                        return@setOnClickListener
                    }
                } else {
                    // The expanded path first needs at least one certificate in state 1 or 2. It
                    // then rejects a mix of supplement states, for example bottomItems [1,3],
                    // which is neither all pending nor all state 3.
                    val isNotSubmitt =
                        certificates.filter { it.state == 1 || it.state == 2 }
                    if (isNotSubmitt.isEmpty()) {
                        // Nothing uploaded yet, ask for the related files and return
                        showTip(
                            holder.itemView.context.getString(R.string.upload_relate_file),
                            holder.itemView.context
                        )
                        return@setOnClickListener
                    }
                    if (isNotSubmitt.isNotEmpty() && !isNotSubmittAll && !isCertifiedAll) {
                        // Supplement files are incomplete, ask for the related files and return
                        showTip(
                            holder.itemView.context.getString(R.string.upload_relate_file),
                            holder.itemView.context
                        )
                        return@setOnClickListener
                    }
                }

                // accountType is set from the enterprise type before the save. With an unknown
                // type, whatever value was there before is kept.
                if (enterpriseType == typeSole) {
                    verifyData.baseInfo.accountType =  "SOLE_PROPRIETORSHIP"
                } else if (enterpriseType == typeJoint) {
                    verifyData.baseInfo.accountType =  "JOINT_VENTURE"
                } else if (enterpriseType == typeShareholding) {
                    verifyData.baseInfo.accountType =  "SHAREHOLDING_SYSTEM"
                }

                LoadDialog.show(holder.itemView.context)
                verifyData.baseInfo.uid = UserInfo.getInstance().uid
                // The loading dialog shown above is closed in onComplete, which runs after both
                // success and failure.
                val taskManager2 = TaskManagerImpl()
                taskManager2.enqueue(
                    VerifyRepository.updateVerifityInfo2(verifyData.baseInfo ?: VerifyBaseInfo()),
                    object : BaseCallback<VerifyData?>() {
                        override fun onSuccess(result: VerifyData?) {
                            if (result != null) {
                                // Opens the confirm screen only when the server returns data. The
                                // call relies on the item view's context being an
                                // AppCompatActivity, because of the cast.
                                ApplyConfirmActivity.start(
                                    holder.itemView.context as AppCompatActivity,
                                    result,
                                    9999,
                                    if (enterpriseType == typeSole) "SOLE_PROPRIETORSHIP" else if (enterpriseType == typeJoint) "JOINT_VENTURE" else if (enterpriseType == typeShareholding) "SHAREHOLDING_SYSTEM" else "",
                                    0,
                                    enterpriseType
                                )
                                // Also broadcasts the returned data on the default EventBus for
                                // any subscribers of VerifyDataHolder.
                                EventBus.getDefault().post(VerifyDataHolder(result, 11))
                            }
                        }

                        override fun onMessageShow(box: DialogBox) {}
                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(holder.itemView.context)
                        }
                    })
            }

            // The footer's description text is picked by enterprise type, and an unknown type
            // leaves the layout's default text.
            val tips = holder.itemView.findViewById<TextView>(R.id.tv_tips)
            if (enterpriseType == typeSole) {
                tips.text = holder.itemView.context.getString(R.string.certify_sole_desc)
            } else if (enterpriseType == typeJoint) {
                tips.text = holder.itemView.context.getString(R.string.certify_parner_desc)
            } else if (enterpriseType == typeShareholding) {
                tips.text = holder.itemView.context.getString(R.string.certify_stock_desc)
            }

            // Toggles the supplement section and saves the owner flag
            holder.itemView.findViewById<ImageView>(R.id.toggle_btn).setOnClickListener {
                // Flips the shared flag and the footer's visible state together, so the submit
                // checks see the same mode the user sees.
                if (isExpanded) {
                    isExpanded = false
                    holder.itemView.findViewById<ImageView>(R.id.toggle_btn)
                        .setImageResource(R.mipmap.ic_enterprise_arrow_down)
                    holder.itemView.findViewById<RecyclerView>(R.id.rv_supplement).visibility =
                        View.GONE
                    holder.itemView.findViewById<LinearLayout>(R.id.tv_tips_layout).visibility =
                        View.GONE
                    isTipsVisible = false
                } else {
                    isExpanded = true
                    holder.itemView.findViewById<ImageView>(R.id.toggle_btn)
                        .setImageResource(R.mipmap.ic_enterprise_arrow_up)
                    holder.itemView.findViewById<RecyclerView>(R.id.rv_supplement).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.tv_tips_layout).visibility =
                        View.VISIBLE
                    isTipsVisible = true
                }

                // The new flag is written into baseInfo before saving, so the next bind, which
                // reads ownerFlag, restores the same expanded state. The save result is ignored,
                // and only the loading dialog is closed afterwards.
                updateOwnerFlag(isExpanded)
                LoadDialog.show(holder.itemView.context)
                verifyData.baseInfo.uid = UserInfo.getInstance().uid

                if (enterpriseType == typeSole) {
                    verifyData.baseInfo.accountType =  "SOLE_PROPRIETORSHIP"
                } else if (enterpriseType == typeJoint) {
                    verifyData.baseInfo.accountType =  "JOINT_VENTURE"
                } else if (enterpriseType == typeShareholding) {
                    verifyData.baseInfo.accountType =  "SHAREHOLDING_SYSTEM"
                }
                val taskManager2 = TaskManagerImpl()
                taskManager2.enqueue(
                    VerifyRepository.updateVerifityInfo2(verifyData.baseInfo ?: VerifyBaseInfo()),
                    object : BaseCallback<VerifyData?>() {
                        override fun onSuccess(result: VerifyData?) {
                        }

                        override fun onMessageShow(box: DialogBox) {}
                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(holder.itemView.context)
                        }
                    })
            }
            // Expanded state follows the stored owner flag
            isExpanded = ownerFlag == 1


            // Set the correct icon based on the expanded state
            holder.itemView.findViewById<ImageView>(R.id.toggle_btn).setImageResource(
                if (isExpanded) R.mipmap.ic_enterprise_arrow_up else
                    R.mipmap.ic_enterprise_arrow_down
            )

            // Show or hide the RecyclerView based on the expanded state
            if (isExpanded) {
                // Shows the tips and the supplement list when the stored owner flag is 1, and
                // hides both otherwise.
                holder.itemView.findViewById<LinearLayout>(R.id.tv_tips_layout).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<RecyclerView>(R.id.rv_supplement).visibility =
                    View.VISIBLE
                isTipsVisible = true
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.tv_tips_layout).visibility =
                    View.GONE
                holder.itemView.findViewById<RecyclerView>(R.id.rv_supplement).visibility =
                    View.GONE
                isTipsVisible = false
            }

            // Writes the derived flag back so baseInfo holds an explicit 0 or 1 even when
            // ownerFlag fell back to 0.
            updateOwnerFlag(isExpanded)

            // Set up RecyclerView
            val rvSupplement = holder.itemView.findViewById<RecyclerView>(R.id.rv_supplement)
            rvSupplement.layoutManager = LinearLayoutManager(holder.itemView.context)
            // Footer holders can be bound again, so the divider is added only once to avoid
            // stacking decorations.
            if (rvSupplement.itemDecorationCount == 0) rvSupplement.addItemDecoration(
                DividerItemDecoration(
                    holder.itemView.context,
                    1
                )
            )
            // A new adapter is created on every footer bind. It shares verifyData and bottomItems
            // by reference, so edits made in supplement rows reach the same objects that the
            // submit button saves.
            rvSupplement.adapter =
                EnterpriseCertificateAdapter2(bottomItems, verifyData, supplementListener, title, enterpriseType)

        } else {
            // If the position is the second-to-last item, hide the line for that item
            if (certificates.size - 2 >= 0 && position == certificates.size - 2) {
                holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
            }
            val auth_name = holder.itemView.findViewById<AutofitTextView>(R.id.tv_certificate)

            // Handle item click and state-specific actions
            holder.itemView.setOnClickListener {
                onItemClick(certificateInfo, position)
            }

            // Determine the language and set the text accordingly
            val context = holder.itemView.context
            // The "others" row uses the others_item string with characters from index 5 to the end
            // tinted gray999Text. Like the isSoleValid branch, it sets only the label and not the
            // state text.
            if (certificateInfo.isOthers()) {
                var finalStr = SpannableString(context.getString(R.string.others_item))
                val color = ContextCompat.getColor(context, com.luck.picture.lib.R.color.gray999Text)
                finalStr.setSpan(ForegroundColorSpan(color), 5, finalStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                auth_name.text = finalStr
            }
            else if (certificateInfo.isSoleValid()) {
                auth_name.text = context.getString(R.string.valid_id)
            } else {
                // Picks the Chinese name when the app language is Chinese and the English name
                // otherwise.
                val isZh = JuanCashLanguageUtils.isZh(context)
                auth_name.text = if (isZh) certificateInfo.zh_name else certificateInfo.en_name
                // Each of states 0 to 3 sets its own state label and text color, while any other
                // state leaves the TextView as it was.
                when (certificateInfo.state) {
                    0 -> {
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).text =
                            context.getString(R.string.certify_wait_upload)
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).setTextColor(
                            context.resources.getColor(com.luck.picture.lib.R.color.gray999Text)
                        )
                    }

                    1 -> {
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).text =
                            context.getString(R.string.certify_upder_certify)
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state)
                            .setTextColor(context.resources.getColor(com.luck.picture.lib.R.color.blue_common))
                    }

                    2 -> {
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).text =
                            context.getString(R.string.certify_failed)
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).setTextColor(
                            context.resources.getColor(com.luck.picture.lib.R.color.yellow_e35c2d)
                        )
                    }

                    3 -> {
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).text =
                            context.getString(R.string.certify_had_certify)
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state)
                            .setTextColor(context.resources.getColor(com.luck.picture.lib.R.color.homeText))
                    }

                    else -> {}
                }
            }
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Handle item click actions based on the certificate's state
    private fun onItemClick(certificateInfo: VerifityApplyVO, position: Int) {
        /**
         * Rows that pass isOthers go to onOthersClick whatever their state. Other rows go to the
         * handler for state 0, 1 or 2, so a tap on a state 3 row, or on any other state, does
         * nothing.
         */
        clickListener?.let { listener ->
            when {
                certificateInfo.isOthers() -> listener.onOthersClick(position, certificateInfo)
                else -> when (certificateInfo.state) {
                    0 ->
                        listener.onStateZeroClick(position, certificateInfo)
                    1 ->
                        listener.onStateOneClick(position, certificateInfo)
                    2 ->
                        listener.onStateTwoClick(position, certificateInfo)
                    else -> {}
                }
            }
        }
    }

    /**
     * Shows the message in a single-button tip dialog that the submit checks use before returning
     * early.
     */
    private fun showTip(message: String, context: Context) {
        CommonDialogHelp.showOneDialogTips(context, message)
    }

    /**
     * Implemented by the host screen to react to taps on certificate rows. Each callback receives
     * the row position and the tapped item.
     */
    interface ItemActionListener {
        fun onStateZeroClick(position: Int, verifityApplyVO: VerifityApplyVO)
        fun onStateOneClick(position: Int, verifityApplyVO: VerifityApplyVO)
        fun onStateTwoClick(position: Int, verifityApplyVO: VerifityApplyVO)
        fun onOthersClick(position: Int, verifityApplyVO: VerifityApplyVO)
    }
}
