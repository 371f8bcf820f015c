/*
 * Shows a paged price list under a filter bar, with the current filter values and page kept in
 * fields that every request reads. A filter selection stores the chosen value, clears the
 * adapter's data, resets p to 0 and loads again. Pulling the footer requests the next page only
 * while the last response reported more. Every response with data is appended to the adapter and
 * refreshes the view. initView gives typeid its default before the first load.
 */
package com.pellatra.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.PriceListAdapter;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Area;
import com.pellatra.ui.beans.DateTimeInfo;
import com.pellatra.ui.beans.Pinzhong;
import com.pellatra.ui.beans.PriceInfo;
import com.pellatra.ui.beans.Type;
import com.pellatra.ui.constants.FilterConstant;
import com.pellatra.ui.holder.PriceViewHolder;
import com.pellatra.ui.model.PriceModel;
import com.pellatra.ui.popup.ClickCallback;
import com.pellatra.ui.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PriceFragment extends BaseFragment {


    private FiltrateFragment filtrateFragment = null;
    private SmartRefreshLayout mResultRefreshLayout;
    /**
     * Zero-based page index. It advances only on load-more while hasMore is true and is reset to 0 on
     * a filter change.
     */
    private Integer p = 0;
    /**
     * Filter values sent with every request. They stay null until the user chooses one, except
     * typeid, which initView sets to "0".
     */
    private String area = null;
    private String pz = null;
    private String dtime = null;
    private String typeid = null;
    /**
     * Copied from each response with data. It starts false, so a footer pull before the first
     * response ends at once without a request.
     */
    private boolean hasMore = false;
    private  RecyclerView recyclerView = null;
    private TitleBarView titleBarView = null;
    private PriceModel priceModel = new PriceModel();
    private PriceListAdapter priceListAdapter = null;

    @Override
    protected int getViewResId() {
        return R.layout.fragment_price;
    }

    @Override
    protected void initView(View rootView) {

        // 发送模块名称记录
        this.setScreenName("报价列表");

        // 初始化筛选
        filtrateFragment = (FiltrateFragment) getChildFragmentManager().findFragmentById(R.id.filter_frage);
        if (filtrateFragment == null) {
            filtrateFragment = (FiltrateFragment) getFragmentManager().findFragmentById(R.id.filter_frage);
        }

        filtrateFragment.setText("日期");

        // 设置下拉刷新
        mResultRefreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.refresh_layout);
        mResultRefreshLayout.setEnableRefresh(false);
        mResultRefreshLayout.setEnableLoadmore(true);
        // Auto load-more is off, so a request starts only when the user pulls the footer.
        mResultRefreshLayout.setEnableAutoLoadmore(false);
        mResultRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no further pages, p is left unchanged, no request is sent and the footer stops.
                if (!hasMore) {
                    mResultRefreshLayout.setEnableAutoLoadmore(false);
                    refreshlayout.finishLoadmore();
                    return;
                }

                // Example: the first response has hasmore true; a pull makes p 1 and requests page
                // 1 with the same filters, then the response appends its items and ends the
                // footer.
                p ++;
                loadData(refreshlayout);
            }
        });

        // 设置回调
        filtrateFragment.setClickCallback(new ClickCallback() {
            @Override
            public void success(Object selectedObject, int currentPosition) {
                // The FilterConstant value identifies which filter was picked. An unmatched
                // position changes no filter but still clears the list and reloads.
                switch (currentPosition) {
                    case FilterConstant.PINZHONG:
                        // 品种
                        Pinzhong pinzhong = (Pinzhong)selectedObject;
                        pz = pinzhong.pid;
                        filtrateFragment.pinzhongTextView.setText(pinzhong.title);
                        break;
                    case FilterConstant.TYPES:
                        // 系统分类
                        Type type = (Type)selectedObject;
                        typeid = type.id;
                        // Picking a type also clears the variety filter and shows the type's name
                        // in the same text view the variety uses.
                        pz = null;
                        filtrateFragment.pinzhongTextView.setText(type.typename);
                        break;
                    case FilterConstant.AREA:
                        // 地区
                        Area areaItem = (Area)selectedObject;
                        filtrateFragment.areaTextView.setText(areaItem.area);
                        area = areaItem.id;
                        break;
                    case FilterConstant.TIME:
                        // 日期
                        DateTimeInfo dt = (DateTimeInfo)selectedObject;
                        dtime = dt.value;
                        filtrateFragment.dtimeTextView.setText(dt.name);
                        break;
                }
                // Clearing the adapter's list before the reload matters because responses are
                // always appended, never used to replace the data. The reload passes null since no
                // footer is loading.
                priceListAdapter.dataList = null;
                p = 0;
                loadData(null);
            }
        });

        // 设置recycleView
        recyclerView = (RecyclerView) rootView.findViewById(R.id.price_list);
        titleBarView = (TitleBarView) rootView.findViewById(R.id.title_bar_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(mParentActivity));
        priceListAdapter = new PriceListAdapter(mParentActivity, recyclerView, PriceViewHolder.class, mResultRefreshLayout);
        recyclerView.setAdapter(priceListAdapter);

        // Default type filter for the first load.
        typeid = "0";
        loadData(null);
    }

    /**
     * refreshlayout is non-null only for footer-triggered loads, so only those get finishLoadmore;
     * the initial and filter loads pass null.
     */
    void loadData(final RefreshLayout refreshlayout) {
        priceModel.list(new ResponseCallback<ResponseData<List<PriceInfo>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<PriceInfo>>> call, Response<ResponseData<List<PriceInfo>>> response) {
                // A response without a body (an error status) or without data leaves hasMore, the
                // list and any pending load-more indicator untouched.
                if (response.body() != null && response.body().getData() != null) {
                    hasMore = response.body().getData().isHasmore();
                    priceListAdapter.addData(response.body().getData().getArr());
                    // Redraws the whole list after the items are appended.
                    priceListAdapter.notifyDataSetChanged();
                    if (refreshlayout != null) {
                        refreshlayout.finishLoadmore();
                    }
                }
            }
        }, typeid, area, pz, dtime, p);
    }
}
