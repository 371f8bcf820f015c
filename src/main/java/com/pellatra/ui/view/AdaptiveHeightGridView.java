/*
 * Grid view that sizes its height to fit all of its content rather than the height its parent
 * offers.
 */
package com.pellatra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 内容自适应高度的GridView
 * 
 */
public class AdaptiveHeightGridView extends GridView {

    public AdaptiveHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdaptiveHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveHeightGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Drops the parent's height limit. AT_MOST with a huge size that still fits the spec's 30
        // size bits lets the grid grow to its full content height.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
