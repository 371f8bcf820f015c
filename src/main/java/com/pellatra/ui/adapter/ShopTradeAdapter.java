/*
 * Shows up to three ShopTrade items with an icon, variety, click count and publish date, each
 * opening SupplyDemandDetailActivity with its id. refresh replaces the list and redraws. Each row
 * gets zero width and weight 1.0 as LinearLayout params, so the rows can share a horizontal line
 * evenly.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.SupplyDemandDetailActivity;
import com.pellatra.ui.beans.ShopTrade;
import com.pellatra.ui.util.PicassoUtil;

import java.util.List;

public class ShopTradeAdapter extends BaseAdapter {
    private static final String tag = "shop_trade";
    private Context context = null;
    private List<ShopTrade> shopTradeList = null;
    public ShopTradeAdapter(Context context){
        this.context = context;
    }

    public void refresh(List<ShopTrade> shopTradeList) {
        this.shopTradeList = shopTradeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = shopTradeList != null ? shopTradeList.size() : 0;
        // Caps the rows at three: 5 items show 3, 1 item shows 1, and a null list shows 0.
        return size > 3 ? 3 : size;
    }


    @Override
    public Object getItem(int i) {
        return shopTradeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ShopTrade shopTrade = shopTradeList.get(i);
        // A null entry returns the incoming view unchanged, which is null when nothing is
        // recycled.
        if (shopTrade == null) {
            return view;
        }
        // A fresh row is inflated on every call, ignoring any recycled view, so no earlier state
        // carries over.
        view = LayoutInflater.from(context).inflate(R.layout.shop_trade_item,viewGroup, false);

        // Zero width with weight 1.0 splits the width evenly among the rows: three rows each take
        // a third.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        ImageView imageView = view.findViewById(R.id.shop_trade_icon);
        PicassoUtil.loadImg(context, imageView, shopTrade.litpic, tag);
        TextView shopName = view.findViewById(R.id.shop_trade_name);
        TextView shopNumber = view.findViewById(R.id.shop_trade_num);
        TextView shopDtime = view.findViewById(R.id.shop_trade_dtime);
        shopName.setText(shopTrade.pinzhong);
        shopNumber.setText(shopTrade.click);
        shopDtime.setText(shopTrade.pubdate);
        // The listener captures the final shopTrade, so a click opens the item this row shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SupplyDemandDetailActivity.class);
                intent.putExtra("id", shopTrade.id);
                context.startActivity(intent);
            }
        });

        return view;
    }
}
