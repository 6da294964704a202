/*
 * Application class that sets the app locale, registers static refresh header and footer defaults,
 * and runs startup setup in onCreate. attachBaseContext records the system language and wraps the
 * base context with the chosen locale, then installs MultiDex. onCreate first publishes the
 * instance through static fields for the getters. It then sets up language, file paths, logging,
 * downloads, crash handling and other helpers. Push and background callbacks start only in
 * processes whose name ends with the app package or its dev variant.
 */
package com.mivevan.juancash;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.android.framework.base.BaseApp;
import com.android.framework.logger.AppUtils;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.ui.view.widget.ClassicsHeader;
import com.mivevan.juancash.util.BuglyHelp;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;
import com.mivevan.juancash.util.common.language.LocalManageUtil;
import com.mivevan.juancash.util.crashhandler.CrashHandler;
import com.mivevan.juancash.util.file.FilePathUtil;
import com.mivevan.juancash.util.help.AppBackHelp;
import com.mivevan.juancash.util.help.AppsFlyerHelp;
import com.mivevan.juancash.util.image.qr.QRUtil;

public class JuanCashApplication extends BaseApp {

    public boolean isDebugMode = false;
    public Uri shareUri = null;
    private static JuanCashApplication instance2;
    private static int screenWidth = 0;
    public static Context appContext;
    public String deviceId2;
    public String pushRegistrationId;


    static {
        // These creators are set in a static initializer, so they are in place when the
        // application class loads. Every SmartRefreshLayout created afterwards gets this header
        // and footer by default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                // A drag rate of 0.75 moves the header three quarters of the finger distance. The
                // header may be pulled to twice its height.
                layout.setDragRate(0.75f);
                layout.setHeaderMaxDragRate(2.0f);
                return new ClassicsHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new ClassicsFooter(context);
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static JuanCashApplication getInstance2() {
        return instance2;
    }

    /**
     * After the first non-zero read the value is never refreshed, so a later change such as
     * rotation is not reflected.
     */
    public static int getCachedScreenWidth() {
        // A value of 0 means "not measured yet". A real width of 0 would be looked up again on
        // every call.
        if (screenWidth == 0) {
            screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        }
        return screenWidth;
    }

    private void initCrashHandler() {
        CrashHandler.getInstance().init(getApplicationContext());
    }

    private void initLanguage() {
        MultiLanguage.init(context ->
                LocalManageUtil.getSetLanguageLocale(context)
        );
        MultiLanguage.setApplicationLanguage(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The system language is saved from base before base is wrapped with the chosen locale.
        LocalManageUtil.saveSystemCurrentLanguage(base);
        super.attachBaseContext(MultiLanguage.setLocal(base));
        try {
            // Installed after super.attachBaseContext, once the base context is attached. Any
            // exception is printed and startup goes on.
            MultiDex.install(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getToken() {
        return UserInfo.getInstance().token;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //监听应用程序运行过程中语言切换
        LocalManageUtil.saveSystemCurrentLanguage(getApplicationContext(), newConfig);
        MultiLanguage.onConfigurationChanged(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so the static getters are non-null from here on.
        appContext = this;
        instance2 = this;

        String processName = AppUtils.getProcessName(this, android.os.Process.myPid());
        FilePathUtil.INSTANCE.init(this);

        // Applied before BaseApp.defaultLanguage is read below.
        initLanguage();

        BaseApp.defaultLanguage = JuanCashLanguageUtils.getAppLanguage(this);

        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int code, String value) {
                // Always returns false, so nothing logged through Logger via this adapter is
                // printed.
                return false;
            }
        });

        com.mivevan.juancash.util.UserUtil.setUserInfoLocal();

        FileDownloader.setup(this);

        // These are suffix checks. A process named with a ":" suffix, such as
        // "com.mivevan.juancash:remote", matches neither, so only the main and dev processes
        // initialise push and the background callback.
        if (processName.endsWith("com.mivevan.juancash")
                || processName.endsWith("com.mivevan.juancash.dev")) {
            JPushInterface.init(this);
            AppBackHelp.initBackgroundCallBack(this);
        } else if (processName.endsWith("com.juancash.openpay")) {
        }

        initCrashHandler();
        QRUtil.init();


        BuglyHelp.INSTANCE.InitBugly(this);
        AppsFlyerHelp.init(this);

    }

}
