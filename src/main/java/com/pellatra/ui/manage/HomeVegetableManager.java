/*
 * Builds the vegetable category block of the home screen, a MagicIndicator of titles above a
 * ViewPager of five VegetableShowFragment pages. Titles come from the home_vegetable_type string
 * array. Each page gets its own name array, image resource ids and int id array. The two widgets
 * are kept in step both ways. A title click moves the pager to the page index stored in the
 * clicked view's tag, and each pager scroll or selection event is forwarded to the indicator.
 */
package com.pellatra.ui.manage;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.VegetableIndicatorAdapter;
import com.pellatra.ui.adapter.VegetableTypeShowAdapter;
import com.pellatra.ui.constants.VegetableImgResIds;
import com.pellatra.ui.fragment.VegetableShowFragment;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 首页的蔬菜类别信息展示栏管理类
 */

public class HomeVegetableManager {

    /**
     * Index of the first page in the fragment list that initView builds.
     */
    public static final int VEGETABLE_DEFAULT_PAGE_INDEX = 0;

    private AppCompatActivity mParentActivity;
    private View mParentView;

    private MagicIndicator mVegetableTypeIndicator;
    private ViewPager mVegetableTypeViewPager;

    public HomeVegetableManager(AppCompatActivity parentActivity, View parentView) {
        this.mParentActivity = parentActivity;
        this.mParentView = parentView;
        initView();
    }

    private void initView() {
        mVegetableTypeIndicator = (MagicIndicator) mParentView.findViewById(R.id.vegetable_indicator);
        mVegetableTypeViewPager = (ViewPager) mParentView.findViewById(R.id.vegetable_viewpager);
        Resources resources = mParentActivity.getResources();
        // CommonNavigator gets its title views from VegetableIndicatorAdapter and is then
        // installed as the indicator's navigator.
        CommonNavigator commonNavigator = new CommonNavigator(mParentActivity);
        String[] vegetableTitles = resources.getStringArray(R.array.home_vegetable_type);
        VegetableIndicatorAdapter mAdapter = new VegetableIndicatorAdapter(mParentActivity, vegetableTitles);
        // Title clicks come back through OnCategoryPagerTitleClickListener, which reads the page
        // index from the clicked view's tag.
        mAdapter.setOnPagerTitleClickListener(new OnCategoryPagerTitleClickListener());
        commonNavigator.setAdapter(mAdapter);
        mVegetableTypeIndicator.setNavigator(commonNavigator);
        // The order of these adds fixes the page indices 0 to 4 that setCurItem and the indicator
        // refer to.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new VegetableShowFragment(resources.getStringArray(R.array.vegetable_type_one),
                VegetableImgResIds.VEGETABLE_TYPE_ONE, resources.getIntArray(R.array.vegetable_type_one_id)));
        list.add(new VegetableShowFragment(resources.getStringArray(R.array.vegetable_type__two),
                VegetableImgResIds.VEGETABLE_TYPE_TWO, resources.getIntArray(R.array.vegetable_type_two_id)));
        list.add(new VegetableShowFragment(resources.getStringArray(R.array.vegetable_type__three),
                VegetableImgResIds.VEGETABLE_TYPE_THREE, resources.getIntArray(R.array.vegetable_type_three_id)));
        list.add(new VegetableShowFragment(resources.getStringArray(R.array.vegetable_type__four),
                VegetableImgResIds.VEGETABLE_TYPE_FOUR, resources.getIntArray(R.array.vegetable_type_four_id)));
        list.add(new VegetableShowFragment(resources.getStringArray(R.array.vegetable_type__other),
                VegetableImgResIds.VEGETABLE_TYPE_OTHER, resources.getIntArray(R.array.vegetable_type_other_id)));
        // The page fragments are handed to VegetableTypeShowAdapter together with the activity's
        // support FragmentManager.
        VegetableTypeShowAdapter adapter = new VegetableTypeShowAdapter(mParentActivity.getSupportFragmentManager(), list);
        mVegetableTypeViewPager.setAdapter(adapter);
        mVegetableTypeViewPager.addOnPageChangeListener(new VegetableTypePagerChangeListener());
    }

    /**
     * Passes the index straight to ViewPager.setCurrentItem, which clamps out-of-range values to
     * the first or last page.
     */
    public void setCurItem(int position) {
        mVegetableTypeViewPager.setCurrentItem(position);
    }

    /**
     * 给Indicator的每个item添加点击事件
     */
    private class OnCategoryPagerTitleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag must be an Integer. Any other object throws ClassCastException, and a null
            // tag throws NullPointerException when it is unboxed.
            setCurItem((Integer) (v.getTag()));
        }
    }

    /**
     * 给ViewPager加上页面改变监听事件
     */
    private class VegetableTypePagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Forwarding the scroll offset lets the indicator follow a swipe while it is still in
            // progress, not only once a page has settled.
            mVegetableTypeIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);

        }

        @Override
        public void onPageSelected(int position) {
            mVegetableTypeIndicator.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mVegetableTypeIndicator.onPageScrollStateChanged(state);
        }
    }
}
