/*
 * A row view that the caller fills by calling init with a label. It builds a left-aligned name
 * text and a right-aligned ">" marker, and onMeasure forces the row to a fixed height.
 */
package com.pellatra.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListItemView extends RelativeLayout {

    private static final String TAG = "ListItemView";

    public ListItemView(Context context) {
        super(context);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The constructors add no children, so callers must call init once; each call adds another
     * pair of text views.
     */
    public void init(String name){
        TextView tvName = new TextView(getContext());
        tvName.setText(name);
        // The single-argument setTextSize takes scaled pixels, so the label follows the user's
        // font scale.
        tvName.setTextSize(18);
        tvName.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        // These margins are raw pixels, so they don't scale with screen density.
        params.setMargins(10, 10, 0, 10);
        addView(tvName, params);

        TextView tvEntrance = new TextView(getContext());
        tvEntrance.setText(">");
        LayoutParams entranceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        entranceParams.addRule(ALIGN_PARENT_RIGHT);
        entranceParams.addRule(CENTER_VERTICAL);
        entranceParams.setMargins(0, 0, 10, 0);
        addView(tvEntrance, entranceParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows whatever the parent offers, while the height is always 100 pixels
        // whatever height spec arrives.
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(wSize, 100);
        // The parent measures at that fixed height, so its own result keeps it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
    }
}
