/*
 * Shows a list of stores near the user's position, fetched for the amount passed in the start
 * intent, and opens a map route to a tapped store. onInit builds the list, then a confirm dialog
 * asks to use the position. With the location permission held, a cached location sends a store
 * request right away and GPS may also start; without it, EasyPermissions asks for it. Each GPS fix
 * is cached, stops the manager and sends another request, whose callback refills the shared stores
 * list and refreshes the adapter. Pause and stop shut GPS down, and onRestart starts it again only
 * when no location is cached.
 */
package com.mivevan.juancash.ui.module.topup

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppLogger
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.top.StoreData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.MapUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cache.ContactCacheHelp
import com.mivevan.juancash.util.location.GPSLocationListener
import com.mivevan.juancash.util.location.GPSLocationManager
import com.mivevan.juancash.util.net.LoginValidCallback
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class StoreListActivity : RequestActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Backing list handed to the adapter in onInit; StoreListCallback clears and refills this same
     * instance, so the adapter sees new rows after notifyDataSetChanged.
     */
    val stores = mutableListOf<StoreData>()
    /**
     * Amount read from EXTRA_MONEY in onInit, defaulting to 0.0, and sent with every store
     * request.
     */
    var money: Double = 0.0

    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Used both as the search point for stores and as the route start in StoreItemClickListener;
     * while it is null, tapping a store does nothing.
     */
    var location: Location? = null
    lateinit var adapter: StoreAdapter
    /**
     * Set whenever GPS is started; a received fix stops it, and onPause and onStop stop it and set
     * it back to null.
     */
    var locationManager: GPSLocationManager? = null

    private fun requestLocation() {
        requestPermission()
    }

    /**
     * Uses the same request code 100 that is passed to EasyPermissions.requestPermissions below,
     * so EasyPermissions calls this method again once that request is granted.
     */
    @AfterPermissionGranted(100)
    private fun requestPermission() {
        val tips = getString(R.string.use_postion_quanxian_tips)
        DialogHelper.showConfirm(this, tips, getString(R.string.title_tips), getString(R.string.lt_ok), getString(R.string.cancel), object : InputDialogCallback {
            override fun onBtnConfirm(view: View) {
                // The permission is checked only after the user confirms, so cancelling leaves the
                // screen with no location and an empty list.
                if (EasyPermissions.hasPermissions(this@StoreListActivity, *permissions)) {
                    location = CachesHelp.getMyLocation()
                    // GPS starts when nothing is cached or judgeUpdateTimeHour allows a refresh.
                    // A cached location sends a store request right away.
                    if (location == null || ContactCacheHelp.judgeUpdateTimeHour(this@StoreListActivity, 180000)) {
                        locationManager = GPSLocationManager.getInstances(this@StoreListActivity)
                        if (locationManager != null)
                            locationManager!!.start(LocationListener())
                    }
                    // Runs even when GPS was just started, so a cached location gives a first list
                    // that the next fix replaces; location is checked here and not reassigned
                    // before the assertions below.
                    if (location != null) {
                        LoadDialog.show(this@StoreListActivity)
                        execute(TradeRepository.getShopList2(location!!.latitude, location!!.longitude, money), StoreListCallback(this@StoreListActivity))
                    }
                } else
                    EasyPermissions.requestPermissions(this@StoreListActivity, getString(R.string.rationale_write), 100, *permissions)
            }

            override fun onBtnCancel(view: View) {}
        })
    }

    /**
     * Taps within the fast double click window are ignored, and no map opens until the activity
     * has a location.
     */
    class StoreItemClickListener(
            private val activity: StoreListActivity) : StoreAdapter.OnItemClickListener {

        override fun onItemClick(position: Int, certificateBasic: StoreData) {
            if (!DoubleUtils.isFastDoubleClick()) {
                if (activity.location != null) {
                    // createLocation takes longitude first, so the store's lng goes before its
                    // lat.
                    val endLocation = activity.createLocation(certificateBasic.lng, certificateBasic.lat)
                    MapUtils.findMaps(activity, activity.location, endLocation)
                }
            }
        }
    }

    inner class LocationListener : GPSLocationListener {
        override fun UpdateLocation(location: Location?) {
            if (location != null) {
                LoadDialog.show(this@StoreListActivity)
                this@StoreListActivity.location = location
                // Records when this fix arrived; together with saveLocation it lets a later visit
                // start from the cached position.
                SharedPreferencesUtils.setLong(this@StoreListActivity, "KEY_JUAN_USER_UPDATE_POSITION_TIME", System.currentTimeMillis())
                CachesHelp.saveLocation(this@StoreListActivity.location)
                if (locationManager != null)
                    // Stopping after the first fix limits each GPS session to one store request;
                    // the reference is only cleared in onPause or onStop.
                    locationManager!!.stop()
                AppLogger.debugWithTag("jdoe", "lat ${location.latitude}  long ${location.longitude}")
                execute(TradeRepository.getShopList2(location.latitude, location.longitude, money), StoreListCallback(this@StoreListActivity))
            }
        }

        override fun UpdateStatus(provider: String, status: Int, extras: Bundle) {
        }

        // Provider status codes 0..4 as reported by GPSLocationManager
        override fun UpdateGPSProviderStatus(gpsStatus: Int) {
            when (gpsStatus) {
                0 -> Toast.makeText(this@StoreListActivity, "GPS开启", Toast.LENGTH_LONG).show()
                1 -> Toast.makeText(this@StoreListActivity, "GPS关闭", Toast.LENGTH_LONG).show()
                2 -> Toast.makeText(this@StoreListActivity, "GPS不可用", Toast.LENGTH_LONG).show()
                3 -> Toast.makeText(this@StoreListActivity, "GPS暂时不可用", Toast.LENGTH_LONG).show()
                4 -> Toast.makeText(this@StoreListActivity, "GPS可用啦", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Dismisses the load dialog in both onComplete and onSuccess, so it closes whichever of the
     * two runs.
     */
    class StoreListCallback(private val activity: StoreListActivity) : LoginValidCallback<List<StoreData>>(activity) {
        override fun onComplete() {
            super.onComplete()
            LoadDialog.dismiss(activity)
        }

        override fun onSuccess(data: List<StoreData>?) {
            super.onSuccess(data)
            LoadDialog.dismiss(activity)
            activity.stores.clear()
            // A null result becomes an empty list, so old stores are cleared rather than kept.
            activity.stores.addAll(data ?: mutableListOf())
            activity.adapter.notifyDataSetChanged()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.juan_activity_search_store_list_byd)
        money = intent.getDoubleExtra(EXTRA_MONEY, 0.0)
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        // The lateinit adapter is assigned before requestLocation, because StoreListCallback uses
        // it once a request finishes.
        adapter = StoreAdapter(this, stores, StoreItemClickListener(this), getmGlideRequest())
        findViewById<RecyclerView>(R.id.rv_stores).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_stores).adapter = adapter
        requestLocation()
    }

    override fun onPause() {
        super.onPause()
        if (locationManager != null)
            locationManager!!.stop()
        locationManager = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied and to the
            // method annotated with code 100; any exception from that dispatch is only printed.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        // After a stop, the location is restored in onRestart.
        location = null
        if (locationManager != null)
            locationManager!!.stop()
        locationManager = null
    }

    /**
     * Unlike the confirm flow, a cached location here shows no dialog and sends no request; GPS
     * starts only when nothing is cached and the permission is held, and its fix then requests
     * stores.
     */
    override fun onRestart() {
        super.onRestart()
        location = CachesHelp.getMyLocation()
        if (location == null && EasyPermissions.hasPermissions(this, *permissions)) {
            locationManager = GPSLocationManager.getInstances(this)
            if (locationManager != null)
                locationManager!!.start(LocationListener())
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Any denial closes the screen.
        finish()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Starts GPS without looking at the cache; the resulting fix sends the store request.
        locationManager = GPSLocationManager.getInstances(this)
        if (locationManager != null)
            locationManager!!.start(LocationListener())
    }

    /**
     * Takes longitude before latitude, the reverse of the order it sets them; for (121.0, 14.6)
     * the result has latitude 14.6 and longitude 121.0.
     */
    fun createLocation(lng: Double, lat: Double): Location {
        val location = Location("")
        location.latitude = lat
        location.longitude = lng
        return location

    }

    companion object {
        val EXTRA_MONEY = "key_money"

        /**
         * Puts money under EXTRA_MONEY, which onInit reads back with 0.0 as the default.
         */
        fun start(context: Context, money: Double) {
            val intent = Intent(context, StoreListActivity::class.java)
            intent.putExtra(EXTRA_MONEY, money)
            context.startActivity(intent)
        }
    }
}
