/*
 * Caches the views of one price row: the litpic image and the pinzhong, price, pts, msg, ischeck
 * and dtime text views, each found once by id, with the item view itself kept in parent.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;

public class MyPriceViewHolder extends BaseViewHolder
{
    public ImageView litpicImageView   = null;
    public TextView pinzhongTextView  = null;
    public TextView priceTextView     = null;
    public TextView ptsTextView       = null;
    public TextView msgTextView       = null;
    public TextView ischeckTextView   = null;
    public TextView dtimeTextView     = null;
    public View parent = null;

    public MyPriceViewHolder(View itemView)
    {
        super(itemView);
        parent = itemView;
        // All seven views are looked up once here; any id absent from the item layout leaves its
        // field null.
        litpicImageView = (ImageView) itemView.findViewById(R.id.my_price_item_litpic);
        pinzhongTextView = (TextView) itemView.findViewById(R.id.my_price_item_pinzhong);
        priceTextView = (TextView) itemView.findViewById(R.id.my_price_item_price);
        ptsTextView = (TextView) itemView.findViewById(R.id.my_price_item_pts);
        msgTextView = (TextView) itemView.findViewById(R.id.my_price_item_msg);
        ischeckTextView = (TextView) itemView.findViewById(R.id.my_price_item_ischeck);
        dtimeTextView = (TextView) itemView.findViewById(R.id.my_price_item_dtime);
    }
}
