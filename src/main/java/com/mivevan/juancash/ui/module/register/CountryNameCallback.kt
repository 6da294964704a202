/*
 * Receives a country name from CountryHelp and writes it into the register screen's country text
 * view, looked up by id on each call.
 */
package com.mivevan.juancash.ui.module.register

import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.util.common.language.CountryHelp

class CountryNameCallback(private val activity: RegisterActivity) : CountryHelp.ITranslate2CN {
    override fun onCnTxtFinish(countryName: String) {
        activity.findViewById<TextView>(R.id.tv_select_country).text = countryName
    }
}
