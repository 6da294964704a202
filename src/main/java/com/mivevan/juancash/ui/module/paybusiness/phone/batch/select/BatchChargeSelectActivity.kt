/*
 * Shows a two-tab screen in which each tab holds its own PhoneBatchChargeListFragment, one built
 * with SERVICE_TYPE_LOAD and one with SERVICE_TYPE_PROMO, both in the fragment_layout container.
 * onInit reads the group id and supplier name from the intent, and initView then builds both
 * fragments, sets up the tabs and selects tab 0. Each fragment's reload callback resets the checks
 * of the other one. Tab changes go through showTab to switchFragment, which adds a fragment on its
 * first selection and afterwards only hides or shows it.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.select

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.model.wallet.CloseBatchSelectEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper
import com.mivevan.juancash.ui.view.TitleBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts two PhoneBatchChargeListFragment tabs, load and promo, which share the same groupId and
 * supplier name. Any CloseBatchSelectEvent event closes the screen.
 */
class BatchChargeSelectActivity : RequestActivity() {
    private lateinit var loadFragment: PhoneBatchChargeListFragment
    private lateinit var promFragment: PhoneBatchChargeListFragment

    /**
     * Stays -1 when the intent has no "key_group_id" extra.
     */
    private var groupId: Int = -1
    /**
     * onInit overwrites this default with the intent extra, which may be null; the lists then
     * receive an empty string.
     */
    private var supplyName: String? = PhoneNumberHelper.getGlobe()

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.phone_batch_charge_select_activity)
        groupId = intent.getIntExtra("key_group_id", -1)
        supplyName = intent.getStringExtra("key_supply_name")
        initView()
    }

    private fun initTabs() {
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The later MODE_FIXED call is the one in force, and with GRAVITY_FILL the two tabs share
        // the width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.setTabTextColors(
            resources.getColor(R.color.gray999Text),
            Color.BLACK
        );
        tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.bgBlueColor))

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.phone_batch_supply_load)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.phone_batch_supply_prom)));
        // Unselect does nothing, because the next onTabSelected already hides the old fragment
        // through switchFragment.
        tabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab) {
                showTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                showTab(tab.position)
            }
        });
    }

    /**
     * Positions follow the addTab order, so 0 is load and 1 is promo; any other position is
     * ignored.
     */
    private fun showTab(position: Int) {
        when (position) {
            0 -> {
                switchFragment(loadFragment, promFragment)
            }
            1 -> {
                switchFragment(promFragment, loadFragment)
            }
            else -> {}
        }
    }

    /**
     * Each step commits its own transaction and allows state loss, so it does not throw after
     * state is saved. For example, the first selection of tab 1 hides the visible loadFragment and
     * adds promFragment.
     */
    private fun switchFragment(nextFragment: Fragment, currentFragment: Fragment) {
        if (currentFragment.isAdded && currentFragment.isVisible) {
            supportFragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss()
        }

        if (nextFragment.isAdded) {
            supportFragmentManager.beginTransaction().show(nextFragment).commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().add(R.id.fragment_layout, nextFragment).commitAllowingStateLoss()
        }
    }

    private fun initView() {
        // Lists restored with the activity are dropped, so only the two created below share the container.
        val restoredLists = supportFragmentManager.fragments.filter { it.id == R.id.fragment_layout }
        if (restoredLists.isNotEmpty()) {
            val removal = supportFragmentManager.beginTransaction()
            restoredLists.forEach { removal.remove(it) }
            removal.commitNowAllowingStateLoss()
        }
        // The callbacks read the other lateinit field only when onReload fires, which is after
        // both fields are assigned below.
        loadFragment = PhoneBatchChargeListFragment.newInstance(
            SERVICE_TYPE_LOAD,
            groupId,
            object : ReloadCallback {
                override fun onReload() {
                    promFragment.resetChecks()
                }
            })
        promFragment = PhoneBatchChargeListFragment.newInstance(
            SERVICE_TYPE_PROMO,
            groupId,
            object : ReloadCallback {
                override fun onReload() {
                    loadFragment.resetChecks()
                }
            })
        // Both lists get the same supplier name, and a null name becomes an empty string.
        loadFragment.updateType(supplyName ?: "")
        promFragment.updateType(supplyName ?: "")
        initTabs()
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tab_layout).getSelectedTabPosition()
        // The first addTab already selected tab 0 before the listener existed, so this select()
        // arrives as a reselect. That is why onTabReselected also calls showTab, which adds
        // loadFragment here.
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)?.select()
    }

    override fun setEvent() = true

    /**
     * Runs on the main thread, so finish() is called from the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(item: CloseBatchSelectEvent) {
        finish()
    }


    override fun clearEvent() = false

    override fun getNav() = true

    override fun hideKeyBoard() = true

    companion object {
        /**
         * Passed to newInstance as the service type of each list.
         */
        const val SERVICE_TYPE_LOAD = 0
        const val SERVICE_TYPE_PROMO = 1
    }

    // Lets one tab's list clear the selection of the other tab's list.
    interface ReloadCallback {
        fun onReload();
    }

}
