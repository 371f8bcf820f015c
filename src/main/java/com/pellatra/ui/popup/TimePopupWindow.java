/*
 * Shows a full-width dropdown list below an anchor view and reports the picked entry through a
 * ClickCallback. The constructor inflates the layout before calling initView, because initView
 * looks up the list inside that view. initView wires the adapter, fills it through loadData and
 * sizes the window from the anchor's position. The type given at construction picks the entries:
 * FilterConstant.TYPE gets three fixed choices, and any other value gets the DateUtils list. A
 * selection is passed on together with that type, and then the window closes itself.
 */
package com.pellatra.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.DateTimeAdapter;
import com.pellatra.ui.beans.DateTimeInfo;
import com.pellatra.ui.constants.FilterConstant;
import com.pellatra.ui.model.BasePopupWindow;
import com.pellatra.ui.util.DateUtils;
import com.pellatra.ui.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TimePopupWindow extends BasePopupWindow {
    private Context context = null;
    private View pView = null;
    private View view = null;

    private ListView listView = null;
    private DateTimeAdapter dateTimeAdapter = null;
    private ClickCallback clickCallback = null;
    /**
     * The constructor replaces this default; the value chooses the list contents and is handed
     * back to the caller with every selection.
     */
    private int type = FilterConstant.TIME;

    public TimePopupWindow(Context context, View pView, ClickCallback clickCallback,
                           int type) {
        super(context);
        this.context = context;
        this.pView = pView;
        this.clickCallback = clickCallback;
        this.type = type;
        view = LayoutInflater.from(context).inflate(R.layout.view_type_date_time_window,
                null);
        setContentView(view);

        initView();
    }

    void initView() {
        listView = (ListView) view.findViewById(R.id.area_first);
        dateTimeAdapter = new DateTimeAdapter(context);
        dateTimeAdapter.setClickCallback(new ClickCallback<DateTimeInfo>() {
            @Override
            public void success(DateTimeInfo dateTimeInfo, int i) {
                // The adapter's position argument is dropped and the popup's type is sent instead,
                // so one callback can tell which filter produced the choice.
                clickCallback.success(dateTimeInfo, type);
                dismiss();
            }
        });
        listView.setAdapter(dateTimeAdapter);
        loadData();

        setBackgroundDrawable(null);

        // Fill the space below the anchor view
        int offset[] = new int[2];
        pView.getLocationInWindow(offset);
        // Bottom edge of the anchor in window coordinates; for example, top 200 plus height 96
        // gives 296, so on a 1920-pixel screen the popup is 1624 tall.
        int y = offset[1] + pView.getHeight();
        setHeight(DisplayUtil.getScreenHeight(context) - y);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void loadData() {
        if (type == FilterConstant.TYPE) {

            List<DateTimeInfo> list = new ArrayList<>();
            list.add(new DateTimeInfo("全部", "0"));
            list.add(new DateTimeInfo("供应", "1"));
            list.add(new DateTimeInfo("求购 ", "2"));

            // Wrap content keeps the list only as tall as its three rows instead of letting it
            // stretch to the full popup height.
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            listView.setLayoutParams(lp);

            dateTimeAdapter.refresh(list);
        } else {
            // Any type other than TYPE falls through to here, so new filter types get this list
            // unless they get their own branch.
            List<DateTimeInfo> list = DateUtils.getDatetimeList(8);
            dateTimeAdapter.refresh(list);
        }
    }
}
