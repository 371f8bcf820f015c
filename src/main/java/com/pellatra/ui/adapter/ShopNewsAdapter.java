/*
 * Shows at most three ShopNew items, each with a picture loaded through PicassoUtil, a title, a
 * description and a publish date. Clicking a row opens NewDetailActivity with that item's id.
 * refresh replaces the list and redraws.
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
import com.pellatra.ui.activity.NewDetailActivity;
import com.pellatra.ui.beans.ShopNew;
import com.pellatra.ui.util.PicassoUtil;

import java.util.List;

public class ShopNewsAdapter extends BaseAdapter {
    private static final String tag = "shop_new";
    private Context context = null;
    private List<ShopNew> shopNewList = null;
    public ShopNewsAdapter(Context context){
        this.context = context;
    }

    public void refresh(List<ShopNew> shopNewList) {
        this.shopNewList = shopNewList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = shopNewList != null ? shopNewList.size() : 0;
        // Caps the row count at three: a list of 5 shows rows 0 to 2, a list of 2 shows both, and
        // a null list shows none.
        return size > 3 ? 3 : size;
    }


    @Override
    public Object getItem(int i) {
        return shopNewList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final so the click listener opens this row's item; a recycled view gets a new listener
        // on each bind.
        final ShopNew shopNew = shopNewList.get(i);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.shop_new_item,viewGroup, false);
        }
        ImageView imageView = view.findViewById(R.id.shop_new_image);
        // Child views are looked up on every bind, since no holder is cached in the tag.
        PicassoUtil.loadImg(context, imageView, shopNew.litpic, tag);
        ((TextView)view.findViewById(R.id.shop_new_name)).setText(shopNew.title);
        ((TextView)view.findViewById(R.id.shop_new_msg)).setText(shopNew.description);
        ((TextView)view.findViewById(R.id.shop_new_dtime)).setText(shopNew.pubdate);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewDetailActivity.class);
                intent.putExtra("id", shopNew.id);
                context.startActivity(intent);
            }
        });

        return view;
    }
}
