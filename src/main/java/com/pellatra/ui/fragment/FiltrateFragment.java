/*
 * Filter bar fragment with three headers, each of which opens a popup below it. A header tap goes
 * to onFocus, which recolors the headers and swaps their arrow icons, then through showPzWindow to
 * toggle. toggle either closes the open popup or closes the previous popup and builds a fresh one
 * for that header. currentId, lastCurrentId, lastTextView and flag are state shared by these steps
 * and the dismiss listener. clickCallback, isTrade and typeid are read each time a popup is built,
 * so they must be set before a header is tapped.
 */
package com.pellatra.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.constants.FilterConstant;
import com.pellatra.ui.model.BasePopupWindow;
import com.pellatra.ui.popup.AreaPopUpWindow;
import com.pellatra.ui.popup.ClickCallback;
import com.pellatra.ui.popup.FilterViewPopUpWindow;
import com.pellatra.ui.popup.TimePopupWindow;

import java.util.HashMap;
import java.util.Map;

public class FiltrateFragment extends BaseFragment {
    private LinearLayout pinzhongLayout, areaLayout, typeLayout;

    /**
     * Handed to each popup when it is built; changing it later affects only popups built
     * afterwards.
     */
    private ClickCallback clickCallback = null;


    private TextView lastTextView = null;
    /**
     * Shared by all three headers; it is flipped only by repeated taps on the same header and is
     * not reset when another header is chosen.
     */
    private boolean flag = true;
    /**
     * Keyed by header text view id, it holds the most recent popup built for each header.
     */
    private Map<Integer, BasePopupWindow> popupMap = new HashMap<Integer, BasePopupWindow>();


    public TextView pinzhongTextView = null;
    public TextView areaTextView = null;
    public TextView dtimeTextView = null;

    private boolean isTrade = false;

