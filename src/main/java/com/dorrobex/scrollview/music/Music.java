/*
 * Paints a note in one color, white unless the three-argument constructor passes another: a filled
 * round head at the bottom left and a stem up its right side.
 */
package com.dorrobex.scrollview.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A music note beside the spinning disc.
 */
public class Music extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Music(Context context, AttributeSet attrs) {
        this(context, attrs, Color.WHITE);
    }

    Music(Context context, AttributeSet attrs, int color) {
        super(context, attrs);
        mPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Example: a 40 by 80 view gives r 10, a head centered at (10, 70) and a stem from x 16.7
        // to 20 that ends at the head's right edge.
        float r = Math.min(w, h) / 4;
        canvas.drawCircle(r, h - r, r, mPaint);
        canvas.drawRect(2 * r - r / 3, 0, 2 * r, h - r, mPaint);
    }
}
