/*
 * A bottom menu dialog that reports the tapped entry (home, about or refresh) to its host activity
 * through AppDialogListener, then dismisses itself. onAttach captures the host as the listener.
 * onCreateDialog builds a no-title dialog at the bottom with full-size window attributes.
 * onCreateView clears the window background, sets the animation style and inflates the menu, and
 * onViewCreated wires the clicks. Cancel and the rest area only dismiss, without notifying the
 * host.
 */
package com.mivevan.juancash.ui.module.web.local

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mivevan.juancash.R

class AppDialogFragment : DialogFragment() {

    /**
     * The host activity implements this; each tap on a menu entry calls exactly one method, before
     * the dismiss.
     */
    interface AppDialogListener {
        fun onHomeSelected()
        fun onAboutSelected()
        fun onRefreshSelected()
    }

    //点击选项后回调给宿主活动
    private var listener: AppDialogListener? = null

    /**
     * Uses the Activity overload of onAttach, so the host is captured as soon as the fragment
     * attaches. A host that does not implement AppDialogListener fails here with a
     * ClassCastException naming the activity.
     */
    override fun onAttach(context: Activity) {
        super.onAttach(context)
        try { //宿主活动必须实现 AppDialogListener
            listener = context as AppDialogListener

        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implementon MyDialogFragment_Listener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = activity?.layoutInflater
        // Falls back to an inflater from the fragment context when no activity is present. The
        // null root leaves the layout's root params unapplied.
        val view = (inflater ?: LayoutInflater.from(context)).inflate(R.layout.layout_app_dialog, null)

        val dialog = Dialog(view.context, R.style.AppDialogTheme)

        //先设置窗体主题：无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(view)
        dialog.show()
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0,0,0,0)

        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT

        //把lp的属性设置给window
        window?.attributes = lp
        return dialog
    }



    /**
     * Runs after onCreateDialog, so dialog and window already exist. Size attributes are applied
     * again after the background and animation change. The inflated view becomes the view passed
     * to onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.windowAnimations = R.style.AppDialogAnim
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        val view: View? = inflater.inflate(R.layout.fragment_app_dialog, container)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }





    /**
     * Called only from onViewCreated, where requireView succeeds; calling it before the view
     * exists would throw.
     */
    private fun bindClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.app_home).setOnClickListener { v: View? ->
            listener?.onHomeSelected()
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.app_about).setOnClickListener { v: View? ->
            listener?.onAboutSelected()
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.app_refresh).setOnClickListener { v: View? ->
            listener?.onRefreshSelected()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener { v: View? ->
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.layout_rest).setOnClickListener { v: View? ->
            dismiss()
        }
    }
}