    private String typeid = null;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }



    public void setTypeid(String typeid) {
        this.typeid = typeid;

    }

    public void setTrade(boolean trade) {
        isTrade = trade;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Id of the popup now showing, or -1 when none is; toggle reads it to choose between closing
     * and opening.
     */
    private int currentId = -1;

    /**
     * Id of the last popup opened; toggle dismisses that popup before it shows a new one.
     */
    private int lastCurrentId = -1;




    @Override
    protected void initView(View v) {
        pinzhongLayout = (LinearLayout) v.findViewById(R.id.filter_pinzhong);
        areaLayout = (LinearLayout) v.findViewById(R.id.filter_area);
        typeLayout = (LinearLayout) v.findViewById(R.id.filter_type);


        pinzhongTextView = (TextView) v.findViewById(R.id.filter_pinzhong_textview);
        areaTextView = (TextView) v.findViewById(R.id.filter_area_textview);
        dtimeTextView = (TextView) v.findViewById(R.id.filter_type_textview);

        // Each header passes its own layout, so onFocus finds the text view inside it and the
        // popup anchors below that layout.
        pinzhongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFocus(v, R.id.filter_pinzhong_textview);


            }
        });

        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFocus(v, R.id.filter_area_textview);
            }
        });

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onFocus(v, R.id.filter_type_textview);
            }
        });

        setScreenName("过滤");

    }

    /**
     * Writes the label of the third header, the one whose popup is built in the
     * filter_type_textview case.
     */
    public void setText(String text) {
        this.dtimeTextView.setText(text);
    }


    /**
     * Runs on every dismissal, including outside taps and dismiss() calls. It restores the arrow
     * and clears currentId so the next tap reopens the popup.
     */
    public class MyOnDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            if (lastTextView != null) {
                Drawable drawable = getResources().getDrawable(R.drawable.ico_jiantou_on); //先获取
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//点图片的范围，必须设置，否则显示不出来
                //这个位置是表示图片的位置，左上右下，对应0,1,2,3；
                lastTextView.setCompoundDrawables(null, null, drawable, null);
                currentId = -1;

            }
        }


    }

    /**
     * 打开 或者关闭 filter
     *
     * @param view 作为popupwindow的一个参数，主要用来定位在哪个view下面展示
     * @param id   筛选模块的id
     */
    private void toggle(View view, int id) {

        BasePopupWindow popupWindow = popupMap.get(id);

        // A second tap on the header whose popup is open closes that popup, and its map entry is
        // put back unchanged.
        if (currentId == id) {
            popupWindow.dismiss();
            currentId = -1;
        } else {
            // Closing the previous popup fires the dismiss listener, which sets currentId to
            // -1. currentId is assigned afterwards, so that reset does not overwrite the new
            // id.
            if (popupMap.get(lastCurrentId) != null) {
                popupMap.get(lastCurrentId).dismiss();
                lastCurrentId = -1;
            }
            // A new popup is built each time a header opens, and it replaces the earlier one in
            // popupMap.
            switch (id) {
                case R.id.filter_area_textview:
                    popupWindow = new AreaPopUpWindow(mParentActivity, view, clickCallback);
                    break;
                case R.id.filter_pinzhong_textview:
                    popupWindow = new FilterViewPopUpWindow(mParentActivity, view, clickCallback, isTrade, typeid);
                    break;
                case R.id.filter_type_textview:

                    // When isTrade is true this popup gets FilterConstant.TYPE, otherwise
                    // FilterConstant.TIME.
                    popupWindow = new TimePopupWindow(mParentActivity, view, clickCallback, isTrade ? FilterConstant.TYPE : FilterConstant.TIME);
                    break;
            }
            // A single listener instance serves every popup.
            popupWindow.setOnDismissListener(onDismissListener);
            lastCurrentId = id;
            currentId = id;
            popupWindow.showAsDropDown(view);
        }
        popupMap.put(id, popupWindow);
    }

    /**
     * Forwards only the three header ids to toggle; any other id does nothing.
     */
    private void showPzWindow(View view, int id) {

        switch (id) {
            case R.id.filter_pinzhong_textview:
                toggle(view, id);
                break;
            case R.id.filter_area_textview:
                toggle(view, id);
                break;
            case R.id.filter_type_textview:
                toggle(view, id);
                break;
        }
    }

    private void onFocus(View view, int id) {

        TextView filterTextView = (TextView) view.findViewById(id);
        // Repeat tap on the focused header: flag picks the arrow (open when true, on when false)
        // and is then flipped, and the popup is toggled without any recoloring.
        if (lastTextView == filterTextView) {
            int ico = R.drawable.ico_jiantou_open;
            if (!flag) {
                ico = R.drawable.ico_jiantou_on;
            }
            Drawable drawable = getResources().getDrawable(ico); //先获取
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//点图片的范围，必须设置，否则显示不出来
            //这个位置是表示图片的位置，左上右下，对应0,1,2,3；
            filterTextView.setCompoundDrawables(null, null, drawable, null);
            flag = !flag;
            showPzWindow(view, id);
            return;
        }

        // Switching headers: the previous header is set to the off color and off arrow before the
        // new one is highlighted.
        this.onBlur();
        filterTextView.setTextColor(getResources().getColor(R.color.filter_on_color));
        Drawable drawable = getResources().getDrawable(R.drawable.ico_jiantou_open); //先获取
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//点图片的范围，必须设置，否则显示不出来
        //这个位置是表示图片的位置，左上右下，对应0,1,2,3；
        filterTextView.setCompoundDrawables(null, null, drawable, null);

        showPzWindow(view, id);

        lastTextView = filterTextView;


    }


    /**
     * Does nothing before the first header tap, while lastTextView is still null.
     */
    private void onBlur() {
        if (lastTextView != null) {
            lastTextView.setTextColor(getResources().getColor(R.color.filter_off_color));
            Drawable drawable = getResources().getDrawable(R.drawable.ico_jiantou_off); //先获取
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//点图片的范围，必须设置，否则显示不出来
            //这个位置是表示图片的位置，左上右下，对应0,1,2,3；
            lastTextView.setCompoundDrawables(null, null, drawable, null);

        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_filtrate;
    }

    /**
     * Initialized with the other fields at construction, so it exists before any click can reach
     * toggle even though it is declared last.
     */
    private MyOnDismissListener onDismissListener =new MyOnDismissListener();
}
