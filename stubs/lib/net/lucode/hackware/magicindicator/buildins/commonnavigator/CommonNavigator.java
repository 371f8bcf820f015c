// Stand-in for MagicIndicator 1.7.0 (net.lucode.hackware.magicindicator, not served here): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * The adapter's title views side by side in equal shares of a row (child 0), with its indicator
 * drawn over the row (child 1). Page 0 starts selected.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final LinearLayout mTitleRow;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;

    public CommonNavigator(Context context) {
        super(context);
        mTitleRow = new LinearLayout(context);
        mTitleRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitleRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        mTitleRow.removeAllViews();
        if (mIndicator != null) {
            removeView((View) mIndicator);
        }
        Context context = getContext();
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            // Every title gets an equal weighted share of the row here, whereas the library's
            // CommonNavigator does this only in adjust mode and otherwise gives each title its own
            // width in a horizontally scrolling row.
            mTitleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mIndicator = adapter.getIndicator(context);
        if (mIndicator != null) {
            addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (adapter.getCount() > 0) {
            onPageSelected(0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int count = mTitleRow.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleRow.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null && position >= 0 && position < count) {
            mIndicator.onPageSelected(mTitleRow.getChildAt(position));
        }
    }
}
