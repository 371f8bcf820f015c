/*
 * Supplies the tab titles and the underline indicator for a MagicIndicator CommonNavigator, one
 * title per entry of the categories array. Every title carries its index as a tag and a shared
 * inner listener. That listener forwards taps to whatever listener setOnPagerTitleClickListener
 * last stored.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.pellatra.ui.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class VegetableIndicatorAdapter extends CommonNavigatorAdapter {

    private Context mContext;
    private String[] mCategories;
    private View.OnClickListener mListener;

    public VegetableIndicatorAdapter(Context context, String[] categories) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
        mCategories = categories;
    }

    @Override
    public int getCount() {
        // A null array gives no tabs, so no title is requested from it.
        return mCategories != null ? mCategories.length : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // All views are built with the constructor's context, not the one passed in here.
        SimplePagerTitleView titleView = new SimplePagerTitleView(mContext);
        titleView.setText(mCategories[index]);
        titleView.setNormalColor(mContext.getResources().getColor(R.color.text_col));
        titleView.setSelectedColor(mContext.getResources().getColor(R.color.vegetable_indicator_selected_color));
        // The dimension is already in pixels, so the unit is set to px to keep it from being
        // scaled again.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.vegetable_indicator_text));
        // The index tag lets the forwarded listener tell which category was tapped; for example,
        // v.getTag() gives 1 for the second title.
        titleView.setTag(index);
        titleView.setOnClickListener(new PagerTitleClickListener());
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(mContext);
        // Wrap-content mode sizes the line to the title text rather than the whole tab.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        linePagerIndicator.setLineHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.vegetable_indicator_slider_high));
        linePagerIndicator.setColors(mContext.getResources().getColor(R.color.vegetable_indicator_selected_color));
        return linePagerIndicator;
    }

    public void setOnPagerTitleClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    private class PagerTitleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // mListener is read at click time, so a listener set after the titles exist still
            // takes effect, and a null one makes taps do nothing.
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }
}
