/*
 * Popup listing fixed price units (yuan per jin, per ton, per box and so on) under a title bar,
 * sized to fill the screen below an anchor view. The constructor stores the callback in the
 * inherited clickCallback field, inflates the layout and runs initView, which wires the title bar,
 * attaches a SendTypeAdapter, sets the size and calls loadData. The adapter's own row callback is
 * empty, so nothing is reported on a tap; the right title-bar button passes the adapter's result
 * to the callback and closes the popup, while the left one closes it without reporting.
 */
package com.pellatra.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.SendTypeAdapter;
import com.pellatra.ui.beans.Type;
import com.pellatra.ui.model.BasePopupWindow;
import com.pellatra.ui.util.DisplayUtil;
import com.pellatra.ui.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class DanweiPopUpWindow extends BasePopupWindow {

    private View view ;
    private ListView listView = null ;
    private TitleBarView titleBarView = null ;
    private SendTypeAdapter sendTypeAdapter = null ;

    private Context context ;
    private View parentView ;

    public DanweiPopUpWindow(Context context, View parentView, ClickCallback clickCallback){
        super(context);

        this.context = context ;
        this.parentView = parentView ;
        // clickCallback is not declared in this class, so this sets the field inherited from
        // BasePopupWindow, which the confirm listener reads.
        this.clickCallback = clickCallback ;

        view = LayoutInflater.from(context).inflate(R.layout.send_trade_list_type, null);
        this.setContentView(view);

        initView();

    }

    void initView(){
        listView = (ListView) view.findViewById(R.id.choose_list_one);
        titleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBarView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback the confirm button does nothing and the popup stays open;
                // position is always 0 because the result comes from the adapter, not from a row
                // index.
                if (clickCallback != null){
                    clickCallback.success(sendTypeAdapter.result, 0);
                    dismiss();
                }
            }
        });
        sendTypeAdapter = new SendTypeAdapter(context);
        sendTypeAdapter.setClickCallback(new ClickCallback() {
            @Override
            public void success(Object o, int position) {
            }
        });
        listView.setAdapter(sendTypeAdapter);

            this.setBackgroundDrawable(null);
            int[] location = new int[2] ;
            parentView.getLocationInWindow(location);
            //获取y坐标
            int y = location[1];
            int h = parentView.getHeight();
            y += h;
            int screenHeight = DisplayUtil.getScreenHeight(context);

            // Height is screen height minus the anchor's bottom edge in window coordinates, e.g.
            // 1920 - (300 + 100) = 1520.
            DanweiPopUpWindow.this.setHeight(screenHeight -y);
            DanweiPopUpWindow.this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);




        loadData();};

    void loadData() {
        // Units are built locally in this order and replace the adapter contents through refresh;
        // no network call is made.
        List<Type> typeList = new ArrayList<>();
        typeList.add(new Type("元/斤", "元/斤"));
        typeList.add(new Type("元/公斤", "元/公斤"));
        typeList.add(new Type("元/吨", "元/吨"));
        typeList.add(new Type("元/亩", "元/亩"));
        typeList.add(new Type("元/只", "元/只"));
        typeList.add(new Type("元/箱", "元/箱"));
        typeList.add(new Type("元/个", "元/个"));
        typeList.add(new Type("元/株", "元/株"));
        typeList.add(new Type("元/根", "元/根"));
        typeList.add(new Type("元/头", "元/头"));
        typeList.add(new Type("元/只", "元/只"));
        typeList.add(new Type("元/件", "元/件"));
        typeList.add(new Type("元/包", "元/包"));
        typeList.add(new Type("元/袋", "元/袋"));
        typeList.add(new Type("元/辆", "元/辆"));

        sendTypeAdapter.refresh(typeList);
    }

}
