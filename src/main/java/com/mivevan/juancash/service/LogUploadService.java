/*
 * Uploads locally written log files in the background. Each start command spawns a thread that
 * lists the log folder under the app's external files directory, reads each file and enqueues one
 * submit request per non-empty file, each on its own TaskManagerImpl. A successful upload deletes
 * that file, so it is not sent again, and a failure leaves it for a later run. The upload time is
 * stored in shared preferences under key_upload_log_time.
 */
package com.mivevan.juancash.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.helper.Logger;

import com.android.framework.base.BaseApp;
import com.android.framework.logger.AppUtils;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.zeus.framwork.callback.Task;
import com.zeus.framwork.callback.TaskManager;
import com.zeus.framwork.callback.TaskManagerImpl;
import com.zeus.framwork.response.ApiResponse;
import com.mivevan.juancash.api.LogRepository;
import com.mivevan.juancash.bean.log.ClientSubmitLogQuery;
import com.mivevan.juancash.bean.log.PackFile;
import com.mivevan.juancash.util.SharedPreferencesUtils;
import com.mivevan.juancash.util.net.LoginValidCallback;

import java.io.File;
import java.util.ArrayList;

public class LogUploadService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MultiLanguage.setLocal(base));
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reading files happens on a separate thread because a service's onStartCommand runs on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filterogDir = BaseApp.getInstance().getExternalFilesDir("/").getAbsolutePath() + File.separator + "log" + File.separator;

                String deleteDir = BaseApp.getInstance().getExternalFilesDir("/").getAbsolutePath() + File.separator +"hasuploadlog"+ File.separator;

                File logDir = new File(filterogDir);
                File[] files = logDir.listFiles();
                // listFiles returns null when the folder is missing or unreadable, so a missing
                // folder and an empty folder both end the thread without sending any request.
                if (files == null || files.length == 0) {
                    return;
                }
                // Files are wrapped first and uploaded in a second pass; each callback captures
                // its own PackFile, so it later deletes exactly that file.
                ArrayList<PackFile> packFiles = new ArrayList<>();
                for (File file : files) {
                    PackFile packFile = new PackFile();
                    packFile.setFile(file);
                    packFiles.add(packFile);
                }
                for (PackFile packFile : packFiles) {
                    ClientSubmitLogQuery clientSubmitLogQuery = new ClientSubmitLogQuery();
                    String line = AppUtils.readFile(packFile.getFile());
                    Log.d("dbg","line =="+line);
                    // An empty result is skipped, and that file stays in the folder.
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    // Content is cut to at most 1999 characters. A 2500-character file sends only
                    // its first 1999, and the rest is lost when the file is deleted after a
                    // successful upload.
                    if (!TextUtils.isEmpty(line) && line.length() > 1999) {
                        line = line.substring(0, 1999);
                    }
                    clientSubmitLogQuery.setSubmitInfo(line);
                    clientSubmitLogQuery.setModel(AppUtils.getBrand() + "-" + AppUtils.getModel());
                    clientSubmitLogQuery.setPhoneType(1);
                    try {
                        PackageManager pm = LogUploadService.this.getPackageManager();
                        PackageInfo packageInfo = pm.getPackageInfo(LogUploadService.this.getPackageName(), PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            // versionCode is sent as a decimal string; if the package lookup
                            // fails, the query is sent without versions.
                            clientSubmitLogQuery.setVersions(packageInfo.versionCode + "");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.d("dbg","CrashHandleran.NameNotFoundException---> error occured when collect package info" + e.getMessage());
                    }
                    TaskManager taskManager = new TaskManagerImpl();
                    Task task = LogRepository.INSTANCE.submitClientLog(clientSubmitLogQuery);
                    taskManager.enqueue(task, new LoginValidCallback<String>(getApplicationContext()){

                        @Override
                        public void onFailure(int responseCode, String msg, ApiResponse<String> rsp) {
                            // A failure still records the attempt time, and the file is kept so a
                            // later start retries it.
                            SharedPreferencesUtils.setLong(getApplicationContext(), "key_upload_log_time", System.currentTimeMillis());
                        }

                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            Log.d("dbg","data "+data);
                            try {
                                // delete() signals failure by returning false rather than
                                // throwing; the result is only logged.
                                boolean isdelete = packFile.getFile().delete();
                                Log.d("dbg",isdelete?"is delete == true":"is delete == false");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // onComplete writes the same key again, so the stored time is
                            // refreshed when the request finishes.
                            SharedPreferencesUtils.setLong(getApplicationContext(), "key_upload_log_time", System.currentTimeMillis());

                        }
                    });
                }
            }
        }).start();
        // START_STICKY asks the system to recreate the service after it is killed; that calls
        // onStartCommand again, which repeats the scan.
        return START_STICKY;
    }
}
