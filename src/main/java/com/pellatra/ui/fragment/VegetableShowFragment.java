/*
 * Shows a grid of vegetables built from three parallel arrays, names, image resource ids and type
 * ids, kept in the fragment's arguments. onCreateView copies the arrays into fields; the adapter
 * then draws one cell per name. The click listener uses the same position to start
 * TradeListActivity with that entry's type id and name. The adapter and listener read mContext and
 * the arrays that onCreateView sets, so they work only after it has run.
 */
package com.pellatra.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.TradeListActivity;

@SuppressLint("ValidFragment")
public class VegetableShowFragment  extends Fragment {

    /**
     * Set in onCreateView; the adapter inflates cells with it and the click listener builds its
     * intent with it.
     */
    private Context mContext;
    // 显示的菜名
    private String[] mVegetableNames;
    // 菜名对应的图片id
    private int[] mVegetableImgResIds;
    // 菜对应的typeid
    private int[] mVegetableIds;
    // gridview 显示菜
    private GridView mVegetableGridView;

    /**
     * The system recreates a restored fragment with this constructor; its arrays come back from the
     * arguments.
     */
    public VegetableShowFragment() {
    }

    /**
     * The three arrays are parallel: index i of each describes the same vegetable. Null arrays
     * throw a NullPointerException. Arrays of unequal length throw an IllegalArgumentException.
     * They are kept in the arguments, which the system restores with the fragment.
     */
    @SuppressLint("ValidFragment")
    public VegetableShowFragment(String[] vegetableNames, int[] vegetableImages, int[] vegetableIds){
        // Checked up front so that every valid position in one array is valid in the other two,
        // which getView and onItemClick rely on.
        if(vegetableNames.length != vegetableImages.length ||
                vegetableNames.length != vegetableIds.length)
            throw new IllegalArgumentException("数据不统一");

        // The keys names, images and ids must match the reads in onCreateView.
        Bundle args = new Bundle();
        args.putStringArray("names", vegetableNames);
        args.putIntArray("images", vegetableImages);
        args.putIntArray("ids", vegetableIds);
        setArguments(args);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 获取上下文
        mContext = getContext();
        mVegetableNames = getArguments().getStringArray("names");
        mVegetableImgResIds = getArguments().getIntArray("images");
        mVegetableIds = getArguments().getIntArray("ids");
        // Inflated without a parent, so the layout_ attributes of the XML root are not applied;
        // the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_vegetable_show, null);
        // 获取gridview
        mVegetableGridView = (GridView)view.findViewById(R.id.vegetable_gridview);
        // 设置适配器
        mVegetableGridView.setAdapter(new VegetableShowAdapter());
        // 设置gridview点击监听器
        mVegetableGridView.setOnItemClickListener(new VegetableItemClickListener());
        return view;
    }

    /**
     * Cells follow the order of the names array, and getItem returns the name at that position.
     */
    private class VegetableShowAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null names array gives an empty grid rather than an exception.
            return mVegetableNames != null ? mVegetableNames.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return mVegetableNames != null ? mVegetableNames[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a new cell is inflated and searched by id, and its holder is stored as the tag;
            // a recycled cell reuses the holder it already carries.
            if(convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.vegetable_show_item, null);
                viewHolder = new ViewHolder();
                viewHolder.vegetableImg = (ImageView)convertView.findViewById(R.id.vegetable_img);
                viewHolder.vegetableName = (TextView) convertView.findViewById(R.id.vegetable_name);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Reads the image at the same position as the name, which relies on the equal-length
            // check in the constructor.
            viewHolder.vegetableImg.setImageResource(mVegetableImgResIds[position]);
            viewHolder.vegetableName.setText(mVegetableNames[position]);
            return convertView;
        }

        private class ViewHolder{
            private ImageView vegetableImg;
            private TextView vegetableName;
        }
    }

    private class VegetableItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Sends the cell's type id as the int extra typeid and its name as typeName, with
            // request code 200; Fragment.startActivityForResult delivers the result to this
            // fragment's onActivityResult.
            Intent intent = new Intent(mContext, TradeListActivity.class);
            intent.putExtra("typeid", mVegetableIds[position]);
            intent.putExtra("typeName", mVegetableNames[position]);
            startActivityForResult(intent, 200);
        }
    }
}
