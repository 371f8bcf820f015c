/*
 * Lists Type entries as rows of names and highlights the one the user taps. getView binds a name
 * and restores the highlight on the row whose Type is chosenType. It also installs a click
 * listener that unhighlights the row held in lastView, highlights the tapped row and reports the
 * Type to the ClickCallback with FilterConstant.TYPES. The listener then records the row as
 * lastView and the Type as chosenType.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.Type;
import com.pellatra.ui.constants.FilterConstant;
import com.pellatra.ui.popup.ClickCallback;

import java.util.List;

public class TypeAdapter extends BaseAdapter {

    /**
     * Row view currently shown highlighted, so a tap can reset it directly instead of rebinding
     * the list.
     */
    private View lastView = null;
    private Context context = null;

    private List<Type> typeList = null;
    /**
     * Overwritten by every getView call, so getType returns the Type of the row bound most
     * recently, not of the tapped row.
     */
    private Type type = null;
    // The type last tapped; only a row showing it is highlighted.
    private Type chosenType = null;
    private ClickCallback clickCallback = null;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public Type getType() {
        return type;
    }

    public TypeAdapter(Context context) {
        this.context = context;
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
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Type type = typeList.get(position);
        this.type = type;
        View view = null;

        // A new row is inflated only when there is no view to recycle; a recycled view gets its
        // text, colours and listener set again below.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_area_item, parent, false);
            convertView = view;
        } else {
            view = convertView;
        }

        TextView name = view.findViewById(R.id.area_item_name);
        name.setText(type.typename);
        // Reference comparison, so the highlight comes back only while the list holds the same
        // Type objects; after refresh with new objects no row matches.
        boolean chosen = type == chosenType;
        name.setTextColor(context.getResources().getColor(chosen ? R.color.area_item_focus_color : R.color.area_item_normal_color));
        name.setBackground(chosen ? context.getResources().getDrawable(R.drawable.area_item_border_left) : null);
        if (chosen) {
            lastView = view;
        }

        // The listener is replaced on each bind so it captures this row's Type rather than the one
        // the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastView != null) {
                    TextView last = lastView.findViewById(R.id.area_item_name);
                    last.setTextColor(context.getResources().getColor(R.color.area_item_normal_color));
                    last.setBackground(null);
                }

                TextView now = v.findViewById(R.id.area_item_name);
                now.setTextColor(context.getResources().getColor(R.color.area_item_focus_color));
                now.setBackground(context.getResources().getDrawable(R.drawable.area_item_border_left));

                // clickCallback must be set before any tap or this throws NullPointerException.
                clickCallback.success(type, FilterConstant.TYPES);

                lastView = v;
                chosenType = type;
            }
        });

        return convertView;
    }
}
