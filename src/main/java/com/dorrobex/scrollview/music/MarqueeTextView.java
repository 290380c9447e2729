package com.dorrobex.scrollview.music;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A single-line text that scrolls when it is too long, without needing focus.
 */
public class MarqueeTextView extends TextView {

    /**
     * Marquee needs single-line text; -1 repeats the scroll forever.
     */
    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView only runs a marquee on a focused view, so reporting focus keeps the text moving
     * without it.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
