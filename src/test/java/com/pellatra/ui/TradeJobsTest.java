package com.pellatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.activity.PublishTradeActivity;
import com.pellatra.ui.activity.SupplyDemandDetailActivity;
import com.pellatra.ui.activity.TradeListActivity;

import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TradeJobsTest extends AppTest {

    private static Store store() {
        return backend.Server.store();
    }

    private static <T extends View> List<T> find(View view, Class<T> cls, List<T> out) {
        if (cls.isInstance(view)) {
            out.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), cls, out);
            }
        }
        return out;
    }

    /** Taps a vegetable in the home grid, as a user on the home tab does, and opens the trade list it starts. */
    private static TradeListActivity openCategory(String name) throws Exception {
        MainActivity main = start(MainActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (GridView grid : find(main.getWindow().getDecorView(), GridView.class, new ArrayList<>())) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View item = grid.getAdapter().getView(i, null, grid);
                if (texts(item).contains(name)) {
                    grid.performItemClick(item, i, i);
                    return (TradeListActivity) follow(main);
                }
            }
        }
        throw new AssertionError("no grid item " + name);
    }

    /** Pulls the list up by 300px, which asks the SmartRefreshLayout for one more page. */
    private static void pullUp(View srl) {
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 350; y >= 100; y -= 50) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static Store.Trade addTrade(String mid, String typeid, String pinzhong, String state) {
        synchronized (store()) {
            Store.Trade t = new Store.Trade();
            t.id = store().newId();
            t.mid = mid;
            t.typeid = typeid;
            t.pinzhong = pinzhong;
            t.nativeplace = "110201";
            t.body = "测试" + pinzhong;
            t.state = state;
            t.senddate = System.currentTimeMillis() / 1000;
            store().trades.put(t.id, t);
            return t;
        }
    }

    // ---------------------------------------------------------------- G5.1

    @Test
    public void categoryListsItsTradesByPageAndVarietyAndOpensPublish() throws Exception {
        for (int i = 0; i < 11; i++) {
            addTrade("2", "10", "本地油麦菜", "normal");
        }
        addTrade("3", "10", "大棚油麦菜", "normal");
        loginAs("1");
        TradeListActivity list = openCategory("油麦菜");
        RecyclerView rv = list.findViewById(R.id.trade_list_view);
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 10);
        assertTrue(screen(list).contains("油麦菜"));
        assertTrue(screen(list).contains("供应本地油麦菜"));

        rv.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pullUp(list.findViewById(R.id.smart_refresh_layout));
        waitUntil("second page", () -> rows(rv) == 12);

        // The variety filter narrows the list to that variety.
        list.findViewById(R.id.filter_pinzhong).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView varieties = popup.getContentView().findViewById(R.id.area_first);
        waitUntil("varieties", () -> varieties.getAdapter().getCount() == 3);
        varieties.getAdapter().getView(2, null, varieties).performClick();
        waitUntil("one variety", () -> rows(rv) == 1);
        assertEquals("大棚油麦菜", ((TextView) list.findViewById(R.id.filter_pinzhong_textview)).getText().toString());

        // "发布" opens the publish form for this category.
        ((View) list.findViewById(R.id.title_bar_view)).findViewById(R.id.right_text).performClick();
        Intent publish = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PublishTradeActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("10", publish.getStringExtra("typeid"));
    }
}
