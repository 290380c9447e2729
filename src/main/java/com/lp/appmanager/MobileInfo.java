/*
 * Exposes jsmethod_ methods to the web layer through the UZModule bridge. Each method builds a
 * JSONObject from helper classes (MobileUtils, SimulatorUtils, AppUtils, ApkTool, PermissionUtils,
 * RootCheckUtils), then calls moduleContext.success once. Exceptions are caught and ignored, so a
 * failing helper results in missing keys rather than an error callback.
 */
package com.lp.appmanager;

import android.text.TextUtils;
import android.widget.Toast;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileInfo extends UZModule {



    public MobileInfo(UZWebView webView) {
        super(webView);
    }


    /**
     * 获取手机相关数据
     * @param moduleContext
     */
    public void jsmethod_getmobileinfo(UZModuleContext moduleContext) {
        // Keys are added in order. If one helper throws, that key and all later ones are absent: a
        // failure in getLocalIpAddress leaves out "ip" through "isPad".
        JSONObject ret = new JSONObject();
        try {
            ret.put("serial", MobileUtils.getSerial());
            ret.put("androidId",MobileUtils.getAndroidId(moduleContext.getContext()));
            ret.put("deviceId",MobileUtils.getDeviceId(moduleContext.getContext()));
            ret.put("ip",MobileUtils.getLocalIpAddress());
            ret.put("mac",MobileUtils.getLocalMacAddressFromIp());
            ret.put("phoneNumber",MobileUtils.getPhoneNumber(moduleContext.getContext()));
            ret.put("providerName",MobileUtils.getProvidersName(moduleContext.getContext()));
            ret.put("netType",MobileUtils.getNetworkTypeText(moduleContext.getContext()));
            ret.put("systemVersion",MobileUtils.getSystemVersion());
            ret.put("deviceBrand",MobileUtils.getDeviceBrand());
            // The key is spelled "widht"; JavaScript callers read that exact key, so changing it
            // changes what they receive.
            ret.put("widht",MobileUtils.getPhoneWidth(moduleContext.getContext()));
            ret.put("height",MobileUtils.getPhoneHeight(moduleContext.getContext()));
            ret.put("userAgent",MobileUtils.getUserAgent(moduleContext.getContext()));
            ret.put("isPad",MobileUtils.isPad(moduleContext.getContext()));
        } catch (Exception e) {

        }
        moduleContext.success(ret, true);
    }

    /**
     * 判断是否是模拟器
     * @param moduleContext
     */
    public void jsmethod_isEmulator(UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            // The result is reported as the integer 1 or 0 rather than a boolean.
            if(SimulatorUtils.isSimulator(moduleContext.getContext())){
                ret.put("isEmulator",1);
            }else {
                ret.put("isEmulator",0);
            }
        } catch (Exception e) {

        }
        moduleContext.success(ret, true);
    }



    /**
     * 获取应用信息
     * @param moduleContext
     */
    public void jsmethod_getappinfo(UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("appVersion",AppUtils.getAppVersion(moduleContext.getContext()));
            ret.put("appPackageName",AppUtils.getAppPackageName(moduleContext.getContext()));
            // The signature is read for this app's own package name, which is looked up again
            // here.
            ret.put("appSign",AppUtils.getSign(moduleContext.getContext(),AppUtils.getAppPackageName(moduleContext.getContext())));
        } catch (Exception e) {

        }
        moduleContext.success(ret, true);
    }



    /**
     * 获取应用签名信息
     * @param moduleContext
     */
    public void jsmethod_getappsign(UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            String packageName = moduleContext.optString("packageName");
            // When packageName is null or empty, a toast is shown and success still returns an
            // empty object with no "appSign".
            if(!TextUtils.isEmpty(packageName)){
                ret.put("appSign",AppUtils.getSign(moduleContext.getContext(),packageName));
            }else{
                Toast.makeText(moduleContext.getContext(),"传递的包名不能为空",Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

        }
        moduleContext.success(ret, true);
    }


    /**
     * 获取应用安装列表
     * @param moduleContext
     */
    public void jsmethod_getapplist(UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            List<Map<String,String>> list = ApkTool.scanLocalInstallAppList(moduleContext.getContext().getPackageManager());
            // "appList" holds a JSON string, not an array, so callers must parse it. For example,
            // one app gives "[{\"name\":\"Notes\",\"packageName\":\"a.b\"}]".
            ret.put("appList",new JSONArray(list).toString());
        } catch (Exception e) {

        }
        moduleContext.success(ret, true);
    }

    /**
     * 跳转到权限设置
     * @param moduleContext
     */
    public void jsmethod_getapplistsetting(UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            // Only opens the permission settings; the reply is always an empty object.
            PermissionUtils.gotoPermission(moduleContext.getContext());
        } catch (Exception e) {

        }
        moduleContext.success(ret, true);
    }

    /**
     * 判断是否是root手机
     * @param moduleContext
     */
    public void jsmethod_isRoot(UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            // The result is reported as the integer 1 or 0.
            if(RootCheckUtils.isRoot()){
                ret.put("isRoot",1);
            }else {
                ret.put("isRoot",0);
            }
        } catch (Exception e) {

        }
        moduleContext.success(ret, true);
    }
}
