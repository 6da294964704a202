/*
 * Builds the invite card view from the view_invite_qrcode layout. The card is sized to the full
 * screen width, with a height of 531/345 of that width. It gets a Chinese or English background
 * based on the activity's language, plus the given QR bitmap and description text.
 */
package com.mivevan.juancash.util.image.qr

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

object InviteQrUtil {

    fun getViewLayout(activity: AppCompatActivity, bitmap: Bitmap, size: Int, bottomDesc: String): View? {
        // With a null root, the inflated view gets no layout params, so the null branch below
        // creates them.
        val inflate = LayoutInflater.from(activity)
            .inflate(R.layout.view_invite_qrcode, null, true)
        // On a 1080px wide screen the card is 1080x1662, because integer division truncates
        // 573480/345.
        val screenWidth = ScreenUtils.getScreenWidth()
        // Keep the 345:531 aspect ratio of the invite card
        val screenHeight: Int = screenWidth * 531 / 345
        var layoutParams = inflate.layoutParams
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(
                screenWidth,
                screenHeight
            )
        } else {
            layoutParams.width = screenWidth
            layoutParams.height = screenHeight
        }
        inflate.layoutParams = layoutParams
        val imgView = inflate.findViewById<ImageView>(R.id.iv_qr)
        val backImg = inflate.findViewById<RelativeLayout>(R.id.iv_bg)
        backImg.setBackgroundResource(if (JuanCashLanguageUtils.isZh(activity)) R.drawable.newbonus_qrcode_bg else R.drawable.promotion_dialog_qr_code_bg_en)
        imgView.setImageBitmap(bitmap)
        val tvContent: TextView = inflate.findViewById(R.id.tv_desp)
        tvContent.text = bottomDesc
        return inflate
    }




}
