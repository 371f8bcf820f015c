/*
 * Shows a paged list of messages that grows by one page each time the user pulls for more. p is
 * the page number sent with each request; it starts at 0 and the load-more listener raises it by
 * one before calling loadData. Every successful response appends its items to the adapter, and its
 * hasmore flag decides whether load-more stays enabled, so the footer stays off until a response
 * says more pages exist.
 */
package com.pellatra.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.MessagesAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MessageInfo;
import com.pellatra.ui.holder.MessageViewHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.MessageModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

public class MessageActivity extends BaseActivity {
    private RecyclerView listView = null;
    private MessagesAdapter messagesAdapter = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private Integer p = 0;
    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("消息页面");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    void initView(){
        listView = (RecyclerView)findViewById(R.id.message_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the refresh layout, so it is found first.
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smart_refresh_layout);
        messagesAdapter = new MessagesAdapter(this,listView, MessageViewHolder.class, smartRefreshLayout);
        listView.setAdapter(messagesAdapter);

        // Pull-to-refresh is never enabled here; load-more starts off and is switched on only by a
        // response whose hasmore flag is set.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override public void onLoadmore(RefreshLayout refreshlayout) {
                p = p + 1;
                loadData();
            }
        });
        loadData();
    }
    /**
     * Every page is appended, the first one included, so the list only grows.
     */
    void loadSuccess(List<MessageInfo> data){
        messagesAdapter.addData(data);
    }
    public void loadData(){
        MessageModel.list(this, new BaseModel.AbstractHttpCallback<ResponseData<List<MessageInfo>>>() {
            @Override
            public void onSuccess(ResponseData<List<MessageInfo>> listResponseData) {
                smartRefreshLayout.setEnableLoadmore(listResponseData.getData().isHasmore());
                loadSuccess(listResponseData.getData().getArr());
                // The footer's loading state ends after the new items are in the adapter.
                smartRefreshLayout.finishLoadmore();
            }
        },p);
    }
}
