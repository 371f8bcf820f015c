/*
 * Lists the user's submitted price quotes: each bound row gets a MyPrice's thumbnail, date, check
 * state, message, variety, price and pts, all as raw strings.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.MyPrice;
import com.pellatra.ui.holder.MyPriceViewHolder;
import com.pellatra.ui.util.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 我的报价列表
 *
 */
public class MyPriceListAdapter extends BaseRecyclerViewAdapter<MyPriceViewHolder, MyPrice> {


    private static final String tag = "MyPriceListAdapter";

    public MyPriceListAdapter(Context context, RecyclerView view, Class<MyPriceViewHolder> myPriceViewHolderClass, SmartRefreshLayout refreshLayout) {
        super(context, view, myPriceViewHolderClass, refreshLayout);
    }

    @Override
    public void onBindViewHolder(MyPriceViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        MyPrice myprice = dataList.get(position);
        if (myprice == null) {
            // A null entry skips the image load and every text field.
            return;
        }

        // The thumbnail goes through PicassoUtil with this adapter's own tag, as the other
        // adapters pass theirs.
        PicassoUtil.loadImg(context, holder.litpicImageView, myprice.litpic, tag);

        holder.dtimeTextView.setText(myprice.dtime);
        // ischeck is displayed as given, so the text the server sends is exactly what the user
        // sees.
        holder.ischeckTextView.setText(myprice.ischeck);
        holder.msgTextView.setText(myprice.msg);
        holder.pinzhongTextView.setText(myprice.pinzhong);
        holder.priceTextView.setText(myprice.price);
        holder.ptsTextView.setText(myprice.pts);
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_my_price_item;
    }

    @Override
    public String getNothingText() {
        return "暂无报价";
    }
}
