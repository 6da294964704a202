/*
 * Holds the extra keys and record type values of the recent transfer record screen and builds the
 * list fragment for one type. newInstance packs the keyword, show-all flag and start time into the
 * fragment's arguments. The fragment reads the keyword as the transfer type, requests the first
 * page of transfer records through its host RequestActivity and shows the returned list.
 */
package com.mivevan.juancash.ui.module.record.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.bean.common.pload.PageData
import com.mivevan.juancash.bean.request.record.RecordConstant
import com.mivevan.juancash.bean.request.record.RecordParams
import com.mivevan.juancash.bean.resp.record.TransferRecordData
import com.mivevan.juancash.api.PaymentApi
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.contact.TransferRecordAdapter
import com.mivevan.juancash.util.net.LoginValidCallback

/** The record types RecentTransferRecordActivity lists, its extras' keys, and the list of one type. */
object RecordTypeHolder {

    @JvmStatic
    fun getKeywordKey() = "key_keyword"

    @JvmStatic
    fun getStartTimeKey() = "key_start_time"

    @JvmStatic
    fun getShowAllKey() = "key_show_all"

    @JvmStatic
    fun getBankType(): String = RecordConstant.TYPE_BANK

    @JvmStatic
    fun getECashType(): String = RecordConstant.TYPE_ECASH

    /**
     * The default keyword is the bank type.
     */
    @JvmStatic
    fun getDefaultKeyword(): String = RecordConstant.TYPE_BANK

    /**
     * The values go into the arguments, which survive the fragment being recreated, rather than
     * into fields.
     */
    @JvmStatic
    fun newInstance(keyword: String, showAll: Boolean, startTime: Long): Fragment {
        val fragment = RecordsFragment()
        fragment.arguments = Bundle().apply {
            putString(getKeywordKey(), keyword)
            putBoolean(getShowAllKey(), showAll)
            putLong(getStartTimeKey(), startTime)
        }
        return fragment
    }

    /** The user's transfers of the keyword's type (v3/trade/transferRecords), newest first. */
    class RecordsFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // The list is built in code, without a layout file.
            val list = RecyclerView(requireContext())
            list.layoutManager = LinearLayoutManager(requireContext())
            val adapter = TransferRecordAdapter()
            list.adapter = adapter
            val params = RecordParams()
            // A missing keyword leaves transferType null.
            params.transferType = arguments?.getString(getKeywordKey())
            // Only page 1 is requested; no further pages load.
            params.pageNumber = 1
            // The host must be a RequestActivity, or this cast throws.
            val activity = requireActivity() as RequestActivity
            // The request runs on every onCreateView, so the fragment asks again each time its
            // view is rebuilt, for example on return from the back stack.
            activity.execute(PaymentApi.transferRecords(params), object : LoginValidCallback<PageData<TransferRecordData>>(activity) {
                override fun onSuccess(data: PageData<TransferRecordData>?) {
                    super.onSuccess(data)
                    // A null response leaves the adapter with an empty list.
                    adapter.setNewData(data?.list)
                }
            })
            return list
        }
    }
}
