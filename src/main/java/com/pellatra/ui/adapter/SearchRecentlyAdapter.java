/*
 * Shows a list of recent search strings, one text per row, reusing row views through a ViewHolder
 * kept in each view's tag. notify swaps in a new list and redraws.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.ui.R;

import java.util.List;

public class SearchRecentlyAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mRecentlyData;

    public SearchRecentlyAdapter(Context context, List<String> data) {
        mContext = context;
        mRecentlyData = data;
    }

    /**
     * Keeps the given list reference. getCount calls size on it, so neither this argument nor the
     * constructor's may be null.
     */
    public void notify(List<String> data){
        mRecentlyData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return mRecentlyData.size();}

    @Override
    public Object getItem(int position) {
        return mRecentlyData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the string.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            // Inflated with a null parent, so the layout params on the row's XML root are not
            // applied.
            v = LayoutInflater.from(mContext).inflate(R.layout.search_recently_item, null);
            holder = new ViewHolder();
            holder.text = v.findViewById(R.id.recently_item_text);

            // The holder is stored once, at inflation; recycled rows get it back from the tag
            // instead of repeating findViewById.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.text.setText(mRecentlyData.get(position));

        return v;
    }

    //内部类Holder，缓存Item布局中的控件。
    private class ViewHolder {
        private TextView text;
    }
}
