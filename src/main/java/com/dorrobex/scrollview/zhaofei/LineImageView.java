/*
 * Draws the image and then, when a line color was given, a one-dip rectangle outline over it.
 */
package com.dorrobex.scrollview.zhaofei;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.uzmap.pkg.uzcore.UZCoreUtil;

/**
 * An image with an optional border in lineColor.
 */
public class LineImageView extends ImageView {
    private Paint mBorder;

    public LineImageView(Context context, String lineColor) {
        super(context);
        if (!TextUtils.isEmpty(lineColor)) {
            mBorder = new Paint();
            mBorder.setStyle(Paint.Style.STROKE);
            mBorder.setStrokeWidth(UZCoreUtil.dipToPix(1));
            mBorder.setColor(UZCoreUtil.parseColor(lineColor));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBorder != null) {
            // Insetting the rectangle by half the stroke keeps the whole stroke inside the view; a
            // rectangle drawn on the bounds would lose its outer half.
            float half = mBorder.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorder);
        }
    }
}
