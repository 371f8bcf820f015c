/*
 * Lists consumption records in a RecyclerView through ConsumeItemViewHolder and the
 * view_consume_item layout. The base class supplies the loading popup and the empty placeholder.
 * Each row shows the product name, date, amount, order id and a payment state derived from the sta
 * field.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.ConsumeDetail;
import com.pellatra.ui.holder.ConsumeItemViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConsumeListAdapter extends BaseRecyclerViewAdapter<ConsumeItemViewHolder, ConsumeDetail> {
    
    // region 构造方法

    /**
     * 构造方法
     */
    public ConsumeListAdapter(Context context, RecyclerView recyclerView, Class<ConsumeItemViewHolder> tClass, SmartRefreshLayout smartRefreshLayout) {
        super(context, recyclerView, tClass, smartRefreshLayout);
    }

    // endregion

    // region 父类重写

    @Override
    public void onBindViewHolder(ConsumeItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ConsumeDetail consumeDetail = dataList.get(position);
        // A null entry is the empty placeholder, already labelled by the base class.
        if (consumeDetail == null) {
            return;
        }

        holder.titleTextView.setText(consumeDetail.pname);
        holder.dayTextView.setText(consumeDetail.showdate);
        holder.moneyTextView.setText(consumeDetail.money);
        holder.orderTextView.setText(consumeDetail.buyid);
        // Only the exact string "2" shows as paid. For example, sta "1", "" or null all show as
        // unpaid, and the constant-first equals is safe for null.
        String stateString = "2".equals(consumeDetail.sta) ? "已付款" : "未付款";
        holder.statusTextView.setText(stateString);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_consume_item;
    }

    @Override
    public String getNothingText() {
        return "暂无消费信息";
    }

    // endregion
}
