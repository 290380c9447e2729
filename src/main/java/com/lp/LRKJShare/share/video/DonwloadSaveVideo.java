/*
 * Downloads a video from a URL into a "video" folder under the shared Pictures directory on a
 * background thread, then reports the saved File or a failure through VideoDownLoadCallBack.
 * donwloadVideo stores its arguments in static fields, shows a progress dialog and starts the
 * worker. The worker copies the stream, asks the media scanner to index the file, and posts the
 * outcome to the main looper, where the dialog is dismissed before the callback runs.
 */
package com.lp.LRKJShare.share.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DonwloadSaveVideo {

    /**
     * Every donwloadVideo call overwrites these shared fields. The completion runnable reads
     * mSaveDialog and callBack when it runs, not when its download started.
     */
    private static Context context;
    private static VideoDownLoadCallBack callBack;
    private static ProgressDialog mSaveDialog = null;
    private static String filePath;

    // 保存视频
    public void donwloadVideo(final Context context, String filePath, VideoDownLoadCallBack callBack) {
        DonwloadSaveVideo.context = context;
        DonwloadSaveVideo.filePath = filePath;
        DonwloadSaveVideo.callBack = callBack;

        // The four-argument show is indeterminate and not cancelable, so the dialog stays up until
        // the completion runnable dismisses it.
        mSaveDialog = ProgressDialog.show(context, "视频下载", "视频正在下载中，请稍等...", true);//显示进度对话框

        startDownload(context, filePath);

    }


    // 下载到公共图片目录下的 video 文件夹，完成后通知媒体库并回调
    private static void startDownload(final Context context, final String videoUrl) {
        // The handler is bound to the main looper so that dismissing the dialog and calling back
        // happen on the UI thread rather than on the worker.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "video");
                    // The result of mkdirs is ignored; if the folder cannot be made,
                    // FileOutputStream throws and the failure path runs.
                    dir.mkdirs();
                    String name = Uri.parse(videoUrl).getLastPathSegment();
                    file = new File(dir, TextUtils.isEmpty(name) ? System.currentTimeMillis() + ".mp4" : name);
                    try (InputStream in = new URL(videoUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // The loop copies 8 KB chunks until read returns -1. Try-with-resources
                        // closes both streams before the scan.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
                } catch (Exception e) {
                    // On any exception the partial file is deleted and file is set to null, so the
                    // main-thread runnable chooses onDownLoadFailed.
                    if (file != null) {
                        file.delete();
                    }
                    file = null;
                }
                // A final copy is needed because the anonymous runnable can only capture final
                // locals.
                final File saved = file;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSaveDialog.dismiss();
                        if (saved != null) {
                            callBack.onDownLoadSuccess(saved);
                        } else {
                            callBack.onDownLoadFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
