/*
 * Shows an H5 applet that ships as a downloadable archive: it reads the applet id from the intent,
 * loads the stored record from the local database, asks the server for the current version, then
 * downloads, unpacks and opens the archive's dist/index.html in the WebView. Control runs onInit →
 * loadIntentData → loadApplet → AppletLoader → AppletUrlRunnable → checkAppletVersion → openApplet
 * or startDownload → Aria callbacks → onTaskComplete → unarchiveApplet. baseDir, filePath and
 * downloadId are shared state rewritten by openApplet, prepareLocalDir, downloadAndGetId and
 * startDownload, and the local path getters and task handlers read them. Each task handler acts
 * only when the event's entity id equals downloadId.
 */
package com.mivevan.juancash.ui.module.web.local;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.framework.logger.AppLogger;
import com.android.framework.logger.AppUtils;
import com.android.framework.logger.NetUtils2;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.processor.IHttpFileLenAdapter;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.CommonUtil;
import com.zeus.framwork.response.ApiResponse;
import com.mivevan.juancash.R;
import com.mivevan.juancash.api.AuthRepository;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.applet.AppletBean;
import com.mivevan.juancash.bean.home.AppletSupplier;
import com.mivevan.juancash.bean.pages.ClienPageVO;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.db.AppletDao;
import com.mivevan.juancash.db.JuanDataBase;
import com.mivevan.juancash.ui.module.web.PayWebActivity1;
import com.mivevan.juancash.util.help.cer.CerDialogHelp;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.zip.ArchiverManager;
import com.mivevan.juancash.util.zip.IArchiverListener;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class LoadingWebActivityH5Activity2 extends BaseCommonH5Activity implements AppDialogFragment.AppDialogListener {

    private static final String TAG = LoadingWebActivityH5Activity2.class.getSimpleName();

    /**
     * Intent extra key; launch stores an AppletSupplier under it and loadIntentData reads it back
     * with a cast to AppletSupplier.
     */
    public static String KEY_APPLET = "key_applet";
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that initializes
     * the class; openLocalPageDelayed posts its one-second start here.
     */
    private static Handler mainHandler = new Handler();

    private String downloadUrl = "";
    private String baseDir = "";
    private String filePath = "";
    /**
     * Id of the Aria task this screen follows; set by startDownload and openApplet, reset to -1 on
     * cancel, and compared by every task handler.
     */
    private long downloadId = 0;
    private String appletId = "";
    /**
     * Automatic resumes left for onTaskStop: starting at 3, the first three matching stops resume
     * the task and the fourth shows the error.
     */
    private int retryCount = 3;
    String appletName = "";
    String logoUrl = "";
    /**
     * Server copy last passed to saveApplet; onAboutSelected falls back to it when the database
     * copy in applet is null.
     */
    private AppletBean cachedApplet;
    private boolean resumed = true;
    /**
     * Filled by readLocalPathParam from the page parameter "localPath"; when non-empty, each load
     * of the local index also starts PayWebActivity1 one second later.
     */
    private String localPath2 = "";

    /**
     * Assigned in loadIntentData, so it is null until the intent has been read; loadData checks
     * for that.
     */
    AppProgressView progressView;

    AppletDao appletDao;
    /**
     * Written on AppletLoader's worker thread, then read on the UI thread by AppletUrlRunnable and
     * the server callbacks; null when the database has no record.
     */
    AppletBean applet;        //小程序信息

    /**
     * The DAO is set before the thread starts because AppletLoader reads activity.appletDao; the
     * lookup runs off the UI thread and its result returns through runOnUiThread.
     */
    private void loadApplet(String appid) {
        appletDao = JuanDataBase.getInstance(this).getAppletDao();
        AppletLoader loader = new AppletLoader(this, appid);
        Thread thread = new Thread(loader);
        thread.start();
    }

    public static void launch(Context context,
                              AppletSupplier applet,
                              ConfigPages configPages) {
        Intent intent = new Intent(context, LoadingWebActivityH5Activity2.class);
        intent.putExtra(LoadingWebActivityH5Activity2.KEY_APPLET, applet);
        intent.putExtra("key_page_configs", configPages);
        context.startActivity(intent);
    }

    /**
     * The directory is created first because Aria writes to filePath inside it, and the id from
     * create() becomes downloadId so the task handlers recognise this task. Callers set filePath
     * for the same URL beforehand, through prepareLocalDir or openApplet.
     */
    private void startDownload(String url) {
        new File(baseDir).mkdirs();
        HttpOption httpOption = new HttpOption();
        httpOption.addHeader("1", "@");
        httpOption.useServerFileName(true);
        httpOption.setFileLenAdapter(new ContentLengthAdapter());
        downloadId = Aria.download(this)
                .load(url)
                .setFilePath(filePath, true)
                .option(httpOption)
                .ignoreCheckPermissions()
                .create();
    }

    /**
     * Takes the file length from the first Content-Length value, e.g. ["1048576"] gives 1048576;
     * Map.get matches the key exactly, so a header stored under other capitalization counts as
     * missing and yields -1, and a non-numeric value throws NumberFormatException.
     */
    static class ContentLengthAdapter implements IHttpFileLenAdapter {
        @Override
        public long handleFileLen(Map<String, List<String>> headers) {
            List<String> contentLengths = headers.get("Content-Length");
            if (contentLengths != null && !contentLengths.isEmpty()) {
                return Long.parseLong(contentLengths.get(0));
            }
            return -1L;
        }
    }

    /**
     * Extracts the archive at larAdd into baseDir; the end callback loads baseDir/dist/index.html,
     * so the archive must hold dist/index.html at its root for the page to appear.
     */
    private void unarchiveApplet(final String larAdd, String baseDir) {
        ArchiverManager.getInstance().doUnArchiver(larAdd, baseDir, "", new IArchiverListener() {
            @Override
            public void onEndArchiver() {
                webView.loadUrl(getLocalIndexUrl());
                openLocalPageDelayed();
                progressView.hide();
                AppLogger.instance.infoWithTag(TAG, "onEndArchiver: ");
            }

            @Override
            public void onProgressArchiver(int count, int totalensize) {
                AppLogger.instance.infoWithTag(TAG, "onProgressArchiver: " + count);
            }

            @Override
            public void onStartArchiver() {
                AppLogger.instance.infoWithTag(TAG, "onStartArchiver: ");
            }

            @Override
            public void onErrorArchiver() {
                progressView.hide();
                showError(getString(R.string.error_load));
            }
        });
    }

    /**
     * Used only from KitKat up to before Lollipop: the translucent flag lets content draw under
     * the status bar, and a coloured view of height AppUtils.dpToPx(20) is laid over the top of
     * the decor view to fill that area.
     */
    private void addStatusBarPlaceholder() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        View statusBarView = new View(window.getContext());
        int statusBarHeight = AppUtils.dpToPx(20);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(Color.parseColor("#5097FB"));
        decorViewGroup.addView(statusBarView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTransparentStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#5097FB"));
    }

    /**
     * Sets baseDir and filePath for the URL the same way openApplet does, then deletes any archive
     * already at filePath so the next download starts from an empty target; the looked-up entity
     * is not kept.
     */
    private void prepareLocalDir(String url) {
        baseDir = h5AppFolder + AppUtils.getFileName(url) + File.separator;
        String fileName = AppUtils.getFileName(url);
        filePath = baseDir + fileName;
        DownloadEntityHelper.getOrCreateEntity(this, url, filePath);
        if (new File(filePath).exists()) {
            new File(filePath).delete();
        }
    }

    /**
     * oldVersion is the database copy, or null when none exists. Online, the server record decides
     * among four outcomes: block by user level, first install, keep the cache, or upgrade.
     * Offline, the cached version opens, or an error is shown when there is none.
     */
    final void checkAppletVersion(String appletId, AppletBean oldVersion) {
        if (NetUtils2.isNetworkAvailable()) {
            execute(AuthRepository.getApplet2(appletId), LoginValidCallback.Companion.wrap(LoadingWebActivityH5Activity2.this,
                    new LoginValidCallback<AppletBean>(LoadingWebActivityH5Activity2.this, 1) {
                        @Override
                        public void onSuccess(AppletBean data) {
                            super.onSuccess(data);
                            // Example: user level 1 and minlevel 2 set the title, name and logo,
                            // show the verify dialog and finish the activity on either button,
                            // without downloading anything.
                            if (UserInfo.getInstance().level < data.getMinlevel()) {

                                if (!TextUtils.isEmpty(data.getName())){
                                    titleText.setText(data.getName());
                                }
                                setAppletName(data.getName());
                                setLogoUrl(data.getLogoUrl());
                                CerDialogHelp.INSTANCE.showVerifyDialog(LoadingWebActivityH5Activity2.this, 2,
                                        true, new CerDialogHelp.ClickCallBack() {
                                            @Override
                                            public void onClick(boolean isSubmit) {
                                                finish();
                                            }
                                        });
                                return;
                            }

                            AppLogger.instance.debugWithTag("hzd", "data==" + data);
                            // First install: the URL is normalised and the record stored, then
                            // control falls through to openApplet below, whose state check decides
                            // whether to resume or start the download.
                            if (oldVersion == null) {
                                showLoading2();
                                // 1. 本地无缓存
                                if (!data.getAppletVersionVo().getUrl().contains("http://")
                                        && !data.getAppletVersionVo().getUrl().contains("https://")) {
                                    String tempUrl = "https://" + data.getAppletVersionVo().getUrl();
                                    data.getAppletVersionVo().setUrl(tempUrl);
                                }
                                saveApplet(data);
                            } else {
                                if (oldVersion == null || oldVersion.getAppletVersionVo() == null ||
                                        data.getAppletVersionVo() == null) {
                                    return;
                                }
                                // 2. 本地有缓存
                                int oldV = oldVersion.getAppletVersionVo().getVersionNum();
                                int newV = data.getAppletVersionVo().getVersionNum();
                                AppLogger.instance.debugWithTag("hzd", "oldV == " + oldV + "  newV " + newV);
                                // Example: cached versionNum 3 and server 3 fall through to
                                // openApplet with the server URL; server 5 stops the old task,
                                // saves the new record and downloads the new archive afresh.
                                if (oldV >= newV) {
                                    // do nothing
                                    AppLogger.instance.debugWithTag("hzd", "do nothing");
                                } else {
                                    // download new
                                    prepareLocalDir(oldVersion.getAppletVersionVo().getUrl());
                                    // downloadAndGetId recomputes the paths for the old URL, and
                                    // the Aria task tied to that URL is stopped before the switch.
                                    Aria.download(this).load(downloadAndGetId(oldVersion.getAppletVersionVo().getUrl())).stop();
                                    saveApplet(data);
                                    AppLogger.instance.debugWithTag("hzd", "download new");
                                    if (!data.getAppletVersionVo().getUrl().contains("http://")
                                            && !data.getAppletVersionVo().getUrl().contains("https://")) {
                                        String url = "https://" + data.getAppletVersionVo().getUrl();
                                        data.getAppletVersionVo().setUrl(url);
                                    }
                                    //更新小程序view
                                    progressView.show();
                                    // The paths must be recomputed for the new URL here, because
                                    // downloadAndGetId just pointed baseDir and filePath at the
                                    // old one; the return skips openApplet, since onTaskComplete
                                    // unpacks and loads the page.
                                    downloadUrl = data.getAppletVersionVo().getUrl();
                                    prepareLocalDir(downloadUrl);
                                    startDownload(data.getAppletVersionVo().getUrl());
                                    return;
                                }

                            }
                            openApplet(data.getAppletVersionVo().getUrl());
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // Falls back to the database copy held in applet, not to oldVersion;
                            // when applet exists but has no version info, nothing opens, though
                            // the progress view is still hidden.
                            if (applet == null) {
                                showError(getString(R.string.error_loading_applet));
                            } else if (applet.getAppletVersionVo() != null) {
                                openApplet(applet.getAppletVersionVo().getUrl());
                            }
                            progressView.hide();
                        }

                        @Override
                        public void onFailure(int code, String msg, ApiResponse<AppletBean> response) {
                            super.onFailure(code, msg, response);
                            // Without a stored copy the server message is shown, or a generic
                            // error when the message is empty; with one, the cached version opens
                            // instead.
                            if (applet == null) {
                                if (!TextUtils.isEmpty(msg)) {
                                    showError(msg);
                                } else {
                                    showError(getString(R.string.error_load));
                                }
                            } else {
                                if (applet != null && applet.getAppletVersionVo() != null) {
                                    openApplet(applet.getAppletVersionVo().getUrl());
                                }
                            }
                            progressView.hide();

                        }
                    }, 1));
        } else {
            // Offline, only a cached record with version info can open, using whatever Aria
            // already has for its URL.
            if (oldVersion != null && oldVersion.getAppletVersionVo() != null) {
                openApplet(oldVersion.getAppletVersionVo().getUrl());
            } else {
                progressView.hide();
                showError(getString(R.string.error_loading_applet));
            }
        }
    }

    /**
     * 计算本地路径并返回下载任务id
     *
     * @return downloadid
     */
    private long downloadAndGetId(String url) {
        // Side effect: baseDir and filePath now point at this URL, so a caller that then works on
        // a different URL must set them again.
        baseDir = h5AppFolder + AppUtils.getFileName(url) + File.separator;
        String fileName = AppUtils.getFileName(url);
        filePath = baseDir + fileName;
        DownloadEntity entity =
                DownloadEntityHelper.getOrCreateEntity(this, url, filePath);
        return entity.getId();
    }

    /**
     * Records the URL, derives the paths, looks up or creates the Aria entity, binds the progress
     * view to it, and lets handleDownloadState choose between resuming, stopping, loading and
     * starting.
     */
    private void openApplet(String url) {
        downloadUrl = url;
        baseDir = h5AppFolder + AppUtils.getFileName(url) + File.separator;
        String fileName = AppUtils.getFileName(url);
        filePath = baseDir + fileName;
        DownloadEntity entityTask = DownloadEntityHelper.getOrCreateEntity(this, url, filePath);
        downloadId = entityTask.getId();
        progressView.setInfo(entityTask);
        progressView.setBtListener(new AppProgressView.ProgressActionListener() {
        });
        AppLogger.instance.errorWithTag(TAG, "STATE==" + entityTask.getState());
        handleDownloadState(entityTask);
    }

    private void handleDownloadState(DownloadEntity entityTask) {
        // An id above 0 marks an entity Aria already tracks; other ids skip the switch and start a
        // new download.
        if (entityTask != null && entityTask.getId() > 0) {
            switch (entityTask.getState()) {
                case IEntity.STATE_WAIT:
                    if (entityTask.getId() != -1) {
                        // A waiting task is resumed under downloadId, which openApplet set to this
                        // entity's id.
                        Aria.download(this).load(downloadId).resume();
                        return;
                    }
                    break;
                case IEntity.STATE_RUNNING:
                case IEntity.STATE_PRE:
                case IEntity.STATE_POST_PRE:
                    // A task that is running or preparing is stopped and not restarted here; its
                    // stop event then reaches onTaskStop, which resumes it while retries remain.
                    Aria.download(this).load(downloadId).stop();
                    return;
                case IEntity.STATE_COMPLETE:
                    // Complete with dist/index.html present: the unpacked page loads. Complete
                    // without it: the task is stopped and the code falls through to download the
                    // archive again.
                    String fileName = getLocalIndexPath();

                    if (new File(fileName).exists()) {
                        if (webView != null) {
                            webView.loadUrl(getLocalIndexUrl());
                            openLocalPageDelayed();
                        }

                        progressView.hide();
                        return;
                    } else {
                        Aria.download(this).load(downloadId).stop();
                    }
                    break;
                case IEntity.STATE_OTHER:
                case IEntity.STATE_FAIL:
                case IEntity.STATE_STOP:
                    // A failed, stopped or other-state task is resumed rather than recreated.
                    Aria.download(this).load(downloadId).resume();
                    return;
            }
        }
        // Reached for new entities, for a waiting task whose id is -1, and for a complete archive
        // whose unpacked index is missing.
        startDownload(entityTask.getUrl());
    }

    private void applyStatusBarStyle() {
        int apiVersion = Build.VERSION.SDK_INT;
        // M and later use the layout's tv_status_bar_space view; Lollipop to before M colours the
        // bar directly; KitKat adds an overlay view; older versions get no styling.
        if (apiVersion >= Build.VERSION_CODES.M) {
            View statusBarSpaceView = findViewById(R.id.tv_status_bar_space);
            AppUtils.setStatusBarStyle(this, statusBarSpaceView);
        } else if (apiVersion >= Build.VERSION_CODES.LOLLIPOP && apiVersion < Build.VERSION_CODES.M) {
            setTransparentStatusBar();
        } else if (apiVersion >= Build.VERSION_CODES.KITKAT) {
            addStatusBarPlaceholder();
        }
    }

    private void readLocalPathParam() {
        // Only a non-empty String value is accepted; any other type leaves localPath2 at "", which
        // turns off the delayed local page.
        if (configPages != null && configPages.getClienPageVO() != null &&
                configPages.getClienPageVO().getPageParams() != null &&
                configPages.getClienPageVO().getPageParams().get("localPath") != null &&
                configPages.getClienPageVO().getPageParams().get("localPath") instanceof String &&
                !TextUtils.isEmpty((String) configPages.getClienPageVO().getPageParams().get("localPath"))) {
            localPath2 = (String) configPages.getClienPageVO().getPageParams().get("localPath");
        }
    }

    /**
     * A missing extra or an empty applet id shows a toast and finishes before any load starts.
     */
    private void loadIntentData() {
        progressView = findViewById(R.id.pv_progress_view);
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra(KEY_APPLET);
        if (serializableExtra == null) {
            Toast.makeText(this, "data error", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        appletId = ((AppletSupplier) serializableExtra).getAppletId();
        if (TextUtils.isEmpty(appletId)) {
            Toast.makeText(this, "data error", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        loadApplet(appletId);
    }

    private void saveApplet(final AppletBean applet) {
        // cachedApplet is set at once, while the database insert runs on a new thread that nothing
        // waits for.
        cachedApplet = applet;
        final AppletDao dao = JuanDataBase.getInstance(this).getAppletDao();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                dao.insert(applet);
            }
        });
        thread.start();
    }

    private void openLocalPageDelayed() {
        // configPages and its ClienPageVO are known to be non-null here, because
        // readLocalPathParam sets localPath2 only after checking both; the new page reuses the
        // same page params and opens at getLocalPath().
        if (!TextUtils.isEmpty(localPath2)) {
            // 延迟1秒启动
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigPages localConfigPages = new ConfigPages();
                    localConfigPages.setClientType("h5LocalPage");
                    localConfigPages.setClienPageVO(new ClienPageVO());
                    localConfigPages.getClienPageVO().setPageParams(configPages.getClienPageVO().getPageParams());
                    PayWebActivity1.startWithLocalPath(LoadingWebActivityH5Activity2.this, localConfigPages, getLocalPath());
                }
            }, 1000);
        }
    }

    /**
     * Like the other task handlers, it ignores events whose entity id differs from downloadId, so
     * only the followed applet's task updates the view.
     */
    protected void onTaskPre(DownloadTask downloadTask) {
        if (downloadTask != null && downloadTask.getEntity() != null) {
            if (downloadTask.getEntity().getId() == downloadId) {
                progressView.setInfo(downloadTask.getEntity());
            }
        }
    }

    void onTaskWait(DownloadTask task) {
        if (task != null && task.getEntity() != null) {
            if (task.getEntity().getId() == downloadId) {
                AppLogger.instance.debugWithTag(TAG, "wait ==> " + task.getDownloadEntity().getFileName());
            }
        }
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        resumed = false;
    }

    protected void onTaskRunning(DownloadTask task) {
        // Each running event refreshes the progress view with the entity's current percentage.
        if (task != null && task.getEntity().getId() == downloadId) {
            AppLogger.instance.debugWithTag(TAG, "isRunning; state = " + task.getEntity().getState());
            AppLogger.instance.debugWithTag(TAG, "running percent:" + task.getEntity().getPercent());
            progressView.setInfo(task.getEntity());
        }
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setAppletName(String appletName) {
        this.appletName = appletName;
    }

    /**
     * After a cancel, downloadId becomes -1, so later events from that task no longer match.
     */
    void onTaskCancel(DownloadTask task) {
        if (task != null && task.getEntity() != null) {
            if (task.getEntity().getId() == downloadId) {
                downloadId = -1;
                AppLogger.instance.debugWithTag(TAG, "cancel");
                progressView.setInfo(task.getEntity());
            }
        }
    }

    void onTaskComplete(DownloadTask task) {
        if (task != null && task.getEntity() != null) {
            if (task.getEntity().getId() == downloadId) {
                // Logs the percentage and the MD5 of the file on disk before unpacking.
                AppLogger.instance.debugWithTag(TAG, "taskComplete percent:" + task.getEntity().getPercent());
                AppLogger.instance.debugWithTag(TAG, "md5: " + CommonUtil.getFileMD5(new File(task.getFilePath())));
                progressView.setInfo(task.getEntity());
                try {
                    // Unpacks the archive at the filePath field into the baseDir field, not at the
                    // task's own path, so both fields must still describe this task when it
                    // completes.
                    unarchiveApplet(filePath, baseDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only a failure of the followed task shows the error; any other task's failure is just
     * logged.
     */
    void onTaskFail(DownloadTask task, Exception e) {
        AppLogger.instance.debugWithTag(TAG, "下载失败");
        if (task != null && task.getEntity() != null) {
            if (task.getEntity().getId() == downloadId) {
                showError(getString(R.string.error_load));
            }
        }
    }

    void onTaskResume(DownloadTask task) {
        if (task != null && task.getEntity() != null) {
            if (task.getEntity().getId() == downloadId) {
                AppLogger.instance.debugWithTag(TAG, "resume");
                AppLogger.instance.debugWithTag(TAG, "taskResume percent:" + task.getEntity().getPercent());
                progressView.setInfo(task.getEntity());
            }
        }
    }

    /**
     * The progress view is shown here because a download can start while it is hidden, such as
     * after an upgrade.
     */
    void onTaskStart(DownloadTask task) {
        if (task.getEntity() != null) {
            if (task.getEntity().getId() == downloadId) {
                progressView.show();
                progressView.setInfo(task.getEntity());
                AppLogger.instance.debugWithTag(TAG, "isComplete = " + task.isComplete() + ", state = " + task.getState());
            }
        }
    }

    void onTaskStop(DownloadTask task) {
        if (task != null && task.getEntity() != null) {
            if (task.getEntity().getId() == downloadId) {
                // Example: with retryCount 3, stops one to three resume the task and leave 2, 1
                // and 0 retries; the fourth stop hides progress and shows the error.
                if (retryCount > 0) {
                    retryCount--;
                    Aria.download(this).load(downloadId).resume();
                } else {
                    progressView.hide();
                    showError(getString(R.string.error_loading_applet));
                }
                AppLogger.instance.debugWithTag(TAG, "stop");
                progressView.setInfo(task.getEntity());
            }
        }
    }

    @Override
    public void clickBack(View view) {
        if (isAppletViewShown()) {
            hideAppletView();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void clickCloe(View view) {
        if (isAppletViewShown()) {
            hideAppletView();
        } else {
            finish();
        }
    }

    @Override
    public void clickMore(View view) {
        AppDialogFragment fragment = new AppDialogFragment();
        fragment.show(getSupportFragmentManager(), "DialogFragment");
    }

    /**
     * EasyPermissions calls methods annotated with request code 1001 again once that request is
     * granted; onInit also calls it directly.
     */
    @AfterPermissionGranted(1001)
    public void getPermission() {
        loadIntentData();
    }

    @Override
    public String getLocalPath() {
        return "file://" + baseDir + "dist" + File.separator;
    }

    @Override
    public void onAboutSelected() {
        AppLogger.instance.debugWithTag("hzd", "onClickAbout");
        if (applet != null) {
            showAppletInfo(applet);
        } else if (cachedApplet != null) {
            showAppletInfo(cachedApplet);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (progressView != null) {
            progressView.show();
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadApplet(appletId);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from Aria so events stop reaching this activity; removeAllCookie clears the
        // whole WebView cookie store of the app, not only this page's cookies, and
        // clearCache(true) also deletes disk cache files.
        Aria.download(this).unRegister();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        super.onDestroy();
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        Aria.download(this).register();
        readLocalPathParam();
        applyStatusBarStyle();
        getPermission();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isAppletViewShown()) {
                hideAppletView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public String getLocalIndexPath() {
        return baseDir + "dist" + File.separator + "index.html";
    }

    public String getLocalIndexUrl() {
        return "file://" + baseDir + "dist" + File.separator + "index.html";
    }

    @Override
    public void onRefreshSelected() {
        AppLogger.instance.debugWithTag("hzd", "onClickRefresh");
        webView.reload();
    }

    @Override
    public void onHomeSelected() {
        AppLogger.instance.debugWithTag("hzd", "onClickHome");
        webView.loadUrl(getLocalIndexUrl());
        // 删除历史
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        }, 1000);
        hideAppletView();
    }
}
