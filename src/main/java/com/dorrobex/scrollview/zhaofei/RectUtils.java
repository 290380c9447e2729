/*
 * Builds layout params from a call's rect, records its fixedOn and fixed values in static fields,
 * and keeps the last params for reuse.
 */
package com.dorrobex.scrollview.zhaofei;

import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * Turns a call's rect {x, y, w, h} (dip) into layout params; a missing w or h fills the window.
 */
public class RectUtils {
    public static String fixedOn;
    public static boolean fixed = true;
    private static RelativeLayout.LayoutParams cache;

    public static RelativeLayout.LayoutParams getRlpByContext(UZModuleContext moduleContext) {
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect == null) {
            rect = new JSONObject();
        }
        // Example: rect {x: 10, w: 100} gives width dipToPix(100), height MATCH_PARENT, left
        // margin dipToPix(10) and top margin 0; a missing rect behaves like an empty one.
        int w = rect.has("w") ? UZCoreUtil.dipToPix(rect.optInt("w")) : RelativeLayout.LayoutParams.MATCH_PARENT;
        int h = rect.has("h") ? UZCoreUtil.dipToPix(rect.optInt("h")) : RelativeLayout.LayoutParams.MATCH_PARENT;
        cache = new RelativeLayout.LayoutParams(w, h);
        cache.leftMargin = UZCoreUtil.dipToPix(rect.optInt("x", 0));
        cache.topMargin = UZCoreUtil.dipToPix(rect.optInt("y", 0));
        // optString gives an empty string when fixedOn is missing, and fixed defaults to true.
        fixedOn = moduleContext.optString("fixedOn");
        fixed = moduleContext.optBoolean("fixed", true);
        return cache;
    }

    /**
     * Returns the params built by the last getRlpByContext call, or null before any call.
     */
    public static RelativeLayout.LayoutParams getRlpByCache() {
        return cache;
    }
}
