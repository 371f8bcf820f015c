/*
 * Two-column filter popup: a type list on the left and a variety (Pinzhong) list on the right,
 * shown below an anchor view, with a single variety column when isTrade is true. initView creates
 * the adapters, sizes the window and calls loadData, which either fetches the type list (no
 * typeid) and then the varieties of the first type, or fetches the varieties of the given typeid
 * directly. Every variety list shown is prefixed with a "全部" row whose id is empty. Picking a type
 * reports it and reloads the varieties without closing; picking a variety reports it and
 * dismisses.
 */
package com.pellatra.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.PinzhongAdapter;
import com.pellatra.ui.adapter.TypeAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Pinzhong;
import com.pellatra.ui.beans.Type;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.BasePopupWindow;
import com.pellatra.ui.model.FilterModel;
import com.pellatra.ui.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表筛选,默认是双页的
 */
public class FilterViewPopUpWindow extends BasePopupWindow {

    public PinzhongAdapter pinzhongAdapter = null;
    private TypeAdapter typeAdapter = null;
    public Context context = null;
    public View view = null;

    private View parentView = null;
    private Object[] results = new Object[2];
    public ClickCallback clickCallback = null;

    private boolean isTrade = false ;
    /**
     * When null, loadData starts from the server's type list; when set, only the varieties of this
     * type are fetched.
     */
    private String typeid = null ;

    public FilterViewPopUpWindow(Context context, View parentView, ClickCallback clickCallback){
        super(context);
        this.context = context;
        this.parentView = parentView;
        this.clickCallback = clickCallback;
        int layoutId = R.layout.view_choose_list_one;
        // isTrade still holds its default false here, since only the five-argument constructor
        // sets it, so this path always inflates view_choose_list_one.
        if (isTrade) {
            layoutId = R.layout.view_choose_list_two;
        }else{
            layoutId = R.layout.view_choose_list_one;
        }
        view = LayoutInflater.from(context).inflate(layoutId, null);
        this.setContentView(view);

        initView();
    }

    public FilterViewPopUpWindow(Context context, View parentView, ClickCallback clickCallback,boolean isTrade,String typeid){
        super(context);
        this.context = context;
        this.parentView = parentView;
        this.clickCallback = clickCallback;
        this.isTrade = isTrade;
        this.typeid = typeid;
        // initView looks views up without null checks, so the inflated layout must contain
        // area_first, plus area_second when isTrade is false.
        int layoutId = isTrade ? R.layout.view_choose_list_one: R.layout.view_choose_list_two;

        view = LayoutInflater.from(context).inflate(layoutId, null);
        this.setContentView(view);

        initView();
    }

    void initView(){

        pinzhongAdapter = new PinzhongAdapter(context);
        pinzhongAdapter.setClickCallback(new ClickCallback<Pinzhong>() {
            @Override
            public void success(Pinzhong pinzhong, int position) {
                clickCallback.success(pinzhong, position);
                dismiss();
            }
        });
        // In trade mode no type column is built and typeAdapter stays null; the variety list then
        // takes area_first.
        if (!isTrade) {
            typeAdapter = new TypeAdapter(context);
            typeAdapter.setClickCallback(new ClickCallback<Type>() {
                @Override
                public void success(final Type type, int position) {
                    // The type is reported before its varieties arrive, and the popup stays open
                    // so the user can then pick a variety.
                    clickCallback.success(type, position);
                    BaseModel.AbstractHttpCallback callback = new BaseModel.AbstractHttpCallback<ResponseData<List<Pinzhong>>>() {
                        @Override
                        public void onSuccess(ResponseData<List<Pinzhong>> listResponseData) {
                            List<Pinzhong> pinzhongList = listResponseData.getData().getArr();
                            List<Pinzhong> temp = new ArrayList<>();
                            // The empty-id "全部" row goes first, so adapter positions are shifted
                            // by one: a server list of three varieties becomes four rows with "全部"
                            // at 0.
                            temp.add(new Pinzhong("", "全部"));
                            temp.addAll(pinzhongList);
                            loadPinzhongSuccess(temp);
                        }
                    };
                    FilterModel.pzList(callback, type.id);
                }
            });
            ListView typeListView = (ListView) view.findViewById(R.id.area_first);
            typeListView.setAdapter(typeAdapter);
        }


        int secondListViewId = isTrade ? R.id.area_first : R.id.area_second;

        ListView pinzhongListView = (ListView) view.findViewById(secondListViewId);
        pinzhongListView.setAdapter(pinzhongAdapter);

        if (isTrade) {
            // Only the trade layout gives the single variety list a white background.
            pinzhongListView.setBackground(context.getResources().getDrawable(R.color.bg_color_white));
        }

        this.setBackgroundDrawable(null);
        int[] location = new int[2] ;
        parentView.getLocationInWindow(location);
        //获取y坐标
        int y = location[1];
        int h = parentView.getHeight();
        y += h;
        int screenHeight = DisplayUtil.getScreenHeight(context);

        FilterViewPopUpWindow.this.setHeight(screenHeight -y);
        FilterViewPopUpWindow.this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        loadData();
    }



    /**
     * Called with the fetched types: shows them, then loads the varieties of the first type so
     * both columns start filled.
     */
    void loadTypeSuccess(List<Type> typeList) {
        typeAdapter.refresh(typeList);
        BaseModel.AbstractHttpCallback callback = new BaseModel.AbstractHttpCallback<ResponseData<List<Pinzhong>>>() {
            @Override
            public void onSuccess(ResponseData<List<Pinzhong>> listResponseData) {
                List<Pinzhong> pinzhongList = listResponseData.getData().getArr();
                List<Pinzhong> temp = new ArrayList<>();
                temp.add(new Pinzhong("", "全部"));
                temp.addAll(pinzhongList);
                loadPinzhongSuccess(temp);
            }
        };
        // A null or empty type list falls back to typeid "0"; otherwise the first type's id is
        // used, e.g. ids 5 and 8 give "5".
        String typeid = typeList == null || typeList.isEmpty() ? "0" : typeList.get(0).id ;
        FilterModel.pzList(callback, typeid);
    }

    void loadPinzhongSuccess(List<Pinzhong> pinzhongList){
        pinzhongAdapter.refresh(pinzhongList);
    }

    void loadData(){

        if (typeid == null) {
            BaseModel.AbstractHttpCallback callback = new BaseModel.AbstractHttpCallback<ResponseData<List<Type>>>() {
                @Override
                public void onSuccess(ResponseData<List<Type>> listResponseData) {
                    loadTypeSuccess(listResponseData.getData().getArr());
                }
            };
            FilterModel.typeList(callback);
        }else{
            BaseModel.AbstractHttpCallback callback = new BaseModel.AbstractHttpCallback<ResponseData<List<Pinzhong>>>() {
                @Override
                public void onSuccess(ResponseData<List<Pinzhong>> listResponseData) {
                    List<Pinzhong> pinzhongList = listResponseData.getData().getArr();
                    List<Pinzhong> temp = new ArrayList<>();
                    temp.add(new Pinzhong("", "全部"));
                    temp.addAll(pinzhongList);
                    loadPinzhongSuccess(temp);
                }
            };
            FilterModel.pzList(callback, typeid);
        }


    }

}
