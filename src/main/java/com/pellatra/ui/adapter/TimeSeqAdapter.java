/*
 * Shows a list of Order tiles labelled with their rank and lets the user pick at most one free
 * tile. refresh swaps in the list, and onBindViewHolder paints each tile from its hasChoose and
 * chooseFlag flags. The click listener moves the selection: it clears chooseFlag on the other
 * orders, repaints the previous tile through lastView and stores the picked rank in rank.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.Order;
import com.pellatra.ui.holder.TimeSeqViewHolder;

import java.util.List;

public class TimeSeqAdapter extends RecyclerView.Adapter<TimeSeqViewHolder> {

    private List<Order> dataList = null;
    /**
     * The tile last painted as selected, kept so the next tap can turn it back to green without
     * rebinding the list.
     */
    private View lastView = null;
    private Context context = null;
    /**
     * Public rank of the selected order, or 0 when nothing is selected; for example, tapping a
     * tile with rank 3 sets 3 and tapping it again sets 0.
     */
    public Integer rank = 0;

    public TimeSeqAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held by reference, so the chooseFlag changes made by taps are written into the
     * caller's Order objects.
     */
    public void refresh(List<Order> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public TimeSeqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_time_seq_item, parent, false);
        return new TimeSeqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeSeqViewHolder holder, int position) {
        Order data = dataList.get(position);

        // Appending "" makes the rank a string, so setText receives text rather than an int.
        holder.textView.setText(data.rank + "");
        // Items already chosen get the gray tile and no click listener, so they can't be selected.
        // Free items show green, or the selected tile when they are the one tapped.
        if (data.hasChoose) {
            Drawable bg = this.context.getResources().getDrawable(R.drawable.time_seq_cornor_gray);
            holder.parent.setBackground(bg);
            // Clearing the listener matters because holders are recycled and would otherwise keep
            // the listener bound for an earlier, free order.
            holder.parent.setOnClickListener(null);
        } else {
            holder.parent.setBackground(this.context.getResources().getDrawable(data.chooseFlag ? R.drawable.zd_select : R.drawable.time_seq_cornor_green));
            if (data.chooseFlag) {
                lastView = holder.parent;
            }
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastView != null) {
                        Drawable bg = TimeSeqAdapter.this.context.getResources().getDrawable(R.drawable.time_seq_cornor_green);
                        lastView.setBackground(bg);
                    }

                    lastView = holder.parent;
                    // Only the tapped item can stay selected.
                    for (Order other : dataList) {
                        // Comparison is by reference, so only the tapped Order object keeps its
                        // flag.
                        if (other != data) {
                            other.chooseFlag = false;
                        }
                    }

                    // Tapping a free tile selects it; tapping the tile that is already selected
                    // deselects it and leaves no tile selected.
                    if (!data.chooseFlag) {
                        Drawable bg = TimeSeqAdapter.this.context.getResources().getDrawable(R.drawable.zd_select);
                        bg.setBounds(0, 0, bg.getMinimumWidth(), bg.getMinimumHeight());
                        data.chooseFlag = true;
                        rank = Integer.valueOf(data.rank);
                        holder.parent.setBackground(bg);
                    } else {
                        rank = 0;
                        data.chooseFlag = false;
                        Drawable bg = TimeSeqAdapter.this.context.getResources().getDrawable(R.drawable.time_seq_cornor_green);
                        holder.parent.setBackground(bg);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
