/*
 * Caches the views of one buy/sell trade list row so that an adapter can fill them without
 * searching the layout again. Every lookup happens once in the constructor, and the root view is
 * kept in parentView.
 */
package com.pellatra.ui.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.fragment.UserInfoView;

/**
 * 买卖信息列表的viewholder
 */
public class TradeListViewHolder extends BaseViewHolder {
    public TextView titleTextView = null;
    public ImageView iconImageView = null;
    public TextView monthTextView = null;
    public TextView typeTextView = null;
    public UserInfoView userInfoView = null;
    public TextView settopTextView = null;
    public View parentView = null;
    /*
    tag栏
     */
    public LinearLayout tagList = null;
    public LinearLayout showDate = null;

    /**
     * Each findViewById result is cast to the type its field declares, so the row layout must have
     * those ids with matching view classes, or the cast fails when the holder is built.
     */
    public TradeListViewHolder(View itemView) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.trade_list_item_title);
        iconImageView = (ImageView) itemView.findViewById(R.id.trade_list_item_icon);
        monthTextView = (TextView) itemView.findViewById(R.id.trade_list_item_months);
        typeTextView = (TextView) itemView.findViewById(R.id.trade_list_item_typename);
        userInfoView = (UserInfoView) itemView.findViewById(R.id.trade_list_item_tag);
        showDate = (LinearLayout) itemView.findViewById(R.id.show_date);
        tagList = (LinearLayout) itemView.findViewById(R.id.trade_list_tag_list);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent();
            }
        });
        // Keeps the row root, the same view that was passed to the base holder.
        parentView = itemView;
    }
}
