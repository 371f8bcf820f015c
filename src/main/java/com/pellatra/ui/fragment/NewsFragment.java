/*
 * Shows a banner fragment above a news list that fetches pages from NewNewsModel and extends the
 * list on load-more. initView wires the views and listeners, then issues the first request for
 * page 0. Both the load-more listener and onActivityResult change the shared field p before they
 * call loadData. Each response then reads p to decide whether to replace or extend the adapter's
 * data. The response also decides whether load-more stays on. Tapping a banner opens a detail
 * screen, and tapping the title bar opens an add screen. Returning from either screen reloads the
 * list.
 */
package com.pellatra.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.NewAddActivity;
import com.pellatra.ui.activity.NewDetailActivity;
import com.pellatra.ui.adapter.NewListAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.NewItem;
import com.pellatra.ui.beans.ScrollImage;
import com.pellatra.ui.holder.NewListViewHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.NewModel;
import com.pellatra.ui.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * News list under a banner. Later pages are appended as they arrive, and load-more turns on only while
 * the server reports more pages.
 */
public class NewsFragment extends BaseFragment {

    private SmartRefreshLayout smartRefreshLayout = null;
    private BannerFragment bannerFragment  = null;
    /**
     * Zero-based page index. It is incremented before each load-more request and reset to 0 when a
     * started screen returns.
     */
    private Integer p = 0;
    private NewModel newModel = null;
    private NewListAdapter newListAdapter = null;

    @Override
    protected int getViewResId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(View mContentView) {
        // 发送模块名称记录
        this.setScreenName("新闻列表");

        newModel = new NewModel();
        RecyclerView recyclerView = (RecyclerView) mContentView.findViewById(R.id.new_list_view);
        // Turns off nested scrolling so the list does not pass nested scroll events on to its
        // parent layout.
        recyclerView.setNestedScrollingEnabled(false);

        // 下拉刷新
        smartRefreshLayout = (SmartRefreshLayout)mContentView.findViewById(R.id.smart_refresh_layout);
        // Load-more starts off and is turned on only by a successful response that reports more
        // pages, so no footer shows before the first page arrives.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // p is raised before the request is sent, and loadData reads it both as the page
                // argument and inside onSuccess. For example, after the first page p is 0; pulling
                // the footer makes it 1, page 1 is requested, and its items are appended.
                p ++;
                loadData();
            }
        });

        // The refresh layout is handed to the adapter as well as the list.
        newListAdapter = new NewListAdapter(mParentActivity, recyclerView, NewListViewHolder.class, smartRefreshLayout);

        bannerFragment = (BannerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_scroll);
        // The banner is looked up in the child fragment manager first, then in this fragment's own
        // fragment manager. A miss in both leaves the field null, and the next line dereferences
        // it.
        if (bannerFragment == null) {
            bannerFragment = (BannerFragment) getFragmentManager().findFragmentById(R.id.fragment_scroll);
        }

        bannerFragment.setOnBannerClickListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the banner fragment's scrollImageList, so clicks resolve only
                // while that list is in the same order as the displayed images.
                ScrollImage scrollImage = bannerFragment.scrollImageList.get(position);
                String id = scrollImage.id;
                Intent intent = new Intent(mParentActivity, NewDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mParentActivity));
        recyclerView.setAdapter(newListAdapter);

        TitleBarView titleBarView = (TitleBarView)mContentView.findViewById(R.id.title_bar_view);
        titleBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mParentActivity, NewAddActivity.class);
                // Request code 200 is not checked later, since onActivityResult reloads for any
                // code.
                startActivityForResult(intent, 200);
            }
        });

        // First load, with p still 0, so the adapter's data is replaced.
        loadData();

    }



    void loadData() {
        newModel.loadNewList(new BaseModel.AbstractHttpCallback<ResponseData<List<NewItem>>>() {
            @Override
            public void onSuccess(ResponseData<List<NewItem>> value) {
                // Page 0 replaces the list; later pages are added to it.
                if (p == 0) newListAdapter.refreshData(value.getData().getArr()); else newListAdapter.addData(value.getData().getArr());
                smartRefreshLayout.setEnableLoadmore(value.getData().isHasmore());
                // Ends the footer's loading state after each successful response; on the first
                // load there is no active footer.
                smartRefreshLayout.finishLoadmore();
            }
        }, this.p);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every request and result code, and reloads the list from page 0.
        this.p = 0;
        this.loadData();
    }
}
