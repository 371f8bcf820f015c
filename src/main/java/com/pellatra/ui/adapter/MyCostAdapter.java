/*
 * Lists gold-coin spending records: each bound row shows a MyCost's amount, type and date as plain
 * text.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.MyCost;
import com.pellatra.ui.holder.CostViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCostAdapter extends BaseRecyclerViewAdapter<CostViewHolder, MyCost> {

    public MyCostAdapter(Context context, RecyclerView view, Class<CostViewHolder> costViewHolderClass, SmartRefreshLayout smartRefreshLayout) {
        super(context, view, costViewHolderClass, smartRefreshLayout);
    }


    @Override
    public void onBindViewHolder(CostViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        MyCost myCost = dataList.get(position);
        // After super.onBindViewHolder, a null entry leaves the three text views untouched by this
        // method.
        if (myCost == null) {
            return;
        }

        // Values are shown as received, with no number or date formatting.
        holder.costTextView.setText(myCost.money);
        holder.descTextView.setText(myCost.type);
        holder.timeTextView.setText(myCost.showdate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_cost;
    }

    @Override
    public String getNothingText() {
        return "暂无金币消费信息";
    }
}
