/*
 * User management fragment that sends the user to WXEntryActivity whenever no login info is
 * stored. The check runs both when its view is built and each time the fragment is shown again.
 */
package com.pellatra.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pellatra.ui.R;
import com.pellatra.ui.cache.SharedPreCache;
import com.pellatra.ui.wxapi.WXEntryActivity;

/**
 * 用户管理
 */
public class ManageFragment extends BaseFragment {

    @Override
    protected void initView(View v) {
        if (SharedPreCache.getInstance().readLoginInfo() == null) {
            startActivity(new Intent(mParentActivity, WXEntryActivity.class));
        }

        setScreenName("用户管理");
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_manage;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a fragment transaction shows this fragment again after hiding it, so the
        // stored login is read again at every return.
        if (!hidden) {
            if (SharedPreCache.getInstance().readLoginInfo() == null) {
                startActivity(new Intent(mParentActivity, WXEntryActivity.class));
            }
        }
    }


}
