/*
 * Caches the views of one price row, including a UserInfoView for the user header, each found once
 * by id so an adapter can bind the row without searching again.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.fragment.UserInfoView;

public class PriceViewHolder extends BaseViewHolder
{
    public ImageView    iconImageView     = null;
    public TextView titleTextView;
    public TextView typeNameTextView;
    public TextView priceTextView;
    public TextView msgTextView;
    public UserInfoView userFragment;
    public View parentView = null;
    public TextView nothingTextView   = null;
    public TextView showdateTextView  = null;

    public PriceViewHolder(View itemView){
        super(itemView);
        parentView = itemView;
        iconImageView = (ImageView)itemView.findViewById(R.id.price_item_icon);
        titleTextView = (TextView)itemView.findViewById(R.id.price_item_title);
        typeNameTextView = (TextView)itemView.findViewById(R.id.price_item_typename);
        priceTextView = (TextView)itemView.findViewById(R.id.price_item_price);
        msgTextView = (TextView)itemView.findViewById(R.id.price_item_msg);
        // The item layout must declare a UserInfoView at price_item_tag for this cast to succeed;
        // it is filled through its notifyFragment method.
        userFragment = (UserInfoView) itemView.findViewById(R.id.price_item_tag);
        // This field hides BaseViewHolder's field of the same name; both are looked up from
        // nothind_text_view, so they hold the same view.
        nothingTextView = (TextView)itemView.findViewById(R.id.nothind_text_view);
        showdateTextView = (TextView)itemView.findViewById(R.id.price_item_showdate);
    }
}
