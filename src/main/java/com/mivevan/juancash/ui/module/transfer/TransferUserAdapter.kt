/*
 * Shows users in a RecyclerView with avatar, name and mobile number, and reports taps through
 * OnItemClickListener2. The list passed in is the one the adapter reads and changes, so addUsers
 * and clear act on the caller's list and then refresh every row.
 */
package com.mivevan.juancash.ui.module.transfer

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.trade.transfer.TransactionUserBean
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class TransferUserAdapter(private var context: Context, private var list: ArrayList<TransactionUserBean>,private var glideRequest : GlideRequests) : RecyclerView.Adapter<TransferUserAdapter.UserViewHolder>() {
    /**
     * Refers to the same ArrayList object as the constructor's list, not a copy.
     */
    private var userList = list
    private var clickListener: OnItemClickListener2? = null
    private val mHolderMap: WeakHashMap<View, WeakReference<UserViewHolder>> = WeakHashMap()
    private var layoutContext = context;

    class UserViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * A null argument adds nothing, but every row is still redrawn.
     */
    fun addUsers(list : List<TransactionUserBean>?){
        userList?.let {
            it.addAll(list?: ArrayList())
            notifyDataSetChanged()
        }
    }

    fun getUserList(): ArrayList<TransactionUserBean> {
        return userList
    }

    fun getClickListener(): OnItemClickListener2? {
        return clickListener
    }

    fun clear(){
        // An empty list skips the refresh.
        if(userList != null && userList.size > 0){
            userList.clear()
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        mHolderMap.put(holder.itemView, WeakReference(holder))
        val bean = userList[position]
        // A null or empty photo URL uses the default head image. Otherwise Glide loads the photo,
        // with that same image as placeholder and error image.
        if(!TextUtils.isEmpty(bean.photoUrl)){
            LoadManager.getInstance().glideLoadPlaceRequest(context,holder.itemView.findViewById<CircleImageView>(R.id.iv_head), bean.photoUrl,
                ImageLoader.DisplayOption(R.mipmap.default_edit_head,R.mipmap.default_edit_head),glideRequest)
        }else{
            holder.itemView.findViewById<CircleImageView>(R.id.iv_head).setImageResource(R.mipmap.default_edit_head)
        }

        holder.itemView.findViewById<TextView>(R.id.tv_local_name).setText(bean.userName)
        holder.itemView.findViewById<TextView>(R.id.tv_app_name).setText(bean.mobile)

        // The listener is looked up at tap time, so one set after rows are bound still works. Each
        // bind replaces the row's previous handler with one for the current bean.
        holder.itemView.setOnClickListener {
            getClickListener()?.onItemClick(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder(LayoutInflater.from(layoutContext).inflate(R.layout.adapter_request_user_item, parent, false))
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    interface OnItemClickListener2 {
        fun onItemClick(v: TransactionUserBean)
    }

    fun setClickListener(itemClickListener: OnItemClickListener2) {
        clickListener = itemClickListener
    }
}
