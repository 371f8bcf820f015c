/*
 * Shows the comments for one item whose id arrives in the id intent extra, loading them page by
 * page from the comment endpoint. The list uses pull-up load-more only: each pull advances the
 * page number and calls loadData. The response callback of loadData fills the adapter and the
 * title.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.R;
import com.pellatra.ui.adapter.CommentAdapter;
import com.pellatra.ui.api.NewApi;
import com.pellatra.ui.api.request.ReviewRequest;
import com.pellatra.ui.api.response.Data;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.ReviewInfo;
import com.pellatra.ui.holder.CommentHolder;
import com.pellatra.ui.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReviewActivity extends BaseActivity {

    private TextView textView = null;

    private TitleBarView titleBarView = null;
    private RecyclerView recyclerView = null;
    private CommentAdapter commentAdapter = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    /**
     * Zero-based page number shared by the load-more listener and loadData. Page 0 replaces the
     * adapter contents, and later pages append to them.
     */
    private Integer p = 0;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("新闻评论");
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_comments);
        initView();
        loadData();
    }

    void initView() {
        titleBarView = findViewById(R.id.title_bar_view);
        recyclerView = findViewById(R.id.comments_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is off and automatic load-more starts off; each response later turns
        // automatic load-more on or off from the server's hasmore flag.
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request is sent, for example from 0 to 1 on the
                // first pull, and the response callback steps it back when no body arrives.
                p++;
                loadData();
            }
        });
        // The adapter receives the refresh layout as well as the list.
        commentAdapter = new CommentAdapter(this, recyclerView,
                CommentHolder.class, smartRefreshLayout);
        recyclerView.setAdapter(commentAdapter);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");

    }

    /**
     * Builds a request from the current id and page and sends it through the shared RetrofitClient
     * with enqueue, so the method returns at once and the result arrives in the callback.
     */
    public void loadData() {
        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        NewApi newApi =
                retrofitClient.getServer("https://api.shop.example/shucai/", NewApi.class);
        ReviewRequest request = new ReviewRequest();
        request.id = id;
        request.p = p;
        Call<ResponseData<List<ReviewInfo>>> reviewCall =
                newApi.loadCommentsByNewId(request.parseRequest());
        reviewCall.enqueue(new ResponseCallback<ResponseData<List<ReviewInfo>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<ReviewInfo>>> call, Response<ResponseData<List<ReviewInfo>>> response) {
                // Each response sets the title from its info string, hands its list to the
                // adapter (page 0 replaces, later pages append), updates auto load-more from
                // hasmore, and ends the load-more indicator. No body leaves the list and asks the
                // same page again on the next pull.
                if (response.body() == null) {
                    if (p > 0) p--;
                    smartRefreshLayout.finishLoadmore();
                    return;
                }
                Data<List<ReviewInfo>, String> data = response.body().getData();
                List<ReviewInfo> arr = data.getArr();
                titleBarView.setTitleBarTitle(data.getInfo());
                if (p == 0) commentAdapter.refreshData(arr); else commentAdapter.addData(arr);
                smartRefreshLayout.setEnableAutoLoadmore(response.body().getData().isHasmore());
                smartRefreshLayout.finishLoadmore();
            }
        });
    }
}
