/*
 * Receives the outcome of a save: success as a Bitmap or a File, or failure without details.
 */
package com.lp.LRKJShare.share.video;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 保存数据回调
 */
public interface VideoDownLoadCallBack {

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadSuccess(File file);


    void onDownLoadFailed();

}
