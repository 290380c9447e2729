/*
 * Lists user-installed apps from the PackageManager. Packages flagged as system apps or as updated
 * system apps are skipped. Each remaining package becomes a map with the keys "name" (its label)
 * and "packageName". If querying throws, the exception is logged and the entries collected so far
 * are returned, which may be an empty list.
 */
package com.lp.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkTool {
    static String TAG = "ApkTool";
    public static List<MyAppInfo> mLocalInstallApps = null;

    // 获取安装的软件
    public static List<Map<String, String>> scanLocalInstallAppList(PackageManager packageManager) {
        List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
        List<Map<String, String>> appList = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        try {
            // Flags 0 requests no extra PackageInfo data; only applicationInfo and packageName are
            // read below.
            packageInfos = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                //过滤掉系统app
                if ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) != 0
                        || (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP & packageInfo.applicationInfo.flags) != 0) {
                    continue;
                }
                map = new HashMap<String, String>();
                // loadLabel gives the app's display label, falling back to the package name when
                // there is none.
                map.put("name",
                        packageInfo.applicationInfo.loadLabel(packageManager)
                                .toString());
                map.put("packageName", packageInfo.packageName);
                appList.add(map);

            }
        } catch (Exception e) {
            Log.e(TAG, "===============获取应用包信息失败");
        }
        return appList;
    }
}
