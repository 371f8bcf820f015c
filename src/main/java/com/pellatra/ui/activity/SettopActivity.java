/*
 * Lets the user pick a start date and a number of months for a pinned placement, shows which of 24
 * numbered slots are taken for that choice, and submits a chosen slot. initView builds the slot
 * grid and a SettopRequest, then detail() queries the server; its reply marks slots in dataList
 * and supplies the category and total, which are copied into the request. Each picker callback
 * writes the new value to both the local field and the request before calling detail() again,
 * which keeps the request in step with the last query. submitSettop sends the request and, on
 * success, hands the result to BillingActivity.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.pellatra.ui.R;
import com.pellatra.ui.adapter.TimeSeqAdapter;
import com.pellatra.ui.api.request.SettopRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.api.response.ResponseDataInfo;
import com.pellatra.ui.beans.Order;
import com.pellatra.ui.beans.SettopInfo;
import com.pellatra.ui.beans.Settop;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.OrderModel;
import com.pellatra.ui.util.DateUtils;
import com.pellatra.ui.util.GlobalUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SettopActivity extends BaseActivity {

    private RecyclerView recyclerView = null;
    private String starttime = null;
    /**
     * Kept as text because detail() passes it to the query as a string; the request holds the same
     * count as an int.
     */
    private String months = "1";
    private TimeSeqAdapter timeSeqAdapter = null;
    private SettopRequest settopRequest = null;
    private Date tvTime = null;
    private TextView monthTextView = null;
    private TextView cateTextView = null;
    private TextView uploadDateTime = null;
    private TextView settopTotalTextView = null;
    /**
     * One Order per slot, with slot n at index n-1; loadSuccess depends on this order.
     */
    List<Order> dataList = new ArrayList<Order>();
    /**
     * Taken from the starting Intent's "id" extra and used both for the rank query and for the
     * submitted request.
     */
    private String id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("置顶");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settop);
        initView();
    }

    void initView(){
        settopRequest = new SettopRequest(GlobalUtils.getAuth(this));
        monthTextView = (TextView)findViewById(R.id.upload_settop_time);
        cateTextView = (TextView)findViewById(R.id.settop_cate);
        settopTotalTextView = (TextView)findViewById(R.id.settop_total);
        recyclerView = (RecyclerView)findViewById(R.id.time_seq_view_list);
        uploadDateTime = (TextView)findViewById(R.id.upload_date_time);
        starttime = DateUtils.getNowFormateSSS();
        settopRequest.starttime = starttime;
        uploadDateTime.setText(starttime);
        // Eight columns, so the 24 slots built below form three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,8);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(6));
        timeSeqAdapter = new TimeSeqAdapter(this);
        recyclerView.setAdapter(timeSeqAdapter);
        // Slot labels run from "1" to "24", matching the keys the server returns.
        for(int i=1; i<=24; i++){
            dataList.add(new Order(""+i));
        }
        timeSeqAdapter.refresh(dataList);
        this.id = getIntent().getStringExtra("id");
        settopRequest.id = this.id;
        // months starts at "1", so the first query covers a single month.
        settopRequest.month = Integer.valueOf(months);
        // From here the query start time is date-only, and the request sends the same date.
        starttime = this.format(Calendar.getInstance().getTime());
        settopRequest.starttime = starttime;
        monthTextView.setText(months + "个月");
        detail();
    }

    public void chooseTime(){
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

            }
        }).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Keys are slot numbers as text and values are status codes: key "3" with code "1" marks
     * dataList.get(2) as chosen, and any other code clears it. A key that is not a number from 1
     * to 24 throws. Slots absent from the map keep their previous state, and a null map leaves the
     * grid untouched.
     */
    private void loadSuccess(Map<String,String> settops){

        if(settops != null){
            for(String key : settops.keySet()){
                String code = settops.get(key);
                Order order = dataList.get(Integer.valueOf(key)-1);
                if("1".equals(code)){
                    order.hasChoose = true;
                }else{
                    order.hasChoose = false;
                }
            }
            timeSeqAdapter.notifyDataSetChanged();
        }
    }

    public void submitSettop(View view){
        // The request must already carry typeid and total, which are set only after a successful
        // detail() reply.
        settopRequest.rank = timeSeqAdapter.rank;
        OrderModel.submitSettop(new BaseModel.AbstractHttpCallback<ResponseData<Settop>>() {
            @Override
            public void onSuccess(ResponseData<Settop> newDataResponseData) {
                // A false status shows the server's message and keeps the user here to change the
                // selection.
                if(!newDataResponseData.getData().isStatus()){
                    Toast.makeText(SettopActivity.this,newDataResponseData.getData().getInfo(),Toast.LENGTH_SHORT).show();
                }else{
                    Settop settop = newDataResponseData.getData().getArr();
                    // This activity closes and BillingActivity starts with request code 200,
                    // receiving the returned Settop under the "settop" key.
                    finish();
                    Intent intent = new Intent(SettopActivity.this,BillingActivity.class);
                    Bundle data = new Bundle();
                    data.putSerializable("settop",settop);
                    intent.putExtras(data);
                    startActivityForResult(intent,200);
                }
            }
        },settopRequest);
    }

    /**
     * Queries slot status for the current id, start date and month count. A reply with a false
     * status is ignored, so the grid, category and total stay as the previous query left them.
     */
    void detail(){
        OrderModel.showRank(this, new BaseModel.AbstractHttpCallback<ResponseDataInfo<Map<String,String>,SettopInfo>>() {
            @Override
            public void onSuccess(ResponseDataInfo<Map<String, String>, SettopInfo> response) {
                if(response.getData().isStatus()){
                    loadSuccess(response.getData().getArr());
                    initData(response.getData().getInfo());
                }
            }
        },id, starttime, months);
    }

    /**
     * Both the total and the category id go into the request for a later submit; the total and
     * category name are also shown.
     */
    private void initData(SettopInfo settopInfo){
        settopRequest.total = settopInfo.total;
        cateTextView.setText(settopInfo.typename);
        settopRequest.typeid = settopInfo.typeid;
        settopTotalTextView.setText(settopInfo.total);
    }

    /**
     * Builds a new formatter on each call; the result is a zero-padded year-month-day string with
     * no time part.
     */
    public String format(Date date) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Click handler whose view must be a TextView, since the chosen date is written into it.
     */
    public void upload_date(View view){
        final TextView tv = (TextView)view;
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 3);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String strDate = format(date);
                settopRequest.starttime = strDate;
                starttime = strDate;
                tv.setText(strDate);
                detail();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setRangDate(Calendar.getInstance(), end).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Click handler whose view must be a TextView, since the chosen count is written into it.
     */
    public void upload_settop_time(View view){
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 3);
        final TextView tv = (TextView)view;
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the month column is shown, and the chosen month's place in the year becomes
                // the count: getMonth is zero-based, so picking the fifth month gives 5 and shows
                // "5个月", giving counts from 1 to 12.
                int month = date.getMonth() + 1;
                settopRequest.month = month;
                months = month+"";
                tv.setText(month + "个月");
                detail();
            }
        }).setType(new boolean[]{false, true, false, false, false, false}).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }


}
