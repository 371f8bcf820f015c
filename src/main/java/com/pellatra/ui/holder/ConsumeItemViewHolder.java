/*
 * Caches the views of one consumption row: the title, status, order id, money, day and time text
 * views, each found once by id so an adapter can bind the row without searching again.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.pellatra.ui.R;

public class ConsumeItemViewHolder extends BaseViewHolder
{
    public TextView titleTextView   = null;
    public TextView statusTextView  = null;
    public TextView orderTextView   = null;
    public TextView moneyTextView   = null;
    public TextView dayTextView     = null;
    public TextView timeTextView    = null;
    public View     parent          = null;

    public ConsumeItemViewHolder(View itemView)
    {
        super(itemView);
        // parent keeps the item view itself, so callers can reach the row as a whole as well as
        // its parts.
        parent = itemView;
        titleTextView = (TextView) itemView.findViewById(R.id.consume_view_title);
        statusTextView = (TextView) itemView.findViewById(R.id.consume_view_status);
        orderTextView = (TextView) itemView.findViewById(R.id.consume_detaul_order_id);
        moneyTextView = (TextView) itemView.findViewById(R.id.consume_detaul_money);
        dayTextView = (TextView) itemView.findViewById(R.id.consume_detaul_day);
        timeTextView = (TextView) itemView.findViewById(R.id.consume_detaul_time);
    }

}
