/*
 * Caches the views of one comment row, the user id, time, picture and content, each found once by
 * id in the constructor so an adapter can rebind the row without searching again.
 */
package com.pellatra.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;

public class CommentHolder extends BaseViewHolder
{
    public TextView userIdTextView        = null;
    public TextView timeTextView;
    public ImageView userPicImageView;
    public TextView  contentTextView;

    public CommentHolder(View itemView)
    {
        super(itemView);
        userIdTextView = (TextView) itemView.findViewById(R.id.comment_user_id);
        timeTextView = (TextView) itemView.findViewById(R.id.comment_user_time);
        userPicImageView = (ImageView) itemView.findViewById(R.id.comment_user_pic);
        contentTextView = (TextView) itemView.findViewById(R.id.comment_user_content);
    }
}
