/*
 * Builds a settings row in code from three children: an icon, a name that fills the remaining
 * width, and a right arrow. init reads the icon resource and the name from the
 * SettingItemViewStyle attributes, then passes them to initView, which creates the children in
 * that order.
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
 * desc: 设置界面Item
 */
public class SettingItemView extends LinearLayout {
    public SettingItemView(Context context) {
        super(context);
        init(null);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Defaults used when the code-only constructor passes null or the attributes are absent:
        // icon id -1 and an empty name.
        int signId = -1;
        CharSequence name = "";
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemViewStyle);
            int count = array.getIndexCount();
            // Only the attributes actually set are visited, and each is matched by its generated
            // styleable index.
            for (int index = 0; index < count; index++) {
                int attrId = array.getIndex(index);
                switch (attrId) {
                    case R.styleable.SettingItemViewStyle_siv_icon: // item标识
                        // getResourceId falls back to -1 when the value is not a resource
                        // reference.
                        signId = array.getResourceId(attrId, -1);
                        break;
                    case R.styleable.SettingItemViewStyle_siv_name: // item名称
                        name = array.getText(attrId);
                        break;
                    default:
                        break;
                }
            }
            // Recycled before initView, which is safe because the needed values have already been
            // copied into locals.
            array.recycle();
        }
        initView(signId, name);
    }
    /**
     * 初始化界面
     *
     * @param signId   item标识
     * @param itemName item名称
     */
    private void initView(int signId, CharSequence itemName) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams params;
        // item标识
        ImageView signIcon = new ImageView(getContext());
        params = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.setting_item_sign_size), getResources()
                .getDimensionPixelOffset(R.dimen.setting_item_sign_size));
        signIcon.setLayoutParams(params);
        signIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        signIcon.setImageResource(signId);
        addView(signIcon);

        // item名称
        params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.setting_item_name_margin_left);
        TextView itemNameTv = new TextView(getContext());
        itemNameTv.setLayoutParams(params);
        itemNameTv.setTextColor(getResources().getColor(R.color.setting_text_color));
        // The text size is already in pixels, so COMPLEX_UNIT_PX stops it being scaled again.
        itemNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.setting_item_name_text_size));
        itemNameTv.setText(itemName);
        addView(itemNameTv);

        // 右箭头
        ImageView arrowIv = new ImageView(getContext());
        params = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.setting_item_right_arrow_width), getResources()
                .getDimensionPixelOffset(R.dimen.setting_item_right_arrow_height));
        arrowIv.setLayoutParams(params);
        arrowIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        arrowIv.setImageResource(R.drawable.arrow_right);
        addView(arrowIv);
    }
}
