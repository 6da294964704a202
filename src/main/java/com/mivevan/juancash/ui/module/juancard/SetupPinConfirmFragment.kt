/*
 * Second step of PIN setup: the user re-enters the PIN, and it is compared with the pinCode held
 * by the host SetupPinActivity. A match sends setCardPin2 with the host's pinId as the card id. On
 * success it shows a toast, sets RESULT_OK on the host and finishes it, while a mismatch only
 * shows an error in the PinView. All setup happens in lazyLoad, so the host activity and the view
 * must exist by then.
 */
package com.mivevan.juancash.ui.module.juancard

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.android.framework.widget.ToastUtil
import com.mivevan.juancash.R
import com.mivevan.juancash.api.JuanCardRepository
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.ui.module.juancard.pin.PinView
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

/**
 *  设置密码确认碎片
 */
class SetupPinConfirmFragment : LazyFragment() {
    var setupActivity: SetupPinActivity? = null
        private set
    /**
     * Replaced in lazyLoad with pinId as text, for example pinId 42 gives "42"; the "0" default
     * holds only before that.
     */
    private var cardId: String = "0"

    override fun getLayoutId(): Int {
        return R.layout.fragment_setup_pin_confirm
    }

    override fun lazyLoad() {
        // The cast throws if the fragment sits in any activity other than SetupPinActivity.
        setupActivity = getActivity() as SetupPinActivity
        cardId = setupActivity?.pinId.toString()
        view?.findViewById<PinView>(R.id.passview)!!.setPayClickListener(object : PayClickListener {
            override fun onClose() {
            }

            override fun onPasswordEntered(password: String?) {
                if (TextUtils.isEmpty(password)) {
                    return
                }
                // equals on a null pinCode is false, so with no stored PIN every entry takes the
                // error branch.
                if (password.equals(setupActivity?.pinCode)) {
                    requestSetPin(password ?: "")
                } else {
                    view?.findViewById<PinView>(R.id.passview)?.payPasswordError?.visibility = View.VISIBLE
                    view?.findViewById<PinView>(R.id.passview)?.payPasswordError?.setText(getString(R.string.pin_not_same))
                }
            }
        })
        view?.findViewById<PinView>(R.id.passview)!!.setmTitle(getString(R.string.pin_verify))
    }

    /**
     * 请求设置密码
     * @param password
     */
    private fun requestSetPin(password: String) {
        // The onComplete below dismisses this dialog whether the request succeeds or not.
        LoadDialog.show(context)
        val request = JuanCardRepository.setCardPin2(cardId, password)
        sendRequest(request, object : LoginValidCallback<String>(context) {

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(context)
            }

            override fun onSuccess(s: String?) {
                ToastUtil.show(context, 1, getString(R.string.pin_set))
                // The result is set on the host before finishing, so the activity that launched it
                // receives RESULT_OK.
                setupActivity?.let {
                    setupActivity?.setResult(Activity.RESULT_OK)
                    setupActivity?.finish()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for REQUEST_CODE 12 closes the host; any other result goes only to super.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            setupActivity?.setResult(Activity.RESULT_OK)
            setupActivity?.finish()
        }
    }

    companion object {
        private const val REQUEST_CODE = 12
    }
}
