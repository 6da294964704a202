/*
 * Shows lists in an AlertDialog in two ways. The first is a plain item list whose taps only show a
 * toast with the tapped text. The second is a RecyclerView dialog that closes and hands the tapped
 * element to a CommonPopUtil.PopItemListener. Both skip empty lists and label rows only from
 * EnvelopeTitle elements.
 */
package com.mivevan.juancash.ui.view.widget.pop.list

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.envelope.EnvelopeTitle
import com.mivevan.juancash.ui.view.widget.pop.CommonPopUtil
import java.util.ArrayList

object PopUtil {

    fun <T> getListDialog(context: Context, list: ArrayList<T>) {

        if (list.size < 1) return

        val builder = AlertDialog.Builder(context)

        // With cancel turned off, back presses and outside taps leave the dialog open. Tapping an
        // item, which closes a plain AlertDialog item list, is the way out.
        builder.setCancelable(false)

        // List indexes map directly to these slots, one per list entry.
        // Non-EnvelopeTitle entries show blank rows.
        val array = Array(list.size) { "" }

        list.forEachIndexed { index, element ->

            if (element is EnvelopeTitle) {

                array[index] = element.title
            }
        }

        builder.setItems(array, { dialog, which ->

            Toast.makeText(context, "你点击了${array[which]}", Toast.LENGTH_SHORT).show()

        })

        builder.show()

    }

    fun <T> getPopTitleDialog(context: Context, list: ArrayList<T>, popItemListener: CommonPopUtil.PopItemListener<T>) {

        if (list.size < 1) return

        val builder = AlertDialog.Builder(context)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pop_list, null)

        builder.setView(view)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recylerView)

        recyclerView.layoutManager = LinearLayoutManager(context)

        val adapter = PopDialogItemAdapter<T>()

        recyclerView.adapter = adapter

        // The dialog is created before the click listener so that the listener can dismiss it.
        val dialog = builder.create()

        // position indexes the original list, which matches the adapter rows because the same list
        // is handed to setNewData below.
        adapter.setOnItemClickListener { adapter, _, position ->

            val itemData = list[position]


            if (itemData is EnvelopeTitle) {

                adapter.notifyItemChanged(position)
            }

            //关闭事件
            dialog.dismiss()

            popItemListener.onItemSelect(itemData)
        }

        adapter.setNewData(list)

        dialog.show()

    }
}
