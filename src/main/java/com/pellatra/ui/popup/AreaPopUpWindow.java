/*
 * Popup that hosts an AreaChooseListView below an anchor view and hands the picked Area to the
 * caller. The constructor inflates the layout, stores the anchor and callback, then initView wires
 * the list's selection callback and sizes the window; picks that are not final leave the popup
 * open.
 */
package com.pellatra.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.Area;
import com.pellatra.ui.model.BasePopupWindow;
import com.pellatra.ui.util.DisplayUtil;
import com.pellatra.ui.view.AreaChooseListView;

public class AreaPopUpWindow extends BasePopupWindow {

    private View view = null;
    private Context context = null;
    private View parentView = null;
    private ClickCallback clickCallback = null;

    public AreaPopUpWindow(Context context, View parentView, ClickCallback clickCallback) {
        super(context);

        view = LayoutInflater.from(context).inflate(R.layout.pop_up_area_view, null);
        setContentView(view);
        this.context = context;
        this.parentView = parentView;
        this.clickCallback = clickCallback;

        initView();

    }

    public void initView() {

        final AreaChooseListView areaChooseListView = (AreaChooseListView) view.findViewById(R.id.area_choose_view);
        areaChooseListView.setClickCallback(new ClickCallback() {
            @Override
            public void success(Object o, int position) {
                Area area = (Area) o;
                boolean isLastColumn = areaChooseListView.currentIndex == 2;
                // A pick is final when the area has haddist "0", when the list is on its third
                // column (currentIndex 2), or when the row is the "全部" entry. Only then is the
                // caller's callback run and the popup dismissed; any other click is ignored here.
                if ( ("0".equals(area.haddist) || isLastColumn) || "全部".equals(area.area) ){
                    clickCallback.success(o, position);
                    dismiss();
                }
            }
        });

        this.setBackgroundDrawable(null);
        int[] location = new int[2] ;
        parentView.getLocationInWindow(location);
        //获取y坐标
        int y = location[1];
        int h = parentView.getHeight();
        y += h;
        int screenHeight = DisplayUtil.getScreenHeight(context);

        // Example: an anchor top at 300 with height 120 gives y 420, so on a 1920-pixel screen the
        // popup is 1500 tall.
        AreaPopUpWindow.this.setHeight(screenHeight -y);
        // The width follows the content.
        AreaPopUpWindow.this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
