/*
 * Drives the recommendation grid of the home screen. The constructor finds the GridView and
 * attaches an item click listener. loadRecommend then provides the list that the inner adapter
 * reads from mData. Tapping a cell opens SupplyDemandDetailActivity with that item's id passed as
 * "tradeid".
 */
package com.pellatra.ui.manage;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.SupplyDemandDetailActivity;
import com.pellatra.ui.beans.HomeRecommend;
import com.pellatra.ui.util.PicassoUtil;

import java.util.ArrayList;

/**
 * 推荐类管理
 */

public class HomeRecommendManage {

    private AppCompatActivity mParentActivity;
    private View mParentView;

    private GridView mGridView;

    private RecommendAdapter mAdapter;

    /**
     * Holds the caller's list itself, which both the adapter and the click listener index by
     * position.
     */
    private ArrayList<HomeRecommend> mData;

    /**
     * parentView must already contain recommend_gridview, because initView looks it up at once.
     */
    public HomeRecommendManage(AppCompatActivity activity, View parentView) {
        this.mParentActivity = activity;
        this.mParentView = parentView;
        initView();
    }

    private void initView() {
        mGridView = (GridView) mParentView.findViewById(R.id.recommend_gridview);
        //为Grid设置点击监听
        mGridView.setOnItemClickListener(new RecommendItemClickListener());
    }

    /**
     * A null or empty list leaves the grid unchanged. A non-empty list replaces the previous one.
     * The adapter is created on the first call, and on later calls it is told that its data
     * changed.
     */
    public void loadRecommend(ArrayList<HomeRecommend> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        this.mData = data;
        // The adapter is attached only once mData is set, so getCount is never called while the
        // list is null.
        if (mAdapter == null) {
            mAdapter = new RecommendAdapter();
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class RecommendAdapter extends BaseAdapter {

        public RecommendAdapter() {
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The cell position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // A new cell is inflated and its views are looked up once, then kept in the view's
            // tag. A recycled cell gets them back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mParentActivity).inflate(R.layout.recommend_item, null);
                mHolder = new ViewHolder();
                mHolder.area = (TextView) convertView.findViewById(R.id.recommend_item_area);
                mHolder.variety = (TextView) convertView.findViewById(R.id.recommend_item_variety);
                mHolder.writer = (TextView) convertView.findViewById(R.id.recommend_item_writer);
                mHolder.litpic = (ImageView) convertView.findViewById(R.id.recommend_item_litpic);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            HomeRecommend recommend = mData.get(position);
            // The area text comes from nativeplace, the variety text from pinzhong and the writer
            // text from writer.
            mHolder.area.setText(recommend.nativeplace);
            mHolder.variety.setText(recommend.pinzhong);
            mHolder.writer.setText(recommend.writer);
            // Uses PicassoUtil.loadImg, which takes no corner value, with the same "HomeFragment"
            // request tag as the other home sections.
            PicassoUtil.loadImg(mParentActivity, mHolder.litpic, recommend.litpic, "HomeFragment");
            return convertView;
        }

        private class ViewHolder {
            private TextView area;
            private TextView variety;
            private TextView writer;

            private ImageView litpic;
        }
    }

    /**
     * 给recommend推荐框添加事件监听
     */
    private class RecommendItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mParentActivity, SupplyDemandDetailActivity.class);
            // The detail screen receives the item's id under the key "tradeid".
            intent.putExtra("tradeid", mData.get(position).id);
            mParentActivity.startActivity(intent);
        }
    }
}
