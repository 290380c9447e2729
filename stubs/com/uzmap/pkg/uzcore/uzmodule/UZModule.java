// Stand-in for the APICloud engine's module base class: gives a module its page, activity and
// window container.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule {
    private final UZWebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UZModule(UZWebView webView) {
        this.webView = webView;
        webView.addModule(this);
    }

    public Context context() {
        return webView.getContext();
    }

    public Activity activity() {
        return (Activity) webView.getContext();
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        webView.addView(view, params);
    }

    /**
     * Ignores fixedOn and fixed, adding the view to this page; in APICloud fixedOn names the frame
     * to add it to and fixed stops it scrolling with the page.
     */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        insertViewToCurWindow(view, params);
    }

    /**
     * scrollable is ignored as well.
     */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed, boolean scrollable) {
        insertViewToCurWindow(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        webView.removeView(view);
    }

    public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** Maps fs://, cache:// and widget:// to the app's folders; other paths stay as they are. */
    public String makeRealPath(String path) {
        if (path == null) {
            return null;
        }
        Context ctx = context();
        String[][] schemes = {
                {"fs://", ctx.getFilesDir().getPath()},
                {"cache://", ctx.getCacheDir().getPath()},
                {"widget://", new File(ctx.getFilesDir(), "widget").getPath()}};
        for (String[] scheme : schemes) {
            if (path.startsWith(scheme[0])) {
                return new File(scheme[1], path.substring(scheme[0].length())).getPath();
            }
        }
        return path;
    }

    public final void clean() {
        onClean();
    }

    protected void onClean() {
    }
}
