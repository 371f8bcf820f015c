/*
 * Bottom navigation item that stacks an icon above a title, both built in code and filled from
 * nv_icon and nv_title. Its selected state is pushed to both children, so the title's color
 * selector and any state-aware icon follow the item.
 */
package com.pellatra.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;

/**
 * 主页底部导航条items自定义View
 */

public class NavigateView extends LinearLayout {

    private ImageView img;
    private TextView title;

    public NavigateView(Context context) {
        super(context);

        initView();
    }

    public NavigateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
        getAttr(attrs);
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Makes the item itself receive taps.
        setClickable(true);

        img = new ImageView(getContext());
        img.setLayoutParams(new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.main_navigate_img_size), getResources().getDimensionPixelOffset(R.dimen.main_navigate_img_size)));
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(img);

        title = new TextView(getContext());
        title.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A color state list, so the text color changes with the selected state set in
        // setSelected.
        title.setTextColor(getResources().getColorStateList(R.color.navigate_text_selector));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.main_navigate_text));
        // Top padding spaces the title below the icon.
        title.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.main_navigate_space),0,0);
        addView(title);

    }

    /**
     * Only attributes present in attrs are applied; a missing icon or title leaves that child
     * empty.
     */
    private void getAttr(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NavigateViewStyle);
        int typeNum = ta.getIndexCount();
        for (int i = 0; i < typeNum; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                case R.styleable.NavigateViewStyle_nv_icon:
                    img.setImageResource(ta.getResourceId(index,  -1));
                    break;
                case R.styleable.NavigateViewStyle_nv_title:
                    title.setText(ta.getText(index));
                    break;
            }
        }
        ta.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        // Sets both children explicitly so the icon and title states match the item.
        super.setSelected(selected);
        img.setSelected(selected);
        title.setSelected(selected);
    }
}
