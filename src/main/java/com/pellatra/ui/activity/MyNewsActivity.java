/*
 * Shows the user's own news items in a list paged by load-more. p is the page requested; it starts
 * at 0 and the load-more listener raises it before each further call to loadData. A response sets
 * whether load-more stays enabled from its hasmore flag, then loadSuccess replaces the adapter's
 * data for page 0 or appends later pages, and finally the footer's loading state is ended.
 */
package com.pellatra.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.MyNewsAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MyNew;
import com.pellatra.ui.holder.MyNewsViewHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.NewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

public class MyNewsActivity extends BaseActivity {
    private MyNewsAdapter myNewsAdapter = null;
    private NewModel newModel = new NewModel();
    private SmartRefreshLayout smartRefreshLayout = null;
    /**
     * loadSuccess reads p when the response arrives, not when the request was sent.
     */
    private Integer p = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("我的资讯");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        initView();
    }

    void initView(){
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.my_news_list);
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smart_refresh_layout);
        // Refresh stays off; load-more starts off until a response reports more pages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override public void onLoadmore(RefreshLayout refreshlayout) {
                p = p + 1;
                loadData();
            }
        });
        myNewsAdapter = new MyNewsAdapter(this, recyclerView, MyNewsViewHolder.class, smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myNewsAdapter);
        loadData();
    }
    void loadSuccess(List<MyNew> list){
        // The first page replaces the list, later pages are appended.
        if (p == 0) myNewsAdapter.refreshData(list); else myNewsAdapter.addData(list);
    }

    public void loadData() {
        newModel.mylist(this, new BaseModel.AbstractHttpCallback<ResponseData<List<MyNew>>>() {
            @Override
            public void onSuccess(ResponseData<List<MyNew>> listResponseData) {
                smartRefreshLayout.setEnableLoadmore(listResponseData.getData().isHasmore());
                loadSuccess(listResponseData.getData().getArr());
                // The footer's loading state ends only after the items are in the adapter.
                smartRefreshLayout.finishLoadmore();
            }
        }, p);
    }
}
