/*
 * Holds the item view's nothind_text_view text view, found once by id; every holder shown here
 * extends this class.
 */
package com.pellatra.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellatra.ui.R;

public class BaseViewHolder extends RecyclerView.ViewHolder
{
    public TextView nothingTextView= null;
    public BaseViewHolder(View itemView)
    {
        super(itemView);
        nothingTextView = (TextView)itemView.findViewById(R.id.nothind_text_view);
    }

}
