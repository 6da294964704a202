/*
 * Base activity that listens for the download broadcasts sent by DownloadTask2, closes itself when
 * a download finishes, and hands every broadcast on to an optional listener. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * activity. It also applies the MultiLanguage locale to its context. When the result for request
 * 999 is OK, it installs the pending APK. The user can drag the window to the right to close it.
 */
package com.mivevan.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.download.lib.util.ApkUtils;
import com.github.jokar.multilanguages.library.MultiLanguage;

import java.io.File;

/**
 * 文件下载的Activity
 */
public class BaseDownloadActivity extends AppCompatActivity {
    /**
     * When true, a successful install result for request 999 also finishes the activity.
     */
    private boolean finishOnResult = false;
    /**
     * APK handed to ApkUtils.install after request 999 returns OK; if it is still null, nothing is
     * installed.
     */
    private File pendingFile;
    private View decorView;
    private int screenWidth;
    private GestureDetector gestureDetector;

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISHED");
        filter.addAction("ACTION_UPDATE_ERROR");
        // The receiver is not exported, so broadcasts from other apps never reach it.
        // DownloadTask2 sets this app's package on each intent so its broadcasts are still
        // delivered.
        ContextCompat.registerReceiver(this, this.downloadReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 设置安装应用返回后是否关闭当前页面
     */
    public void setFinishOnResult(boolean finishOnResult) {
        this.finishOnResult = finishOnResult;
    }

    /**
     * Optional hook that is called after the built-in handling for each of the three actions,
     * including after ACTION_FINISHED has already called finish().
     */
    private DownloadReceiverListener listener;

    public void setListener(DownloadReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Overwrites the incoming override with the base context's configuration, which
            // attachBaseContext has already localized, so the override cannot replace the chosen
            // locale.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Must wrap the context here, before resources are created from it; otherwise the
        // activity's strings would use the system locale.
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        if (result != RESULT_OK) {
            return;
        }

        if (request == 999 && pendingFile != null) {
            ApkUtils.install(this, pendingFile.getAbsolutePath(), null);
            if (finishOnResult) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置向右滑动退出当前Activity
        decorView = this.getWindow().getDecorView();
        gestureDetector = new GestureDetector(this, new SwipeListener());
        // Width in pixels, used by SwipeListener as the finish threshold.
        screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        registerDownloadReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        // When the finger lifts or the gesture is cancelled, the window snaps back to its resting
        // position, so an incomplete drag leaves no offset.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            decorView.setTranslationX(0);
        }
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        private void onSwipe(MotionEvent e2) {
            // The window follows the finger's absolute x, not the scroll delta. For example, on a
            // 1080-pixel screen, a drag that reaches x=1070 passes the 1060 threshold and closes
            // the activity.
            decorView.setTranslationX(e2.getX());
            if (e2.getX() > screenWidth - 20) {
                BaseDownloadActivity.this.finish();
            }
        }

        @Override
        public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {
            // GestureDetector may pass a null first event, so the swipe is skipped for that call.
            if (startEvent != null) {
                onSwipe(endEvent);
            }
            return super.onScroll(startEvent, endEvent, distanceX, distanceY);
        }
    }

    public interface DownloadReceiverListener {
        void onReceive(Context context, Intent intent);
    }

    /**
     * 创建一个用于接收下载广播的BroadcastReceiver
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("ACTION_UPDATE".equals(intent.getAction())) {

                } else if ("ACTION_FINISHED".equals(intent.getAction())) {
                    // 文件下载完成，关闭当前页面
                    BaseDownloadActivity.this.finish();
                } else if ("ACTION_UPDATE_ERROR".equals(intent.getAction())) {

                }

                // The listener receives every non-null intent, whichever of the three actions it
                // carries.
                if (listener != null) {
                    listener.onReceive(context, intent);
                }
            }
        }
    };
}
