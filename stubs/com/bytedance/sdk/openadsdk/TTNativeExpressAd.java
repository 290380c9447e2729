// Stand-in for the ByteDance ad SDK (not served by any registry here): no network; ads are
// plain placeholder views answered on the main looper.
// render() reports onRenderSuccess with the slot's express size, then onAdShow once the view is on
// screen; an interaction ad shows in a dialog; a draw feed ad's video completes after it played.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final View view;
    private final AdSlot slot;
    private final boolean video;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private Dialog dialog;
    private boolean rendered;
    private boolean destroyed;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    TTNativeExpressAd(Context context, AdSlot slot, boolean video) {
        this.slot = slot;
        this.video = video;
        view = TTAdNative.placeholder(context, video ? Color.rgb(120, 40, 140) : Color.rgb(200, 90, 0));
        view.setOnClickListener(v -> {
            if (listener != null && !destroyed) {
                listener.onAdClicked(v, 2);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (rendered) {
                    shown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void shown() {
        if (destroyed || listener == null) {
            return;
        }
        listener.onAdShow(view, 2);
        if (video) {
            // Of the video callbacks, only onVideoAdComplete is ever called here. The SDK also
            // reports load, start and progress during playback.
            TTAdNative.MAIN.postDelayed(() -> {
                if (!destroyed && videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }, TTAdNative.AD_MILLIS);
        }
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Empty in this stub, so the flag has no effect. The SDK uses it to decide whether video
     * playback may be interrupted.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void render() {
        TTAdNative.MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            // Reports the slot's requested express size and never calls onRenderFail. The SDK
            // renders the ad's template and can report a render failure.
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            rendered = true;
            if (view.isAttachedToWindow()) {
                shown();
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (!destroyed && listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
    }

    public void destroy() {
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
