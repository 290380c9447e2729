// Stand-in for the ByteDance ad SDK (not served by any registry here): no network; ads are
// plain placeholder views answered on the main looper.
// A load before TTAdSdk.init answers onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    /** How long a stand-in ad's splash or video runs. */
    static final long AD_MILLIS = 3000;
    static final int NOT_INIT = 4000;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    /** A placeholder ad view: a solid block with the word "AD". */
    static TextView placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    private boolean failIfNotInit(final ErrorTarget target) {
        if (TTAdSdk.config != null) {
            return false;
        }
        MAIN.post(() -> target.onError(NOT_INIT, "TTAdSdk is not initialized"));
        return true;
    }

    private interface ErrorTarget {
        void onError(int code, String message);
    }

    /**
     * This stub ignores the slot and the timeout and never calls onTimeout. The SDK reports
     * onTimeout when the splash does not load in time.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        if (failIfNotInit(listener::onError)) {
            return;
        }
        final TTSplashAd ad = new TTSplashAd(context);
        MAIN.post(() -> listener.onSplashAdLoad(ad));
    }

    private void loadExpress(AdSlot slot, final NativeExpressAdListener listener, boolean video) {
        if (failIfNotInit(listener::onError)) {
            return;
        }
        final List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            ads.add(new TTNativeExpressAd(context, slot, video));
        }
        MAIN.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        if (failIfNotInit(listener::onError)) {
            return;
        }
        // Both callbacks run in one posted task. In the SDK, onRewardVideoCached follows later,
        // once the video has downloaded.
        MAIN.post(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        if (failIfNotInit(listener::onError)) {
            return;
        }
        MAIN.post(() -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }
}
