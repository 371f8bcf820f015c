/*
 * Lists the user's gold-coin records with the same paging scheme as the consumption screen.
 * initView switches refresh off, attaches the adapter and requests page 0. Each load-more raises p
 * and calls loadData again. The callback reads p to choose between replacing and appending rows.
 * Requests go through one CostModel instance that the activity keeps.
 */
package com.pellatra.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.MyCostAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MyCost;
import com.pellatra.ui.holder.CostViewHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.CostModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

/**
 * Gold-coin records of the user (manage.myGold), page by page from p = 0.
 */
public class CostDetailActivity extends BaseActivity {
    private MyCostAdapter myCostAdapter = null;
    /**
     * A single model instance is created with the activity and used for every page request.
     */
    private CostModel costModel = new CostModel();
    private SmartRefreshLayout smartRefreshLayout = null;
    /**
     * Index of the page most recently requested; it starts at 0 for the first page.
     */
    private Integer p = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because BaseActivity logs the name there.
        setScreenName("金币明细");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_detail);
        initView();
    }

    void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cost_detail_list);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Refresh is off, and load-more waits for a response that reports more pages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request, because loadData sends the current p: the first
                // load-more after page 0 asks for p = 1, and that answer is appended.
                p++;
                loadData();
            }
        });
        myCostAdapter = new MyCostAdapter(this, recyclerView, CostViewHolder.class, smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myCostAdapter);
        // The first call runs with p at 0, so the answer replaces the list.
        loadData();
    }

    /**
     * The first page replaces the list, later pages are appended; hasmore switches load-more on or
     * off.
     */
    public void loadData() {
        costModel.list(this, new BaseModel.AbstractHttpCallback<ResponseData<List<MyCost>>>() {
            @Override
            public void onSuccess(ResponseData<List<MyCost>> listResponseData) {
                // A false hasmore disables load-more, which stops any further page requests.
                smartRefreshLayout.setEnableLoadmore(listResponseData.getData().isHasmore());
                if (p == 0) {
                    myCostAdapter.refreshData(listResponseData.getData().getArr());
                } else {
                    myCostAdapter.addData(listResponseData.getData().getArr());
                }
                // Clears the footer's loading state, on the first page too.
                smartRefreshLayout.finishLoadmore();
            }
        }, p);
    }
}
