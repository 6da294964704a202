/*
 * Tracks whether every text view in a list holds non-empty text, and reports that either as a
 * button's enabled state or as an event posted on the default EventBus. It also keeps a multi-line
 * EditText scrollable inside a scrolling parent. bindValidation starts one flag per view at false
 * and attaches one watcher per view. Each text change updates that view's flag and then derives
 * the all-filled result again. The scroll helper takes touch events from the parent only while the
 * edit text shows more than three lines.
 */
package app.validation

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.mivevan.juancash.ui.module.certifacate.basic.event.BooleanHolder
import org.greenrobot.eventbus.EventBus

object FormValidator {
    val instance get() = this

    /**
     * txt 验证
     * @param list
     * @return
     */
    private fun allTrue(list: ArrayList<Boolean>): Boolean {
        // Stops at the first false flag. An empty list yields true.
        for (flag in list) {
            if (!flag) return false
        }
        return true
    }


    /**
     * @param txtList
     * @param btn
     * @return allTrue
     */
    fun bindValidation(txtList: ArrayList<TextView>, btn: Button?, postEventBus: Boolean? = null): Boolean {
        val flags = ArrayList<Boolean>()
        for (i in txtList.indices) {
            flags.add(false)
        }
        // Every flag is still false here, so this is false for a non-empty list and true only for
        // an empty one.
        var allTrue = allTrue(flags)
        for (i in txtList.indices) {
            txtList[i].addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Only emptiness is checked, so text made only of spaces still counts as
                    // filled.
                    flags[i] = !TextUtils.isEmpty(s.toString())
                    // When a button is given, only its enabled state changes and no event is
                    // posted. The EventBus event goes out only when btn is null and postEventBus
                    // is true.
                    btn?.run { refreshButton(flags, this) } ?: let {
                        if (postEventBus == true) {
                            allTrue = allTrue(flags)
                            EventBus.getDefault().post(BooleanHolder(allTrue))
                        }
                    }
                }
            })
        }
        // The value is read before any typing happens, so later changes to allTrue inside the
        // watchers never reach the caller.
        return allTrue;
    }


    /**
     * 刷新按钮
     * @param list
     * @param btn
     */
    private fun refreshButton(list: ArrayList<Boolean>, btn: Button) {
        btn.isEnabled = allTrue(list)
    }

    /**
     * 底部多行输入问题
     * @param editText
     */
    fun bindScrollableEditText(editText: EditText) {
        editText.setOnTouchListener { v, event -> onEditTextTouch(editText, v, event) }
    }

    private fun onEditTextTouch(editText: EditText, v: View, event: MotionEvent): Boolean {
        if (editText.lineCount > 3) {
            // Stops the parent from intercepting the gesture so the edit text can scroll itself.
            // The lock is released on ACTION_UP. Returning false lets the EditText still handle
            // the touch normally.
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }

}
