/*
 * Shows one message thread, loads further pages when the user pulls down, and sends replies from a
 * collapsible input panel. The thread is chosen by the "tomid" extra, while "subject" and "userid"
 * go with each reply. p counts the pages loaded so far; each load puts its items ahead of those in
 * the adapter with preAdd and scrolls to the last item. After a successful send the list is
 * dropped and refreshData reloads pages 0 through p one at a time, chaining each request through a
 * Callback.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.MessageDetailAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MessageDetail;
import com.pellatra.ui.holder.MessageDetailViewHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.MessageModel;
import com.pellatra.ui.util.DisplayUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MessageDetailActivity extends BaseActivity {
    public MessageDetailAdapter messageDetailAdapter = null;
    public EditText editText = null;
    private String tomid = null;
    private String subject = null;
    private String userid = null;
    private LinearLayout linearLayout = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private RecyclerView recyclerView = null;
    /**
     * Highest page loaded so far; refreshData reloads every page up to this one.
     */
    private Integer p = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("消息详情");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initView();
    }

    void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.message_detail_list);
        linearLayout = (LinearLayout) findViewById(R.id.message_dialog);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        // Pulling down fetches the next page; refresh is enabled only while the latest response
        // reported more pages.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                p = p + 1;
                loadData(p,tomid,null);
            }
        });
        messageDetailAdapter = new MessageDetailAdapter(this, recyclerView, MessageDetailViewHolder.class, smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageDetailAdapter);
        Intent intent = getIntent();
        tomid = intent.getStringExtra("tomid");
        subject = intent.getStringExtra("subject");
        userid = intent.getStringExtra("userid");
        // tomid must be read from the intent before this first load, since every request sends
        // it.
        loadData(p,tomid,null);
    }

    void loadSuccess(List<MessageDetail> data,int page,Callback callback) {
        // preAdd puts the loaded page ahead of the items already in the adapter.
        messageDetailAdapter.preAdd(data);
        smartRefreshLayout.finishRefresh();
        // With a callback, notifying the adapter is left to the callback, which receives the page
        // just loaded. Without one, the list is notified here.
        if (callback!=null) {
            callback.success(page);
        } else {
            messageDetailAdapter.notifyDataSetChanged();
        }
        // Scrolling to the last item keeps the end of the thread in view after each load.
        recyclerView.scrollToPosition(messageDetailAdapter.getItemCount()-1);
    }

    void loadData(Integer p, String tomid, final Callback callback) {
        MessageModel.detail(this, new BaseModel.AbstractHttpCallback<ResponseData<List<MessageDetail>>>() {
            @Override
            public void onSuccess(ResponseData<List<MessageDetail>> listResponseData) {
                smartRefreshLayout.setEnableRefresh(listResponseData.getData().isHasmore());
                // The page passed on is the one this request used, so a callback knows which page
                // has arrived.
                loadSuccess(listResponseData.getData().getArr(),p,callback);
            }
        }, p,tomid);
    }
    void refreshData() {
        // Reloads pages 0 to p in order: each success reports its page and the callback requests
        // the next, until it reaches the activity's p and notifies the adapter once. With p = 2,
        // pages 0, 1 and 2 load in sequence and the list redraws after page 2.
        Callback reloadCallback = new Callback() {
            @Override
            public void success(int p) {
                // The parameter shadows the field, so the activity's p is reached through
                // MessageDetailActivity.this.
                if (p >= MessageDetailActivity.this.p) {
                    MessageDetailActivity.this.messageDetailAdapter.notifyDataSetChanged();
                } else {
                    loadData(p+1,tomid,this);
                }
            }
        };
        loadData(0,tomid,reloadCallback);
    }
    void sendMsg() {
        // The input field is looked up again on every send and its text read at that moment.
        editText = (EditText) findViewById(R.id.message_text);
        String content = editText.getText().toString();
        MessageModel.send(this,
                new BaseModel.AbstractHttpCallback<ResponseData<Object>>() {
            @Override
            public void onSuccess(final ResponseData<Object> objectResponseData) {
                if (!objectResponseData.getData().isStatus()) {
                    // A rejected send shows the server's info text.
                    Toast.makeText(MessageDetailActivity.this,objectResponseData.getData().getInfo(),
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    // On success the input panel collapses and the list is dropped before the
                    // thread reloads.
                    messageDetailAdapter.dataList = null;
                    // hide does not use its View argument, so it can be called with null.
                    hide(null);
                    Toast.makeText(MessageDetailActivity.this,"发送成功", Toast.LENGTH_SHORT).show();
                    refreshData();
                }
            }
        }, userid, subject, content);
    }
    public void send(View v) {
        sendMsg();
    }
    /**
     * Collapses the panel by giving it zero height as well as hiding it, so it takes no space in
     * the layout.
     */
    public void hide(View v) {
        linearLayout.setVisibility(View.INVISIBLE);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0));

    }
    public void show(View v) {
        linearLayout.setVisibility(View.VISIBLE);
        // Opening gives the panel a fixed height of 203 dp converted to pixels for this screen.
        int height = DisplayUtil.dp2px(this, 203.0f);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, height));

    }

    /**
     * Lets refreshData learn which page just arrived so it can request the next one.
     */
    public interface Callback {
        public void success (int p);
    }
}
