/*
 * Callbacks that PagerLayoutManager fires once at first layout, when a page detaches, and when
 * scrolling settles.
 */
package com.dorrobex.scrollview.zhaofei;

import android.view.View;

/**
 * Page events of {@link PagerLayoutManager}.
 */
public interface OnViewPagerListener {

    void onInitComplete(View view);

    void onPageRelease(boolean isNext, int position, View view);

    void onPageSelected(int position, boolean isBottom, View view);
}
