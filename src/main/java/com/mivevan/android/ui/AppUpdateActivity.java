/*
 * Shows download progress from broadcast callbacks. onCreate reads the forced-update flag, binds
 * the views and registers this activity as listener. onReceive then maps each intent action to the
 * bar, the percent label and the one button's text and click action. Back, by key or button,
 * finishes the screen unless the update is forced, in which case the task moves to the background.
 * In the error state the button asks DownloadService to restart if the network is up.
 */
package com.mivevan.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.framework.logger.ActivityStack;
import com.android.framework.logger.AppUtils;
import com.xwdz.version.R;
import com.mivevan.android.base.BaseDownloadActivity;
import com.mivevan.android.service.DownloadService;

/**
 * Download progress screen. It gets download state changes through DownloadReceiverListener and shows them
 * in a progress bar, a percent label and a single button whose text and click action change with
 * each state.
 */
public class AppUpdateActivity extends BaseDownloadActivity implements BaseDownloadActivity.DownloadReceiverListener {

    private TextView backgroundButton;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Read once in onCreate from the "is_force" extra and false by default. When it is true, back
     * moves the task to the background instead of finishing.
     */
    private boolean forceUpdate = false;
    private String url;

    /**
     * Starting button state, before any progress arrives. Tapping finishes this activity, or moves
     * the task to the background during a forced update; nothing here stops DownloadService.
     */
    private void initView() {
        backgroundButton.setText(getString(R.string.background_down));
        backgroundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Called by the button in its downloading state and, through default key handling, by the back
     * key when the update is not forced. With forceUpdate true it keeps the activity alive and
     * moves the task behind.
     */
    @Override
    public void onBackPressed() {
        if (forceUpdate) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Catches the back key before default handling would reach onBackPressed. Returning true
     * consumes the event, so the forced case is fully handled here. Other keys, and back without a
     * forced update, take the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && forceUpdate) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the stack holds this screen only while it
        // exists.
        ActivityStack.getInstance().addActivity(this);
        Intent intent1 = getIntent();
        forceUpdate = intent1.getBooleanExtra("is_force", false);
        setContentView(R.layout.downloading_dialog);
        backgroundButton = (TextView) findViewById(R.id.btn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Progress values are percents. For example, a "finished" extra of 42 fills 42 of 100 and
        // the label shows "42%".
        progressBar.setMax(100);
        progressText = (TextView) findViewById(R.id.pro_text);
        initView();
        setFinishOnResult(true);

        // Registered last, after every view field is assigned, since onReceive writes to those
        // views.
        setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each handled action sets the button's text and listener again, so the screen follows the
     * latest state: update, finished or error. Any other action is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ACTION_UPDATE".equals(intent.getAction())) {
            // Set on every update, so an update that follows the finished or error state restores
            // the downloading text.
            backgroundButton.setText(R.string.background_down);

            int finished = intent.getIntExtra("finished", 0);

            url = intent.getStringExtra("url");
            progressBar.setProgress(finished);
            progressText.setText(new StringBuffer().append(finished).append("%"));
            backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else if ("ACTION_FINISHED".equals(intent.getAction())) {
            // Defaults to 100, so a finished broadcast without the extra still shows a full bar
            // and "100%".
            int finished = intent.getIntExtra("finished", 100);
            progressBar.setProgress(finished);
            url = intent.getStringExtra("url");
            progressText.setText(new StringBuffer().append(finished).append("%"));

            backgroundButton.setText(getString(R.string.download_sucess_click_mounted));
            backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes even when forceUpdate is true. Only the downloading-state button
                    // defers to onBackPressed.
                    finish();
                }
            });
        } else if ("ACTION_UPDATE_ERROR".equals(intent.getAction())) {
            // Progress keeps its last value here. The bar and label reset only when a retry
            // starts.
            backgroundButton.setText(getString(R.string.download_fail_click_download));
            backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry starts only when the network is available. Otherwise a toast is
                    // shown and the error button stays, so the user can tap again.
                    if (common.util.android.network.NetworkUtils.isNetworkAvailable()) {
                        backgroundButton.setText(R.string.background_down);
                        backgroundButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                        progressBar.setProgress(0);
                        progressText.setText("0%");
                        // AppUpdateActivity.this is needed because a bare this here would be the
                        // click listener.
                        Intent intent = new Intent(AppUpdateActivity.this, DownloadService.class);
                        intent.setAction("ACTION_RE_DOWNLOAD_START");
                        startService(intent);
                    } else {
                        AppUtils.showToast(getString(R.string.check_network_tip));
                    }
                }
            });
        }
    }
}
