/*
 * Base screen for amount entry that attaches the subclass's input fields to a KingKeyboard. onInit
 * builds the keyboard inside the subclass's container and registers each field, onResume and
 * onDestroy forward to the keyboard, and a tap on the content root hides it. inputFields and
 * getKeyboardContainer are called during onInit, so their views must already be findable at that
 * point.
 */
package com.mivevan.juancash.ui.base.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.king.keyboard.KingKeyboard

abstract class InputAmountBaseActivity : RequestActivity() {

    /**
     * Every registered field gets this same mode.
     */
    private var keyboardMode = 770

    lateinit var kingKeyboard: KingKeyboard

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        getKeyboardContainer()
        kingKeyboard = KingKeyboard(this, getKeyboardContainer())

        inputFields().forEach {
            kingKeyboard.register(it, keyboardMode)
        }

        // Only clicks that reach the content root itself hide the keyboard. Clicks consumed by
        // clickable child views never get here.
        findViewById<View>(android.R.id.content).setOnClickListener(this::hideKeyboardOnClick)
    }

    override fun onResume() {
        super.onResume()
        kingKeyboard.onResume()
    }

    override fun onDestroy() {
        kingKeyboard.onDestroy()
        super.onDestroy()
    }

    override fun clickHide(): Boolean {
        return false
    }

    abstract fun inputFields(): List<EditText>

    abstract fun getKeyboardContainer(): ViewGroup?

    private fun hideKeyboardOnClick(v: View?) {
        kingKeyboard.hide()
    }
}
