/*
 * Lists message conversations, one row per MessageInfo, and opens the chat thread when a row is
 * tapped. The bind fills avatar, message text, sender and time, then attaches a click that passes
 * tomid, subject and userid to MessageDetailActivity.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.MessageDetailActivity;
import com.pellatra.ui.beans.MessageInfo;
import com.pellatra.ui.holder.MessageViewHolder;
import com.pellatra.ui.util.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessagesAdapter extends BaseRecyclerViewAdapter<MessageViewHolder, MessageInfo> {

    private final static String tag = "MessagesAdapter";

    public MessagesAdapter(Context context, RecyclerView view, Class<MessageViewHolder> viewHolderClass, SmartRefreshLayout smartRefreshLayout) {
        super(context, view, viewHolderClass, smartRefreshLayout);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        final MessageInfo messageInfo = dataList.get(position);

        // A null entry stops binding after super, so the row gets neither new text nor a click
        // listener from here.
        if (messageInfo == null) {
            return;
        }

        PicassoUtil.loadImg(context, holder.icon, messageInfo.faceurl, tag);

        holder.userContent.setText(messageInfo.message);
        // The name view shows userid, the same value passed to the detail screen as "userid".
        holder.userName.setText(messageInfo.userid);
        holder.userTime.setText(messageInfo.dateline);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras come from the messageInfo captured at bind time, so a tap opens the
                // conversation last bound to this row.
                Intent intent = new Intent(context, MessageDetailActivity.class);
                intent.putExtra("tomid", messageInfo.tomid);
                intent.putExtra("subject", messageInfo.subject);
                intent.putExtra("userid", messageInfo.userid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_message_item;
    }

    @Override
    public String getNothingText() {
        return "暂无消息";
    }

}
