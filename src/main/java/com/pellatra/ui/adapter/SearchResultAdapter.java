/*
 * Renders search results as list rows, caching each row's child views in a ViewHolder stored in
 * the view tag. Binding sets the title, in the result's own color when one is given, a description
 * formatted from months and pinzhong, and the user id. It then adjusts the user-name color and
 * badge icons from the result's MemberIco and picks between a pin marker and the publish date by
 * rank. The picture loads only when it differs from the one last loaded into that view. notify
 * replaces the backing list and redraws.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.MemberIco;
import com.pellatra.ui.beans.SearchResult;
import com.pellatra.ui.util.PicassoUtil;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchResult> mData;

    public SearchResultAdapter(Context context, List<SearchResult> data) {
        mContext = context;
        mData = data;
    }

    /**
     * data must be non-null, since getCount calls size on it.
     */
    public void notify(List<SearchResult> data){
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return mData.size();}

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            // Inflated with a null parent, as in the recent-search list, and the holder is cached
            // in the tag once.
            v = LayoutInflater.from(mContext).inflate(R.layout.search_result_item, null);
            holder = new ViewHolder();
            holder.litpic = v.findViewById(R.id.search_result_item_litpic);
            holder.title = v.findViewById(R.id.search_result_item_title);
            holder.desc = v.findViewById(R.id.search_result_item_desc);

            holder.ivHG = v.findViewById(R.id.search_result_item_user_auth_huangguan);
            holder.ivZS = v.findViewById(R.id.search_result_item_user_auth_zuanshi);
            holder.ivGuan = v.findViewById(R.id.search_result_item_user_auth_guan);

            holder.user = v.findViewById(R.id.search_result_item_user);
            holder.tvXyvHigh = v.findViewById(R.id.search_result_item_xyx_high);
            holder.tvXyvLow = v.findViewById(R.id.search_result_item_xyx_low);

            holder.pubdate = v.findViewById(R.id.search_result_item_pubdate);
            holder.stickTop = v.findViewById(R.id.search_result_item_btn_stick_top);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        SearchResult result = mData.get(position);

        holder.title.setText(result.title);
        if(!TextUtils.isEmpty(result.color)){
            // Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
            holder.title.setTextColor(Color.parseColor(result.color));
        }else {
            // Resetting the color here keeps a recycled row from holding the previous result's
            // custom title color.
            holder.title.setTextColor(mContext.getResources().getColor(R.color.text_link));

        }
        // R.string.result_desc is used as a format string with months and pinzhong as its two
        // arguments.
        holder.desc.setText(String.format(mContext.getResources().getString(R.string.result_desc), result.months, result.pinzhong));

        holder.user.setText(result.userid);
        // The base user color is set first. The vip and official checks below may override it, and
        // the official color wins when both apply because it is set last.
        holder.user.setTextColor(mContext.getResources().getColor(R.color.main_body_color));
        // ico is read without a null check, so every result needs a MemberIco.
        MemberIco ico = result.ico;
        // 是否会员
        if(ico.isvip == 1) {
            // isvip 1 shows the crown icon and color, 2 the diamond icon and color, and any other
            // value hides both and keeps the base color.
            holder.ivHG.setVisibility(View.VISIBLE);
            holder.ivZS.setVisibility(View.GONE);
            holder.user.setTextColor(mContext.getResources().getColor(R.color.vip_crown));
        }else if(ico.isvip == 2) {
            holder.ivZS.setVisibility(View.VISIBLE);
            holder.ivHG.setVisibility(View.GONE);
            holder.user.setTextColor(mContext.getResources().getColor(R.color.vip_diamond));
        }else{
            holder.ivHG.setVisibility(View.GONE);
            holder.ivZS.setVisibility(View.GONE);
        }
        // 官方认证
        if (ico.alpha == 1) {
            holder.ivGuan.setVisibility(View.VISIBLE);
            holder.user.setTextColor(mContext.getResources().getColor(R.color.reporter));
        }else{
            holder.ivGuan.setVisibility(View.GONE);
        }
        // 信誉值
        if (ico.xyv == 0) {
            // xyv 0 shows the low badge, 1 the high badge, and any other value hides both.
            holder.tvXyvLow.setVisibility(View.VISIBLE);
            holder.tvXyvHigh.setVisibility(View.GONE);
        } else if (ico.xyv == 1) {
            holder.tvXyvLow.setVisibility(View.GONE);
            holder.tvXyvHigh.setVisibility(View.VISIBLE);
        }else{
            holder.tvXyvLow.setVisibility(View.GONE);
            holder.tvXyvHigh.setVisibility(View.GONE);
        }

        // A null or empty rank counts as 0 and shows as pinned. For example rank "12" shows
        // stickTop, while "60" shows the publish date; non-numeric text makes Integer.valueOf
        // throw.
        int rank = 0;
        if(!TextUtils.isEmpty(result.rank)) {
            rank = Integer.valueOf(result.rank);
        }
        if(rank < 50){
            holder.stickTop.setVisibility(View.VISIBLE);
            // Each branch shows one of the pin marker and the date and sets the other GONE, so
            // exactly one of them takes space.
            holder.pubdate.setVisibility(View.GONE);
        }else{
            holder.stickTop.setVisibility(View.GONE);
            holder.pubdate.setText(result.pubdate);
            holder.pubdate.setVisibility(View.VISIBLE);
        }
        // The image tag records which picture was last loaded into this ImageView. Rebinding the
        // same picture skips the reload, and a view given another result's picture loads again.
        if(holder.litpic.getTag() == null || !holder.litpic.getTag().equals(result.litpic)) {
            holder.litpic.setTag(result.litpic);
            PicassoUtil.loadImg(mContext, holder.litpic, result.litpic, "SearchActivity");
        }
        return v;
    }

    //内部类Holder，缓存Item布局中的控件。
    private class ViewHolder {
        private TextView title;
        /**
         * Besides showing the picture, its tag holds the URL last loaded into it.
         */
        private ImageView litpic;
        private TextView desc;

        private ImageView ivHG;
        private ImageView ivZS;
        private ImageView ivGuan;
        private TextView user;
        private TextView tvXyvHigh;
        private TextView tvXyvLow;

        private TextView pubdate;
        private TextView stickTop;
    }
}
