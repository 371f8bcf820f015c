/*
 * Lists review entries in a RecyclerView through CommentHolder and the comment_item layout,
 * relying on the base class for the loading popup and the empty placeholder. Binding fills the
 * text, the user id, the avatar and the send date from each ReviewInfo.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.ReviewInfo;
import com.pellatra.ui.holder.CommentHolder;
import com.pellatra.ui.util.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 评论列表
 */
public class CommentAdapter extends BaseRecyclerViewAdapter<CommentHolder, ReviewInfo> {

    /**
     * Passed with every avatar load so that those image requests share one tag.
     */
    private static final String tag = "Comment";

    public CommentAdapter(Context context, RecyclerView recyclerView, Class<CommentHolder> tClass, SmartRefreshLayout smartRefreshLayout) {
        super(context, recyclerView, tClass, smartRefreshLayout);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ReviewInfo reviewInfo = dataList.get(position);

        // A null entry is the empty placeholder, whose text the base class has already set.
        if (reviewInfo == null) {
            return;
        }

        holder.contentTextView.setText(reviewInfo.note);
        holder.userIdTextView.setText(reviewInfo.userid);
        // The avatar is loaded from faceurl into the holder's image view under the shared tag.
        PicassoUtil.loadImg(context, holder.userPicImageView, reviewInfo.faceurl, tag);
        holder.timeTextView.setText(reviewInfo.senddate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_item;
    }

    @Override
    public String getNothingText() {
        return "暂无评论信息";
    }
}
