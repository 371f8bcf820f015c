/*
 * Shows a single-column ChooseListView of FilterType entries, where each row displays the entry's
 * "title" field in R.id.area_item_name. loadData returns a fixed list of three entries to the
 * DataListener, and focus and blur recolour a row's text.
 */
package com.pellatra.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.FilterType;
import com.pellatra.ui.util.SetArrayList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignListView extends ChooseListView<FilterType> {
    public SignListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    DataSetUtil<FilterType> getDataSetUtil() {
        return new DataSetUtil<FilterType>() {
            @Override
            public void setData(View view, FilterType data, String fieldName) {
                // The value is looked up by field name through FilterType.getValue; concatenating
                // with "" shows a null value as the text "null".
                TextView row = (TextView) view.findViewById(R.id.area_item_name);
                try {
                    Object result = data.getValue(fieldName);
                    row.setText("" + result);
                } catch (NoSuchFieldException e) {
                    // Lookup errors are only printed, and the row keeps whatever text it had.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    int[] getResourceIds() {
        // Holds one entry, matching the single TextView that setData fills, just as getFieldNames
        // holds only "title".
        return new int[]{R.id.area_item_name};
    }

    @Override
    String[] getFieldNames() {
        return new String[]{"title"};
    }

    @Override
    int getListLayoutId() {
        return R.layout.view_choose_list_one;
    }

    @Override
    void onFocus(View view, int i, FilterType data) {
        TextView selectedView = (TextView) view.findViewById(R.id.area_item_name);
        selectedView.setTextColor(getResources().getColor(R.color.area_item_focus_color));
    }

    @Override
    void onBlur(View view, int i, FilterType data) {
        TextView selectedView = (TextView) view.findViewById(R.id.area_item_name);
        selectedView.setTextColor(getResources().getColor(R.color.area_item_normal_color));
    }

    @Override
    void initListView(SetArrayList<ListView> listViews) {
        // Only area_first from view_choose_list_one is registered, so there is one list level.
        ListView listView = (ListView) findViewById(R.id.area_first);
        listViews.add(listView);
    }

    @Override
    public void loadData(FilterType data, int currentIndex, int position, ChooseEvent events, DataListener<FilterType> dataListener) {
        // The same three entries are built on every call; currentIndex and position are passed
        // back to loadFinish unchanged.
        List<FilterType> list = new SetArrayList<>();
        list.add(new FilterType("0", "全部"));
        list.add(new FilterType("1", "供应"));
        list.add(new FilterType("2", "求购"));
        dataListener.loadFinish(list, events, currentIndex, position);
    }

    public void getFilterDay(){
        List<FilterType> data = new ArrayList<FilterType>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

    }

    @Override
    public FilterType getInitialData() {
        return null;
    }


}
