/*
 * Lists Type entries as a single-selection list using the shared area item layout, with each row's
 * text forced to full width and the dp_50 dimension as its height. A click restores the previous
 * row's normal color and clears its background, and gives the clicked row the focus color and a
 * left-border drawable. The click then stores the item in the public result field and reports it
 * through clickCallback with the code 2. lastView carries the selection between clicks, while type
 * only tracks the row drawn last.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.Type;
import com.pellatra.ui.popup.ClickCallback;

import java.util.List;

public class SendTypeAdapter extends BaseAdapter {
    private View lastView = null;
    private Context context = null;
    private List<Type> typeList = null;
    private Type type = null;
    private ClickCallback clickCallback = null;
    /**
     * Last clicked Type, or null until the first click; unlike getType, this follows clicks.
     */
    public Type result = null;

    public SendTypeAdapter(Context context){
        this.context = context;
    }

    /**
     * Must be set before the first click, since onClick calls it without a null check.
     */
    public void setClickCallback(ClickCallback clickCallback){
        this.clickCallback = clickCallback;
    }

    public Type getType(){
        return type;
    }

    public void refresh(List<Type> typeList) {
        this.typeList = typeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return typeList == null ? 0 : typeList.size();
    }

    @Override
    public Object getItem(int i) {
        return typeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Final so the listener below reports this row's Type; the field assignment only records
        // the last row drawn.
        final Type type = typeList.get(i);
        this.type = type;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_area_item,viewGroup, false);
        }
        TextView nameView = view.findViewById(R.id.area_item_name);
        // New params are set on every bind as LinearLayout params, giving the name view full width
        // and the dp_50 dimension as its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.dp_50));
        nameView.setLayoutParams(layoutParams);
        nameView.setText(type.typename);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lastView != null) {
                    TextView lastNameView = lastView.findViewById(R.id.area_item_name);
                    lastNameView.setTextColor(context.getResources().getColor(R.color.area_item_normal_color));
                    // Clearing the background removes the left border drawn by the previous
                    // selection.
                    lastNameView.setBackground(null);
                }
                TextView currentNameView = view.findViewById(R.id.area_item_name);
                currentNameView.setTextColor(context.getResources().getColor(R.color.area_item_focus_color));
                currentNameView.setBackground(context.getResources().getDrawable(R.drawable.area_item_border_left));

                // result is stored before the callback, so code in the callback can already read
                // it; lastView moves only afterwards.
                result = type;
                clickCallback.success(type, 2);
                lastView = view;
            }
        });
        return view;
    }
}
