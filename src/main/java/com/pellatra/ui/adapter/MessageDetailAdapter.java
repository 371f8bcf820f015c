/*
 * Shows a chat thread with received and sent messages in different row layouts. getItemViewType
 * maps each message to one of two types, and onCreateViewHolder inflates the matching layout
 * whenever the base class returns no holder. Binding then fills avatar, text and time the same way
 * for both kinds.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.MessageDetail;
import com.pellatra.ui.holder.MessageDetailViewHolder;
import com.pellatra.ui.util.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageDetailAdapter extends BaseRecyclerViewAdapter<MessageDetailViewHolder, MessageDetail> {

    private final static String tag = "message detail";
    /**
     * View-type codes: RECE, 0, for the other party's messages, and SEND, 1, for the user's own.
     */
    private static final int RECE = 0;
    private static final int SEND = 1;

    public MessageDetailAdapter(Context context, RecyclerView view, Class<MessageDetailViewHolder> messageDetailViewHolderClass, SmartRefreshLayout smartRefreshLayout) {
        super(context, view, messageDetailViewHolderClass, smartRefreshLayout);
    }

    @Override
    public MessageDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageDetailViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // A holder from the base class wins; the two layouts are used only when it returns null.
        if (viewHolder != null) {
            return viewHolder;
        } else {
            View view = null;
            // Any type other than RECE, including one the base class reports for a null entry,
            // gets the sent layout.
            if (viewType == RECE) {
                view = LayoutInflater.from(context).inflate(R.layout.view_message_rece_item, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.view_message_send_item, parent, false);
            }
            viewHolder = new MessageDetailViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(MessageDetailViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MessageDetail messageDetail = dataList.get(position);
        if (messageDetail == null) {
            return;
        }
        PicassoUtil.loadImg(context, holder.iconImageView, messageDetail.faceurl, tag);
        holder.contentTextView.setText(messageDetail.message);
        holder.timeTextView.setText(messageDetail.dateline);
    }

    @Override
    public int getItemViewType(int position) {
        MessageDetail messageDetail = dataList.get(position);
        if (messageDetail == null) {
            return super.getItemViewType(position);
        }
        // Only the exact string "1" marks a sent message; "0", null or anything else shows as
        // received.
        return "1".equals(messageDetail.mymsg) ? SEND : RECE;
    }

    @Override
    public int getLayoutId() {
        // No single layout applies here, because each row's layout is picked by its type in
        // onCreateViewHolder.
        return 0;
    }

    @Override
    public String getNothingText() {
        return "暂无聊天信息";
    }


}
