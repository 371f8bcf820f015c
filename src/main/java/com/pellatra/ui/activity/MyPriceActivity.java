/*
 * Lists the user's own price entries, paged by load-more. p is the page requested, starting at 0
 * and raised by one by the load-more listener before each further loadData call. On each response
 * the hasmore flag decides whether load-more stays enabled, the footer's loading state is ended,
 * and loadSuccess replaces the adapter's data for page 0 or appends later pages.
 */
package com.pellatra.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.MyPriceListAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MyPrice;
import com.pellatra.ui.holder.MyPriceViewHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.PriceModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

public class MyPriceActivity extends BaseActivity {
    private PriceModel priceModel = null;
    private RecyclerView recyclerView = null;
    private MyPriceListAdapter myPriceListAdapter = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    /**
     * loadSuccess reads p when the response arrives, so page 0 is the only one that replaces the
     * list.
     */
    private Integer p = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_price);
        initView();
        // The screen name is set only after initView has already sent the first request.
        setScreenName("我的报价");
    }

    void initView(){
        priceModel = new PriceModel();
        recyclerView = (RecyclerView)findViewById(R.id.my_price_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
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
        myPriceListAdapter = new MyPriceListAdapter(this, recyclerView, MyPriceViewHolder.class, smartRefreshLayout);
        recyclerView.setAdapter(myPriceListAdapter);
        loadData();
    }
    void loadSuccess(List<MyPrice> list){
        // The first page replaces the list, later pages are appended.
        if (p == 0) myPriceListAdapter.refreshData(list); else myPriceListAdapter.addData(list);
    }
    public void loadData() {
        priceModel.mylist(this, new BaseModel.AbstractHttpCallback<ResponseData<List<MyPrice>>>() {
            @Override
            public void onSuccess(ResponseData<List<MyPrice>> responseData) {
                smartRefreshLayout.setEnableLoadmore(responseData.getData().isHasmore());
                // Here the loading footer is closed before the items reach the adapter.
                smartRefreshLayout.finishLoadmore();
                loadSuccess(responseData.getData().getArr());
            }
        },p);
    }
}
