package com.dorrobex.scrollview.zhaofei;

import android.content.Context;
import android.widget.SeekBar;

/**
 * The progress bar of a "seekBar" style.
 */
public class SeekBarPlus extends SeekBar {

    public SeekBarPlus(Context context) {
        super(context);
    }
}
