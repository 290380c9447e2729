/*
 * Drives WXEntryActivity with intents built the way the WeChat SDK delivers them and checks what
 * the activity does with each. Responses must be rebroadcast to the app's own package with
 * errCode, msg and type-specific extras. A ShowMessageFromWX request with an app extension must
 * reach the script callback held in UzWx.miniToApp and open EntranceActivity. A GetMessageFromWX
 * request must start EntranceActivity with its command type. In every test the activity must have
 * finished itself. Broadcasts pile up in the application shadow, so lastBroadcast reads only the
 * newest one.
 */
package com.welsavel.zdl.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static final String APP_ID = "wx0000000000000000";

    /** An intent in WeChat's own format, carrying the payload. */
    private static Intent fromWeChat(Bundle payload) {
        // The same content, sdk value and package feed both the message extras and the checksum
        // extra, so the three must stay in step.
        String content = "weixin://sendresp?appid=" + APP_ID;
        int sdk = 638058496;
        String pkg = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
        // The payload extras are merged over the message extras, so the SDK can rebuild the
        // request or response from the same intent.
        return intent.putExtras(payload);
    }

    private static Intent response(BaseResp resp) {
        // Every response gets errCode -2 and errStr "cancelled", so lastBroadcast can check the
        // same errCode and msg for any response type. errStr is expected under the msg key.
        resp.errCode = -2;
        resp.errStr = "cancelled";
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle that fromWeChat then adds to the
        // intent.
        resp.toBundle(bundle);
        return fromWeChat(bundle);
    }

    private static Intent broadcastFor(Intent intent) {
        // setup() runs the activity through create, start and resume, and it must have called
        // finish by then.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
        return lastBroadcast();
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Earlier broadcasts stay in the list, so each check has to follow the activity that sent
        // its own broadcast.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.welsavel.zdl.weixinshare", broadcast.getAction());
        assertEquals("com.welsavel.zdl", broadcast.getPackage());
        assertEquals(-2, broadcast.getIntExtra("errCode", 0));
        assertEquals("cancelled", broadcast.getStringExtra("msg"));
        return broadcast;
    }

    @Test
    public void responsesAreBroadcastWithTheirFields() {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "code-1";
        Intent broadcast = broadcastFor(response(auth));
        // type carries the response's command type, which is 1 for this auth response.
        assertEquals(1, broadcast.getIntExtra("type", 0));
        assertEquals("code-1", broadcast.getStringExtra("code"));

        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "ext";
        assertEquals("ext", broadcastFor(response(mini)).getStringExtra("extMsg"));

        SubscribeMessage.Resp subscribe = new SubscribeMessage.Resp();
        subscribe.templateID = "t1";
        subscribe.action = "confirm";
        subscribe.openId = "o1";
        subscribe.reserved = "r1";
        subscribe.scene = 7;
        // SDK 6.8.0's handleIntent does not route command 18, so the response is handed on as the SDK would.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        // Called only so that errCode and errStr are set on subscribe; the intent it returns is
        // discarded.
        response(subscribe);
        activity.onResp(subscribe);
        assertTrue(activity.isFinishing());
        broadcast = lastBroadcast();
        assertEquals("t1", broadcast.getStringExtra("templateId"));
        assertEquals("confirm", broadcast.getStringExtra("action"));
        assertEquals("o1", broadcast.getStringExtra("openId"));
        assertEquals("r1", broadcast.getStringExtra("reserved"));
        assertEquals(7, broadcast.getIntExtra("scene", 0));
    }

    @Test
    public void anAppMessageReachesTheScriptAndStartsTheApp() throws Exception {
        final List<String> results = new ArrayList<>();
        // miniToApp is static, so it is set just for this test and cleared again right after
        // delivery. The callback records each ret as a string.
        UzWx.miniToApp = new UZModuleContext(null, RuntimeEnvironment.getApplication(),
                (success, ret, err, delete) -> results.add(ret.toString()));
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "page=1";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(extend);
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        // Delivering the WeChat intent through newIntent, after an empty first intent, exercises
        // the onNewIntent path rather than onCreate.
        controller.newIntent(fromWeChat(bundle));
        UzWx.miniToApp = null;

        // Exactly one callback must arrive, with app_params equal to the extension's extInfo.
        assertEquals("[{\"app_params\":\"page=1\"}]", results.toString());
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        // The same extInfo must reach EntranceActivity as JSON in the wx_arguments extra.
        assertEquals("page=1", new JSONObject(started.getStringExtra("wx_arguments")).getString("app_params"));
        // Flags are compared for equality, so no flag beyond these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aGetMessageRequestStartsTheAppWithItsExtras() {
        GetMessageFromWX.Req req = new GetMessageFromWX.Req();
        req.username = "user-1";
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(bundle)).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        // The request's command type must be handed on to EntranceActivity, here 3 for this
        // GetMessageFromWX request.
        assertEquals(3, started.getIntExtra("_wxapi_command_type", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
        assertTrue(activity.isFinishing());
    }
}
