/*
 * Drives the supply and demand trade list of the home screen. The title bar's right button opens
 * PublishTradeActivity, and tapping a row opens SupplyDemandDetailActivity with that trade's id.
 * loadTrade appends each batch to one list that the adapter and the click listener share. Rows
 * show the title in an optional color, variety and months, a send date formatted from seconds, the
 * user id and a picture.
 */
package com.pellatra.ui.manage;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.PublishTradeActivity;
import com.pellatra.ui.activity.SupplyDemandDetailActivity;
import com.pellatra.ui.beans.HomeTrade;
import com.pellatra.ui.util.PicassoUtil;
import com.pellatra.ui.util.TimeUtil;
import com.pellatra.ui.view.HomeCategoryTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品供求管理类
 */

public class HomeTradeManage {

    private AppCompatActivity mParentActivity;
    private View mParentView;

    private HomeCategoryTitleView mTitleView;
    private ListView mTradeListView;
    private TradeItemAdapter mAdapter;

    /**
     * Created on the first non-empty load and only grown after that. No method here clears or
     * replaces it.
     */
    private ArrayList<HomeTrade> mTradeList;

    public HomeTradeManage(AppCompatActivity parentActivity, View parentView) {
        this.mParentActivity = parentActivity;
        this.mParentView = parentView;
        initView();
    }

    private void initView() {
        mTitleView = (HomeCategoryTitleView) mParentView.findViewById(R.id.trade_title);
        mTitleView.setOnRightBtnClickListener(new TitleBtnClickListener());
        mTradeListView = (ListView) mParentView.findViewById(R.id.trade_listview);
        mTradeListView.setOnItemClickListener(new TradeItemClickListener());
    }

    /**
     * Unlike the other home sections, this method appends rather than replaces. If a list of 5 is
     * loaded and then a list of 3, the adapter shows 8 rows. Loading the same batch twice shows it
     * twice. A null or empty batch changes nothing.
     */
    public void loadTrade(List<HomeTrade> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mTradeList == null) {
            mTradeList = new ArrayList<>();
        }
        mTradeList.addAll(data);
        // The first load attaches the adapter, and later loads only notify it, because the list it
        // reads is the same object.
        if (mAdapter == null) {
            mAdapter = new TradeItemAdapter();
            mTradeListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class TradeItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTradeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTradeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mParentActivity).inflate(R.layout.trade_item, null);
                mHolder = new ViewHolder();
                mHolder.litpic = (ImageView) convertView.findViewById(R.id.trade_item_litpic);
                mHolder.title = (TextView) convertView.findViewById(R.id.trade_item_title);
                mHolder.variety = (TextView) convertView.findViewById(R.id.trade_item_variety);
                mHolder.date = (TextView) convertView.findViewById(R.id.trade_item_date);
                mHolder.userid = (TextView) convertView.findViewById(R.id.trade_item_userid);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            HomeTrade trade = mTradeList.get(position);
            mHolder.title.setText(trade.title);
            // The title is recolored only when the trade has a color string. Color.parseColor
            // throws IllegalArgumentException for a string it cannot parse, such as one with no
            // leading '#'.
            if (!TextUtils.isEmpty(trade.color)) {
                mHolder.title.setTextColor(Color.parseColor(trade.color));
            }
            // Fills the trade_pinzhong string resource with the variety and then the months, in
            // that order.
            mHolder.variety.setText(String.format(mParentActivity.getResources().getString(R.string.trade_pinzhong),
                    trade.pinzhong, trade.months));
            // senddate is a string of seconds. It is parsed with Long.valueOf, which throws
            // NumberFormatException if it is not numeric, and multiplied by 1000 to get
            // milliseconds. For example, "1500000000" becomes 1500000000000 ms before TimeUtil
            // formats it as year, month and day.
            mHolder.date.setText(TimeUtil.getTime(Long.valueOf(trade.senddate) * 1000, TimeUtil.YEAR_MONTH_DATE));
            mHolder.userid.setText(trade.userid);
            // The image view's tag remembers the position it last loaded, as a boxed Integer. A
            // view bound again to position 3 while tagged 3 skips the reload. The same view bound
            // to position 7 is retagged 7 and loads the new picture.
            if (mHolder.litpic.getTag() == null || !mHolder.litpic.getTag().equals(position)) {
                mHolder.litpic.setTag(position);
                PicassoUtil.loadImg(mParentActivity, mHolder.litpic, trade.litpic, "HomeFragment");
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView litpic;
            private TextView title;
            private TextView variety;
            private TextView date;
            private TextView userid;
        }
    }

    /**
     * 给供求信息列表添加点击监听
     */
    private class TradeItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mParentActivity, SupplyDemandDetailActivity.class);
            // The position indexes mTradeList directly, and the id is passed under "tradeid", the
            // same key that the recommendation grid uses for this screen.
            intent.putExtra("tradeid", mTradeList.get(position).id);
            mParentActivity.startActivity(intent);
        }
    }

    //标题控件的事件监听
    private class TitleBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mParentActivity.startActivity(new Intent(mParentActivity, PublishTradeActivity.class));
        }
    }
}
