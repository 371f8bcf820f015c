/*
 * Caches the views of one demand row, each looked up once by id: an image, the title, type name,
 * description count, show date and top label, plus the descName and tags containers. The item view
 * itself is kept in parent.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;

public class DemandViewHolder extends BaseViewHolder
{
    public TextView          closeView;
    public TextView          markredView;
    public TextView          priceView;
    public TextView          refreshView;
    public TextView          settopView;
    public View              parent;
    public LinearLayout      descName;
    public TextView          showDate;
    public TextView          top;
    public ImageView         imageView;
    public TextView titleView;
    public TextView descNumView;
    public TextView typeNameView;
    public LinearLayout      tags;

    public DemandViewHolder(View itemView)
    {
        super(itemView);
        parent = itemView;
        // descName and tags are cast to LinearLayout, so the item layout must declare both as
        // LinearLayout or a subclass of it, or the constructor throws a ClassCastException.
        descName = (LinearLayout) itemView.findViewById(R.id.demand_item_desc_name);
        showDate = (TextView) itemView.findViewById(R.id.demand_item_showdate);
        top = (TextView) itemView.findViewById(R.id.demand_item_top);
        imageView = (ImageView) itemView.findViewById(R.id.demand_item_image);
        titleView = (TextView) itemView.findViewById(R.id.demand_item_title);
        descNumView = (TextView) itemView.findViewById(R.id.demand_item_desc_num);
        typeNameView = (TextView) itemView.findViewById(R.id.demand_item_type_name);
        tags = (LinearLayout) itemView.findViewById(R.id.demand_item_tags);
    }

}
