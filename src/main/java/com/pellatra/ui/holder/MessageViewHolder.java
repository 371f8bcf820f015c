/*
 * Caches one message row's views, the user icon, name, time and content, each found once by id,
 * and keeps the item view itself in parent.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;

public class MessageViewHolder extends BaseViewHolder
{

    public View parent    = null;
    public ImageView icon        = null;
    public TextView  userTime    = null;
    public TextView  userContent = null;
    public TextView userName    = null;

    public MessageViewHolder(View item)
    {
        super(item);
        this.parent = item;
        icon = (ImageView) item.findViewById(R.id.message_user_icon);
        userTime = (TextView) item.findViewById(R.id.message_user_time);
        userContent = (TextView) item.findViewById(R.id.message_user_content);
        userName = (TextView) item.findViewById(R.id.message_user_name);
    }
}
