/*
 * Caches one message detail row's views, the time and content text and the faceurl image, each
 * found once by id, and keeps the item view itself in parent.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;

public class MessageDetailViewHolder extends BaseViewHolder
{
    public  TextView  timeTextView     = null;
    public  TextView  contentTextView  = null;
    public  ImageView iconImageView    = null;
    public View parent = null;

    public MessageDetailViewHolder(View itemView)
    {
        super(itemView);
        this.parent = itemView;
        timeTextView = (TextView) itemView.findViewById(R.id.view_message_detail_item_time);
        contentTextView = (TextView) itemView.findViewById(R.id.view_message_detail_item_content);
        iconImageView = (ImageView) itemView.findViewById(R.id.view_message_detail_item_faceurl);
    }
}
