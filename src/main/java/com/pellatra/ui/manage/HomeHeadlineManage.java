/*
 * Drives the news headline block of the home screen inside a view that the caller has already
 * inflated. The constructor looks up the title bar and the ListView and attaches click listeners.
 * loadHeadLine then supplies the data, which the inner adapter reads straight from the shared
 * mData field. Tapping the title's right button opens NewAddActivity, and tapping a row opens
 * NewDetailActivity with that news item's id.
 */
package com.pellatra.ui.manage;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.NewAddActivity;
import com.pellatra.ui.activity.NewDetailActivity;
import com.pellatra.ui.beans.HomeNews;
import com.pellatra.ui.util.PicassoUtil;
import com.pellatra.ui.view.HomeCategoryTitleView;

import java.util.ArrayList;

//资讯精要管理类
public class HomeHeadlineManage {

    /**
     * Used as the Context for inflating rows and loading images, and for starting activities.
     */
    private AppCompatActivity mParentActivity;
    private View mParentView;

    private HomeCategoryTitleView mTitleView;
    private ListView mListView;

    private HeadlineAdapter mAdapter;
    /**
     * The caller's list itself, not a copy, so any change the caller makes shows up at the next
     * redraw.
     */
    private ArrayList<HomeNews> mData;

    /**
     * parentView must already contain headline_title and headline_listview, because initView looks
     * them up right away.
     */
    public HomeHeadlineManage(AppCompatActivity parentActivity, View parentView) {
        this.mParentActivity = parentActivity;
        this.mParentView = parentView;
        initView();
    }

    private void initView() {
        mTitleView = (HomeCategoryTitleView) mParentView.findViewById(R.id.headline_title);
        mTitleView.setOnRightBtnClickListener(new TitleBtnClickListener());
        mListView = (ListView) mParentView.findViewById(R.id.headline_listview);
        mListView.setOnItemClickListener(new ListViewItemClickListener());
    }

    /**
     * A null or empty list is ignored, and the rows already shown stay as they are. Otherwise the
     * new list replaces the old one. The first call creates and attaches the adapter, and each
     * later call only asks it to redraw.
     */
    public void loadHeadLine(ArrayList<HomeNews> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        this.mData = data;
        // The adapter is attached only after mData is non-null, so getCount never sees a null
        // list.
        if (mAdapter == null) {
            mAdapter = new HeadlineAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public class HeadlineAdapter extends BaseAdapter {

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
            // The row position doubles as the id, because items carry no separate stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // A recycled row already has its ViewHolder in its tag, so only new rows are inflated
            // and searched by id.
            if (convertView == null) {
                convertView = LayoutInflater.from(mParentActivity).inflate(R.layout.headline_item, null);
                mHolder = new ViewHolder();
                mHolder.title = (TextView) convertView.findViewById(R.id.headline_item_title);
                mHolder.content = (TextView) convertView.findViewById(R.id.headline_item_content);
                mHolder.img = (ImageView) convertView.findViewById(R.id.headline_item_img);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            HomeNews headline = mData.get(position);
            mHolder.title.setText(headline.title);
            mHolder.content.setText(headline.description);
            // Passes a corner value of 8 and the request tag "HomeFragment" to
            // PicassoUtil.loadRoundImg.
            PicassoUtil.loadRoundImg(mParentActivity, mHolder.img, headline.litpic, 8, "HomeFragment");
            return convertView;
        }

        private class ViewHolder {
            private TextView title;
            private TextView content;
            private ImageView img;
        }
    }

    //标题控件的事件监听
    private class TitleBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mParentActivity.startActivity(new Intent(mParentActivity, NewAddActivity.class));
        }
    }

    /**
     * 头条ListView的事件监听
     */
    private class ListViewItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mData directly, and the extra under the key "id" carries that
            // headline's id to the detail screen.
            Intent detail = new Intent(mParentActivity, NewDetailActivity.class);
            detail.putExtra("id", mData.get(position).id);
            mParentActivity.startActivity(detail);
        }
    }
}
