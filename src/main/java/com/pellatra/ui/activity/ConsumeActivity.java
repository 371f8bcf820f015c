/*
 * Shows the user's consumption records in a list that grows page by page. initView sets up the
 * refresh layout and the adapter, then asks for page 0. Each load-more gesture raises the shared
 * page counter p and calls loadData again. The response callback reads p to choose between
 * replacing and appending rows, so p must already hold the page just requested when the answer
 * arrives.
 */
package com.pellatra.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.ConsumeListAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.ConsumeDetail;
import com.pellatra.ui.holder.ConsumeItemViewHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.ConsumeModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

/**
 * Consumption records (orders) of the user (manage.myOrder), page by page from p = 0.
 */
public class ConsumeActivity extends BaseActivity {
    private ConsumeListAdapter consumeListAdapter = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    /**
     * Index of the page most recently requested; it starts at 0, so the first request gets the
     * first page.
     */
    private Integer p = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseActivity logs the screen name there.
        setScreenName("消费明细");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume);
        initView();
    }

    void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.consume_list);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Refresh is off, and load-more waits for a response that reports more pages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter goes up before the request, because loadData sends the current p.
                // After page 0 is shown, the first load-more sends p = 1 and the second sends p =
                // 2.
                p++;
                loadData();
            }
        });
        consumeListAdapter = new ConsumeListAdapter(this, recyclerView, ConsumeItemViewHolder.class, smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(consumeListAdapter);
        // p is still 0 here, so this answer takes the refreshData branch and fills an empty list.
        loadData();
    }

    /**
     * The first page replaces the list, later pages are appended; hasmore switches load-more on or
     * off.
     */
    public void loadData() {
        // ConsumeModel.list is called statically with this activity as the context; p is passed as
        // the last argument and becomes the requested page.
        ConsumeModel.list(this, new BaseModel.AbstractHttpCallback<ResponseData<List<ConsumeDetail>>>() {
            @Override
            public void onSuccess(ResponseData<List<ConsumeDetail>> listResponseData) {
                // When hasmore is false, load-more is switched off, so no further page can be
                // asked for.
                smartRefreshLayout.setEnableLoadmore(listResponseData.getData().isHasmore());
                if (p == 0) {
                    consumeListAdapter.refreshData(listResponseData.getData().getArr());
                } else {
                    consumeListAdapter.addData(listResponseData.getData().getArr());
                }
                // Ends the footer's loading state; it is also called for the first page, when no
                // load-more was running.
                smartRefreshLayout.finishLoadmore();
            }
        }, p);
    }
}
