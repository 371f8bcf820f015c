/*
 * Abstract row of cascading list columns, where choosing an item in one column loads the next. The
 * constructor inflates the subclass layout and reads an optional string array. It then registers
 * the subclass's ListViews and loads column 0 from getInitialData, so subclass hooks run before
 * the subclass's own field initialisers. Every load goes through the subclass's loadData, which
 * hands rows to the shared DataListener; that listener installs an adapter and calls
 * ChooseEvent.onLoad.
 */
package com.pellatra.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.ChooseListAdapter;
import com.pellatra.ui.event.EventEmitter;
import com.pellatra.ui.util.SetArrayList;

import java.util.List;

public abstract  class ChooseListView <T> extends LinearLayout {
    public Context context;

    /**
     * Column count; initCity stops at this index, so loads never go past column length - 1.
     */
    public int length = 3;

    /**
     * Strings from the clv_data attribute, or null when it is absent.
     */
    public String[] dataList = null;

    private DataListener<T> dataListener = new ChooseDataListener<T>();

    /**
     * ListViews by column index, filled by initListView.
     */
    public SetArrayList<ListView> listViewList = new SetArrayList<ListView>();

    /**
     * Clicked row view per column, reset to null when the column is reloaded.
     */
    public SetArrayList<View> lastViewList = new SetArrayList<View>();

    /**
     * Chosen item per column: the clicked row, or the first row after a load.
     */
    private SetArrayList<T> resultList = new SetArrayList<>();

    public class ChooseEvent <K> extends EventEmitter <K> {

        public void onLoad(List<K> data, int currentIndex, int position) {

        }

        /**
         * Called by the adapter for each row view; binds a click handler for that row's item in
         * column currentIndex.
         */
        public void onItemLoad(View itemView, T data, int currentIndex) {

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clicking the already chosen row does nothing, so the next column is not
                    // reloaded.
                    if (lastViewList.get(currentIndex) == view) {
                        return;
                    }

                    if (lastViewList.get(currentIndex) != null) {
                        View last = lastViewList.get(currentIndex);
                        ChooseListView.this.onBlur(last, currentIndex, data);
                    }

                    lastViewList.put(currentIndex, view);
                    resultList.put(currentIndex, data);
                    onFocus(view, currentIndex, data);
                    // Loads the next column from the chosen item; from the last column this stops
                    // in initCity.
                    initCity(data, currentIndex + 1);
                }
            });
        }
    }

    public SetArrayList<T> getResultList() {
        return this.resultList;
    }

    abstract int getListLayoutId();

    abstract void onFocus(View focusView, int currentIndex, T data);

    abstract void onBlur(View focusView, int currentIndex, T data);

    abstract int[] getResourceIds();

    abstract DataSetUtil<T> getDataSetUtil();

    abstract String[] getFieldNames();

    public abstract T getInitialData();

    public abstract void loadData(T data, int currentIndex, int position, ChooseEvent events, DataListener<T> dataListener);

    abstract void initListView(SetArrayList<ListView> list);

    int getLayoutId() {
        return R.layout.view_area_item;
    }

    public ChooseListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(getListLayoutId(), this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChooseListStyle);
        int dataId = typedArray.getResourceId(R.styleable.ChooseListStyle_clv_data, 0);
        dataList = dataId == 0 ? null : getResources().getStringArray(dataId);

        initView();
    }

    protected void initView() {
        this.initListView(listViewList);
        this.initCity(this.getInitialData(), 0);
    }

    /**
     * Loads column currentIndex with the children of data and preselects its first row in
     * resultList.
     */
    public void initCity(T data, final int currentIndex) {
        if (currentIndex >= length) {
            return;
        }

        // Position 0 preselects the first loaded row.
        initData(data, currentIndex, 0, new ChooseEvent<T>() {
            @Override
            public void onLoad(List<T> data, int currentIndex, int position) {
                // With no rows, nothing is preselected and resultList keeps its previous value for
                // this column.
                if (data == null || data.size() <= position) {
                    return;
                }

                T item = data.get(position);
                resultList.put(currentIndex, item);
                // The stored view belonged to the replaced adapter, so it is cleared and the next
                // click in this column blurs nothing.
                lastViewList.put(currentIndex, null);
            }
        });
    }

    /**
     * Does nothing when no ListView is registered for currentIndex.
     */
    public void initData(T data, int currentIndex, int position, ChooseEvent events) {
        ListView currentListView = listViewList.get(currentIndex);

        if (currentListView == null) {
            return;
        }

        loadData(data, currentIndex, position, events, dataListener);
    }

    class ChooseDataListener<J> implements DataListener<J> {
        @Override
        public void loadFinish(final List<J> data, final ChooseEvent chooseEvent, final int currentIndex, final int position) {
            // A new adapter is created per load; its itemCallback forwards each row view to
            // onItemLoad, which binds the click handler.
            listViewList.get(currentIndex).setAdapter(new ChooseListAdapter(context, data, getLayoutId(), getResourceIds(), getFieldNames(), getDataSetUtil()) {
                @Override
                public void itemCallback(View itemView, Object data) {
                    chooseEvent.onItemLoad(itemView, data, currentIndex);
                }
            });
            // onLoad runs after the adapter is set, so initCity's preselection works on the new
            // rows.
            chooseEvent.onLoad(data, currentIndex, position);
        }
    }
}
