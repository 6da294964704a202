/*
 * Shows a 7-Eleven payment barcode built from the SElevenChargeRes passed in by start(), along
 * with the mobile number, code, times, fee and amount. Tapping the location row asks for
 * confirmation, then checks fine location permission. With permission, a cached location opens the
 * map app, and GPS is started only when none is cached and judgeUpdateTimeHour allows it; without
 * it, permission is requested under code 100. Each GPS fix is cached, timestamped and sent to the
 * map app, and GPS is stopped in onPause and onStop.
 */
package com.mivevan.juancash.ui.module.topup

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.luck.picture.lib.R
import com.mivevan.juancash.R.id
import com.mivevan.juancash.bean.resp.SElevenChargeRes
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.BarCodeUtil
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.MapUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cache.ContactCacheHelp
import com.mivevan.juancash.util.location.GPSLocationListener
import com.mivevan.juancash.util.location.GPSLocationManager
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class SevenElevenBarcodeActivity : RequestActivity(), EasyPermissions.PermissionCallbacks {
    private var chargeRes: SElevenChargeRes? = null
    private var amount = 0.0

    /***定位服务类*****/
    var locationManager: GPSLocationManager? = null
    var location: Location? = null
    /**
     * Used both for the permission check and for the request, so both always concern the same
     * permission.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION) //定位权限

    private fun onBackClick(view: View) {
        this.finish()
    }

    private fun onLocationClick(view: View) {
        if (!DoubleUtils.isFastDoubleClick()) {
            requestPermission()
        }
    }

    private fun initListener() {
        // chargeRes is null when start() was given null, so every field below is read through a
        // null-safe call.
        this.chargeRes = intent.getParcelableExtra(EXTRA_CODE_DATA)
        this.amount = intent.getDoubleExtra(EXTRA_CODE_MONEY, 0.0)
        findViewById<TitleBar>(id.title_bar).setTitle(getString(R.string.title_bar_code))
        findViewById<TitleBar>(id.title_bar).setBackListener { onBackClick(it) }
        findViewById<LinearLayout>(id.ll_location).setOnClickListener { onLocationClick(it) }
        val barCode = chargeRes?.barCode
        // The same code string feeds both the barcode image and the text label below it.
        findViewById<ImageView>(id.iv_code).setImageBitmap(BarCodeUtil.creatBarcode(this, barCode, 202, 51))
        findViewById<TextView>(id.tv_mobile).setText(chargeRes?.mobile)
        findViewById<TextView>(id.tv_code).setText(barCode)
        findViewById<TextView>(id.tv_dead_time).setText(chargeRes?.expireTime)
        findViewById<TextView>(id.tv_create_time).setText(chargeRes?.creaTime)
        findViewById<TextView>(id.tv_fee).setText(chargeRes?.serviceFee.toString())
        findViewById<TextView>(id.tv_money).setText(String.format(getString(com.mivevan.juancash.R.string.bar_code_money), chargeRes?.actualAmount.toString()))
    }

    /**
     * The annotation's code 100 matches the request code passed to requestPermissions below.
     */
    @AfterPermissionGranted(100)
    private fun requestPermission() {
        val message = getString(com.mivevan.juancash.R.string.use_postion_quanxian_tips)
        DialogHelper.showConfirm(this, message, getString(R.string.user_position_quanxian_title), getString(R.string.confirm), getString(R.string.cancel), object : InputDialogCallback {
            override fun onBtnCancel(v: View?) {}
            override fun onBtnConfirm(v: View?) {
                //具备权限
                if (EasyPermissions.hasPermissions(this@SevenElevenBarcodeActivity, *permissions)) {
                    location = CachesHelp.getMyLocation()
                    // 3 * 60 * 1000L is 180000 ms, which is three minutes. When no location is
                    // cached but this check returns false, the else branch runs and the map app is
                    // called with a null location.
                    if (location == null && ContactCacheHelp.judgeUpdateTimeHour(this@SevenElevenBarcodeActivity, 3 * 60 * 1000L)) {
                        locationManager = GPSLocationManager.getInstances(this@SevenElevenBarcodeActivity)
                        locationManager?.start(LocationListenerImpl())
                    } else {
                        /*** 调用地图软件 */
                        MapUtils.findMaps(this@SevenElevenBarcodeActivity, location)
                    }
                } else {
                    // Once permission is granted, onPermissionsGranted starts GPS at once, without
                    // the cache or time checks made above.
                    EasyPermissions.requestPermissions(this@SevenElevenBarcodeActivity, getString(R.string.location_permission_for_store), 100, *permissions)
                }
            }
        })
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_seven_eleven_barcode)
        initListener()
    }

    override fun onPause() {
        super.onPause()
        // The manager is kept here and cleared only in onStop.
        locationManager?.stop()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        locationManager = GPSLocationManager.getInstances(this)
        locationManager?.start(LocationListenerImpl())
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}
    override fun onStop() {
        super.onStop()
        // Unlike onPause, this also drops the last fix and the manager reference.
        location = null
        locationManager?.stop()
        locationManager = null
    }

    inner class LocationListenerImpl : GPSLocationListener {
        override fun UpdateLocation(location: Location?) {
            // Null updates are ignored, so GPS keeps running until a real fix arrives; that fix is
            // then cached with its time and further updates are stopped.
            if (location != null) {
                this@SevenElevenBarcodeActivity.location = location
                SharedPreferencesUtils.setLong(this@SevenElevenBarcodeActivity, "KEY_JUAN_USER_UPDATE_POSITION_TIME", System.currentTimeMillis())
                CachesHelp.saveLocation(this@SevenElevenBarcodeActivity.location)
                /*** 跳转到地图 */
                MapUtils.findMaps(this@SevenElevenBarcodeActivity, location)
                locationManager?.stop()
            }
        }

        override fun UpdateStatus(provider: String, status: Int, extras: Bundle) {}
        override fun UpdateGPSProviderStatus(gpsStatus: Int) {
            val text: String?
            when (gpsStatus) {
                0 -> text = "GPS开启"
                1 -> text = "GPS关闭"
                2 -> text = "GPS不可用"
                3 -> text = "GPS暂时不可用"
                4 -> text = "GPS可用啦"
                else -> return
            }
            Toast.makeText(this@SevenElevenBarcodeActivity, text, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private const val EXTRA_CODE_DATA = "key_code_data"
        /**
         * Declared var rather than const; start() reads it through getExtraCodeMoney, so puts
         * always use its current value.
         */
        private var EXTRA_CODE_MONEY = "key_code_money"
        fun getExtraCodeData(): String = EXTRA_CODE_DATA
        fun getExtraCodeMoney(): String = EXTRA_CODE_MONEY

        /**
         * The money extra is stored under its key and read back in initListener with a default of
         * 0.0.
         */
        fun start(context: Context, res: SElevenChargeRes?, money: Double) {
            val intent = Intent()
            intent.putExtra(getExtraCodeData(), res)
            intent.putExtra(getExtraCodeMoney(), money)
            intent.setClass(context, SevenElevenBarcodeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
