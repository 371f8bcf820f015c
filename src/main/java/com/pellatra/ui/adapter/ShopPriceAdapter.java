/*
 * Shows up to three ShopPrice items with an icon, variety, message, time, price and pts text. Each
 * row opens PriceDetailActivity with its id on click. refresh replaces the backing list and
 * redraws.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.PriceDetailActivity;
import com.pellatra.ui.beans.ShopPrice;
import com.pellatra.ui.util.PicassoUtil;

import java.util.List;

public class ShopPriceAdapter extends BaseAdapter {
    private static final String tag = "shop_price";
    private Context context = null;
    private List<ShopPrice> shopPriceList = null;
    public ShopPriceAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        int size = shopPriceList != null ? shopPriceList.size() : 0;
        // Caps the rows at three: 7 items show 3 rows, 2 items show 2, and a null list shows 0.
        return size > 3 ? 3 : size;
    }

    public void refresh(List<ShopPrice> shopPriceList) {
        this.shopPriceList = shopPriceList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return shopPriceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ShopPrice shopPrice = shopPriceList.get(i);
        // A null entry returns the incoming view unchanged, which is null when there is nothing to
        // recycle.
        if (shopPrice == null) {
            return view;
        }
        if (view == null) {
            // Inflated against the parent without attaching to it; a recycled row is reused as is.
            view = LayoutInflater.from(context).inflate(R.layout.shop_price_item,viewGroup, false);
        }
        ImageView imageView = view.findViewById(R.id.shop_price_icon);
        PicassoUtil.loadImg(context, imageView, shopPrice.litpic, tag);
        ((TextView)view.findViewById(R.id.shop_price_name)).setText(shopPrice.pinzhong);
        ((TextView)view.findViewById(R.id.shop_price_msg)).setText(shopPrice.msg);
        ((TextView)view.findViewById(R.id.shop_price_dtime)).setText(shopPrice.dtime);
        ((TextView)view.findViewById(R.id.shop_price_price)).setText(shopPrice.price);
        ((TextView)view.findViewById(R.id.shop_price_pts)).setText(shopPrice.pts);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PriceDetailActivity.class);
                // Only the id is passed to the detail screen.
                intent.putExtra("id", shopPrice.id);
                context.startActivity(intent);
            }
        });

        return view;
    }
}
