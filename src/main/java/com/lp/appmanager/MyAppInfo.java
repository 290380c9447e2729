package com.lp.appmanager;

/**
 * The element type of {@link ApkTool#mLocalInstallApps}.
 */
public class MyAppInfo {
}
