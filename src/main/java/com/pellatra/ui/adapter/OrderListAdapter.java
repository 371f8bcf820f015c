/*
 * Binds Order rows into a RecyclerView whose shared setup comes from BaseRecyclerViewAdapter,
 * which is handed the context, RecyclerView, holder class and SmartRefreshLayout. This subclass
 * supplies the row layout, the empty-list message and the per-row binding. Binding lets the base
 * class run first. It then fills the start, expiry, money, period, price, order id and order time
 * texts from the Order's string fields. Finally it toggles two groups of three views: the rank
 * views by a numeric rank below 50, and the gold views by a non-empty goldnum.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.Order;
import com.pellatra.ui.holder.OrderViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class OrderListAdapter extends BaseRecyclerViewAdapter<OrderViewHolder, Order> {


    /**
     * Passes every argument straight to the base class; classHolder is the view-holder class and
     * is left as a raw Class here.
     */
    public OrderListAdapter(Context context, RecyclerView recyclerView, Class classHolder, SmartRefreshLayout smartRefreshLayout) {
        super(context, recyclerView, classHolder, smartRefreshLayout);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position, List<Object> payloads) {
        // The base binding runs before the null check, so it applies to every row, including the
        // null placeholder that returns just below.
        super.onBindViewHolder(holder, position, payloads);
        Order order = this.dataList.get(position);
        // The empty placeholder row only shows the base class's message.
        if (order == null) {
            return;
        }
        // A null rank stays 0, which is below 50, so such a row shows the rank views. A value that
        // is not a plain integer, including an empty string, makes Integer.valueOf throw
        // NumberFormatException.
        int rank = 0;
        if(order.rank != null){
            rank = Integer.valueOf(order.rank);
        }
        holder.startTimeTextView.setText(order.starttime);
        holder.expireTimeTextView.setText(order.endtime);

        // The threshold is 50. Rank "12" shows its text and the three rank views, while "50" or
        // "75" hides them.
        if(rank < 50){
            holder.rankTextView.setText(order.rank);
            holder.rankTextView.setVisibility(View.VISIBLE);
            holder.zhidingTextView.setVisibility(View.VISIBLE);
            holder.zhidingTextTextView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the space of the hidden views, so the rest of the
            // row does not shift between pinned and unpinned orders.
            holder.rankTextView.setVisibility(View.INVISIBLE);
            holder.zhidingTextView.setVisibility(View.INVISIBLE);
            holder.zhidingTextTextView.setVisibility(View.INVISIBLE);
        }
        // These texts are set on every bind, so a recycled holder never keeps another order's
        // values.
        holder.moneyTextView.setText(order.total);
        holder.periodTextView.setText(order.months);
        holder.payTextView.setText(order.price);

        holder.orderIdTextView.setText(order.orderid);
        holder.orderTimeTextView.setText(order.dateline);
        // A null or empty goldnum hides the gold value and both of its labels; any other shows them.
        if(!TextUtils.isEmpty(order.goldnum)) {
            holder.goldTextView.setText(order.goldnum);
            holder.goldText1TextView.setVisibility(View.VISIBLE);
            holder.goldText2TextView.setVisibility(View.VISIBLE);
            holder.goldTextView.setVisibility(View.VISIBLE);
        }else{
            holder.goldText1TextView.setVisibility(View.INVISIBLE);
            holder.goldText2TextView.setVisibility(View.INVISIBLE);
            holder.goldTextView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getLayoutId() {
        // Row layout inflated for each order item.
        return R.layout.view_order_list_item;
    }

    @Override
    public String getNothingText() {
        // Text returned for an empty order list.
        return "没有置顶订单";
    }
}
