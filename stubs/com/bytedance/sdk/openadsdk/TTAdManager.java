// Stand-in for the ByteDance ad SDK (not served by any registry here): no network; ads are
// plain placeholder views answered on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
