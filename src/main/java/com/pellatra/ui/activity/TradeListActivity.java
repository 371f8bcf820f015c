/*
 * Shows a paged list of trade posts for one type, filtered by variety, type, area and a time or
 * supply/demand value picked in the FiltrateFragment. onCreate wires the views, reads the starting
 * typeid from the launching intent and loads page 0. Each filter pick clears the adapter's rows,
 * resets p and loads again, while a load-more pull raises p and appends the next page. The four
 * filter strings and p are shared state that every loadData call sends as they stand at that
 * moment. The title bar's right button opens PublishTradeActivity with the current typeid.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.TradeListAdapter;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Area;
import com.pellatra.ui.beans.DateTimeInfo;
import com.pellatra.ui.beans.Pinzhong;
import com.pellatra.ui.beans.TradeInfo;
import com.pellatra.ui.beans.Type;
import com.pellatra.ui.constants.FilterConstant;
import com.pellatra.ui.fragment.FiltrateFragment;
import com.pellatra.ui.holder.TradeListViewHolder;
import com.pellatra.ui.model.TradeModel;
import com.pellatra.ui.popup.ClickCallback;
import com.pellatra.ui.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TradeListActivity extends BaseActivity {
    private Handler handler = new Handler();
    private RecyclerView recyclerView = null;
    private TitleBarView titleBarView = null;
    private FiltrateFragment filtrateFragment = null;
    /**
     * Filter values sent with each request. They stay null until a filter is picked, except
     * typeid, which onCreate fills from the intent.
     */
    private String typeid = null;
    private String area = null;
    private String pz = null;
    private String shanghai = null;
    /**
     * Page index sent with every request. It starts at 0, goes up by one before each load-more
     * (and back when that page brings nothing), and returns to 0 whenever a filter changes.
     */
    private Integer p = 0;
    private TradeModel tradeModel = new TradeModel();
    private TradeListAdapter tradeListAdapter = null;
    private SmartRefreshLayout smartRefreshLayout = null;

    @Override
    protected void onCreate(Bundle saved) {
        setScreenName("供求列表");
        super.onCreate(saved);
        setContentView(R.layout.activity_trade_list);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is off and load-more runs only when the user pulls. loadData turns the
        // pull on or off from the server's hasmore flag.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, after pages 0 and 1 have loaded, the next pull asks for page 2.
                p++;
                loadData();
            }
        });

        recyclerView = findViewById(R.id.trade_list_view);
        titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.titleTextView.setTextSize(20);
        titleBarView.titleTextView.setTextColor(getResources().getColor(R.color.list_tile_color));
        titleBarView.rightTextView.setTextColor(getResources().getColor(R.color.title_bar_right_text_color));
        // The filter bar is found in this activity's layout, so it exists once setContentView has
        // run. Trade mode is set on it before the callback and the typeid are handed over.
        filtrateFragment = (FiltrateFragment) getFragmentManager().findFragmentById(R.id.trade_filter);
        filtrateFragment.setTrade(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //地点,区域,时间, 品种
        filtrateFragment.setClickCallback(new ClickCallback() {
            @Override
            public void success(Object value, int position) {
                // Positions 1 to 4 map to variety, type, area and time; 5 is the time tab's supply/demand
                // choice in trade mode, sent as shanghai like time. Variety and type both show
                // their choice in pinzhongTextView. Any other position changes no filter but still
                // reloads.
                switch (position) {
                    case FilterConstant.PINZHONG:
                        Pinzhong pinzhong = (Pinzhong) value;
                        pz = pinzhong.pid;
                        filtrateFragment.pinzhongTextView.setText(pinzhong.title);
                        break;
                    case FilterConstant.TYPES:
                        typeid = ((Type) value).id + "";
                        filtrateFragment.pinzhongTextView.setText(((Type) value).typename);
                        break;
                    case FilterConstant.AREA:
                        filtrateFragment.areaTextView.setText(((Area) value).area);
                        area = ((Area) value).id;
                        break;
                    case FilterConstant.TIME:
                    case FilterConstant.TYPE:
                        shanghai = ((DateTimeInfo) value).value;
                        filtrateFragment.dtimeTextView.setText(((DateTimeInfo) value).name);
                        break;
                }
                // Dropping the old rows and going back to page 0 makes the reload show the new
                // filter's first page, not extend the old list.
                tradeListAdapter.dataList = null;
                p = 0;
                loadData();
            }
        });

        // The filter callback above reads tradeListAdapter only when a filter is clicked, so
        // creating the adapter here is early enough. It must also exist before the loadData call
        // at the end of onCreate.
        tradeListAdapter = new TradeListAdapter(this, recyclerView, TradeListViewHolder.class, smartRefreshLayout);
        recyclerView.setAdapter(tradeListAdapter);
        //获取数据
        Intent intent = getIntent();
        // A missing extra gives typeid "0". The number is kept as text because the filter fragment
        // and the request both take it that way.
        typeid = intent.getIntExtra("typeid", 0) + "";
        filtrateFragment.setTypeid(typeid);
        String typeName = intent.getStringExtra("typeName");
        titleBarView.setTitleBarTitle(typeName);
        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TradeListActivity.this, PublishTradeActivity.class);
                // This reads the field when the button is clicked, so a type picked later in the
                // filter is what gets sent, as a String extra.
                intent.putExtra("typeid", typeid);
                startActivityForResult(intent, 200);
            }
        });
        // First load: page 0, with only typeid set among the filters.
        loadData();
    }

    /**
     * Requests page p with the current typeid, area, pz and shanghai, and adds the returned rows
     * to the adapter. When no body or no data comes, the rows are left as they were and the next
     * pull asks for the same page again.
     */
    public void loadData() {
        tradeModel.loadTradeList(new ResponseCallback<ResponseData<List<TradeInfo>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<TradeInfo>>> call, Response<ResponseData<List<TradeInfo>>> response) {
                if (response.body() != null && response.body().getData() != null) {
                    // Load-more stays available only while the server reports more pages, so a
                    // last page with hasmore false hides the pull.
                    smartRefreshLayout.setEnableLoadmore(response.body().getData().isHasmore());
                    tradeListAdapter.addData(response.body().getData().getArr());
                } else if (p > 0) {
                    p--;
                }
                // The load-more indicator is ended on every response that reaches here, with or
                // without data.
                smartRefreshLayout.finishLoadmore();
            }
        }, typeid, area, pz, shanghai, p);
    }
}
