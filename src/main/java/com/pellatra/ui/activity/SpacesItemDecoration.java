package com.pellatra.ui.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // With space 8, the first item gets top 8 and bottom 8, and every later item gets top 8
        // and bottom 16.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // The first item gets a plain top offset; the others add extra top and bottom space
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        } else {
            outRect.top += space;
            outRect.bottom += space;
        }
    }
}
