/*
 * Downloads one file over HTTP on a background thread and streams the body to disk. A network
 * interceptor wraps each response in ProgressBody, which reports whole-percent progress to the
 * listener, to the record DAO and as ACTION_UPDATE broadcasts. start2 loads or creates the
 * DownloadInfo record for the URL and starts DownloadThread. On success the thread stores 100%,
 * posts an EventBus event chosen by the FileInfo flag, broadcasts ACTION_FINISHED and deletes the
 * record. On failure it broadcasts ACTION_UPDATE_ERROR, unless cancel was called first.
 */
package com.mivevan.android.service;

import android.content.Context;
import android.content.Intent;

import com.download.lib.db.DownloadDao;
import com.download.lib.db.RecordDao;
import com.download.lib.event.DownloadFileEvent;
import com.download.lib.event.FileEvent;
import com.mivevan.android.base.DownloadListener;
import com.download.lib.util.FileUtils;
import com.mivevan.android.bean.DownloadInfo;
import com.mivevan.android.bean.FileInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/**
 * 下载任务。
 */
public class DownloadTask2 {
    private Context context = null;
    private FileInfo fileInfo = null;
    private DownloadDao downloadDao = null;
    private long downloaded = 0;
    /**
     * Public so DownloadService can set it on ACTION_PAUSE.
     */
    public boolean paused = false;
    public boolean finished = false;
    /**
     * Set by cancel and checked in DownloadThread's catch block to suppress the error broadcast.
     */
    private boolean cancelled = false;
    /**下载监听事件 */
    private DownloadListener listener;
    private OkHttpClient client;
    private DownloadThread worker;
    /**
     * Download folder plus the file name taken from the URL; used only when a failed download
     * schedules a delete.
     */
    private String filePath;

    /**
     * Inside the anonymous Interceptor, this would refer to the interceptor itself, so the task is
     * kept in self to pass it to ProgressBody.
     */
    private DownloadTask2 self;

