/*
 * A settings screen whose rows open the language, security and about screens, clear cached data,
 * or log the user out. Clearing the cache first asks EasyPermissions for WRITE_EXTERNAL_STORAGE
 * under code 1001. getPermissions clears at once if the permission is held, and
 * @AfterPermissionGranted runs it again after a grant. A denial shows a dialog whose allow button
 * calls PermissionUtils.judgePermission. The language screen is started for code 110, and a
 * RESULT_OK reply closes this screen.
 */
package com.mivevan.juancash.ui.module.general;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.framework.logger.NetUtils2;
import com.android.framework.widget.dialog.DialogHelper;
import com.android.framework.widget.dialog.listener.ButtonClickListener;
import com.android.framework.widget.dialog.listener.InputDialogCallback;
import com.mivevan.juancash.JuanCashApplication;
import com.mivevan.juancash.R;
import com.mivevan.juancash.callback.StringsCallback;
import com.mivevan.juancash.db.JuanDataBase;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.mine.SecuritySettingActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.PermissionUtils;
import com.mivevan.juancash.util.UserUtil;
import com.mivevan.juancash.util.file.FileUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class GeneralActivity extends RequestActivity implements View.OnClickListener, TitleBar.OnBackClickListener, EasyPermissions.PermissionCallbacks {


    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.general_activity_layout);
        // The views exist only after setContentView, so initView must come after it.
        initView();
    }

    private void initView() {
        ((TitleBar) findViewById(R.id.title_bar)).setBackListener(this);
        findViewById(R.id.tv_about_us).setOnClickListener(this);
        findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_secure_setting).setOnClickListener(this);
        findViewById(R.id.tv_setting_language).setOnClickListener(this);
        findViewById(R.id.btn_exit_account).setOnClickListener(this);
    }

    /**
     * The code 1001 ties this request to onPermissionsDenied. Changing it here means changing it
     * in both places.
     */
    @AfterPermissionGranted(1001)
    private void getPermissions() {
        // When the permission is already held the cache clears immediately, with no prompt.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            clearCache();
        } else {
            // The answer comes back through onRequestPermissionsResult, which hands it to
            // EasyPermissions.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_photos), 1001, permissions);
        }
    }

    /**
     * Field initializers run when the activity object is constructed, before onInit, so the array
     * is ready whenever getPermissions reads it.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result counts; a cancelled language screen leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110: // 语言设置返回
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated getPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The rerun of getPermissions clears the cache for request 1001.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 1001) {//权限被拒绝时引导到设置页面
            // The cancel button gets null, so only the allow button runs code.
            DialogHelper.instance.showDialog(GeneralActivity.this, getString(R.string.permission_photos), getString(R.string.permission_allow),
                    getString(R.string.permission_cancel),
                    new ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            new PermissionUtils().judgePermission(GeneralActivity.this);
                        }
                    }, null);
        }
    }

    public void clearCache() {
        // Deleting files and clearing the database run on a worker thread so the UI is not
        // blocked, and the toast is posted back through runOnUiThread because UI calls belong on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils fileUtils = FileUtils.INSTANCE;
                // The application's appPath is cleared first, then the H5 folder, and the applet
                // table is emptied only after both.
                fileUtils.clearPathFiles(GeneralActivity.this, JuanCashApplication.getInstance().appPath);
                //h5缓存
                fileUtils.clearPathFiles(GeneralActivity.this, fileUtils.getBaseH5AppFolder(GeneralActivity.this));

                // The DAO call runs on the same worker thread as the file deletion.
                JuanDataBase.getInstance(GeneralActivity.this).getAppletDao().clear();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.clean_success));//清除成功
                    }
                });

            }
        }).start();
    }

    @Override
    public void onBackClick(View v) {
        // The title bar's back arrow behaves the same as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_setting_language:   //设置语言
                // 110 must match the case in onActivityResult, so change both together.
                SettingLanguageActivity.Companion.start(this, 110);
                break;
            case R.id.tv_clear_cache://清除缓存
                // Cache clearing goes through the permission check rather than calling clearCache
                // directly.
                getPermissions();
                break;
            case R.id.tv_secure_setting:  //安全设置
                SecuritySettingActivity.start(this);
                break;
            case R.id.tv_about_us:  //关于我们
                AboutActivity.Companion.start(this);
                break;
            case R.id.btn_exit_account: //退出账号
                DialogHelper.instance.showConfirm(this,
                        getString(R.string.exit_login),
                        null, null, null,
                        new InputDialogCallback() {
                            @Override
                            public void onBtnConfirm(View dialog) {
                                // Logout runs only with a network; offline, a toast is shown and
                                // reLogin is not called.
                                if (NetUtils2.isNetworkAvailable()) {
                                    // The callback's accept body is empty, so nothing here reacts
                                    // to the strings reLogin passes back.
                                    UserUtil.reLogin(GeneralActivity.this,
                                            new StringsCallback() {
                                                @Override
                                                public void accept(String... strings) {

                                                }
                                            }
                                    );
                                } else {
                                    showToast(getString(R.string.common_network_no));
                                }
                            }

                            @Override
                            public void onBtnCancel(View dialog) {

                            }
                        }, null, null);
                break;
        }
    }
}
