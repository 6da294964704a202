/*
 * Base for the steps of the verify flow. Each step holds a VerifyData snapshot and its baseInfo,
 * taken from the host VerifySliverActivity on first creation or from the saved Bundle under "data"
 * after recreation. Subclasses read the data through getVerifyData, replace it through
 * setVerifyData (which also hands it back to the activity) and fill the five step indicators
 * through setStepProgress. onCreate must run before setVerifyData, because it assigns the lateinit
 * sliverActivity.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.sliver

import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.bean.verify.VerifyBaseInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.ui.view.TitleBar

abstract  class StepFragment : LazyFragment() {

     /**
      * Private, so subclasses reach it only through getVerifyData; it is also the value written to
      * the saved Bundle.
      */
     private var verifyData : VerifyData? = null
     var baseInfo:VerifyBaseInfo? = null
         private set

     /**
      * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
      */
     lateinit var sliverActivity: VerifySliverActivity
     var titleBar: TitleBar? = null
         private set
     lateinit var listener:VerifySliverActivity.IndexListener

    fun bindListener(listener:VerifySliverActivity.IndexListener){
        this.listener = listener
    }


    fun setVerifyData(verifyData: VerifyData){
        this.verifyData = verifyData
        // Falls back to an empty VerifyBaseInfo, so baseInfo is non-null after any call.
        baseInfo = verifyData?.baseInfo ?: VerifyBaseInfo()
        // Keeps the activity's copy in step with this fragment's copy.
        sliverActivity.updateVerifyData(verifyData)
    }

    override fun initData() {
        super.initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null == savedInstanceState){
            sliverActivity = activity as VerifySliverActivity
            verifyData = sliverActivity.mVerifyData ?: VerifyData()
            baseInfo = verifyData?.baseInfo
        }else{
            // 没有保存的数据时不做恢复
            if (savedInstanceState.getSerializable("data") == null) return
            // Same key that onSaveInstanceState writes.
            verifyData = savedInstanceState.getSerializable("data") as VerifyData
            sliverActivity = activity as VerifySliverActivity
            baseInfo = verifyData?.baseInfo
        }
        baseInfo = baseInfo ?: VerifyBaseInfo()

        // Searched in the activity's layout, not in the fragment's, so it is null if the activity
        // has no view with that id.
        titleBar = sliverActivity.findViewById(R.id.title_bar)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("data", verifyData)
        super.onSaveInstanceState(outState)
    }

    protected fun getVerifyData():VerifyData?{
        return verifyData
    }

    fun setStepProgress(step: Int) {
        // Values outside 1..5 are ignored and leave the indicators as they are.
        if (step !in 1..5) return

        val stepViews = listOf(
            R.id.view_step1,
            R.id.view_step2,
            R.id.view_step3,
            R.id.view_step4,
            R.id.view_step5
        )

        // Fills the first step indicators and empties the rest; for example, step 3 makes indexes
        // 0, 1 and 2 solid and indexes 3 and 4 empty. The view must already exist.
        stepViews.forEachIndexed { idx, resId ->
            view!!.findViewById<View>(resId).setBackgroundResource(
                if (idx < step) R.drawable.step_solid else R.drawable.step_empty
            )
        }
    }


}
