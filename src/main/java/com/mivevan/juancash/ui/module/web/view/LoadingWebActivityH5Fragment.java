/*
 * Shows a downloaded web package, called an applet, in the fragment's WebView. It reads the cached
 * applet record from the local database, asks the server for the current one, and then either
 * opens the cached copy or downloads a newer zip. Aria runs the downloads and its callbacks arrive
 * through the generated proxy; they are filtered by the shared taskId, and on completion the zip
 * is unpacked into baseDir and dist/index.html is loaded as a file URL. baseDir, filePath,
 * appletUrl and taskId are rewritten by prepareAppletDir, createDownloadTask, openApplet and
 * startDownload, so later callbacks read whichever URL was handled last. The flow starts in
 * loadData, which registers with Aria before getPermission leads to initProgressView and
 * loadAppletData.
 */
package com.mivevan.juancash.ui.module.web.view;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.mivevan.juancash.db.AppletDao;
import com.mivevan.juancash.db.JuanDataBase;
import com.mivevan.juancash.ui.module.web.local.AppDialogFragment;
import com.mivevan.juancash.ui.module.web.local.AppProgressView;
import com.mivevan.juancash.ui.module.web.local.DownloadEntityHelper;
import com.mivevan.juancash.util.help.cer.CerDialogHelp;
import com.mivevan.juancash.util.help.home.HomeTitleHelp;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.zip.ArchiverManager;
import com.mivevan.juancash.util.zip.IArchiverListener;

