/*
 * Feeds an AdapterView from a list that refresh replaces. It inflates the shared area item layout
 * for each row and shows the item's title. Selection state lives in lastView: each click returns
 * the previous row's text to the normal color, paints the clicked row's text with the focus color,
 * and then hands the item and FilterConstant.PINZHONG to clickCallback.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.Pinzhong;
import com.pellatra.ui.constants.FilterConstant;
import com.pellatra.ui.popup.ClickCallback;

import java.util.List;

/**
 * List adapter for Pinzhong items where one row is highlighted at a time. A click reports the item
 * through clickCallback with the variety filter id.
 */
public class PinzhongAdapter extends BaseAdapter {
    private Context context = null;
    private List<Pinzhong> pinzhongList = null;
    /**
     * Row view clicked last; it is the only row set back to the normal color on the next click.
     */
    private View lastView = null;
    /**
     * Set by getView to the item it bound most recently, not by clicks, so getPinzhong returns
     * whichever row was drawn last.
     */
    private Pinzhong pinzhong = null;
    public ClickCallback<Pinzhong> clickCallback = null;
    public PinzhongAdapter(Context context){
        this.context = context;
    }
    /**
     * Must be called before any row is clicked, because onClick calls clickCallback without a null
     * check.
     */
    public void setClickCallback(ClickCallback clickCallback){
        this.clickCallback = clickCallback;
    }

    public Pinzhong getPinzhong(){
        return pinzhong;
    }

    public void refresh(List<Pinzhong> pinzhongList){
        this.pinzhongList = pinzhongList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before the first refresh, gives zero rows instead of a crash.
        return pinzhongList == null ? 0 : pinzhongList.size();
    }

    @Override
    public Object getItem(int i) {
        return pinzhongList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the recycled row when one is given; otherwise it inflates against the parent
        // without attaching to it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_area_item, viewGroup, false);
        }
        // Final so the click listener captures this row's item. The listener is replaced on each
        // bind, so a recycled view always reports the item it currently shows.
        final Pinzhong pinzhong = pinzhongList.get(i);
        this.pinzhong = pinzhong;
        TextView nameView = view.findViewById(R.id.area_item_name);

        nameView.setText(pinzhong.title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first click nothing is selected yet, so there is no row to reset.
                if (lastView != null ) {
                    TextView lastNameView = lastView.findViewById(R.id.area_item_name);
                    lastNameView.setTextColor(context.getResources().getColor(R.color.area_item_normal_color));
                }
                TextView currentNameView = view.findViewById(R.id.area_item_name);
                currentNameView.setTextColor(context.getResources().getColor(R.color.area_item_focus_color));
                lastView = view;
                clickCallback.success(pinzhong, FilterConstant.PINZHONG);
            }
        });
        return view;
    }

}
