/*
 * Home screen fragment that builds four section managers over parts of its layout and asks a
 * HomePresenter for the home index, which comes back through the IHomeView methods. loadHome
 * passes headlines, recommendations and trades to their managers and stores the last trade's
 * senddate as a paging cursor. A pull for more sends that cursor to getHomeIndexMore.
 * loadHomeTradeMore hands the next page to the trade manager and either moves the cursor forward
 * or clears it to end paging. Errors show a toast and stop the load-more indicator.
 */
package com.pellatra.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.SearchActivity;
import com.pellatra.ui.beans.HomeIndex;
import com.pellatra.ui.beans.HomeNews;
import com.pellatra.ui.beans.HomeRecommend;
import com.pellatra.ui.beans.HomeTrade;
import com.pellatra.ui.manage.HomeHeadlineManage;
import com.pellatra.ui.manage.HomeRecommendManage;
import com.pellatra.ui.manage.HomeTradeManage;
import com.pellatra.ui.manage.HomeVegetableManager;
import com.pellatra.ui.presenter.HomePresenter;
import com.pellatra.ui.viewinterface.IHomeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements IHomeView {
    public static final String LOADING_IMG_TAG = "HomeFragment";
    private HomePresenter mHomePresenter;
    private SmartRefreshLayout mRefreshLayout;
    private HomeVegetableManager mVegetableManager;
    private HomeHeadlineManage mHeadlineManage;
    private HomeRecommendManage mHomeRecommendManage;
    private HomeTradeManage mHomeTradeManage;
    /**
     * Paging cursor holding the senddate of the last trade loaded. When it is null or empty there
     * is no further page, and load-more only shows a toast and stops.
     */
    private String mTradeLastSendDate;

    @Override
    protected void initView(View v) {
        mRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.home_smart_refresh_layout);
        // Pull-to-refresh is off and load-more fires only on a manual pull, so the presenter is
        // queried only by initData and LoadMoreListener.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setOnLoadmoreListener(new LoadMoreListener());

        // 菜蔬
        mVegetableManager = new HomeVegetableManager(mParentActivity, v.findViewById(R.id.home_vegetable));
        mVegetableManager.setCurItem(HomeVegetableManager.VEGETABLE_DEFAULT_PAGE_INDEX);

        mHeadlineManage = new HomeHeadlineManage(mParentActivity, v.findViewById(R.id.home_headline));

        mHomeRecommendManage = new HomeRecommendManage(mParentActivity, v.findViewById(R.id.home_recommend));

        mHomeTradeManage = new HomeTradeManage(mParentActivity, v.findViewById(R.id.home_trade));

        v.findViewById(R.id.home_search).setOnClickListener(new SearchClickListener());

        setScreenName("首页");


    }

    @Override
    protected void initData() {
        // initData runs after initView, so every manager already exists when the presenter is
        // created and asked for data.
        mHomePresenter = new HomePresenter(this);

        mHomePresenter.getHomeIndex();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_home;
    }

    private class LoadMoreListener implements OnLoadmoreListener {

        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {

            // Covers three cases: loadHome has not delivered yet, the home index had no trades, or
            // an earlier page ended paging by setting the cursor to an empty string.
            if (TextUtils.isEmpty(mTradeLastSendDate)) {
                Toast.makeText(mParentActivity, mParentActivity.getResources().getText(R.string.trade_no_more_data), Toast.LENGTH_SHORT).show();
                refreshlayout.finishLoadmore();
                return;
            }
            mHomePresenter.getHomeIndexMore(mTradeLastSendDate);
        }
    }

    // -------------------------- IHomeView ---------------------------

    @Override
    public void loadHome(HomeIndex index) {
        // A null index leaves every section and the cursor unchanged.
        if (index == null) return;

        ArrayList<HomeNews> arrayList = (ArrayList<HomeNews>) index.news;

        ArrayList<HomeRecommend> recommendArrayList = (ArrayList<HomeRecommend>) index.recommend;

        ArrayList<HomeTrade> trades = (ArrayList<HomeTrade>) index.trade;
        // Example: if the last trade has senddate S, S becomes the cursor; a null or empty list
        // keeps the previous cursor.
        if (trades != null && !trades.isEmpty()) {
            mTradeLastSendDate = trades.get(trades.size() - 1).senddate;
        }

        mHeadlineManage.loadHeadLine(arrayList);
        mHomeRecommendManage.loadRecommend(recommendArrayList);
        mHomeTradeManage.loadTrade(trades);

    }

    @Override
    public void loadHomeTradeMore(List<HomeTrade> trades, boolean more) {
        // Stops the load-more indicator right away, whatever the result.
        mRefreshLayout.finishLoadmore(0);
        // Only a page that is flagged as having more and that holds rows moves the cursor forward;
        // otherwise the empty string makes the next pull show the no-more toast.
        if (more && trades != null && !trades.isEmpty()) {
            mTradeLastSendDate = trades.get(trades.size() - 1).senddate;
        } else {
            mTradeLastSendDate = "";
        }

        // Called even when trades is null or empty; the trade manager receives the page as it
        // came.
        mHomeTradeManage.loadTrade(trades);

    }

    @Override
    public void showErrorToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // A failed load-more ends here and keeps its cursor, so the next pull asks again.
        mRefreshLayout.finishLoadmore(0);
    }

    private class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Goes through BaseFragment.startActivity, so LoginUtils.filter can stop the search
            // screen from opening.
            startActivity(new Intent(mParentActivity, SearchActivity.class));
        }
    }
}
