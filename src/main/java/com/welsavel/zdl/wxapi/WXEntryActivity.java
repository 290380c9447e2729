/*
 * Receives calls from the Open SDK: onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls onReq for requests and onResp for responses. A get-message
 * request forwards the intent's extras to EntranceActivity. Other requests take extInfo from the
 * message, hand it to UzWx.miniToApp when set, and start EntranceActivity with it. Each response
 * is repackaged into a broadcast limited to this app, and then the activity finishes.
 */
package com.welsavel.zdl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Tim", "=========onCreate============");
        String appId = Util.getAppId(this.getApplicationContext());
        // The app id is read through Util, and the API is created with signature checking turned
        // off.
        this.api = WXAPIFactory.createWXAPI(this, appId, false);
        this.api.handleIntent(this.getIntent(), this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("Tim", "=========onNewIntent============");
        // setIntent makes later getIntent calls, such as the extras copy in goToGetMsg, see this
        // newest intent instead of the launching one.
        this.setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    public void onReq(BaseReq req) {
        Log.e("Tim", "=========onReq============");

        try {
            if (req != null) {
                // A get-message request is forwarded unchanged. Every other type is cast to
                // ShowMessageFromWX.Req, and a failed cast is swallowed by the catch below.
                if (req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
                    this.goToGetMsg();
                } else {
                    Log.e("Tim", "=========req is not null ============");
                    ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                    if (showReq != null) {
                        Log.e("Tim", "=========showReq is not null ============");
                        WXMediaMessage wxMsg = showReq.message;
                        // extInfo is read from an app-extend media object. For other media types
                        // the cast throws, so onReq ends in the catch.
                        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
                        String extInfo = obj.extInfo;
                        JSONObject result = new JSONObject();
                        // The payload has the form {"app_params": extInfo}; the same object goes
                        // to miniToApp and, as a string, to EntranceActivity.
                        result.put("app_params", extInfo);
                        if (UzWx.miniToApp != null) {
                            UzWx.miniToApp.success(result, false);
                        }

                        this.startMyActivity(result);
                        // Finishes after the hand-off so this entry activity does not stay behind
                        // EntranceActivity.
                        this.finish();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    private void goToGetMsg() {
        Intent intent = new Intent(this, EntranceActivity.class);
        // NEW_TASK is needed to start from this entry point; SINGLE_TOP reuses EntranceActivity
        // through onNewIntent when it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Copies all extras from the SDK's intent so EntranceActivity can read the original
        // message data.
        intent.putExtras(this.getIntent());
        this.startActivity(intent);
        this.finish();
    }

    private void startMyActivity(JSONObject result) {
        Intent intent = new Intent(this, EntranceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The payload travels as a JSON string in the extra "wx_arguments".
        intent.putExtra("wx_arguments", result.toString());
        this.startActivity(intent);
    }

    public void onResp(BaseResp resp) {
        Log.e("Tim", "=========onResp============");
        Intent intent = new Intent();
        // errCode, type and msg are sent for every response; the branches below add fields only
        // for the three types they match.
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("type", resp.getType());
        intent.putExtra("msg", resp.errStr);
        // The type-specific fields are added only for auth, mini-program and subscribe-message
        // responses. Each branch casts to the matching response class.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            intent.putExtra("extMsg", ((WXLaunchMiniProgram.Resp) resp).extMsg);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            intent.putExtra("templateId", subscribeMsgResp.templateID);
            intent.putExtra("action", subscribeMsgResp.action);
            intent.putExtra("openId", subscribeMsgResp.openId);
            intent.putExtra("reserved", subscribeMsgResp.reserved);
            intent.putExtra("scene", subscribeMsgResp.scene);
        }

        // The action is the runtime package name plus ".weixinshare", for example
        // "a.b.weixinshare" for package "a.b". setPackage limits delivery to receivers in this
        // app.
        intent.setAction(this.getPackageName() + ".weixinshare");
        intent.setPackage(this.getPackageName());
        this.sendBroadcast(intent);
        // The switch only logs; the broadcast has already been sent whatever the code is.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG, "发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG, "发送成功");
                break;
            default:
                Log.v(TAG, "发送返回");
        }

        // Finishes after each response, so the activity stays open only while the SDK callback is
        // handled.
        this.finish();
    }
}