    public DownloadTask2(Context context, FileInfo fileInfo, OkHttpClient client) {
        this.context = context;
        this.fileInfo = fileInfo;
        this.downloadDao = new DownloadDao(context);
        filePath = FileUtils.getDownloadDir(context) + FileUtils.getFileName(fileInfo.getUrl());

        // Derives from the shared service client; the parameter is reassigned, and the field is
        // set only at the end.
        OkHttpClient.Builder builder = client.newBuilder();
        client = builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true).build();
        self = this;
        // The listener field is read each time intercept runs, not when the client is built, so a
        // listener set later is still seen by later responses.
        client = client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressBody(context, fileInfo, downloadDao, originalResponse.body(), listener, self))
                        .build();
            }
        }).build();
        this.client = client;
    }

    /**
     * 取消下载任务
     */
    public void cancel() {
        // Interrupts the worker before the flag is set. DownloadThread checks the interrupt status
        // only once, at the start of run.
        if (worker != null) {
            worker.interrupt();
        }
        cancelled = true;
    }

    /**
     * 读取下载记录并启动下载线程
     */
    public void start2(){
        List<DownloadInfo> infos = downloadDao.getDownloadInfos(this.fileInfo.getUrl());
        DownloadInfo downloadInfo;
        // With no stored record, a fresh one starts at id 0 and offset 0, with the length taken
        // from FileInfo; otherwise the first stored record for the URL is reused.
        if(infos.size() == 0){
            downloadInfo = new DownloadInfo(0, this.fileInfo.getUrl(), 0, this.fileInfo.getLength(), 0);
        }else{
            downloadInfo = infos.get(0);
        }

        worker = new DownloadThread(downloadInfo);
        worker.start();
    }

    /**
     * Wraps a response body so that every read through its source counts bytes and reports
     * progress, while content length and type come unchanged from the wrapped body.
     */
    public static class ProgressBody extends ResponseBody{
        private Context context;
        private ResponseBody body;
        /**下载监听事件*/
        private DownloadListener listener;
        private final DownloadTask2 task;
        private BufferedSource source;
        private FileInfo fileInfo;
        RecordDao recordDao;

        ProgressBody(Context context, FileInfo fileInfo, RecordDao recordDao, ResponseBody body, DownloadListener listener, DownloadTask2 task) {
            this.context = context;
            this.fileInfo = fileInfo;
            this.recordDao = recordDao;
            this.body = body;
            this.listener = listener;
            this.task = task;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {

                private long totalLength = 0;
                private long bytesRead = 0;
                private int lastProgress = 0;

                {
                    // Taken once, when the source is wrapped, from the wrapped body's
                    // Content-Length.
                    totalLength = body.contentLength();
                }

                private boolean shouldNotify(int progress) {
                    // Reports only when progress has moved up by at least one whole percent since
                    // the last report, so a 100 MB file sends about 100 updates, not one per read.
                    return progress - lastProgress >= 1;
                }

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long size = super.read(sink, byteCount);

                    // A read of -1 marks the end of the stream and adds nothing to the count.
                    bytesRead += size != -1 ? size : 0;
                    // For example, 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25.
                    int progress = (int) ((bytesRead * 1f / totalLength) * 100);
                    if (shouldNotify(progress)) {
                        lastProgress = progress;
                        if (listener != null) {
                            listener.onProgress(progress, bytesRead, totalLength);
                        }

                        recordDao.updateProgress(fileInfo.getUrl(), fileInfo.getId(), progress);
                        Intent intent = new Intent("ACTION_UPDATE");
                        // The package is set so the broadcast reaches the non-exported receiver in
                        // BaseDownloadActivity.
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("finished", progress);
                        intent.putExtra("url", fileInfo.getUrl());
                        context.sendBroadcast(intent);
                    }

                    return size;
                }

                @Override
                public Timeout timeout() {
                    return super.timeout();
                }
            };
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public BufferedSource source() {
            // Cached so that wrapSource runs only once; a second wrap would restart the byte and
            // progress counters.
            if (source == null) {
                source = Okio.buffer(wrapSource(body.source()));
            }
            return source;
        }
    }

    /**
     * 下载文件线程
     */
    class DownloadThread extends Thread{
        /**
         * Supplies the URL and id for the record lookup and the HTTP request.
         */
        private  DownloadInfo info;
        public DownloadThread(DownloadInfo info) {
            this.info = info;
        }
        @Override
        public void run() {
            if(!Thread.interrupted()){
                String downloadDir = DownloadService.downloadDir;
                File file2 = new File(downloadDir);
                // mkdir creates only the last folder level, so the parent external files directory
                // must already exist.
                if (!file2.exists()) {
                    file2.mkdir();
                }
                // Inserts the record only when none exists for this URL and id, so a reused record
                // is not duplicated.
                if(!downloadDao.isExists(info.getUrl(),info.getId())){
                    downloadDao.insertDownloadInfo(info);
                }
                try {
                    final File file = new File(downloadDir, fileInfo.getFileName());
                    Request request = new Request.Builder().url(info.getUrl()).build();
                    // A blocking call on this worker thread. The body passes through ProgressBody,
                    // so the writeAll below drives the progress reports.
                    Response response = client.newCall(request).execute();
                    try {
                        // Any non-2xx status is turned into an IOException, which leads to the
                        // error path below.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected response code " + response.code());
                        }
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        try {
                            sink.writeAll(response.body().source());//写入文件
                        } finally {
                            sink.close();
                        }
                    } finally {
                        response.close();
                    }

                    // Completion is reported once, after the file is fully written and closed.
                    Intent intent = new Intent("ACTION_FINISHED");
                    intent.setPackage(context.getPackageName());
                    // Stores 100% before deleting the record further down, so observers of the DAO
                    // see completion first.
                    downloadDao.updateProgress(fileInfo.getUrl(), fileInfo.getId(), 100);
                    intent.putExtra("finished", 100);
                    intent.putExtra("url", fileInfo.getUrl());
                    int flag = fileInfo.getFlag();
                    Object object;
                    // Flag 0 posts a DownloadFileEvent and flag 1 posts a FileEvent; any other
                    // flag posts no event, but the broadcast and the listener still run.
                    switch (flag){
                        case 0:
                            object = new DownloadFileEvent(file);
                            EventBus.getDefault().post(object);
                            break;
                        case 1:
                            object = new FileEvent(file);
                            EventBus.getDefault().post(object);
                            break;
                    }

                    // Set before the broadcast, so receivers that query the task already see
                    // finished as true.
                    finished = true;
                    context.sendBroadcast(intent);
                    //删除下载记录
                    downloadDao.deleteDownloadInfo(fileInfo.getUrl(),fileInfo.getId());

                    if (listener != null) {
                        listener.onFinished(file);
                    }

                } catch (final Exception e) {
                    // Any exception, including a bad status code, ends here; the broadcast is
                    // skipped when cancel was called first.
                    if (context != null && !cancelled) {

                        Intent intent = new Intent("ACTION_UPDATE_ERROR");
                        intent.setPackage(context.getPackageName());
                        context.sendBroadcast(intent);
                    }

                    if (filePath != null) {
                        // deleteOnExit only schedules removal for when the VM exits; the file is
                        // not deleted now.
                        new File(filePath).deleteOnExit();
                    }

                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }
        }
    }
}
