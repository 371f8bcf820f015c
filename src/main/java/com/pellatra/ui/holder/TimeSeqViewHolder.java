/*
 * Holds the root view of a time sequence list row and its number TextView, found once by id so
 * that binding code can reuse them.
 */
package com.pellatra.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellatra.ui.R;

public class TimeSeqViewHolder extends RecyclerView.ViewHolder{
    public View parent;
    public TextView textView;
    public TimeSeqViewHolder(View v) {
        super(v);
        parent = v;
        textView = (TextView) v.findViewById(R.id.time_seq_num);
    }
}
