/*
 * First page of the PIN setup pager. Once loaded, it attaches a listener to the PinView and checks
 * each entered PIN with PasswordUtil. A failed check shows an error on the view; a passing PIN
 * moves the pager to page 1 and is stored on the hosting SetupPinActivity. The host activity is
 * cached in lazyLoad, so getSetupActivity returns null until that has run.
 */
package com.mivevan.juancash.ui.module.juancard

import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.ui.module.juancard.pin.PinView
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.view.widget.CustomViewPager
import com.mivevan.juancash.util.txt.PasswordUtil

class SetupPinFragment : LazyFragment() {

    private var activity: SetupPinActivity? = null

    override fun getLayoutId() = R.layout.fragment_setup_code

    override fun lazyLoad() {
        // This cast throws if the fragment is hosted by any activity other than SetupPinActivity.
        activity = getActivity() as SetupPinActivity
        view!!.findViewById<PinView>(R.id.passview).setPayClickListener(object :
            PayClickListener {
            override fun onClose() {
            }

            override fun onPasswordEntered(pin: String?) {
                // A null PIN is ignored, and the error label keeps its current state.
                pin ?: return
                if (PasswordUtil.isPasswordAvailable(pin)) {
                    view!!.findViewById<PinView>(R.id.passview).payPasswordError.visibility =
                        View.GONE
                    // The pager changes page before pinCode is set. Both steps go through the
                    // cached activity and are skipped if it is null.
                    getSetupActivity()?.findViewById<CustomViewPager>(R.id.viewpager)?.currentItem = 1
                    getSetupActivity()?.pinCode = pin
                } else {
                    view!!.findViewById<PinView>(R.id.passview).payPasswordError.visibility =
                        View.VISIBLE
                    view!!.findViewById<PinView>(R.id.passview).payPasswordError.text = getString(R.string.ZYBANK9885)
                }
            }

        })
        view!!.findViewById<PinView>(R.id.passview).setmTitle(getString(R.string.ZYBANK9821))
    }

    fun getSetupActivity(): SetupPinActivity? {
        return activity
    }

}
