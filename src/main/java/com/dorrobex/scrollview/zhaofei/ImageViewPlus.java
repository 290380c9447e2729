/*
 * Draws its image clipped to the largest circle centered in the view, then an optional one-dip
 * outline, and forwards clicks to an OnSpeakListener.
 */
package com.dorrobex.scrollview.zhaofei;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.uzmap.pkg.uzcore.UZCoreUtil;

/**
 * A round image with an optional border in lineColor; a tap is reported to its OnSpeakListener.
 */
public class ImageViewPlus extends ImageView {
    private final Path mClip = new Path();
    private Paint mBorder;

    public interface OnSpeakListener {
        void onSpeakListener();
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty or null lineColor leaves mBorder null, so no outline is drawn; the attribute
     * constructor never sets one.
     */
    public ImageViewPlus(Context context, String lineColor) {
        super(context);
        if (!TextUtils.isEmpty(lineColor)) {
            mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBorder.setStyle(Paint.Style.STROKE);
            mBorder.setStrokeWidth(UZCoreUtil.dipToPix(1));
            mBorder.setColor(UZCoreUtil.parseColor(lineColor));
        }
    }

    public void setOnSpeakListener(final OnSpeakListener listener) {
        // Installs a click listener, replacing any that was set before.
        setOnClickListener(v -> listener.onSpeakListener());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 100 by 60 view clips to a circle of radius 30 centered at (50, 30); the
        // outline is drawn half a stroke inside it, so the whole stroke stays within that circle.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorder != null) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorder.getStrokeWidth() / 2, mBorder);
        }
    }
}
