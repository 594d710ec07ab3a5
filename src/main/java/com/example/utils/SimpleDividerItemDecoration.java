/*
 * Pads every item by spacing on the left, right and bottom, and adds a top pad only to the first
 * item.
 */
package com.example.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SimpleDividerItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacing 8, item 0 gets 8 on top and 8 below, and each later item gets 0 on top, so
        // adjacent items are separated by a single 8.
        outRect.set(spacing, parent.getChildAdapterPosition(view) == 0 ? spacing : 0, spacing, spacing);
    }
}
