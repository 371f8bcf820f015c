/*
 * Hosts four pages in one container and switches between them from a row of four navigation views.
 * Each view is tagged with its position, and a click passes that position to setCurNavigate, which
 * moves the selected state and asks changeCategory to add the page on first use, hide the previous
 * page and show the new one. mCurItemIndex holds the page on screen and starts at
 * INVALID_CATEGORY, so the first switch always goes through. initView must run before
 * setCurNavigate, since it fills both arrays that the switch indexes.
 */
package com.pellatra.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pellatra.ui.R;
import com.pellatra.ui.fragment.HomeFragment;
import com.pellatra.ui.fragment.NewsFragment;
import com.pellatra.ui.fragment.PriceFragment;
import com.pellatra.ui.fragment.UserFragment;
import com.pellatra.ui.util.LoginUtils;

public class MainActivity extends BaseActivity {

    private static final int CATEGORY_COUNT = 4;
    private static final int INVALID_CATEGORY = -1;
    private static final int DEFAULT_CATEGORY = 0;

    /**
     * Starting at INVALID_CATEGORY means the first setCurNavigate call, whatever its index,
     * proceeds and has no previous view to deselect.
     */
    private int mCurItemIndex = INVALID_CATEGORY;
    private FragmentManager mFragmentManager;
    private LinearLayout[] mNavigateViews;
    private Fragment[] mCategoryFragments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFragmentManager = getFragmentManager();
        initView();
        Intent intent = getIntent();
        // The starting page comes from the "index" extra; values above 3 fall back to the home
        // page, so an extra of 5 opens page 0.
        Integer index = 0;
        if (intent != null) {
            index = intent.getIntExtra("index", DEFAULT_CATEGORY);
            if (index > 3) {
                index = DEFAULT_CATEGORY;
            }

        }
        setCurNavigate(index);
    }

    protected void initView() {
        mNavigateViews = new LinearLayout[CATEGORY_COUNT];
        mNavigateViews[0] = (LinearLayout) findViewById(R.id.navigate_home);
        mNavigateViews[1] = (LinearLayout) findViewById(R.id.navigate_price);
        mNavigateViews[2] = (LinearLayout) findViewById(R.id.navigate_news);
        mNavigateViews[3] = (LinearLayout) findViewById(R.id.navigate_user);


        int i = 0;
        while (i < mNavigateViews.length) {
            // The tag holds the view's position, which the click listener reads back to choose the
            // page.
            mNavigateViews[i].setTag(i);
            mNavigateViews[i].setOnClickListener(new NavigateViewClickListener());
            i++;
        }

        mCategoryFragments = new Fragment[CATEGORY_COUNT];
        mCategoryFragments[0] = new HomeFragment();
        mCategoryFragments[1] = new PriceFragment();
        mCategoryFragments[2] = new NewsFragment();
        mCategoryFragments[3] = new UserFragment();
        // After a recreation the system has restored the pages added before: they are taken back by
        // their tags and hidden, so each page exists once and only the chosen one is shown.
        FragmentTransaction restored = mFragmentManager.beginTransaction();
        for (i = 0; i < CATEGORY_COUNT; i++) {
            Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(i));
            if (fragment != null) {
                mCategoryFragments[i] = fragment;
                restored.hide(fragment);
            }
        }
        restored.commit();
    }

    /**
     * 设置当前导航
     */
    private void setCurNavigate(int index) {

        // Clicking the page already shown does nothing.
        if (index == mCurItemIndex) {
            return;
        }
        // When LoginUtils.filter returns true the switch stops here, before any state changes, so
        // the current page and its selected view stay as they were.
        if (LoginUtils.filter(mCategoryFragments[index], this)){
            return;
        }
        // The old index is kept so the previous view can be deselected and changeCategory can hide
        // the page being left.
        int lastIndex = mCurItemIndex;
        mCurItemIndex = index;
        if (INVALID_CATEGORY != lastIndex) {
            mNavigateViews[lastIndex].setSelected(false);
        }
        mNavigateViews[mCurItemIndex].setSelected(true);
        changeCategory(mCurItemIndex, lastIndex);
    }

    /**
     * 展示指定category的页面
     */
    private void changeCategory(int index, int lastIndex) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Each page is added only once, with its position as its tag, the same tag initView looks
        // up after a recreation.
        if (!mCategoryFragments[index].isAdded()) {
            fragmentTransaction.add(R.id.main_container, mCategoryFragments[index], String.valueOf(index));
        }
        // Only a page that is in the manager can be hidden, so the previous one is hidden only if
        // it was added.
        if ((INVALID_CATEGORY != lastIndex) && mCategoryFragments[lastIndex].isAdded()) {
            fragmentTransaction.hide(mCategoryFragments[lastIndex]);
        }
        fragmentTransaction.show(mCategoryFragments[index]);
        fragmentTransaction.commit();
    }

    private class NavigateViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            setCurNavigate(index);
        }
    }
}
