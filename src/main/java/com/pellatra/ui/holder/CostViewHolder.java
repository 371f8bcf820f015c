/*
 * Caches one cost row's views, the time, detail and money text, each found once by id, and keeps
 * the item view itself in parent.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.pellatra.ui.R;

public class CostViewHolder extends BaseViewHolder
{
    public View parent       = null;
    public TextView timeTextView;
    public TextView descTextView;
    public TextView costTextView;

    public CostViewHolder(View itemView)
    {
        super(itemView);
        parent = itemView;
        timeTextView = (TextView) itemView.findViewById(R.id.cost_item_dtime);
        descTextView = (TextView) itemView.findViewById(R.id.cost_item_detail);
        costTextView = (TextView) itemView.findViewById(R.id.cost_item_money);
    }

}
