/*
 * Lists the user's published news items; each bound row shows a MyNew's date, click count, arcrank
 * status, category name, thumbnail and title.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.MyNew;
import com.pellatra.ui.holder.MyNewsViewHolder;
import com.pellatra.ui.util.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 我的新闻适配器
 *
 */
public class MyNewsAdapter extends BaseRecyclerViewAdapter<MyNewsViewHolder, MyNew> {

    private static final String tag = "MY_NEW";

    public MyNewsAdapter(Context context, RecyclerView view, Class<MyNewsViewHolder> mNewsViewHolderClass, SmartRefreshLayout smartRefreshLayout) {
        super(context, view, mNewsViewHolderClass, smartRefreshLayout);
    }


    @Override
    public void onBindViewHolder(MyNewsViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyNew mn = dataList.get(position);
        // For a null entry this method sets no text and loads no image after
        // super.onBindViewHolder.
        if (mn == null) {
            return;
        }
        holder.dttimeTitleView.setText(mn.showdate);
        holder.clickTitleView.setText(mn.click);
        // arcrank is shown as raw text in the status view, with no mapping to labels.
        holder.statusTitleView.setText(mn.arcrank);
        holder.descTitleView.setText(mn.tname);
        // The thumbnail load uses the same MY_NEW tag for every row of this adapter.
        PicassoUtil.loadImg(context,holder.newIconView,mn.litpic,tag);
        holder.titleTextView.setText(mn.title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_my_new_item;
    }

    @Override
    public String getNothingText() {
        return "暂未发布新闻";
    }

}
