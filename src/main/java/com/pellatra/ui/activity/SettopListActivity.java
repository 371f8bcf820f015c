/*
 * Shows the orders of one pinned item: the id and type name from the starting Intent are
 * displayed, and one request for page p fetches its orders, which are handed to a vertical list
 * adapter. A reply with a false status shows a generic error toast and leaves the list as it was.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.OrderListAdapter;
import com.pellatra.ui.api.response.ResponseDataInfo;
import com.pellatra.ui.beans.Order;
import com.pellatra.ui.holder.OrderViewHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.OrderModel;

import java.util.List;
import java.util.Map;

public class SettopListActivity extends BaseActivity {

    /**
     * Starts at 0 and is never changed here, so only that page is requested.
     */
    private Integer p = 0;
    String id = null;
    private RecyclerView recyclerView = null;
    private OrderListAdapter orderListAdapter = null;
    private TextView idTextView = null;
    private TextView typenameTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("置顶订单");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settop_list);
        initView();
    }

    void initView(){
        idTextView = (TextView)findViewById(R.id.settop_id_value);
        typenameTextView = (TextView)findViewById(R.id.settop_typename_id);
        Intent intent = getIntent();
        // The same id is displayed and sent as the query key in loadData.
        this.id = intent.getStringExtra("id");
        String typename = intent.getStringExtra("typename");
        idTextView.setText(id);
        typenameTextView.setText(typename);

        recyclerView = (RecyclerView)findViewById(R.id.settop_list);
        // Rows are bound through OrderViewHolder; the adapter also receives the RecyclerView it
        // serves.
        orderListAdapter = new OrderListAdapter(SettopListActivity.this,
                recyclerView,
                OrderViewHolder.class,
                null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(orderListAdapter);
        loadData();
    }

    void loadSuccess(List<Order> orderList){
        orderListAdapter.addData(orderList);
    }

    /**
     * Runs once from initView with the current page and item id.
     */
    void loadData(){
        OrderModel.orderList(this, new BaseModel.AbstractHttpCallback<ResponseDataInfo<List<Order>, Map<String,String>>>() {
            @Override
            public void onSuccess(ResponseDataInfo<List<Order>, Map<String, String>> response) {
                if(!response.getData().isStatus()){
                    Toast.makeText(SettopListActivity.this,"异常",Toast.LENGTH_SHORT).show();
                }else{
                    loadSuccess(response.getData().getArr());
                }
            }
        },p, id);
    }
}
