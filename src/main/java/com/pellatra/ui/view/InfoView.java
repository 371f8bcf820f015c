/*
 * Form row showing a label, a borderless button that holds either a hint or a chosen value, and a
 * right arrow. XML attributes set the label, the hint and the arrow's visibility. Clicks on the
 * value button or the arrow go to one listener, which passes the whole InfoView to the external
 * listener. The isChoiceHint flag tracks whether the button holds the hint, so getInputText can
 * return null until a real value is set.
 */
package com.pellatra.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;

public class InfoView extends LinearLayout {

    private TextView mInfoType;//信息名称
    private Button mInfoTextChoice;//输入框或者编辑框提示文字

    private ImageView mRightArrow;//右边指示标

    private static final int INPUT_TYPE_KEYBOARD = 0;//弹出键盘
    private static final int INPUT_TYPE_CHOICE = 1;//弹出选择框

    private static final int ARROW_GONE = 0;//不显示
    private static final int ARROW_INVISIBLE = 1;//不可见
    private static final int ARROW_VISIBLE = 2;//可见

    private OnClickListener mExternalListener;//外部点击事件

    /**
     * True while the button shows the hint. It starts false, so a view built without attributes
     * returns "" from getInputText.
     */
    private boolean isChoiceHint;//是否是hint

    /**
     * One instance serves both the value button and the arrow.
     */
    private InputClickListener mClickListener = new InputClickListener();

    public InfoView(Context context) {
        super(context);

        initView();
    }

    public InfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
        getAttrs(attrs);
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mInfoType = new TextView(getContext());
        mInfoType.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mInfoType.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.reginfo_text));
        mInfoType.setTextColor(getResources().getColor(android.R.color.black));
        addView(mInfoType);

        mInfoTextChoice = new Button(getContext());
        // Zero width with weight 1 lets the value fill the space between label and arrow, on one
        // line ending in an ellipsis.
        mInfoTextChoice.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        mInfoTextChoice.setBackground(null);
        mInfoTextChoice.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mInfoTextChoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.reginfo_text));
        mInfoTextChoice.setTextColor(getResources().getColor(R.color.text_light));
        mInfoTextChoice.setMaxLines(1);
        mInfoTextChoice.setEllipsize(TextUtils.TruncateAt.END);
        mInfoTextChoice.setOnClickListener(mClickListener);
        addView(mInfoTextChoice);

        mRightArrow = new ImageView(getContext());
        mRightArrow.setLayoutParams(new LayoutParams( getResources().getDimensionPixelOffset(R.dimen.reginfo_indictor_width),  getResources().getDimensionPixelOffset(R.dimen.reginfo_indictor_high)));
        mRightArrow.setImageResource(R.drawable.arrow_right);
        mRightArrow.setOnClickListener(mClickListener);
        addView(mRightArrow);
    }

    //获取自定义属性 信息名称 hint 右侧指示图片状态
    private void getAttrs(AttributeSet attrs) {

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.InfoViewStyle);
        int typeNum = ta.getIndexCount();
        int viewStatus = ARROW_VISIBLE;
        CharSequence hint = "";

        for (int i = 0; i < typeNum; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                case R.styleable.InfoViewStyle_iv_title:
                    mInfoType.setText(ta.getText(index));
                    break;
                case R.styleable.InfoViewStyle_iv_hint:
                    hint = ta.getText(index);
                    break;
                case R.styleable.InfoViewStyle_iv_arrowState:
                    viewStatus = ta.getInt(index, ARROW_VISIBLE);
                    break;
                case R.styleable.InfoViewStyle_iv_inputType:
                    ta.getInt(index, INPUT_TYPE_KEYBOARD);
                    break;
            }
        }
        ta.recycle();

        // 0 hides the arrow and frees its space, 1 hides it but keeps its space, and any other
        // value shows it.
        if (viewStatus == ARROW_GONE) {
            mRightArrow.setVisibility(GONE);
        } else if (ARROW_INVISIBLE == viewStatus) {
            mRightArrow.setVisibility(INVISIBLE);
        } else {
            mRightArrow.setVisibility(VISIBLE);
        }

        // Even the empty default hint sets isChoiceHint, so a view built from XML returns null
        // until setInputText is called.
        setHint(hint.toString());
    }

    //设置hint
    private void setHint(String hint) {
        isChoiceHint = true;
        mInfoTextChoice.setText(hint);
    }

    /**
     * Marks the text as a real value, so setInputText("") makes getInputText return "" rather than
     * null.
     */
    public void setInputText(String text) {
        isChoiceHint = false;
        mInfoTextChoice.setText(text);
    }

    //输入内容 显示hint时返回null
    public String getInputText() {
        // Example: a view built from XML with a hint gives null; after setInputText("A") it gives
        // "A".
        return isChoiceHint ? null : mInfoTextChoice.getText().toString();
    }

    /**
     * The listener gets this InfoView, not the tapped child, whichever of the two was tapped.
     */
    public void setOnChoiceClickListener(OnClickListener listener) {
        mExternalListener = listener;
    }

    private class InputClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (null != mExternalListener) {
                mExternalListener.onClick(InfoView.this);
            }
        }
    }
}
