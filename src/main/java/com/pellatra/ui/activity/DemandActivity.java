/*
 * Lists the member's own trades for the list named by the "service" extra, one page at a time.
 * Paging is split into two steps. loadData resets the page counter p to 0 and then calls loadPage.
 * loadPage builds a TradeRequest from the current auth, service and p and sends it through a
 * TradeApi built by RetrofitClient. Load-more raises p and calls loadPage directly. The response
 * callback reads p to decide whether to replace the adapter's rows or append to them. The adapter
 * is given both the service and the activity.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.R;
import com.pellatra.ui.adapter.DemandAdapter;
import com.pellatra.ui.api.TradeApi;
import com.pellatra.ui.api.request.TradeRequest;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Trade;
import com.pellatra.ui.holder.DemandViewHolder;
import com.pellatra.ui.util.GlobalUtils;
import com.pellatra.ui.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The user's own trades in one state. The extra "service" names the list (manage.myTradeNormal,
 * manage.myTradePending or manage.myTradeClosed) and "titleName" is shown as the title.
 */
public class DemandActivity extends BaseActivity {
    private DemandAdapter demandAdapter = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private TitleBarView titleBarView = null;
    /**
     * Read once from the intent and sent with every page request, so all pages come from the same
     * list.
     */
    private String service;
    /**
     * Index of the page most recently requested; loadData resets it to 0.
     */
    private Integer p = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because BaseActivity logs the name there.
        setScreenName("我的供求");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand);
        initView();
    }

    void initView() {
        Intent intent = getIntent();
        service = intent.getStringExtra("service");
        titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBarView.setTitleBarTitle(intent.getStringExtra("titleName"));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.demand_list);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Refresh is off, and load-more waits for a response that reports more pages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                p++;
                // Calls loadPage rather than loadData, since loadData would reset p to 0 and fetch
                // the first page again.
                loadPage();
            }
        });
        // The adapter receives the service as well, so it knows which list its rows belong to.
        demandAdapter = new DemandAdapter(this, recyclerView, DemandViewHolder.class, service, smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(demandAdapter);
        // Goes through loadData so that p is 0 before the first request.
        loadData();
    }

    /**
     * Loads the first page again. The adapter calls this after an action on a row, having cleared
     * its list.
     */
    public void loadData() {
        // Resetting p makes the callback take the refreshData branch, so the reloaded first page
        // replaces the rows instead of being appended to them.
        p = 0;
        loadPage();
    }

    /**
     * The first page replaces the list, later pages are appended; hasmore switches load-more on or
     * off.
     */
    void loadPage() {
        // The auth is fetched again for every page, so each request carries the login that is
        // current at that moment.
        TradeRequest request = new TradeRequest(GlobalUtils.getAuth(this));
        request.service = service;
        request.p = p;
        // A TradeApi is obtained for the fixed base address on each page request.
        TradeApi tradeApi = RetrofitClient.getInstance().getServer("https://api.farm.example/app/", TradeApi.class);
        // parseRequest turns the request into the argument that getTradeList takes; enqueue sends
        // it asynchronously through Retrofit and reports back in the callback.
        tradeApi.getTradeList(request.parseRequest()).enqueue(new ResponseCallback<ResponseData<List<Trade>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<Trade>>> call, Response<ResponseData<List<Trade>>> response) {
                ResponseData<List<Trade>> body = response.body();
                // A false hasmore turns load-more off, so no page after this one is requested.
                smartRefreshLayout.setEnableLoadmore(body.getData().isHasmore());
                // p is read when the response arrives, which is after load-more has already raised
                // it for this page.
                if (p == 0) {
                    demandAdapter.refreshData(body.getData().getArr());
                } else {
                    demandAdapter.addData(body.getData().getArr());
                }
                smartRefreshLayout.finishLoadmore();
            }
        });
    }
}
