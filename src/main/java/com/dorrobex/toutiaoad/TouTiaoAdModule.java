/*
 * Bridges a script-facing host module to an ad SDK. Each jsmethod_ entry reads options from its
 * call context, checks for a code id, builds an AdSlot and starts an asynchronous load. Load
 * results and ad interaction events then go back through that same context. Calls follow an order:
 * sdkInit configures the SDK, and the show methods for interaction, rewarded and full-screen ads
 * only work after the matching load has stored an ad in a field. Splash and banner ads instead put
 * a FrameLayout into the current window and keep it in a field, so a later load or close can
 * remove it. Every reply holds "status", and all JSON is built through setJSONObject.
 */
package com.dorrobex.toutiaoad;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoAdModule extends UZModule {

    /**
     * Banner container now in the window, or null. Each loadBannerAd replaces it, and
     * closeBannerAd detaches it and sets it back to null.
     */
    private FrameLayout mBannerContainer;
    /**
     * Splash overlay now in the window, or null. Each loadSplashAd replaces it, and closeSplashAd
     * detaches it and sets it back to null.
     */
    private FrameLayout mSplashContainer;
    /**
     * Interaction ad from the latest successful load, read by showInteractionAd. It is set to null
     * again when that same ad is dismissed or fails to render.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Rewarded video from the latest successful load. The close, complete, video-error and skip
     * handlers set it to null, so a show after any of those replies with an error.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Full-screen video from the latest successful load. The close, complete and skip handlers set
     * it to null, after which showFullScreenVideoAd replies with an error.
     */
    private TTFullScreenVideoAd mttFullVideoAd;

    public TouTiaoAdModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Reads SDK options with defaults: notifications and lock-screen pages allowed, single
     * process, debug off. An empty appId gets an error reply; otherwise the SDK is initialised and
     * status true is sent as soon as TTAdSdk.init returns. The SDK's own init outcome is not part
     * of the reply.
     */
    public void jsmethod_sdkInit(final UZModuleContext moduleContext) {
        String appId = moduleContext.optString("appId");
        int titleBarTheme = moduleContext.optInt("titleBarTheme", 0);
        boolean allowShowNotify = moduleContext.optBoolean("allowShowNotify", true);
        boolean allowShowPageWhenScreenLock = moduleContext.optBoolean("allowShowPageWhenScreenLock", true);
        boolean supportMultiProcess = moduleContext.optBoolean("supportMultiProcess", false);
        boolean debug = moduleContext.optBoolean("debug", false);
        // 1 = dark title bar, anything else = light
        titleBarTheme = titleBarTheme == 1 ? 1 : 0;
        // TextUtils.isEmpty covers both a missing option and an empty string. Validation and show
        // replies pass true as the last argument of error/success, while listener events pass
        // false.
        if (TextUtils.isEmpty(appId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "appId is null");
            moduleContext.error(ret, err, true);
            return;
        }
        // Texture-view rendering is always on, and the app name comes from the host app rather
        // than from the caller.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(UZCoreUtil.getAppName())
                .titleBarTheme(titleBarTheme)
                .allowShowNotify(allowShowNotify)
                .allowShowPageWhenScreenLock(allowShowPageWhenScreenLock)
                .debug(debug)
                .supportMultiProcess(supportMultiProcess)
                .build();
        TTAdSdk.init(context(), config);
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Asks the SDK to request the permissions it needs, then replies status true at once without
     * waiting for the user's answer.
     */
    public void jsmethod_requestPermissionIfNecessary(final UZModuleContext moduleContext) {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context());
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Defaults: an accepted image size of 1080x1920, deep links on, and a timeout in seconds that
     * is later multiplied by 1000. For example, the default 3 becomes 3000 ms. A zero or negative
     * timeout is passed through unchanged.
     */
    public void jsmethod_loadSplashAd(final UZModuleContext moduleContext) {
        String codeId = moduleContext.optString("codeId");
        boolean supportDeepLink = moduleContext.optBoolean("supportDeepLink", true);
        int width = moduleContext.optInt("width", 1080);
        int height = moduleContext.optInt("height", 1920);
        int timeout = moduleContext.optInt("timeout", 3);
        if (TextUtils.isEmpty(codeId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "codeId is null");
            moduleContext.error(ret, err, true);
            return;
        }
        // A previous overlay is emptied and detached before the new one is made. Without this
        // step, repeated loads would stack full-window containers that the field no longer
        // references and closeSplashAd could not remove.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
            removeViewFromCurWindow(mSplashContainer);
            mSplashContainer = null;
        }
        // A fresh TTAdNative is created from the current activity for every load; none is cached
        // between calls.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity());
        mSplashContainer = new FrameLayout(context());
        int w = RelativeLayout.LayoutParams.MATCH_PARENT;
        int h = RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = 0;
        params.topMargin = 0;
        // The container is inserted before loading, so it covers the window while the request is
        // pending. On error or timeout only its children are cleared, and the empty container
        // stays until closeSplashAd. The answer fills this request's own container, even when it
        // was closed or replaced meanwhile.
        insertViewToCurWindow(mSplashContainer, params);
        final FrameLayout splashContainer = mSplashContainer;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(supportDeepLink)
                .setImageAcceptedSize(width, height)
                .build();
        // Every event below replies with status true, even errors. Callers tell outcomes apart by
        // evenType for load results and by adEvenType for events from the shown ad.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure goes out as evenType "onError" with the SDK's code and message. Only
                // the children are cleared here.
                splashContainer.removeAllViews();
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onError");
                setJSONObject(ret, "code", code);
                setJSONObject(ret, "message", message);
                moduleContext.success(ret, false);
            }

            @Override
            public void onTimeout() {
                splashContainer.removeAllViews();
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onTimeout");
                moduleContext.success(ret, false);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A load that succeeds without an ad object is reported as "onAdLoadNoFind", after
                // the container is emptied.
                if (ttSplashAd == null) {
                    splashContainer.removeAllViews();
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onAdLoadNoFind");
                    moduleContext.success(ret, false);
                } else {
                    // The script receives onAdLoad before the splash view is attached. Any
                    // leftover children are cleared so only this ad's view is in the container.
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onAdLoad");
                    moduleContext.success(ret, false);
                    splashContainer.removeAllViews();
                    splashContainer.addView(ttSplashAd.getSplashView());
                    // These handlers only forward events, with the SDK's int type for clicks and
                    // shows. None of them removes the container, so the overlay stays until the
                    // script calls closeSplashAd.
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "adEvenType", "onAdClicked");
                            setJSONObject(ret, "type", type);
                            moduleContext.success(ret, false);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "adEvenType", "onAdShow");
                            setJSONObject(ret, "type", type);
                            moduleContext.success(ret, false);
                        }

                        @Override
                        public void onAdSkip() {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "adEvenType", "onAdTimeOver");
                            moduleContext.success(ret, false);
                        }

                        @Override
                        public void onAdTimeOver() {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "adEvenType", "onAdTimeOver");
                            moduleContext.success(ret, false);
                        }
                    });
                }
            }
        }, timeout * 1000);
    }

    /**
     * Removes the splash overlay from the window and forgets it. With no overlay, for example on a
     * second close, it replies with an error instead.
     */
    public void jsmethod_closeSplashAd(final UZModuleContext moduleContext) {
        if (mSplashContainer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "loadSplashAd not runing");
            moduleContext.error(ret, err, true);
            return;
        }
        mSplashContainer.removeAllViews();
        removeViewFromCurWindow(mSplashContainer);
        mSplashContainer = null;
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Options: a rect sets position and size, fixedOn and fixed pick where the container is
     * placed, imgSizeType picks an image size, and adCount is passed to the slot.
     */
    public void jsmethod_loadBannerAd(final UZModuleContext moduleContext) {
        String codeId = moduleContext.optString("codeId");
        boolean supportDeepLink = moduleContext.optBoolean("supportDeepLink", true);
        int adCount = moduleContext.optInt("adCount", 1);
        if (TextUtils.isEmpty(codeId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "codeId is null");
            moduleContext.error(ret, err, true);
            return;
        }
        // Without a rect, or without its w/h keys, bannerWidth and bannerHeight stay WRAP_CONTENT
        // (-2). That same value sizes the layout and is passed below as the express view accepted
        // size.
        JSONObject rectObj = moduleContext.optJSONObject("rect");
        int w = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int h = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int x = 0;
        int y = 0;
        int bannerWidth = w;
        int bannerHeight = h;
        if (rectObj != null) {
            x = rectObj.optInt("x", 0);
            y = rectObj.optInt("y", 0);
            bannerWidth = rectObj.optInt("w", w);
            bannerHeight = rectObj.optInt("h", h);
        }
        String fixedOn = moduleContext.optString("fixedOn");
        boolean fixed = moduleContext.optBoolean("fixed", true);
        int imgSizeType = moduleContext.optInt("imgSizeType", 0);
        // An older banner container is emptied and detached first, so each load leaves at most one
        // banner container from this module in the window.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            removeViewFromCurWindow(mBannerContainer);
            mBannerContainer = null;
        }
        mBannerContainer = new FrameLayout(context());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        params.leftMargin = x;
        params.topMargin = y;
        // The fixed flag decides which insertViewToCurWindow overload places the container. Both
        // receive fixedOn and the flag itself, and the second one takes an extra true.
        if (fixed) {
            insertViewToCurWindow(mBannerContainer, params, fixedOn, fixed);
        } else {
            insertViewToCurWindow(mBannerContainer, params, fixedOn, fixed, true);
        }
        // The answer fills this request's own container, even when it was closed or replaced
        // meanwhile.
        final FrameLayout bannerContainer = mBannerContainer;
        // Image size table. 0 and any unlisted type give 600x90, and types 1 to 8 pick fixed
        // pairs. For example, imgSizeType 6 gives 690x388 and 3 gives 600x260.
        int imgSizeWidth = 600;
        int imgSizeHeight = 90;
        if (imgSizeType == 1) {
            imgSizeWidth = 640;
            imgSizeHeight = 100;
        } else if (imgSizeType == 2) {
            imgSizeWidth = 600;
            imgSizeHeight = 150;
        } else if (imgSizeType == 3) {
            imgSizeWidth = 600;
            imgSizeHeight = 260;
        } else if (imgSizeType == 4) {
            imgSizeWidth = 600;
            imgSizeHeight = 286;
        } else if (imgSizeType == 5) {
            imgSizeWidth = 600;
            imgSizeHeight = 300;
        } else if (imgSizeType == 6) {
            imgSizeWidth = 690;
            imgSizeHeight = 388;
        } else if (imgSizeType == 7) {
            imgSizeWidth = 600;
            imgSizeHeight = 400;
        } else if (imgSizeType == 8) {
            imgSizeWidth = 600;
            imgSizeHeight = 500;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(supportDeepLink)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(bannerWidth, bannerHeight)
                .setImageAcceptedSize(imgSizeWidth, imgSizeHeight)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity());
        // The container was inserted before this request, so it holds its place in the window
        // while the load is pending.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the captured container is emptied, not removed, and the error is
                // reported with the SDK's code and message.
                bannerContainer.removeAllViews();
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onError");
                setJSONObject(ret, "code", code);
                setJSONObject(ret, "message", message);
                moduleContext.success(ret, false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is treated like no fill: the container is cleared and
                // "onAdLoadNoFind" is sent.
                if (ads == null || ads.size() == 0) {
                    bannerContainer.removeAllViews();
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onAdLoadNoFind");
                    moduleContext.success(ret, false);
                    return;
                }
                // Only the first ad is used, even when adCount asked for more; any others in the
                // list are ignored.
                TTNativeExpressAd ad = ads.get(0);
                View view = ad.getExpressAdView();
                // The express view is attached before rendering, and onAdLoad is sent once it is
                // in the container.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onAdLoad");
                moduleContext.success(ret, false);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdClicked");
                        setJSONObject(ret, "type", type);
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdShow");
                        setJSONObject(ret, "type", type);
                        moduleContext.success(ret, false);
                    }

                    // A render failure is reported as adEvenType "onError" with the SDK's message
                    // and code. The view stays in the container.
                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onError");
                        setJSONObject(ret, "code", code);
                        setJSONObject(ret, "message", message);
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onRenderSuccess");
                        setJSONObject(ret, "width", width);
                        setJSONObject(ret, "height", height);
                        moduleContext.success(ret, false);
                    }
                });
                // render() runs only after the interaction listener is set, so the render success
                // or failure events reach it.
                ad.render();
            }
        });

    }

    /**
     * Detaches the banner container and forgets it. With no container, for example after a close,
     * it replies with an error.
     */
    public void jsmethod_closeBannerAd(final UZModuleContext moduleContext) {
        if (mBannerContainer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "loadBannerAd not runing");
            moduleContext.error(ret, err, true);
            return;
        }
        mBannerContainer.removeAllViews();
        removeViewFromCurWindow(mBannerContainer);
        mBannerContainer = null;
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Loads an interaction ad without putting any view in the window. Defaults are an express size
     * of 200x300 and one ad; the ad is later shown by showInteractionAd.
     */
    public void jsmethod_loadInteractionAd(final UZModuleContext moduleContext) {
        String codeId = moduleContext.optString("codeId");
        boolean supportDeepLink = moduleContext.optBoolean("supportDeepLink", true);
        int adSizeWidth = moduleContext.optInt("adSizeWidth", 200);
        int adSizeHeight = moduleContext.optInt("adSizeHeight", 300);
        int imgSizeType = moduleContext.optInt("imgSizeType", 0);
        int adCount = moduleContext.optInt("adCount", 1);
        if (TextUtils.isEmpty(codeId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "codeId is null");
            moduleContext.error(ret, err, true);
            return;
        }
        // Image size table: type 1 gives 600x600, type 2 gives 600x900, and 0 or any other value
        // keeps 600x400.
        int imgSizeWidth = 600;
        int imgSizeHeight = 400;
        if (imgSizeType == 1) {
            imgSizeWidth = 600;
            imgSizeHeight = 600;
        } else if (imgSizeType == 2) {
            imgSizeWidth = 600;
            imgSizeHeight = 900;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(supportDeepLink)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(adSizeWidth, adSizeHeight)
                .setImageAcceptedSize(imgSizeWidth, imgSizeHeight)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity());
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onError");
                setJSONObject(ret, "code", code);
                setJSONObject(ret, "message", message);
                moduleContext.success(ret, false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onAdLoadNoFind");
                    moduleContext.success(ret, false);
                    return;
                }
                // onAdLoad is sent before mTTAd is set and rendered. Only the first ad in the list
                // is kept.
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onAdLoad");
                moduleContext.success(ret, false);
                // Handlers act on this captured ad rather than the field, so a later load that
                // replaced mTTAd is not destroyed or cleared by this ad's events.
                final TTNativeExpressAd ad = ads.get(0);
                mTTAd = ad;
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // This ad is destroyed once dismissed so it is never shown twice. Nulling
                        // the field, unless a newer ad replaced it, makes showInteractionAd report
                        // "not runing".
                        ad.destroy();
                        if (mTTAd == ad) {
                            mTTAd = null;
                        }
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdDismiss");
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdClicked");
                        setJSONObject(ret, "type", type);
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdShow");
                        setJSONObject(ret, "type", type);
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Cleanup on a failed render is the same as on dismiss, so a
                        // showInteractionAd call after onRenderFail replies with an error.
                        ad.destroy();
                        if (mTTAd == ad) {
                            mTTAd = null;
                        }
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onRenderFail");
                        setJSONObject(ret, "code", code);
                        setJSONObject(ret, "message", msg);
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onRenderSuccess");
                        setJSONObject(ret, "width", width);
                        setJSONObject(ret, "height", height);
                        moduleContext.success(ret, false);
                    }
                });
                // Rendering starts after the listener is attached, so the render result reaches
                // it; showInteractionAd can be called before or after that result.
                mTTAd.render();
            }
        });
    }

    /**
     * Shows the stored ad on the current activity and replies status true at once. Display, click
     * and dismiss events arrive through the context of the load call, not this one.
     */
    public void jsmethod_showInteractionAd(final UZModuleContext moduleContext) {
        if (mTTAd == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "loadInteractionAd not runing");
            moduleContext.error(ret, err, true);
            return;
        }
        mTTAd.showInteractionExpressAd(activity());
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Options: accepted image size with a 1080x1920 default; reward name, amount, user id and
     * pass-through extra, defaulting to empty or 0. The requested orientation is always 1 here,
     * unlike loadFullScreenVideoAd, which lets the caller pick.
     */
    public void jsmethod_loadRewardedVideoAd(final UZModuleContext moduleContext) {
        String codeId = moduleContext.optString("codeId");
        boolean supportDeepLink = moduleContext.optBoolean("supportDeepLink", true);
        int width = moduleContext.optInt("width", 1080);
        int height = moduleContext.optInt("height", 1920);
        String rewardName = moduleContext.optString("rewardName", "");
        int rewardAmount = moduleContext.optInt("rewardAmount", 0);
        String userId = moduleContext.optString("userId", "");
        String extra = moduleContext.optString("extra", "");
        if (TextUtils.isEmpty(codeId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "codeId is null");
            moduleContext.error(ret, err, true);
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(supportDeepLink)
                .setImageAcceptedSize(width, height)
                .setRewardName(rewardName)
                .setRewardAmount(rewardAmount)
                .setUserID(userId)
                .setOrientation(1)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .setMediaExtra(extra)//用户透传的信息，可不传
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity());
        // Events from the load and from later playback all go to this one context, since the show
        // call only replies once.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onError");
                setJSONObject(ret, "code", code);
                setJSONObject(ret, "message", message);
                moduleContext.success(ret, false);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // A null ad is reported as "onAdLoadNoFind", and the field keeps whatever it held
                // before.
                if (ttRewardVideoAd == null) {
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onAdLoadNoFind");
                    moduleContext.success(ret, false);
                    return;
                }
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onAdLoad");
                moduleContext.success(ret, false);
                // The ad is stored only after onAdLoad is sent. A later successful load replaces
                // it even if it was never shown.
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdShow");
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdVideoClick");
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdClose() {
                        // Closing ends this ad's use: the field is cleared so a further show
                        // replies with an error, and a new load is needed.
                        mttRewardVideoAd = null;
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdClose");
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onVideoComplete() {
                        mttRewardVideoAd = null;
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onVideoComplete");
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onVideoError() {
                        mttRewardVideoAd = null;
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onVideoError");
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int rewardAmount, String rewardName) {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onRewardVerify");
                        setJSONObject(ret, "verify", verify);
                        setJSONObject(ret, "rewardAmount", rewardAmount);
                        setJSONObject(ret, "rewardName", rewardName);
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onSkippedVideo() {
                        mttRewardVideoAd = null;
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onSkippedVideo");
                        moduleContext.success(ret, false);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onRewardVideoCached");
                moduleContext.success(ret, false);
            }
        });
    }

    /**
     * Shows the stored ad and replies at once. The field stays set until a close, complete, error
     * or skip handler clears it, so a second show before then goes to the same ad object.
     */
    public void jsmethod_showRewardedVideoAd(final UZModuleContext moduleContext) {
        if (mttRewardVideoAd == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "loadRewardedVideoAd not runing");
            moduleContext.error(ret, err, true);
            return;
        }
        mttRewardVideoAd.showRewardVideoAd(activity());
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Only codeId is required. Orientation defaults to 1 and deep links default to on.
     */
    public void jsmethod_loadFullScreenVideoAd(final UZModuleContext moduleContext) {
        String codeId = moduleContext.optString("codeId");
        boolean supportDeepLink = moduleContext.optBoolean("supportDeepLink", true);
        int orientation = moduleContext.optInt("orientation", 1);
        if (TextUtils.isEmpty(codeId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "codeId is null");
            moduleContext.error(ret, err, true);
            return;
        }
        // 1 = vertical, 2 = horizontal
        int adOrientation = 1;
        // Only an explicit 2 is passed through; 0, 3 or a missing value all become 1.
        if (orientation == 2) {
            adOrientation = 2;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500.0F, 500.0F)
                .setSupportDeepLink(supportDeepLink)
                .setOrientation(adOrientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity());
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onError");
                setJSONObject(ret, "code", code);
                setJSONObject(ret, "message", message);
                moduleContext.success(ret, false);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A null ad is reported as "onAdLoadNoFind", and mttFullVideoAd keeps its earlier
                // value.
                if (ttFullScreenVideoAd == null) {
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onAdLoadNoFind");
                    moduleContext.success(ret, false);
                    return;
                }
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onAdLoad");
                moduleContext.success(ret, false);
                // The ad is stored after onAdLoad is sent, replacing any earlier unshown one.
                mttFullVideoAd = ttFullScreenVideoAd;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdShow");
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdVideoClick");
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdClose() {
                        // The close, complete and skip handlers all clear the field, so each
                        // loaded ad backs at most one finished playback before another load is
                        // needed.
                        mttFullVideoAd = null;
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onAdClose");
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onVideoComplete() {
                        mttFullVideoAd = null;
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onVideoComplete");
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onSkippedVideo() {
                        mttFullVideoAd = null;
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "adEvenType", "onSkippedVideo");
                        moduleContext.success(ret, false);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onFullScreenVideoCached");
                moduleContext.success(ret, false);
            }
        });
    }

    /**
     * Shows the stored ad on the current activity and replies status true at once. Playback events
     * go to the load call's context.
     */
    public void jsmethod_showFullScreenVideoAd(final UZModuleContext moduleContext) {
        if (mttFullVideoAd == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "loadFullScreenVideoAd not runing");
            moduleContext.error(ret, err, true);
            return;
        }
        mttFullVideoAd.showFullScreenVideoAd(activity());
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Puts one key into the reply, skipping an empty or null key. JSONObject.put throws
     * JSONException for a non-finite number, such as a NaN width from onRenderSuccess. The
     * exception is printed and swallowed, so the key is left out and the reply is still sent.
     */
    private void setJSONObject(JSONObject ret, String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            try {
                ret.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
