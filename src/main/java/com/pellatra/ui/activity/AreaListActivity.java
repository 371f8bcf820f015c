package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.Area;
import com.pellatra.ui.popup.ClickCallback;
import com.pellatra.ui.view.AreaChooseListView;

import java.util.ArrayList;

/**
 * Area picker started for a result. A final choice returns the areas chosen from the first column
 * down to it as the extra "areaList" (ArrayList<Area>); leaving without one returns no data.
 */
public class AreaListActivity extends BaseActivity {
    private AreaChooseListView areaChooseListView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("选择地区");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_list);
        initView();
    }

    void initView() {
        areaChooseListView = (AreaChooseListView) findViewById(R.id.area_choose_view);
        areaChooseListView.setClickCallback(new ClickCallback() {
            @Override
            public void success(Object o, int position) {
                Area area = (Area) o;
                // Final when haddist is "0", the choice is in the last column, or the entry is
                // "全部", as in AreaPopUpWindow.
                boolean isAll = areaChooseListView.currentIndex == 2;
                if (("0".equals(area.haddist) || isAll) || "全部".equals(area.area)) {
                    // Columns right of the chosen one may still hold earlier choices, so they are
                    // left out.
                    ArrayList<Area> areaList = new ArrayList<>(
                            areaChooseListView.getResultList().subList(0, areaChooseListView.currentIndex + 1));
                    Intent intent = new Intent();
                    intent.putExtra("areaList", areaList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
