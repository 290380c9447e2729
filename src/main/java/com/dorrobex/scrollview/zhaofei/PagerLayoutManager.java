/*
 * Lays out pages in a line, lets a PagerSnapHelper snap them, and turns layout and scroll events
 * into listener calls. The first completed layout with a listener and children reports the snapped
 * page once. Each scroll idle reports the snapped page, and each detached child is reported as
 * released, with its direction taken from the last scroll delta.
 */
package com.dorrobex.scrollview.zhaofei;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list that snaps one page at a time and reports pages to its {@link OnViewPagerListener}.
 */
public class PagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    /**
     * Set only once, so onInitComplete fires at most once; a listener set after the first layout
     * receives it on the next layout that has children.
     */
    private boolean mInitDone;
    /** The direction of the last scroll: positive towards the next page. */
    private int mDrift;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!mInitDone && mListener != null && getChildCount() > 0) {
            mInitDone = true;
            mListener.onInitComplete(mSnapHelper.findSnapView(this));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            View view = mSnapHelper.findSnapView(this);
            if (view != null) {
                int position = getPosition(view);
                // isBottom is true when the snapped page is the last item.
                mListener.onPageSelected(position, position == getItemCount() - 1, view);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each call overwrites the stored delta, so only the direction of the most recent step is
        // kept.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (mListener != null) {
            // isNext is true when the last delta was zero or positive, that is, toward later
            // items.
            mListener.onPageRelease(mDrift >= 0, getPosition(view), view);
        }
    }
}
