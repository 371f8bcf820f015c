/*
 * A custom title bar inflates a layout with left, centre and right text views, then fills them in
 * the constructor from the ViewBackStyle XML attributes. On the left, a tb_leftDrawable takes
 * priority over tb_leftText; without a drawable, the default back icon is shown unless tb_showBack
 * is false, which defaults to true. The constructor ends by giving the left view a click listener
 * that finishes the hosting Activity, so setLeftButtonListener must be called after construction
 * to replace it. The public setters change the text, colour, listeners, root layout and background
 * at runtime.
 */
package com.pellatra.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.util.DisplayUtil;

public class TitleBarView extends LinearLayout {

    public LinearLayout rootView = null;

    /**
     * 左侧文字
     */
    private TextView leftTextView;


    /**
     * 中间文字
     */
    public TextView titleTextView;


    /**
     * 右侧文字
     */
    public TextView rightTextView;

    public TitleBarView(Context context, AttributeSet attrs) throws Exception {
        super(context, attrs);
        // Inflating with this as the parent attaches the children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_tile_bar, this);
        // ViewBackStyle
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewBackStyle);
        leftTextView = (TextView) findViewById(R.id.left_text);
        titleTextView = (TextView) findViewById(R.id.title_text);
        rightTextView = (TextView) findViewById(R.id.right_text);
        rootView = (LinearLayout) findViewById(R.id.title_bar_view_root);

        //标题文字
        String titleText = a.getString(R.styleable.ViewBackStyle_tb_title);

        //左侧按钮
        String leftText = a.getString(R.styleable.ViewBackStyle_tb_leftText);
        String rightButtonText = a.getString(R.styleable.ViewBackStyle_tb_rightText);
        Drawable rightDrawable = a.getDrawable(R.styleable.ViewBackStyle_tb_rightDrawable);
        Drawable leftDrawable = a.getDrawable(R.styleable.ViewBackStyle_tb_leftDrawable);

        //是否添加默认返回按钮
        boolean isAddDefaultReturnButton = a.getBoolean(R.styleable.ViewBackStyle_tb_showBack, true);
        if (titleText != null) {
            titleTextView.setText(titleText);
        }
        // setCompoundDrawables draws a drawable using its own bounds, so each drawable here gets
        // bounds set to its minimum size first, or it would have zero size. When a left drawable
        // is present, tb_leftText is ignored.
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            leftTextView.setCompoundDrawables(leftDrawable, null, null, null);

        } else if (!TextUtils.isEmpty(leftText)) {
            leftTextView.setText(leftText);
            if (isAddDefaultReturnButton) {
                Drawable leftDraw = getResources().getDrawable(R.drawable.icon_dingbu_fanhui);
                leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
                leftTextView.setCompoundDrawables(leftDraw, null, null, null);
            }

        } else if (isAddDefaultReturnButton) {
            Drawable leftDraw = getResources().getDrawable(R.drawable.icon_dingbu_fanhui);
            leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
            leftTextView.setCompoundDrawables(leftDraw, null, null, null);
        }

        //右侧文字
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightTextView.setText(rightButtonText);
        }

        //右侧按钮
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            rightTextView.setCompoundDrawables(rightDrawable, null, null, null);
            int padding = DisplayUtil.dp2px(context, 4.0F);
            rightTextView.setCompoundDrawablePadding(padding);
        }

        //点击title_bar
        clickTitleBar();
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * Replaces the root's layout params with full width and the dp_50 dimension as height, and
     * removes all padding.
     */
    public void isNotTitleBar() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_50));
        rootView.setLayoutParams(layoutParams);
        rootView.setPadding(0, 0, 0, 0);
    }

    /**
     * 点击title_bar
     */
    public void clickTitleBar() {
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // Only an Activity context is finished; any other context makes the click do
                    // nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }

    protected void initView() {
        setId(R.id.title_bar_view);
    }

    /**
     * Replaces the finish-on-click listener set up in the constructor.
     */
    public void setLeftButtonListener(OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
    }

    public void setRightTextViewListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setTitleBarTitle(String title) {
        titleTextView.setText(title);
    }

    public void removeBackground() {
        rootView.setBackground(null);
    }
}
