/*
 * Horizontal title bar with a stretching title on the left, then an optional image and a text
 * button on the right. Child views are built in code, and XML attributes then set the title, right
 * text, image and padding. Both right-hand views share one click behaviour that passes the text
 * button to the listener set by setOnRightBtnClickListener. The title forwards its clicks to a
 * separate left listener.
 */
package com.pellatra.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;

/**
 * 首页品类标题自定义View
 */

public class HomeCategoryTitleView extends LinearLayout {

    //views
    private TextView mCategoryTitle;
    private ImageView mRightImg;
    private TextView mCategoryRightBtn;

    //listeners
    private View.OnClickListener mLeftBtnListener;
    /**
     * Receives clicks on either right-hand view; while null, those clicks are ignored.
     */
    private View.OnClickListener mRightBtnListener;

    //right button status
    private static final int BTN_GONE = 0;
    /**
     * Values of hct_rightVisibility; only BTN_VISIBLE applies the right text and image.
     */
    private static final int BTN_INVISIBLE = 1;
    private static final int BTN_VISIBLE = 2;

    /**
     * Code-only constructor: no attributes are read, so all three views start empty.
     */
    public HomeCategoryTitleView(Context context) {
        super(context);

        initView();
    }

    public HomeCategoryTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
        getAttrs(attrs);
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mCategoryTitle = new TextView(getContext());
        // Zero width with weight 1 lets the title take all the space left by the right-hand views.
        mCategoryTitle.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        mCategoryTitle.setTextColor(getResources().getColor(R.color.text_col));
        mCategoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.home_category_title_text));
        mCategoryTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mLeftBtnListener) {
                    mLeftBtnListener.onClick(mCategoryTitle);
                }
            }
        });
        addView(mCategoryTitle);

        mRightImg = new ImageView(getContext());
        mRightImg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRightImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image and the text button use separate instances of the same handler, so a click on
        // either reports mCategoryRightBtn.
        mRightImg.setOnClickListener(new OnBtnClickListener());
        addView(mRightImg);

        mCategoryRightBtn = new TextView(getContext());
        mCategoryRightBtn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCategoryRightBtn.setTextColor(getResources().getColor(R.color.headline_submit_text_color));
        mCategoryRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.headline_submit_text));
        mCategoryRightBtn.setOnClickListener(new OnBtnClickListener());
        addView(mCategoryRightBtn);
    }

    //获取图片 右侧文字 图片边距 右侧按钮状态 默认可否
    private void getAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HomeCategoryTitleViewStyle);
        int typeNum = ta.getIndexCount();
        CharSequence rightBtnText = null;
        int rightBtnStatus = BTN_VISIBLE;
        int rightBtnResource = 0;
        int rightBtnPadding = 0;

        for (int i = 0; i < typeNum; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                case R.styleable.HomeCategoryTitleViewStyle_hct_title:
                    mCategoryTitle.setText(ta.getText(index));
                    break;
                case R.styleable.HomeCategoryTitleViewStyle_hct_rightText:
                    rightBtnText = ta.getText(index);
                    break;
                case R.styleable.HomeCategoryTitleViewStyle_hct_rightVisibility:
                    rightBtnStatus = ta.getInt(index, BTN_VISIBLE);
                    break;
                case R.styleable.HomeCategoryTitleViewStyle_hct_rightImage:
                    rightBtnResource = ta.getResourceId(index, 0);
                    break;
                case R.styleable.HomeCategoryTitleViewStyle_hct_rightPadding:
                    rightBtnPadding = ta.getDimensionPixelOffset(index, 0);
                    break;
            }
        }
        ta.recycle();

        // For gone, invisible or any value other than 2, the right text and image are simply left
        // unset; the views' visibility itself is never changed.
        if (BTN_VISIBLE == rightBtnStatus) {
            mCategoryRightBtn.setText(rightBtnText);
            if (0 != rightBtnResource) {
                mRightImg.setImageResource(rightBtnResource);
                // The padding adds space to the left of the text button only when an image is
                // shown beside it.
                mCategoryRightBtn.setPadding(rightBtnPadding, 0, 0, 0);
            }
        }
    }

    /**
     * The stored listener gets mCategoryRightBtn as its view, even for clicks on the image.
     */
    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        mRightBtnListener = listener;
    }

    private class OnBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (null != mRightBtnListener) {
                mRightBtnListener.onClick(mCategoryRightBtn);
            }
        }
    }
}
