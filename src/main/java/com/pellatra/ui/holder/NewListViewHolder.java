/*
 * Caches one news list item's views, the title, description, time and tname text and an image,
 * each found once by id, so an adapter can bind the item without searching again.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.NewItem;

import java.util.List;

public class NewListViewHolder extends BaseViewHolder
{
    public  TextView       titleView;
    public  TextView       descView;
    public  TextView       timeView;
    public TextView tnameTextView;
    public View pItemView;

    public ImageView      iconImage  = null;
    private   List<NewItem> newItemList = null;

    public NewListViewHolder(View itemView)
    {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.new_item_title);
        descView = (TextView) itemView.findViewById(R.id.new_item_desc);
        timeView = (TextView) itemView.findViewById(R.id.new_item_time);
        iconImage = (ImageView) itemView.findViewById(R.id.new_item_image_item);
        tnameTextView = (TextView) itemView.findViewById(R.id.new_item_tname);
        // pItemView keeps the item view itself, so callers can reach the whole row as well as its
        // parts.
        pItemView = itemView;
    }
}
