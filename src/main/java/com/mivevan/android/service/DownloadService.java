/*
 * Started service, never bound, that keeps at most one DownloadTask2 in its downloadTask field.
 * ACTION_START reads the "fileinfo" extra, cancels and drops any current task, and posts message
 * 0. The Handler then builds a new task with the shared, lazily created OkHttpClient and calls
 * start2. ACTION_PAUSE only sets the current task's paused flag. ACTION_RE_DOWNLOAD_START cancels
 * the current task and posts a new one for the FileInfo stored by the last ACTION_START, and does
 * nothing when no task exists.
 */
package com.mivevan.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.android.framework.base.BaseApp;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.mivevan.android.bean.FileInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Service：用于文件下载
 *
 */
public class DownloadService extends Service {
    /**
     * Resolved once, when the class loads, from BaseApp's external files directory, so
     * BaseApp.getInstance() must already be available at that point. DownloadThread writes into
     * this folder.
     */
    public final static String downloadDir = BaseApp.getInstance().getExternalFilesDir("/").getAbsolutePath() +"/downloads/";

    private OkHttpClient httpClient;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }
    //当前文件下载任务对象，只对一个任务进行下载
    private DownloadTask2 downloadTask = null;
    //文件信息对象，
    private FileInfo fileInfo = null;
    /**
     * Built on first use and reused by every task. DownloadTask2 derives its own client from it
     * through newBuilder.
     */
    private OkHttpClient getHttpClient(){
        if(httpClient == null){
            OkHttpClient.Builder builder =   new OkHttpClient.Builder();
            httpClient = builder.connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return httpClient;
    }
    //创建文件任务，创建完毕后启动
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only message handled, and its obj must be a FileInfo; any other
            // what value is ignored.
            if(msg.what == 0) {
                FileInfo fileInfo = (FileInfo) msg.obj;
                downloadTask = new DownloadTask2(DownloadService.this, fileInfo,  getHttpClient());
                downloadTask.start2();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Service被创建时调用
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * intent为应用程序组件(如 Activity)发送,action 的类型有
     * ACTION_START(开始下载) , ACTION_PAUSE(暂停下载) , ACTION_RE_DOWNLOAD_START(重新下载)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("ACTION_START".equals(intent.getAction())) {
                //初始化任务。当任务存在时先取消，再建立新的下载任务
                if (downloadTask != null) {

                    // The old task is cancelled before it is replaced, so its failure does not
                    // send ACTION_UPDATE_ERROR once cancelled is set.
                    if (downloadTask != null) {
                        downloadTask.cancel();
                        downloadTask = null;
                        fileInfo = (FileInfo) intent.getSerializableExtra("fileinfo");
                        //请求获取数据时，需要异步线程，简单用Handle
                        Message msg = handler.obtainMessage(0, fileInfo);
                        msg.sendToTarget();
                    }

                }else {
                    fileInfo = (FileInfo) intent.getSerializableExtra("fileinfo");
                    //请求获取数据时，需要异步线程，简单用Handle
                    Message msg = handler.obtainMessage(0, fileInfo);
                    msg.sendToTarget();
                }
            } else if ("ACTION_PAUSE".equals(intent.getAction())) {
                // 获得从Activity中传递过来的FileInfo
                FileInfo paramFileInfo = (FileInfo) intent.getSerializableExtra("fileinfo");
                // Pausing only sets the flag on whichever task is current, whatever its URL;
                // nothing is cancelled or restarted here.
                if (downloadTask != null) {
                    downloadTask.paused = true;
                }
            } else if ("ACTION_RE_DOWNLOAD_START".equals(intent.getAction())) {
                // Restarts with the fileInfo saved by the last ACTION_START.
                if(downloadTask != null){
                    downloadTask.cancel();
                    downloadTask = null;
                    //请求获取数据时，需要异步线程，简单用Handle
                    Message msg = handler.obtainMessage(0, fileInfo);
                    msg.sendToTarget();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
