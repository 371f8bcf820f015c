/*
 * Binds TradeInfo entries to trade list rows and builds the small text labels each row shows.
 * onBindViewHolder sets the title and its colour, pinzhong, months and picture, and hands the
 * poster's ico and userid to the user info view. It also makes a tap open
 * SupplyDemandDetailActivity with the trade id and rebuilds the showDate row with addTextView.
 * dataList and context come from BaseRecyclerViewAdapter.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.SupplyDemandDetailActivity;
import com.pellatra.ui.beans.PriceDetail;
import com.pellatra.ui.beans.TradeInfo;
import com.pellatra.ui.holder.TradeListViewHolder;
import com.pellatra.ui.util.DisplayUtil;
import com.pellatra.ui.util.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TradeListAdapter extends BaseRecyclerViewAdapter<TradeListViewHolder, TradeInfo> {

    private final static String TAG = "TRADE_LIST";

    public TradeListAdapter(Context context, RecyclerView recyclerView,
                            Class<TradeListViewHolder> clazz, SmartRefreshLayout refreshLayout) {
        super(context, recyclerView, clazz, refreshLayout);
    }

    /**
     * Creates a TextView with the given text and, when given, a text colour, a left icon and a
     * parent to append it to. A null iconId, color or layout skips that step, and the view is
     * returned either way.
     */
    public static TextView addTextView(Integer iconId, Integer color, String text,
            LinearLayout layout, Context context) {
        TextView textView = new TextView(context);

        textView.setText(text);

        if ( color != null ) {
            textView.setTextColor(context.getResources().getColor(color));
            // Layout params with an 8 dp right margin are set only along with a colour; with a
            // null colour the view gets the parent's default params when it is added.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DisplayUtil.dp2px(context, 8), 0);
            textView.setLayoutParams(layoutParams);
        }

        if (iconId != null) {
            Drawable icon = context.getResources().getDrawable(iconId);

            // setCompoundDrawables draws the icon at its own bounds, so they are set to the icon's
            // minimum size first; without them the icon would have zero size.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            textView.setCompoundDrawables(icon, null, null, null);
            textView.setCompoundDrawablePadding(DisplayUtil.dp2px(context, 2));
        }

        if (layout != null) {
            layout.addView(textView);
        }

        return textView;
    }

    @Override
    public void onBindViewHolder(TradeListViewHolder holder, int i) {
        final TradeInfo tradeInfo = this.dataList.get(i);

        // A null entry returns before anything is set, so a recycled row keeps whatever it showed
        // before.
        if ( tradeInfo == null) {
            return;
        }


        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SupplyDemandDetailActivity.class);
                // The detail screen receives the trade id under the "tradeid" extra key.
                intent.putExtra("tradeid", tradeInfo.id);
                context.startActivity(intent);
            }
        });

        holder.titleTextView.setText(tradeInfo.title);

        // color must be in a form Color.parseColor accepts, such as "#FF0000", or it throws
        // IllegalArgumentException. An empty value gives the default body color.
        if (! TextUtils.isEmpty(tradeInfo.color)) {
            holder.titleTextView.setTextColor(Color.parseColor(tradeInfo.color));
        } else {
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.main_body_color));
        }

        holder.typeTextView.setText(tradeInfo.pinzhong);

        holder.monthTextView.setText(tradeInfo.months);

        PicassoUtil.loadImg(context, holder.iconImageView, tradeInfo.litpic, TAG);

        // Only ico and userid are copied into a fresh PriceDetail, which is how this row passes
        // the poster to the user info view.
        PriceDetail detail = new PriceDetail();
        detail.ico = tradeInfo.ico;
        detail.userid = tradeInfo.userid;

        holder.userInfoView.notifyFragment(detail, false);

        // Rows are recycled, so the labels from the last bind are removed before new ones are
        // added; otherwise they would pile up.
        holder.showDate.removeAllViews();
        TextView textView = addTextView(null, null, "", holder.showDate, context);

        // Zero width with weight 1 lets this blank spacer take the spare width of a horizontal
        // row, pushing the label added after it to the end.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (0, 1, 1);

        textView.setLayoutParams(lp);

        // A rank below 50 shows the fixed tag instead of the date: rank 10 gives the 40 by 20 dp
        // tag, while rank 50 or a null rank gives showdate.
        if (tradeInfo.rank != null && Integer.valueOf(tradeInfo.rank) < 50) {
            TextView view = addTextView(null, null, "置顶", holder.showDate, context );

            int width = DisplayUtil.dp2px(context, 40);
            int height = DisplayUtil.dp2px(context, 20);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    width, height);

            view.setLayoutParams(layoutParams);

            view.setTextColor( context.getResources().getColor(R.color.zhiding_text_color));
            view.setBackground(context.getResources().getDrawable(R.color.zhiding_text_color_bg));

            view.setGravity(Gravity.CENTER);

        } else {
            // The date label keeps the parent's default params from addTextView, because a null
            // colour sets none.
            TextView view = addTextView(null, null, tradeInfo.showdate, holder.showDate , context );
            view.setTextColor(context.getResources().getColor(R.color.main_body_color));
            view.setTextSize(12);
            view.setGravity(Gravity.CENTER);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_trade_list_item;
    }

    @Override
    public String getNothingText() {
        return "暂无报价信息";
    }
}
