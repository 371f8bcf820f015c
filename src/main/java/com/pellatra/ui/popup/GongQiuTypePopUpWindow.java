/*
 * Popup offering two fixed posting types under a title bar, sized to fill the screen below an
 * anchor view. The constructor stores the callback in the inherited clickCallback field, inflates
 * the layout and runs initView, which wires the title bar, restyles its root, attaches a
 * SendTypeAdapter, sets the size and calls loadData. Row taps reach an empty adapter callback; the
 * right title-bar button sends the adapter's result to the callback with position 0 and dismisses,
 * and the left button dismisses without reporting.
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
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class GongQiuTypePopUpWindow extends BasePopupWindow {

    private View view ;
    private ListView listView = null ;
    private TitleBarView titleBarView = null ;
    private SendTypeAdapter sendTypeAdapter = null ;

    private Context context ;
    private View parentView ;

    public GongQiuTypePopUpWindow(Context context, View parentView, ClickCallback clickCallback){
        super(context);

        this.context = context ;
        this.parentView = parentView ;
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
                // If no callback was given, the confirm button is inert and the popup stays open.
                if (clickCallback != null){
                    clickCallback.success(sendTypeAdapter.result, 0);
                    dismiss();
                }
            }
        });

        // The title bar's root is found by id inside TitleBarView; its padding is cleared, its
        // background is set to white, and its id is logged at error level.
        View root = titleBarView.findViewById(R.id.title_bar_view_root);
        LogUtil.e(""+root.getId());
        root.setPadding(0, 0, 0, 0);
        root.setBackground(context.getResources().getDrawable(R.color.bg_color_white));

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

            // E.g. an anchor bottom at 250 on a 1920-pixel screen gives a height of 1670.
            GongQiuTypePopUpWindow.this.setHeight(screenHeight -y);
            GongQiuTypePopUpWindow.this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);




        loadData();}

    void loadData() {
        List<Type> typeList = new ArrayList<>();
        // Each Type gets the same string as its id and its label.
        typeList.add(new Type("我要供求", "我要供求"));
        typeList.add(new Type("我要求购", "我要求购"));

        sendTypeAdapter.refresh(typeList);
    }

}
