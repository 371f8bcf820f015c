/*
 * Filter popup built through the three-argument parent constructor, then adjusted so its two list
 * columns share the row equally. initScreen runs after the parent's initView has already sized the
 * window and started loading, and it replaces the variety adapter's callback with one that reports
 * the variety and dismisses.
 */
package com.pellatra.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.Pinzhong;

/**
 * 列表筛选,页面充满屏幕
 */
public class FullFilterViewPopUpWindow extends FilterViewPopUpWindow {


    public FullFilterViewPopUpWindow(Context context, View parentView, ClickCallback clickCallback) {
        super(context, parentView, clickCallback);
        initScreen();
    }

    private void initScreen() {
        ListView listViewOne = (ListView) view.findViewById(R.id.area_first);
        ListView listViewTwo = (ListView) view.findViewById(R.id.area_second);


        // Width 0 with weight 1 on both lists splits the width evenly; these params require the
        // lists' parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        listViewOne.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        listViewTwo.setLayoutParams(layoutParams);


        pinzhongAdapter.setClickCallback(new ClickCallback<Pinzhong>() {
            @Override
            public void success(Pinzhong pinzhong, int position) {
                clickCallback.success(pinzhong, position);
                dismiss();
            }
        });

    }



}
