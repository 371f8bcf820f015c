/*
 * Three-column area picker built on ChooseListView. Each column is filled by an asynchronous
 * Retrofit request keyed by the parent area's id, starting from a root area, and each row shows
 * the item's "area" field, read by reflection. Clicking a row restyles it through onFocus and
 * onBlur. When a click callback is set, onFocus also reports the area to that callback.
 */
package com.pellatra.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.R;
import com.pellatra.ui.api.AreaApi;
import com.pellatra.ui.api.request.AreaRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Area;
import com.pellatra.ui.constants.FilterConstant;
import com.pellatra.ui.popup.ClickCallback;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.util.SetArrayList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AreaChooseListView extends ChooseListView<Area> {

    /**
     * Optional listener for focused areas; while null, onFocus only restyles the row.
     */
    private ClickCallback clickCallback = null;

    /**
     * Column of the last area reported to clickCallback; stays 0 when no callback is set.
     */
    public int currentIndex = 0;

    public AreaChooseListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the request for the children of from, carrying only its id.
     */
    public AreaRequest getRequest(Area from) {
        AreaRequest request = new AreaRequest();
        request.id = from.id;

        return request;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Root area whose children fill the first column.
     */
    @Override
    public Area getInitialData() {
        Area data = new Area();
        data.id = "1";
        return data;
    }

    @Override
    int[] getResourceIds() {
        return new int[]{R.id.area_item_name};
    }

    /**
     * Writes the field named by getFieldNames into the row's text. String concatenation turns a
     * null value into the text "null", and a reflection failure is printed and leaves the text
     * unchanged.
     */
    @Override
    DataSetUtil<Area> getDataSetUtil() {
        return new DataSetUtil<Area>() {
            @Override
            public void setData(View itemView, Area data, String name) {
                TextView textView = itemView.findViewById(R.id.area_item_name);
                try {
                    textView.setText(data.getValue(name) + "");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    String[] getFieldNames() {
        return new String[]{"area"};
    }

    /**
     * Only the first column gets the left border drawable; every focused row gets the focus color.
     */
    @Override
    void onFocus(View focusView, int currentIndex, Area data) {
        TextView textView = focusView.findViewById(R.id.area_item_name);
        if (currentIndex == 0) {
            textView.setBackground(getResources().getDrawable(R.drawable.area_item_border_left));
        }
        textView.setTextColor(getResources().getColor(R.color.area_item_focus_color));
        if (this.clickCallback != null) {
            this.currentIndex = currentIndex;
            this.clickCallback.success(data, FilterConstant.AREA);
        }
    }

    /**
     * Undoes onFocus, clearing any border and restoring the normal color.
     */
    @Override
    void onBlur(View focusView, int currentIndex, Area data) {
        TextView textView = focusView.findViewById(R.id.area_item_name);
        textView.setBackground(null);
        textView.setTextColor(getResources().getColor(R.color.area_item_normal_color));
    }

    /**
     * Adding order sets the column index: area_first is 0, area_second 1, area_third 2, matching
     * the base length of 3.
     */
    @Override
    void initListView(SetArrayList<ListView> list) {
        list.add((ListView) findViewById(R.id.area_first));
        list.add((ListView) findViewById(R.id.area_second));
        list.add((ListView) findViewById(R.id.area_third));
    }

    /**
     * Returns at once. The list arrives on the Retrofit callback and goes to dataListener with the
     * same column and position, so the base class fills column currentIndex.
     */
    @Override
    public void loadData(Area data, final int currentIndex, int position, final ChooseEvent events, final DataListener<Area> dataListener) {
        String baseUrl = "https://api.vegmarket.example/shucai/";
        final Call<ResponseData<List<Area>>> call = RetrofitClient.getInstance().getServer(baseUrl, AreaApi.class)
                .getCityList(getRequest(data).parseRequest());

        call.enqueue(new Callback<ResponseData<List<Area>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<Area>>> call, Response<ResponseData<List<Area>>> response) {
                ResponseData<List<Area>> result = response.body();
                // An HTTP error has no body; like a failed load, the column is left as it was.
                if (result == null) {
                    return;
                }
                List<Area> arr = result.getData().getArr();
                dataListener.loadFinish(arr, events, currentIndex, position);
            }

            @Override
            public void onFailure(Call<ResponseData<List<Area>>> call, Throwable t) {
                // Failures are only logged, so the column keeps its earlier rows.
                LogUtil.e(t + "");
            }
        });
    }

    /**
     * This layout must hold the three ListView ids used by initListView.
     */
    @Override
    int getListLayoutId() {
        return R.layout.view_choose_list_three;
    }
}
