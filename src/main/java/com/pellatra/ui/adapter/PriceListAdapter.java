/*
 * Binds PriceInfo rows into a RecyclerView on top of BaseRecyclerViewAdapter, supplying the row
 * layout and the empty-list message. Each bound row gets a click listener that opens
 * PriceDetailActivity with the price's id and userid. The bind also loads the icon through
 * PicassoUtil under a shared tag and fills the text fields. It then colors the show-date text and
 * pushes a PriceDetail carrying the poster's userid and ico into the row's embedded user fragment.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.PriceDetailActivity;
import com.pellatra.ui.beans.PriceDetail;
import com.pellatra.ui.beans.PriceInfo;
import com.pellatra.ui.holder.PriceViewHolder;
import com.pellatra.ui.util.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PriceListAdapter extends BaseRecyclerViewAdapter<PriceViewHolder, PriceInfo> {
    /**
     * Tag handed to PicassoUtil with every icon load from this list.
     */
    private static final String tag = "PRICE_LIST";

    public PriceListAdapter(Context context, RecyclerView recyclerView, Class<PriceViewHolder> classHolder, SmartRefreshLayout smartRefreshLayout) {
        super(context, recyclerView, classHolder, smartRefreshLayout);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int i) {
        // The base binding runs first; a null entry then returns before any listener or data is
        // set.
        super.onBindViewHolder(holder, i);
        final PriceInfo priceInfo = this.dataList.get(i);

        if (priceInfo == null) {
            return;
        }
        // The listener captures the final priceInfo, and re-binding a recycled holder replaces it,
        // so a click always opens the row currently shown.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PriceDetailActivity.class);
                intent.putExtra("id", priceInfo.id);
                intent.putExtra("userid", priceInfo.userid);
                context.startActivity(intent);
            }
        });

        PicassoUtil.loadImg(context, holder.iconImageView, priceInfo.imgpath, tag);
        holder.titleTextView.setText(priceInfo.nativeplace);
        holder.msgTextView.setText(priceInfo.msg);
        holder.typeNameTextView.setText(priceInfo.pinzhong);
        holder.priceTextView.setText(priceInfo.price);
        // Only a showdate other than the "置顶" marker gets the tint color. The marker text gets
        // the layout's color, also on a recycled row.
        if(!"置顶".equals(priceInfo.showdate)) {
            int tintColor = context.getResources().getColor(R.color.tint_text_color);
            holder.showdateTextView.setTextColor(tintColor);
        } else {
            holder.showdateTextView.setTextColor(0xFFFF6633);
        }
        holder.showdateTextView.setText(priceInfo.showdate);

        // A fresh PriceDetail carries only userid and ico; the fragment receives it with false as
        // its second argument.
        PriceDetail detail = new PriceDetail();
        detail.userid = priceInfo.userid;
        detail.ico = priceInfo.ico;
        holder.userFragment.notifyFragment(detail, false);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.price_item;
    }

    @Override
    public String getNothingText() {
        return "暂无报价信息";
    }
}
