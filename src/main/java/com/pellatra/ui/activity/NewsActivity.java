/*
 * Shows a paged news list that grows one page at a time. initView sets up the views and loads page
 * p, which starts at 0. Each response is handed to the adapter, and load-more is enabled only when
 * the server reports more pages. The load-more listener raises p and calls loadData again. The
 * title bar's right button opens NewAddActivity.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.NewListAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.NewItem;
import com.pellatra.ui.holder.NewListViewHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.NewModel;
import com.pellatra.ui.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

public class NewsActivity extends BaseActivity {
    private NewModel newModel = null;
    private NewListAdapter newListAdapter = null;
    private TitleBarView titleBarView = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    /**
     * Page number sent with every request; it starts at 0 and is only ever incremented.
     */
    private Integer p = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        newModel = new NewModel();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        this.initView();
    }

    void initView() {
        titleBarView = this.findViewById(R.id.new_add_button);
        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewsActivity.this, NewAddActivity.class);
                startActivityForResult(intent, 200);
            }
        });
        RecyclerView view = this.findViewById(R.id.new_list_view);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // Load-more stays off until a response reports hasmore, so the first page is fetched only
        // by the explicit loadData call below; refresh stays off entirely.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advances the page number and loads that page.
                p++;
                loadData();
            }
        });
        newListAdapter = new NewListAdapter(this, view, NewListViewHolder.class, smartRefreshLayout);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(newListAdapter);
        this.loadData();
    }

    public void loadData() {
        newModel.loadNewList(new BaseModel.AbstractHttpCallback<ResponseData<List<NewItem>>>() {
            @Override
            public void onSuccess(ResponseData<List<NewItem>> body) {
                // Each page's items go to addData; nothing here resets the list, so pages
                // accumulate in request order.
                newListAdapter.addData(body.getData().getArr());
                // The server's hasmore flag turns load-more on or off for the next page.
                // finishLoadmore ends any load-more in progress, including after the first page
                // when none was running.
                smartRefreshLayout.setEnableLoadmore(body.getData().isHasmore());
                smartRefreshLayout.finishLoadmore();
            }
        }, p);
    }
}
