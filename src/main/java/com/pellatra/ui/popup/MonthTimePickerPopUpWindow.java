/*
 * Popup with two side-by-side month lists for picking a start and an end month, sized to fill the
 * screen below an anchor view. initView wires the title bar and two SendTypeAdapters, sizes the
 * window and calls loadData, which fills both lists with months 1 to 12. Tapping a row in either
 * list stores that Type in startMonth or endMonth; the confirm button passes both as a two-element
 * array once each is set, and the back button closes without reporting.
 */
package com.pellatra.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.SendTypeAdapter;
import com.pellatra.ui.beans.Type;
import com.pellatra.ui.model.BasePopupWindow;
import com.pellatra.ui.util.DisplayUtil;
import com.pellatra.ui.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MonthTimePickerPopUpWindow extends BasePopupWindow {

    private View view ;
    private ListView startTimelistView = null ;
    private ListView endTimelistView = null ;
    private TitleBarView titleBarView = null ;
    private SendTypeAdapter startTimeAdapter = null ;
    private SendTypeAdapter endTimeAdapter = null ;


    /**
     * Current selections, null until the matching list is tapped; nothing here resets them, so
     * they persist on this instance across shows, and callers can read them because they are
     * public.
     */
    public Type startMonth = null ;
    public Type endMonth = null ;

    private Context context ;
    private View parentView ;

    public MonthTimePickerPopUpWindow(Context context, View parentView, ClickCallback clickCallback){
        super(context);

        this.context = context ;
        this.parentView = parentView ;
        this.clickCallback = clickCallback ;

        view = LayoutInflater.from(context).inflate(R.layout.send_trade_list_time, null);
        this.setContentView(view);

        initView();

    }

    void initView(){
        startTimelistView = (ListView) view.findViewById(R.id.choose_list_one);
        endTimelistView = (ListView) view.findViewById(R.id.choose_list_second);
        titleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBarView.isNotTitleBar();
        titleBarView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCallback != null){
                    // Both months are required; if either is missing, a toast asks for the start
                    // and end time and the popup stays open. The array order is start, then end.
                    if (startMonth == null || endMonth == null){
                        Toast.makeText(context, "请选择起止时间", Toast.LENGTH_SHORT).show();
                    }else{
                        clickCallback.success(new Type[]{startMonth, endMonth}, 0);
                        dismiss();
                    }

                }
            }
        });

        startTimeAdapter = new SendTypeAdapter(context);
        endTimeAdapter = new SendTypeAdapter(context);
        startTimeAdapter.setClickCallback(new ClickCallback() {
            @Override
            public void success(Object o, int position) {
                // The cast assumes the adapter reports Type items, which is what loadData
                // supplies.
                startMonth = (Type) o ;
            }
        });

        endTimeAdapter.setClickCallback(new ClickCallback() {
            @Override
            public void success(Object o, int position) {
                endMonth = (Type) o ;
            }
        });

        startTimelistView.setAdapter(startTimeAdapter);
        endTimelistView.setAdapter(endTimeAdapter);




        this.setBackgroundDrawable(null);
        int[] location = new int[2] ;
        parentView.getLocationInWindow(location);
        //获取y坐标
        int y = location[1];
        int h = parentView.getHeight();
        y += h;
        int screenHeight = DisplayUtil.getScreenHeight(context);

        // Example: an anchor top of 200 and height of 96 give y 296, so a 1920-pixel screen leaves
        // 1624.
        MonthTimePickerPopUpWindow.this.setHeight(screenHeight -y);
        MonthTimePickerPopUpWindow.this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);





        loadData();}

    void loadData() {
        List<Type> typeList = new ArrayList<>();
        List<Type> typeList2 = new ArrayList<>();
        // Month i+1 gets an id from "1" to "12" and a label such as "3月"; separate lists and Type
        // objects go to each adapter, so the two adapters are never handed the same list or Type
        // objects.
        for (int i = 0; i< 12 ; i++){
            int month = i + 1;
            typeList.add(new Type(""+month, month+"月"));
            typeList2.add(new Type(""+month, month+"月"));
        }


        startTimeAdapter.refresh(typeList);
        endTimeAdapter.refresh(typeList2);
    }

}
