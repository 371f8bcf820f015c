/*
 * Lets the user pick a type in the left list and a variety of that type in the right list. The
 * last picks are kept in the public static fields type and pinzhong, where code outside this
 * activity can read them. loadData fetches the types, loadTypeSuccess shows them and then fetches
 * the varieties of the first type, and a type click fetches that type's varieties. Every variety
 * list gets a leading entry with an empty id before loadPinzhongSuccess shows it. The title bar's
 * right button only closes the screen.
 */
package com.pellatra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.PinzhongAdapter;
import com.pellatra.ui.adapter.TypeAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Pinzhong;
import com.pellatra.ui.beans.Type;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.FilterModel;
import com.pellatra.ui.popup.ClickCallback;
import com.pellatra.ui.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class TypeChooseActivity extends BaseActivity {
    public ListView firstList = null;
    public ListView secondList = null;
    public PinzhongAdapter pinzhongAdapter = null;
    private TypeAdapter typeAdapter = null;
    private TitleBarView titleBarView = null;
    /**
     * Last picked type and variety. Each click overwrites them; picking a type clears the variety.
     */
    public static Type type = null;
    public static Pinzhong pinzhong = null;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_type_choose);
        initView();

    }

    private void initView() {
        firstList = (ListView) findViewById(R.id.area_first);
        secondList = (ListView) findViewById(R.id.area_second);
        titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing leaves the static picks as they are; no activity result is set.
                TypeChooseActivity.this.finish();
            }
        });
        pinzhongAdapter = new PinzhongAdapter(this);
        pinzhongAdapter.setClickCallback(new ClickCallback<Pinzhong>() {
            @Override
            public void success(Pinzhong pinzhong, int position) {
                // A variety click only records the variety. type keeps whatever the last type
                // click stored.
                TypeChooseActivity.pinzhong = pinzhong;
            }
        });
        typeAdapter = new TypeAdapter(this);
        typeAdapter.setClickCallback(new ClickCallback<Type>() {
            @Override
            public void success(Type type, int position) {
                // Picking a type stores it at once, drops the former type's variety and reloads the
                // right-hand list for that type's id.
                TypeChooseActivity.type = type;
                TypeChooseActivity.pinzhong = null;
                FilterModel.pzList(new BaseModel.AbstractHttpCallback<ResponseData<List<Pinzhong>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<Pinzhong>> data) {
                        List<Pinzhong> list = data.getData().getArr();
                        List<Pinzhong> arrayList = new ArrayList<>();
                        // The empty-id entry heads the list, so a click on it stores that entry
                        // and not null.
                        arrayList.add(new Pinzhong("", "全部"));
                        arrayList.addAll(list);
                        loadPinzhongSuccess(arrayList);
                    }
                }, type.id);
            }
        });
        firstList.setAdapter(typeAdapter);
        secondList.setAdapter(pinzhongAdapter);
        loadData();
    }

    /**
     * After the types arrive, the varieties of the first type are loaded so the right-hand list is
     * filled without a click. A null or empty type list asks for type "0".
     */
    void loadTypeSuccess(List<Type> list) {
        typeAdapter.refresh(list);
        FilterModel.pzList(new BaseModel.AbstractHttpCallback<ResponseData<List<Pinzhong>>>() {
            @Override
            public void onSuccess(ResponseData<List<Pinzhong>> data) {
                List<Pinzhong> list = data.getData().getArr();
                List<Pinzhong> arrayList = new ArrayList<>();
                // This gives the same leading entry as after a type click. This automatic load
                // does not set type, so type stays null until the user clicks a type.
                arrayList.add(new Pinzhong("", "全部"));
                arrayList.addAll(list);
                loadPinzhongSuccess(arrayList);
            }
        }, list == null || list.isEmpty() ? "0" : list.get(0).id);
    }

    void loadPinzhongSuccess(List<Pinzhong> list) {
        pinzhongAdapter.refresh(list);
    }

    public void loadData() {
        FilterModel.typeList(new BaseModel.AbstractHttpCallback<ResponseData<List<Type>>>() {
            @Override
            public void onSuccess(ResponseData<List<Type>> data) {
                // Only a successful reply goes on to loadTypeSuccess, and with it to the first
                // variety load.
                loadTypeSuccess(data.getData().getArr());
            }
        });
    }
}