import java.io.File;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class LoadingWebActivityH5Fragment extends BaseCommonH5Fragment implements AppDialogFragment.AppDialogListener {
    private static final String TAG = LoadingWebActivityH5Fragment.class.getSimpleName();

    private AppProgressView progressView;

    private AppletDao appletDao;

    public static String KEY_APPLET = "key_applet";
    /**
     * Record read from the database in loadAppletData. When it is null, the error callbacks show
     * an error instead of reopening a cached copy.
     */
    private AppletBean currentApplet;
    /**
     * Server record most recently stored by saveApplet. onAboutSelected uses it only when nothing
     * was cached.
     */
    private AppletBean latestApplet;

    private String appletUrl = "";
    private String baseDir = "";
    private String filePath = "";
    /**
     * Id of the Aria task whose callbacks this fragment acts on; onTaskCancel sets it to -1.
     */
    private long taskId = 0;

    private String appletKey = "";
    /**
     * Automatic resumes left for onTaskStop. It is only ever decremented, so the budget is shared
     * by every download in this fragment instance.
     */
    private int retryCount = 3;

    String appletName = "";
    String logoUrl = "";
    /**
     * Stays true until the first onWebPageFinished, which clears it for good.
     */
    private boolean firstLoad=true;
    @Override
    public int getLayoutId() {
        return R.layout.activity_applet_h5;
    }

    /**
     * KitKat fallback: makes the status bar translucent and lays a 20dp coloured view across the
     * top of the decor view, so a coloured strip sits behind the status icons.
     */
    private void addStatusBarView() {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBarView = new View(window.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(20));
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(Color.parseColor("#5097FB"));
        decorView.addView(statusBarView);
    }

    /**
     * Lollipop path: clears translucency and lets the window paint the status bar itself, in the
     * same colour addStatusBarView uses.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTransparentStatusBar() {
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#5097FB"));
    }

    /**
     * Derives both paths from the URL's file name. If getFileName returns pkg.zip and appFolder is
     * /a/, baseDir is /a/pkg.zip/ and filePath is /a/pkg.zip/pkg.zip. It then calls
     * getOrCreateEntity for that pair and deletes any existing file, so the next download starts
     * empty.
     */
    private void prepareAppletDir(String url) {
        baseDir = appFolder + AppUtils.getFileName(url) + File.separator;
        filePath = baseDir + AppUtils.getFileName(url);
        DownloadEntityHelper.getOrCreateEntity(context, url, filePath);
        if (new File(filePath).exists()) {
            new File(filePath).delete();
        }
    }

    /**
     * old is the cached record, or null when there is none. Offline, the cached URL is opened or
     * an error is shown. Online, the server record decides what happens.
     */
    private void fetchApplet(String appletUUID, final AppletBean old) {
        if (!NetUtils2.isNetworkAvailable()) {
            if (null != old && null != old.getAppletVersionVo()) {
                openApplet(old.getAppletVersionVo().getUrl());
            } else {
                progressView.hideProgress();
                showError(getString(R.string.applet_empty));
            }
            return;
        }
        sendRequest(AuthRepository.getApplet2(appletUUID), LoginValidCallback.Companion.wrap(getActivity(), new LoginValidCallback<AppletBean>(getActivity(), 1) {
            @Override
            public void onSuccess(AppletBean data) {
                super.onSuccess(data);
                // A user below the applet's minimum level only gets its name, its logo and a
                // verification dialog; nothing is opened or downloaded.
                if (UserInfo.getInstance().level < data.getMinlevel()) {
                    if(!TextUtils.isEmpty(data.getName())){
                        titleView.setText(data.getName());
                    }
                    setAppletName(data.getName());
                    setLogoUrl(data.getLogoUrl());
                    CerDialogHelp.INSTANCE.showVerifyDialog(context, 2,true, new CerDialogHelp.ClickCallBack() {
                        @Override
                        public void onClick(boolean unVerify) {

                        }
                    });
                    return;
                }
                if (old == null) {
                    showNormalView();
                    saveApplet(data);
                    if (!data.getAppletVersionVo().getUrl().contains("http://") && !data.getAppletVersionVo().getUrl().contains("https://")) {
                        String newUrl = "https://" + data.getAppletVersionVo().getUrl();
                        data.getAppletVersionVo().setUrl(newUrl);
                    }
                } else {
                    if (null == old || null == old.getAppletVersionVo() || null == data.getAppletVersionVo()) {
                        return;
                    }
                    int oldV = old.getAppletVersionVo().getVersionNum();
                    int newV = data.getAppletVersionVo().getVersionNum();
                    AppLogger.instance.debugWithTag("jdoe", "oldV == " + oldV + "  newV " + newV);
                    // Only a strictly higher server version triggers a new download. For an equal
                    // or lower version the code falls through and opens the server URL.
                    if (oldV < newV) {
                        // Deletes the old package file and stops its task, using the id that
                        // createDownloadTask returns for the old URL, before the paths are
                        // switched.
                        prepareAppletDir(old.getAppletVersionVo().getUrl());
                        Aria.download(this).load(createDownloadTask(old.getAppletVersionVo().getUrl())).stop();
                        saveApplet(data);
                        AppLogger.instance.debugWithTag("jdoe", "download new");
                        if (!data.getAppletVersionVo().getUrl().contains("http://") && !data.getAppletVersionVo().getUrl().contains("https://")) {
                            String newUrl = "https://" + data.getAppletVersionVo().getUrl();
                            data.getAppletVersionVo().setUrl(newUrl);
                        }
                        // 开始下载 加载进度小圆标
                        progressView.showProgress();
                        appletUrl = data.getAppletVersionVo().getUrl();
                        // Repoints baseDir and filePath at the new URL; startDownload then writes
                        // there and sets taskId.
                        prepareAppletDir(appletUrl);
                        // Returns without opening anything; onTaskComplete unpacks the new package
                        // and the unpack listener loads the page.
                        startDownload(data.getAppletVersionVo().getUrl());
                        return;
                    } else {
                        AppLogger.instance.debugWithTag("jdoe", "do nothing");
                    }
                }
                openApplet(data.getAppletVersionVo().getUrl());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Request error: opens the cached copy when one exists with version info, and
                // shows an error only when there is no cache.
                if (null == currentApplet) {
                    showError(getString(R.string.applet_empty));
                } else if (null != currentApplet.getAppletVersionVo()) {
                    openApplet(currentApplet.getAppletVersionVo().getUrl());
                }
                progressView.hideProgress(); // 隐藏进度小圆标
            }

            @Override
            public void onFailure(int code, String message, ApiResponse<AppletBean> data) {
                super.onFailure(code, message, data);
                // Without a cache, the server's message is preferred and the generic error text is
                // used only when that message is empty.
                if (null == currentApplet) {
                    //请求异常  如果为空也显示对应的内容
                    if (!TextUtils.isEmpty(message)) {
                        showError(message);
                    } else {
                        showError(getString(R.string.interface_error));
                    }
                } else {
                    if (null != currentApplet && null != currentApplet.getAppletVersionVo()) {
                        openApplet(currentApplet.getAppletVersionVo().getUrl());
                    }
                }
                progressView.hideProgress(); // 隐藏进度小圆标
            }
        }, 1));
    }

    /**
     * Uses the same path derivation as prepareAppletDir but deletes nothing. It overwrites baseDir
     * and filePath as a side effect and returns the entity id so the caller can address that task.
     */
    private long createDownloadTask(String url) {
        baseDir = appFolder + AppUtils.getFileName(url) + File.separator;
        filePath = baseDir + AppUtils.getFileName(url);
        DownloadEntity entity = DownloadEntityHelper.getOrCreateEntity(context, url, filePath);
        return entity.getId();
    }

    /**
     * Points all shared state at url and adopts its entity id as taskId, so later Aria callbacks
     * match. handleEntityState then chooses whether to resume, show or restart.
     */
    private void openApplet(String url) {
        appletUrl = url;
        baseDir = appFolder + AppUtils.getFileName(url) + File.separator;
        filePath = baseDir + AppUtils.getFileName(url);
        DownloadEntity entity = DownloadEntityHelper.getOrCreateEntity(context, url, filePath);
        taskId = entity.getId();
        progressView.setInfo(entity);
        progressView.setBtListener(new AppProgressView.ProgressActionListener() {
        });
        AppLogger.instance.errorWithTag(TAG, "STATE==" + entity.getState());
        handleEntityState(entity);
    }

    /**
     * Acts on the stored Aria state. Unknown, failed or stopped tasks resume. A complete task
     * loads the index when it is already unpacked, and otherwise is stopped and downloaded again.
     * Waiting tasks resume. Active tasks are stopped, and onTaskStop resumes them when Aria
     * reports the stop. An entity with id 0 or less, or any other state, goes to startDownload.
     */
    private void handleEntityState(DownloadEntity entity) {
        if (entity != null && entity.getId() > 0) {
            switch (entity.getState()) {
                case IEntity.STATE_OTHER:
                case IEntity.STATE_FAIL:
                case IEntity.STATE_STOP:
                    Aria.download(this).load(taskId).resume();
                    return;
                case IEntity.STATE_COMPLETE:
                    // If the index file is missing, the completed task is stopped and the break
                    // leads to a new download below.
                    String indexPath = getIndexFilePath();
                    if (new File(indexPath).exists()) {
                        if (webView != null) webView.loadUrl(getIndexUrl());
                        progressView.hideProgress();
                        return;
                    }
                    Aria.download(this).load(taskId).stop();
                    break;
                case IEntity.STATE_WAIT:
                    if (entity.getId() != -1) {
                        Aria.download(this).load(taskId).resume();
                        return;
                    }
                    break;
                case IEntity.STATE_RUNNING:
                case IEntity.STATE_PRE:
                case IEntity.STATE_POST_PRE:
                    Aria.download(this).load(taskId).stop();
                    return;
                default:
                    break;
            }
        }
        startDownload(entity.getUrl());
    }

    /**
     * Chooses the status bar treatment by API level: M and above style it against the title view,
     * Lollipop recolours it, and KitKat overlays a view. Older versions get nothing.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View v = getView().findViewById(R.id.cl_title);
            AppUtils.setStatusBarStyle((AppCompatActivity) getActivity(), v);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setTransparentStatusBar();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addStatusBarView();
        }
    }

    /**
     * Binds the progress view and starts loading with a fixed appletKey, which onRetry reuses.
     */
    private void initProgressView() {
        progressView = (AppProgressView) getView().findViewById(R.id.app_progress_view);
        getActivity().getIntent().getSerializableExtra(KEY_APPLET);
        appletKey = "43deadba90a8fe1b776fb3a7e8670a82";
        if (TextUtils.isEmpty(appletKey)) {
            Toast.makeText(context, "data error", Toast.LENGTH_SHORT).show();
            return;
        }
        loadAppletData(appletKey);
    }

    /**
     * Sets latestApplet immediately and inserts the record on a new thread, so the caller does not
     * wait for the insert.
     */
    private void saveApplet(final AppletBean applet) {
        latestApplet = applet;
        final AppletDao dao = JuanDataBase.getInstance(context).getAppletDao();
        new Thread(new Runnable() {
            @Override
            public void run() {
                dao.insert(applet);
            }
        }).start();
    }

    private void loadAppletData(String appletId) {
        appletDao = JuanDataBase.getInstance(context).getAppletDao();
        currentApplet = appletDao.getByAppId(appletId);
        boolean local = false;
        if (null != currentApplet && null != currentApplet.getAppletVersionVo() && !TextUtils.isEmpty(currentApplet.getAppletVersionVo().getUrl())) {
            String url = currentApplet.getAppletVersionVo().getUrl();
            AppLogger.instance.debugWithTag("jdoe", "url1 == " + url);
            if (!url.contains("http://") && !url.contains("https://")) {
                String newUrl = "https://" + currentApplet.getAppletVersionVo().getUrl();
                currentApplet.getAppletVersionVo().setUrl(newUrl);
            }
            local = true;
            setAppletName(currentApplet.getName());
            setLogoUrl(currentApplet.getLogoUrl());
        } else {
            progressView.showProgress(); // 显示进度小圆标
        }
        fetchApplet(appletId, local ? currentApplet : null);
    }

    /**
     * Creates the target directory, builds a new Aria task that writes to filePath, and stores its
     * id as taskId so the callbacks recognise it. ContentLengthAdapter supplies the expected
     * length.
     */
    private void startDownload(String url) {
        new File(baseDir).mkdirs();
        HttpOption option = new HttpOption();
        option.addHeader("1", "@")
                .useServerFileName(true)
                .setFileLenAdapter(new ContentLengthAdapter());
        taskId = Aria.download(this)
                .load(url)
                .setFilePath(filePath, true)
                .option(option)
                .ignoreCheckPermissions()
                .create();
    }

    /**
     * Unpacks into destDirectory with an empty password argument. On success the unpacked index
     * page is loaded; on error a generic error is shown.
     */
    private void unzipPackage(String zipFilePath, String destDirectory) {
        ArchiverManager.getInstance().doUnArchiver(zipFilePath, destDirectory, "", new IArchiverListener() {
            @Override
            public void onStartArchiver() {
                AppLogger.instance.infoWithTag(TAG, "onStartArchiver: ");
            }

            @Override
            public void onEndArchiver() {
                webView.loadUrl(getIndexUrl());
                progressView.hideProgress(); // 隐藏进度小圆标
                AppLogger.instance.infoWithTag(TAG, "onEndArchiver: ");
            }

            @Override
            public void onProgressArchiver(int progress, int max) {
                AppLogger.instance.infoWithTag(TAG, "onProgressArchiver: " + progress);
            }

            @Override
            public void onErrorArchiver() {
                progressView.hideProgress(); // 隐藏进度小圆标
                showError(getString(R.string.interface_error));
            }
        });
    }

    public String getIndexFilePath() {
        return baseDir + "dist" + File.separator + "index.html";
    }

    /**
     * Directory URL of the unpacked package, ending in a separator.
     */
    @Override
    public String getPageId() {
        return "file://" + baseDir + "dist" + File.separator;
    }

    public String getIndexUrl() {
        return "file://" + baseDir + "dist" + File.separator + "index.html";
    }

    /**
     * Registers with Aria before any task can start so the callbacks reach the proxy;
     * getPermission then begins the load.
     */
    @Override
    protected void loadData() {
        Aria.download(this).register();

        setupStatusBar();

        getPermission();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregisters from Aria so no callback reaches a destroyed fragment. It then removes every
     * cookie in the app's WebView cookie store and detaches the WebView clients, JavaScript and
     * cache before the base class tears down.
     */
    @Override
    public void onDestroy() {
        Aria.download(this).unRegister();

        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeTitleHelp.INSTANCE.modifyColor2(this, com.luck.picture.lib.R.color.transparent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the layout's toolbar.
        View view1 = view.findViewById(R.id.toolbar);
        view1.setVisibility(View.GONE);
    }

    /**
     * EasyPermissions calls this again when request code 1001 is granted, which restarts
     * initProgressView and the whole load.
     */
    @AfterPermissionGranted(1001)
    public void getPermission() {
        initProgressView();
    }

    /**
     * Back goes in this order: close the info panel, go back in web history, then go home.
     */
    @Override
    public void onBackClick(View view) {
        if (isAppletInfoVisible()) {
            hideAppletInfo();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            goHome();
        }
    }

    @Override
    public void onShareClick(View view) {
        if (isAppletInfoVisible()) {
            hideAppletInfo();
        } else {
            goHome();
        }
    }

    @Override
    public void onActionClick(View view) {
        AppDialogFragment moreDialog = new AppDialogFragment();
        moreDialog.show(getActivity().getSupportFragmentManager(), "DialogFragment");
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Prefers the cached record; latestApplet is shown only when nothing was cached.
     */
    @Override
    public void onAboutSelected() {
        AppLogger.instance.debugWithTag("jdoe", "onClickAbout");
        if (null == currentApplet && null != latestApplet) {
            showAppletInfo(latestApplet);
        } else if (null != currentApplet) {
            showAppletInfo(currentApplet);
        }
    }

    @Override
    public void onRefreshSelected() {
        AppLogger.instance.debugWithTag("jdoe", "onClickRefresh");
        webView.reload();
    }

    /**
     * clearHistory keeps only the current entry, so the one-second delay lets the index page
     * become current before older pages are dropped.
     */
    @Override
    public void onHomeSelected() {
        AppLogger.instance.debugWithTag("jdoe", "onClickHome");
        webView.loadUrl(getIndexUrl());
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        }, 1000);
        hideAppletInfo();
    }

    public void setAppletName(String appletName) {
        this.appletName = appletName;
    }

    /**
     * Restores the spinner and content view, then reruns the full load with the same key.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        if (null != progressView) {
            progressView.showProgress();
        }
        if (null != normalView) {
            normalView.setVisibility(View.VISIBLE);
        }
        loadAppletData(appletKey);
    }

    /**
     * Like the callbacks below, this acts only when the entity id equals taskId, so events from
     * any other Aria task are ignored.
     */
    protected void onTaskPre(DownloadTask task) {
        if (null != task && null != task.getEntity() && task.getEntity().getId() == taskId) {
            progressView.setInfo(task.getEntity());
        }
    }

    void onTaskWait(DownloadTask task) {
        if (null != task && null != task.getEntity() && task.getEntity().getId() == taskId) {
            AppLogger.instance.debugWithTag(TAG, "wait ==> " + task.getDownloadEntity().getFileName());
        }
    }

    protected void onTaskRunning(DownloadTask task) {
        if (null != task && task.getEntity().getId() == taskId) {
            AppLogger.instance.debugWithTag(TAG, "isRunning; state = " + task.getEntity().getState());
            AppLogger.instance.debugWithTag(TAG, "running percent:" + task.getEntity().getPercent());
            progressView.setInfo(task.getEntity());
        }
    }

    void onTaskResume(DownloadTask task) {
        if (null != task && null != task.getEntity() && task.getEntity().getId() == taskId) {
            AppLogger.instance.debugWithTag(TAG, "resume");
            AppLogger.instance.debugWithTag(TAG, "taskResume percent:" + task.getEntity().getPercent());
            progressView.setInfo(task.getEntity());
        }
    }

    void onTaskStart(DownloadTask task) {
        if (null != task.getEntity() && task.getEntity().getId() == taskId) {
            progressView.showProgress();
            progressView.setInfo(task.getEntity());
            AppLogger.instance.debugWithTag(TAG, "isComplete = " + task.isComplete() + ", state = " + task.getState());
        }
    }

    /**
     * Each stop of the current task is resumed while retries remain. With retryCount 3, the first
     * three stops resume and the fourth shows the error. Stops issued by handleEntityState arrive
     * here too and use up retries.
     */
    void onTaskStop(DownloadTask task) {
        if (null != task && null != task.getEntity() && task.getEntity().getId() == taskId) {
            if (retryCount > 0) {
                retryCount--;
                Aria.download(this).load(taskId).resume();
            } else {
                progressView.hideProgress();
                showError(getString(R.string.applet_empty));
            }

            AppLogger.instance.debugWithTag(TAG, "stop");
            progressView.setInfo(task.getEntity());
        }
    }

    void onTaskCancel(DownloadTask task) {
        if (null != task && null != task.getEntity() && task.getEntity().getId() == taskId) {
            // Later callbacks for this task no longer match.
            taskId = -1;
            AppLogger.instance.debugWithTag(TAG, "cancel");
            progressView.setInfo(task.getEntity());
        }
    }

    /**
     * Logs every failure but shows an error only for the current task.
     */
    void onTaskFail(DownloadTask task, Exception e) {
        AppLogger.instance.debugWithTag(TAG, "下载失败");
        if (null != task && null != task.getEntity() && task.getEntity().getId() == taskId) {
            showError(getString(R.string.interface_error));
        }
    }

    /**
     * Unpacks the shared filePath, not task.getFilePath(), into baseDir; the MD5 value is only
     * logged.
     */
    void onTaskComplete(DownloadTask task) {
        if (null != task && null != task.getEntity() && task.getEntity().getId() == taskId) {
            AppLogger.instance.debugWithTag(TAG, "taskComplete percent:" + task.getEntity().getPercent());
            AppLogger.instance.debugWithTag(TAG, "md5: " + CommonUtil.getFileMD5(new File(task.getFilePath())));
            progressView.setInfo(task.getEntity());

            try {
                unzipPackage(filePath, baseDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first Content-Length value, looked up by that exact key, or -1 when the header
     * is absent. A non-numeric value throws NumberFormatException.
     */
    static class ContentLengthAdapter implements IHttpFileLenAdapter {

        @Override
        public long handleFileLen(Map<String, List<String>> headers) {
            List<String> len = headers.get("Content-Length");
            if (null != len && !len.isEmpty()) {
                return Long.parseLong(len.get(0));
            }
            return -1;
        }
    }

    @Override
    public void onWebPageFinished() {
        super.onWebPageFinished();
        // The back button stays visible on the first page load and whenever there is no history.
        // It is hidden after later loads that have history.
        if (firstLoad || !webView.canGoBack()) {
            setBackButtonHidden(false);
        } else {
            setBackButtonHidden(true);
        }
        firstLoad = false;
    }
}
