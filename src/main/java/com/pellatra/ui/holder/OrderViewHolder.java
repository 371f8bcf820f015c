/*
 * Caches the thirteen text views of one order row and keeps the item view itself in parent. Each
 * is found once by id, so an adapter can bind the times, rank, order id, period, gold, money and
 * payment text without searching again.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.pellatra.ui.R;

public class OrderViewHolder extends BaseViewHolder
{
    public TextView startTimeTextView      = null;
    public TextView expireTimeTextView     = null;
    public TextView rankTextView           = null;
    public TextView zhidingTextView        = null;
    public TextView zhidingTextTextView    = null;
    public TextView orderIdTextView        = null;
    public TextView orderTimeTextView      = null;
    public TextView periodTextView         = null;
    public TextView goldTextView           = null;
    public TextView moneyTextView          = null;
    public TextView payTextView            = null;
    public TextView goldText1TextView      = null;
    public TextView goldText2TextView      = null;
    public View     parent;

    public OrderViewHolder(View itemView)
    {
        super(itemView);
        this.parent = itemView;
        startTimeTextView = (TextView) itemView.findViewById(R.id.order_list_item_starttime);
        expireTimeTextView = (TextView) itemView.findViewById(R.id.order_list_item_expire_time);
        rankTextView = (TextView) itemView.findViewById(R.id.order_list_item_rank);
        // zhidingTextTextView and zhidingTextView are separate views from the _zhiding_text and
        // _zhiding ids; swapping these lookups would put each value in the other view.
        zhidingTextTextView = (TextView) itemView.findViewById(R.id.order_list_item_zhiding_text);
        zhidingTextView = (TextView) itemView.findViewById(R.id.order_list_item_zhiding);
        orderIdTextView = (TextView) itemView.findViewById(R.id.order_list_item_orderid);
        orderTimeTextView = (TextView) itemView.findViewById(R.id.order_list_item_order_time);
        // The id is spelled order_list_item_priod, so search for it under that spelling.
        periodTextView = (TextView) itemView.findViewById(R.id.order_list_item_priod);
        goldTextView = (TextView) itemView.findViewById(R.id.order_list_item_gold);
        moneyTextView = (TextView) itemView.findViewById(R.id.order_list_item_money);
        payTextView = (TextView) itemView.findViewById(R.id.order_list_item_pay);
        // goldText1TextView and goldText2TextView come from the _gold_text1 and _gold_text2 ids
        // and are separate from goldTextView.
        goldText1TextView = (TextView) itemView.findViewById(R.id.order_list_item_gold_text1);
        goldText2TextView = (TextView) itemView.findViewById(R.id.order_list_item_gold_text2);
    }
}
