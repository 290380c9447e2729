/*
 * A RecyclerView with only a context constructor and no behavior of its own.
 */
package com.dorrobex.scrollview.zhaofei;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The pager's list view.
 */
public class BetterRecyclerView extends RecyclerView {

    public BetterRecyclerView(Context context) {
        super(context);
    }
}
