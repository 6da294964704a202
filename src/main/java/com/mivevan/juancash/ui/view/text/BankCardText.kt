/*
 * Shows a card number with its leading characters replaced by asterisks and the rest split into
 * groups separated by two spaces. The raw number, the group length and the asterisk count come
 * from the BankCardView attributes in init or from the three setters. Each setter re-renders
 * through setStartText, which masks the number, groups it and writes the result to text. A star
 * count of 0 means the count is derived from the content, so only the last group stays visible.
 */
package com.mivevan.juancash.ui.view.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mivevan.juancash.R

class BankCardText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val defSpaceLength = 4//默认规隔长度
    /**
     * Also works as a sentinel: when the stored star count equals this value, setStartText derives
     * the count with getStarCount instead.
     */
    private val defStarCount = 0//默认前面*号个数,不显示

    /**
     * 内容，如果已经是替换为*号的内容，可以直接设置
     */
    private var mContent: String = ""

    /**
     * 实际显示的内容
     */
    private var showContent: String = ""

    /**
     * 间隔长度
     */
    var mSpaceLength: Int = 0

    /**
     * 前面*号个数
     */
    var mStarCount = 0

    /**
     * 获取前面*号个数
     */
    private fun getStarCount(): Int {
        // Masks everything except the final group. Length 16 with group 4 gives mod 0 and 12
        // stars; length 18 gives mod 2 and 16 stars, which leaves a 2-character tail.
        val length = mContent.length
        val mod = length % mSpaceLength
        return if (mod == 0) {
            length - mSpaceLength
        } else {
            length - mod
        }
    }

    init {

        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BankCardView)

        obtainStyledAttributes.getString(R.styleable.BankCardView_content)?.apply {

            mContent = this

        }

        mSpaceLength = obtainStyledAttributes.getInt(R.styleable.BankCardView_space_length, defSpaceLength)

        mStarCount = obtainStyledAttributes.getInt(R.styleable.BankCardView_star_count, defStarCount)
        obtainStyledAttributes.recycle()

        setStartText()
    }

    /**
     * 自定义文本设置，不会再动态更改content与星号长度
     */
    private fun setCustomText() {
        text = showContent
    }

    private fun setStartText() {
        // Empty content skips rendering, so the text keeps whatever it showed before.
        if (mContent.isNotEmpty()) {
            var starCount = mStarCount
            if (mStarCount == defStarCount) {
                // A count of 0 is worked out from each content anew and not stored, so a shorter
                // number set later gets its own count.
                starCount = getStarCount()
            }

            // A count set by setStarCount or star_count must not exceed the content length.
            var leftContent = mContent.substring(0, starCount)

            val leftBuilder = StringBuilder()
            leftContent.forEach {
                leftBuilder.append("*")
            }

            leftContent = leftBuilder.toString()

            val rightContent = mContent.substring(starCount, mContent.length)

            showContent = leftContent + rightContent

            val showStringBuilder = StringBuilder()
            showContent.forEachIndexed { index, c ->

                val i = index + 1
                showStringBuilder.append(c)
                // Two spaces follow every group-length-th character but never the last one, so
                // ************5678 becomes ****  ****  ****  5678.
                if (i % mSpaceLength == 0 && index != 0 && index != showContent.lastIndex) {

                    showStringBuilder.append("  ")

                }

            }

            showContent = showStringBuilder.toString()

            setCustomText()
        }
    }

    fun setCardText(str: String) {

        mContent = str

        setStartText()
    }

    fun setSpaceLength(length: Int) {
        mSpaceLength = length
        setStartText()

    }

    fun setStarCount(count: Int) {
        mStarCount = count
        setStartText()
    }
}
