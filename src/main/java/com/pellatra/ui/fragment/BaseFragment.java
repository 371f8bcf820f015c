/*
 * Abstract fragment base that inflates the subclass layout, calls initView and then initData, and
 * logs an analytics select_content event that names the screen. It also sends every startActivity
 * and startActivityForResult made from a fragment through LoginUtils.filter, which can cancel the
 * launch.
 */
package com.pellatra.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellatra.ui.MainApp;
import com.pellatra.ui.util.LoginUtils;

public abstract class BaseFragment extends Fragment {
    protected View mContentView;
    protected AppCompatActivity mParentActivity;
    public static final boolean shouldLogin = false;
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Set before initView so subclasses can use the parent activity while they build their
        // views.
        mParentActivity = (AppCompatActivity) getActivity();
        mContentView = inflater.inflate(getViewResId(), null);
        // Subclasses call setScreenName inside initView, so the name is known when the event below
        // is logged; a subclass that never sets it logs a null item_name.
        initView(mContentView);
        initData();

        MainApp application = (MainApp) mParentActivity.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "1");
        bundle.putString("item_name", screenName);
        bundle.putString("content_type", "page");

        application.mFirebaseAnalytics.logEvent("select_content", bundle);

        return mContentView;
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // When the filter returns true, the launch is dropped entirely.
        if (LoginUtils.filter(intent, mParentActivity)) return;

        super.startActivityForResult(intent, requestCode);
    }


    @Override
    public void startActivity(Intent intent) {

        if (LoginUtils.filter(intent, mParentActivity)) return;

        super.startActivity(intent);
    }

    /**
     * 初始化布局
     */
    protected abstract void initView(View v);

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 返回fragment 布局id
     */
    protected abstract int getViewResId();


}
