/*
 * Builds a fragment transaction for showing a dialog. It queues removal of any fragment already
 * under the tag and adds the transaction to the back stack, and the caller must commit it.
 */
package com.mivevan.juancash.util.common.dialog

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

object FragmentHelp {

    /**
     * 获取FragmentTransaction，并先移除同tag的旧Fragment，保证只显示一个
     */
    fun getFtByActivity(context: FragmentActivity,name:String?=null):FragmentTransaction{
        var tag = "dialog"
       if(name!=null && name.isNotEmpty()){
           tag=name
       }
        val ft =context.supportFragmentManager.beginTransaction()
        val prev = context.supportFragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null)
       return ft
    }

}
