package com.dorrobex.scrollview.music;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The second music note beside the spinning disc.
 */
public class Music2 extends Music {

    /**
     * Only the colour differs; the drawing comes from Music.
     */
    public Music2(Context context, AttributeSet attrs) {
        super(context, attrs, Color.YELLOW);
    }
}
