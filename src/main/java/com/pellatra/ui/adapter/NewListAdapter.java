/*
 * Lists news items and opens the detail screen for a tapped row. Each bind sets the title, an
 * optional title colour, date, category name and thumbnail, stores the NewItem as the image view's
 * tag, and attaches a click that sends the item's id to NewDetailActivity. The item count is
 * null-safe.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.NewDetailActivity;
import com.pellatra.ui.beans.NewItem;
import com.pellatra.ui.holder.NewListViewHolder;
import com.pellatra.ui.util.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 新闻列表适配器
 *
 */
public class NewListAdapter extends BaseRecyclerViewAdapter<NewListViewHolder, NewItem> {

    private static final String tag = "NewList";

    public NewListAdapter(Context context, RecyclerView view, Class<NewListViewHolder> viewHolderClass, SmartRefreshLayout smartRefreshLayout) {
        super(context, view, viewHolderClass, smartRefreshLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_new_item;
    }

    @Override
    public String getNothingText() {
        return "暂无新闻";
    }


    @Override
    public void onBindViewHolder(NewListViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final NewItem newItem = dataList.get(position);
        if (newItem == null) {
            return;
        }
        holder.titleView.setText(newItem.title);
        //设置字体颜色
        if (!TextUtils.isEmpty(newItem.color)) {
            // Color.parseColor throws IllegalArgumentException on text it cannot read, so color
            // must be in a form such as "#RRGGBB".
            holder.titleView.setTextColor(Color.parseColor(newItem.color));
        }

        holder.timeView.setText(newItem.showdate);
        // The whole NewItem is stored on the image view as its tag, so any code holding that view
        // can read it.
        holder.iconImage.setTag(newItem);

        holder.tnameTextView.setText(newItem.tname);
        //获取网络图片
        PicassoUtil.loadImg(context, holder.iconImage, newItem.litpic, tag);
        holder.pItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(context, NewDetailActivity.class);
                intent.putExtra("id", newItem.id);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as 0 rows rather than throwing NullPointerException.
        return dataList == null ? 0 : dataList.size();
    }


}
