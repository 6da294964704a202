package com.mivevan.juancash.ui.module.certifacate.basic.sliver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.module.certifacate.video.CameraActivity
import com.mivevan.juancash.ui.module.certifacate.video.VideoRecordActivty
import com.mivevan.juancash.util.DoubleUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Step four records the face video (the type-8 apply). The recording screen uploads the video
 * itself and posts the new data; Next is enabled once the apply holds a video that was not refused.
 */
class StepFourFragment : StepFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_step_four

    override fun lazyLoad() {
    }

    override fun initData() {
        super.initData()
        titleBar?.setTitle(getString(R.string.record_video))
        setStepProgress(4)
        requireView().findViewById<Button>(R.id.bt_record).setOnClickListener { onRecordClick() }
        requireView().findViewById<Button>(R.id.bt_next).setOnClickListener { listener.onIndexSelected(4) }
        updateVideoState()
    }

    /** Shows the type-8 apply's state and enables Next only for a video that is not refused. */
    private fun updateVideoState() {
        val root = view ?: return
        val apply = VerifyApplyFilter.getType8Apply(getVerifyData() ?: VerifyData())
        val recorded = !apply?.imageUrl.isNullOrEmpty()
        val refused = apply?.state == STATE_REFUSED
        val stateView = root.findViewById<TextView>(R.id.tv_video_state)
        stateView.text = when {
            refused -> getString(R.string.auth_fail)
            recorded -> getString(R.string.verifiy_upload_success)
            else -> ""
        }
        root.findViewById<Button>(R.id.bt_next).isEnabled = recorded && !refused
    }

    private fun onRecordClick() {
        if (DoubleUtils.isFastDoubleClick()) return
        // The same choice of recorder as the video state screen: the camera2 screen from
        // Lollipop on, the older recorder before it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CameraActivity.start(this, getVerifyData(), CameraActivity.REQUESTCODE_UPLOAD_VIDEO)
        } else {
            VideoRecordActivty.start(this, getVerifyData(), VideoRecordActivty.REQUESTCODE_UPLOAD_VIDEO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The recorders answer RESULT_OK for this request code after a successful upload.
        if (resultCode == Activity.RESULT_OK && requestCode == CameraActivity.REQUESTCODE_UPLOAD_VIDEO) {
            updateVideoState()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        event.verifyData?.let {
            setVerifyData(it)
            updateVideoState()
        }
    }

    companion object factory {
        private const val STATE_REFUSED = 2

        fun newInstance(listener: VerifySliverActivity.IndexListener): StepFragment {
            val fragment = StepFourFragment()
            fragment.bindListener(listener)
            return fragment
        }
    }
}
