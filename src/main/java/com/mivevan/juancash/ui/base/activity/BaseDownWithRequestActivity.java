/*
 * Adds APK download and install handling on top of RequestActivity. A broadcast receiver lives
 * from onCreate to onDestroy and forwards every ACTION_UPDATE, ACTION_FINISHED and
 * ACTION_UPDATE_ERROR intent to downloadListener when one is set. installApk passes the file to
 * ApkUtils, but on Android 8.0 and later it first needs install-unknown-apps permission. Without
 * that permission a dialog sends the user to settings with request code 999, and onActivityResult
 * retries the install using the apkFile field.
 */
package com.mivevan.juancash.ui.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.mivevan.android.base.BaseDownloadActivity;
import com.mivevan.juancash.R;

import com.download.lib.util.ApkUtils;

import java.io.File;

/**
 * @类名: BaseDownWithRequestActivity
 * @描述: 具备下载能力的Activity
 */
public class BaseDownWithRequestActivity extends RequestActivity {
    /**
     * While this is null, broadcasts are received and then dropped.
     */
    private BaseDownloadActivity.DownloadReceiverListener downloadListener;
    /**
     * Must hold the downloaded file before the user returns from the permission screen, because
     * onActivityResult installs from this field, not from installApk's argument.
     */
    protected File apkFile;
    private boolean finishAfterInstall = false;


    /**
     * Registered in onCreate. Unregistered in onDestroy, or earlier by releaseReceivers().
     */
    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE");
        intentFilter.addAction("ACTION_FINISHED");
        intentFilter.addAction("ACTION_UPDATE_ERROR");
        registerReceiver(updateReceiver, intentFilter);
    }

    private void openUnknownSourceSettings(Activity activity) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        // onActivityResult matches request code 999 to resume the install.
        activity.startActivityForResult(intent, 999);
    }

    /**
     * The try covers an earlier unregister through releaseReceivers. Unregistering a second time
     * throws IllegalArgumentException, which is caught here so onDestroy does not crash.
     */
    private void unregisterUpdateReceiver() {
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = -1;
            if ("ACTION_UPDATE".equals(intent.getAction())) {
            } else if ("ACTION_FINISHED".equals(intent.getAction())) {
                progress = intent.getIntExtra("flag", -1);

            } else if ("ACTION_UPDATE_ERROR".equals(intent.getAction())) {
            }
            if (downloadListener != null) {
                downloadListener.onReceive(context, intent);
            }

        }
    };

    public void installApk(File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0开启安装未知来源权限
            PackageManager packageManager = getPackageManager();
            // canRequestPackageInstalls reflects the per-app install-unknown-apps permission; when
            // it is missing, the method shows the dialog and returns without installing.
            if (!packageManager.canRequestPackageInstalls()) {
                //没有安装权限
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.install_dialog_title));
                builder.setMessage(getString(R.string.install_dialog_msg));
                builder.setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            openUnknownSourceSettings(BaseDownWithRequestActivity.this);
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
                return;
            }
        }
        // The parameter shadows the field here, so this installs the file that was passed in.
        if (apkFile != null) {
            ApkUtils.install(BaseDownWithRequestActivity.this, apkFile.getAbsolutePath(), null);
            if (finishAfterInstall == true) {
                finish();
            }
        }
    }

    protected void releaseReceivers() {
        unregisterUpdateReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only when settings returns RESULT_OK; otherwise the APK stays uninstalled until
        // installApk is called again.
        if (resultCode == RESULT_OK && requestCode == 999) {
            if (apkFile != null) {
                ApkUtils.install(BaseDownWithRequestActivity.this, apkFile.getAbsolutePath(), null);
                if (finishAfterInstall == true) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerUpdateReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterUpdateReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
