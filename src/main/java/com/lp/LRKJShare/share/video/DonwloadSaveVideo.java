package com.lp.LRKJShare.share.video;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds the caller's context, path, callback and dialog in static fields, so each call replaces
 * the values from the previous one.
 */
public class DonwloadSaveVideo {

    private static Context context;
    private static VideoDownLoadCallBack callBack;
    private static ProgressDialog mSaveDialog = null;
    private static String filePath;

    // 保存视频
    public void donwloadVideo(final Context context, String filePath, VideoDownLoadCallBack callBack) {
        this.context = context;
        this.filePath = filePath;
        this.callBack = callBack;

        // The dialog is indeterminate. The same call blocks neither the UI nor the download start
        // that follows.
        mSaveDialog = ProgressDialog.show(context, "视频下载", "视频正在下载中，请稍等...", true);//显示进度对话框

        startDownload(context, filePath);

    }


    private static void startDownload(Context context, String mUpdateUrl) {
    }
}
