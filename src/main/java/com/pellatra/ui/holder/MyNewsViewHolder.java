/*
 * Caches the views of one news row, an icon and the title, description, status, click and dtime
 * text views, each found once by id, and keeps the item view itself in parent.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;

public class MyNewsViewHolder extends BaseViewHolder
{
    public View      parent           = null;
    public ImageView newIconView      = null;
    public TextView  titleTextView    = null;
    public TextView  descTitleView    = null;
    public TextView  statusTitleView  = null;
    public TextView  clickTitleView   = null;
    public TextView  dttimeTitleView  = null;

    public MyNewsViewHolder(View itemView)
    {
        super(itemView);
        this.parent = itemView;
        // findViewById returns null for an id missing from the item layout, so these fields can be
        // null if the holder wraps a different layout.
        newIconView = (ImageView) itemView.findViewById(R.id.my_new_image);
        titleTextView = (TextView) itemView.findViewById(R.id.my_new_title);
        descTitleView = (TextView) itemView.findViewById(R.id.my_new_desc);
        statusTitleView = (TextView) itemView.findViewById(R.id.my_new_status);
        clickTitleView = (TextView) itemView.findViewById(R.id.my_new_click);
        dttimeTitleView = (TextView) itemView.findViewById(R.id.my_new_dtime);

    }

}
