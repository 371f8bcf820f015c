/*
 * Drives the home screen against the replacement server running in this JVM, and checks what it
 * shows against that server's store, read under the store's monitor. Helpers start MainActivity
 * and wait until the trade list has its adapter. Other helpers read adapter items, tap rows, take
 * the next started intent and scroll the page to its end before a drag. The tests put a method
 * name and 500 in backend.Server.FAILING to make that call fail, and clear it before the next
 * step. They read backend.Server.QUERIES to see whether a call was made.
 */
package com.pellatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellatra.ui.activity.LoginActivity;
import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.activity.NewAddActivity;
import com.pellatra.ui.activity.NewDetailActivity;
import com.pellatra.ui.activity.PublishTradeActivity;
import com.pellatra.ui.activity.SupplyDemandDetailActivity;
import com.pellatra.ui.activity.TradeListActivity;
import com.pellatra.ui.adapter.VegetableTypeShowAdapter;
import com.pellatra.ui.beans.HomeNews;
import com.pellatra.ui.beans.HomeRecommend;
import com.pellatra.ui.beans.HomeTrade;
import com.pellatra.ui.cache.SharedPreCache;
import com.pellatra.ui.config.ConfigParam;
import com.pellatra.ui.handler.MyExceptionHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import backend.Store;
import backend.TradeService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTest {

    /**
     * Runs the main looper until the trade list has an adapter, which marks the first page as
     * shown, within waitUntil's 15 s limit.
     */
    private static MainActivity home() {
        MainActivity main = start(MainActivity.class);
        waitUntil("home page", () -> ((ListView) main.findViewById(R.id.trade_listview)).getAdapter() != null);
        return main;
    }

    /**
     * The adapter is checked on every round, so a list without an adapter gives an empty list
     * instead of throwing.
     */
    private static List<Object> items(AdapterView<?> list) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getItem(i));
        }
        return out;
    }

    /**
     * Every item must be a HomeTrade, or the cast throws ClassCastException.
     */
    private static List<String> tradeIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (Object o : items(list)) {
            ids.add(((HomeTrade) o).id);
        }
        return ids;
    }

    /**
     * Gives the server's published order, which the home list is expected to match id for id.
     */
    private static List<String> publishedIds() {
        Store store = backend.Server.store();
        synchronized (store) {
            List<String> ids = new ArrayList<>();
            for (Store.Trade t : TradeService.published(store)) {
                ids.add(t.id);
            }
            return ids;
        }
    }

    /**
     * getChildAt counts only the rows on screen, so the position matches the child only while the
     * first row is visible. The tests tap rows 0 to 2. The row id passed is the position.
     */
    private static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start. If
     * nothing was started, next is null and this throws. A null extra name gives the class name
     * alone.
     */
    private static String nextStarted(Activity activity, String extra) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName() + (extra == null ? "" : " " + next.getStringExtra(extra));
    }

    /** Scrolls the page to its end and drags it 300px upwards, as a user pulls past the end. */
    private static void pullUp(SmartRefreshLayout srl) {
        // Idling first lets pending replies and layout land, so the height read next is the
        // current one.
        shadowOf(Looper.getMainLooper()).idle();
        ScrollView content = (ScrollView) srl.getChildAt(0);
        // ScrollView clamps the scroll to its range, so scrolling by the child's full height puts
        // the page at its end.
        content.scrollTo(0, content.getChildAt(0).getHeight());
        dragUp(srl);
    }

    // [N1] MainApp has read config.xml, opened the caches and installed the crash handler before the first screen.
    @Test
    public void appStartSetsUpConfigCachesAndCrashHandler() {
        home();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        assertEquals("wx0000000000000001", ConfigParam.getInstance().getWxAppID());
        assertEquals("1000000001", ConfigParam.getInstance().getQqAppId());
        assertEquals("https://api.farm.example/app/agreement.html", ConfigParam.getInstance().getUserAgreement());
        assertNull(SharedPreCache.getInstance().readLoginInfo());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyExceptionHandler);
    }

    // [N6] A crash on a worker thread is printed and shown as a long toast; an interrupt ends the 4 s hold at once.
    @Test
    public void crashHandlerToastsTheException() throws Exception {
        home();
        // The worker interrupts itself before throwing, so the handler's hold ends at once and the
        // join below returns well under 3 s.
        Thread worker = new Thread(() -> {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("kaputt");
        });
        long before = System.currentTimeMillis();
        worker.start();
        worker.join();
        assertTrue(System.currentTimeMillis() - before < 3000);
        // The toast is posted to the main looper, so it only appears while waitUntil idles it.
        waitUntil("the crash toast", () -> "java.lang.IllegalStateException: kaputt".equals(ShadowToast.getTextOfLatestToast()));
    }

    // [G3.1] Category pager, headlines, recommendations and the first page of trades, as the server holds them.
    @Test
    public void homePageShowsWhatTheServerHolds() {
        MainActivity main = home();
        ViewPager pager = main.findViewById(R.id.vegetable_viewpager);
        assertTrue(pager.getAdapter() instanceof VegetableTypeShowAdapter);
        // One page for each of the five category titles checked below.
        assertEquals(5, pager.getAdapter().getCount());
        String screen = screen(main);
        assertTrue(screen, screen.contains("叶菜类 | 茄果豆薯 | 甘蓝葱蒜 | 根茎瓜类 | 其他"));
        assertTrue(screen, screen.contains("白菜 | 菠菜 | 空心菜"));

        Store store = backend.Server.store();
        synchronized (store) {
            List<Store.News> news = new ArrayList<>(store.news.values());
            // Newest first. The headline list must hold the first min(5, n) of these in this
            // order, so 3 news items give 3 headlines.
            news.sort(Comparator.comparingLong((Store.News n) -> n.senddate).reversed());
            List<Object> headlines = items(main.findViewById(R.id.headline_listview));
            assertEquals(Math.min(5, news.size()), headlines.size());
            for (int i = 0; i < headlines.size(); i++) {
                assertEquals(news.get(i).id, ((HomeNews) headlines.get(i)).id);
                assertTrue(screen.contains(news.get(i).title));
            }
            List<Object> recommend = items(main.findViewById(R.id.recommend_gridview));
            // Each recommendation must be a trade with shangshi "1" in state "normal", and between
            // 1 and 6 are shown.
            assertTrue(!recommend.isEmpty() && recommend.size() <= 6);
            for (Object o : recommend) {
                Store.Trade t = store.trades.get(((HomeRecommend) o).id);
                assertEquals("1", t.shangshi);
                assertEquals("normal", t.state);
                assertTrue(screen.contains(t.pinzhong));
            }
            List<Store.Trade> published = TradeService.published(store);
            List<String> firstPage = new ArrayList<>();
            // The first page is the first 10 published trades. With 14 published, the list must
            // hold exactly the first 10 ids in server order.
            for (Store.Trade t : published.subList(0, Math.min(10, published.size()))) {
                firstPage.add(t.id);
                assertTrue(screen.contains(TradeService.title(t)));
            }
            assertEquals(firstPage, tradeIds(main.findViewById(R.id.trade_listview)));
        }
        // The client logs request lines only, never a body.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OkHttp")) {
            // A reply body is JSON carrying a "ret" key, so a log message holding it would mean a
            // body was logged.
            assertFalse(item.msg, item.msg.contains("\"ret\""));
        }
    }

    // A failing home.index or home.indexMore is reported; after a failed pull, the next pull loads again.
    @Test
    public void failedHomeCallsSaySoAndTheNextPullLoadsAgain() {
        backend.Server.FAILING.put("home.index", 500);
        // This activity is dropped after the error toast, and a second one is started with the
        // failure cleared.
        start(MainActivity.class);
        waitUntil("first-page error", () -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
        backend.Server.FAILING.clear();
        MainActivity main = home();
        SmartRefreshLayout srl = main.findViewById(R.id.home_smart_refresh_layout);
        backend.Server.FAILING.put("home.indexMore", 500);
        // Clears the first-page toast, so only a new error can satisfy the wait.
        ShadowToast.reset();
        pullUp(srl);
        waitUntil("load-more error", () -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
        backend.Server.FAILING.clear();
        // Emptied so that the key can only come from the pull below.
        backend.Server.QUERIES.clear();
        pullUp(srl);
        waitUntil("asked again", () -> backend.Server.QUERIES.containsKey("home.indexMore"));
    }

    // [G3.2] Pulling past the end appends older trades (home.indexMore) until the "no more data" toast.
    @Test
    public void pullingPastTheEndLoadsOlderTradesThenSaysNoMore() {
        Store store = backend.Server.store();
        synchronized (store) {
            List<Store.Trade> published = TradeService.published(store);
            long oldest = published.get(published.size() - 1).senddate;
            // Adds six trades 1 to 6 hours older than the oldest published one, so they all sort
            // after it and spill onto later pages.
            for (int i = 1; i <= 6; i++) {
                Store.Trade t = new Store.Trade();
                t.id = store.newId();
                t.mid = "2";
                t.typeid = "1";
                t.pinzhong = "老白菜" + t.id;
                t.nativeplace = "110101";
                t.senddate = oldest - 3600L * i;
                store.trades.put(t.id, t);
            }
        }
        MainActivity main = home();
        ListView trades = main.findViewById(R.id.trade_listview);
        assertEquals(10, trades.getAdapter().getCount());
        SmartRefreshLayout srl = main.findViewById(R.id.home_smart_refresh_layout);
        String noMore = "没有更多数据了";
        // At most 10 pulls. Each waits until the list grows or the no-more toast appears,
        // whichever comes first.
        for (int i = 0; i < 10 && !noMore.equals(ShadowToast.getTextOfLatestToast()); i++) {
            int before = trades.getAdapter().getCount();
            pullUp(srl);
            waitUntil("older trades or the end",
                    () -> trades.getAdapter().getCount() > before || noMore.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        // The appended pages must keep server order with no row twice.
        assertEquals(publishedIds(), tradeIds(trades));
        assertTrue(screen(main).contains("供应老白菜"));
        // The footer has stopped: a further pull says so again.
        ShadowToast.reset();
        pullUp(srl);
        // No wait follows this pull, so the toast must be shown during the drag itself.
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
    }

    // [G3.3] A category title turns the pager; a vegetable there opens TradeListActivity for its type.
    @Test
    public void aVegetableOpensTheTradeListOfItsType() throws Exception {
        MainActivity main = home();
        ViewPager pager = main.findViewById(R.id.vegetable_viewpager);
        // The third title turns the pager to page index 2.
        withText(main.findViewById(R.id.vegetable_indicator), "甘蓝葱蒜").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        Fragment page = ((VegetableTypeShowAdapter) pager.getAdapter()).getItem(2);
        GridView grid = page.getView().findViewById(R.id.vegetable_gridview);
        // The ids and names of the third category line up by index, so index 1 is the vegetable
        // tapped below.
        int[] ids = main.getResources().getIntArray(R.array.vegetable_type_three_id);
        String name = main.getResources().getStringArray(R.array.vegetable_type__three)[1];
        tapItem(grid, 1);
        // Peeking leaves the intent queued, so follow() can still start it.
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(TradeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ids[1], next.getIntExtra("typeid", 0));
        Activity list = follow(main);
        assertTrue(screen(list), screen(list).contains(name));
    }

    // [G3.4] A headline, a recommendation and a trade row each open their detail screen for the tapped item.
    @Test
    public void headlineRecommendationAndTradeOpenTheirDetail() {
        MainActivity main = home();
        ListView headlines = main.findViewById(R.id.headline_listview);
        GridView recommend = main.findViewById(R.id.recommend_gridview);
        ListView trades = main.findViewById(R.id.trade_listview);
        // The intent must carry the tapped headline's id under "id".
        tapItem(headlines, 1);
        assertEquals(NewDetailActivity.class.getName() + " " + ((HomeNews) headlines.getAdapter().getItem(1)).id,
                nextStarted(main, "id"));
        tapItem(recommend, 0);
        assertEquals(SupplyDemandDetailActivity.class.getName() + " " + ((HomeRecommend) recommend.getAdapter().getItem(0)).id,
                nextStarted(main, "tradeid"));
        tapItem(trades, 2);
        // Row 2 must open the third published trade, by its id under "tradeid".
        assertEquals(SupplyDemandDetailActivity.class.getName() + " " + publishedIds().get(2),
                nextStarted(main, "tradeid"));
    }

    // [G3.5] The publish buttons of the headline and trade titles ask for a login first, then open the publish screens.
    @Test
    public void publishButtonsAreBehindTheLoginGate() {
        // The base class clears the cached login before each test, so both buttons first lead to
        // LoginActivity.
        MainActivity main = home();
        withText(main.findViewById(R.id.headline_title), "发布资讯").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main, null));
        withText(main.findViewById(R.id.trade_title), "发布供求").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main, null));

        // Saves the server's login for member 1 into the cache. The same buttons then open the
        // publish screens without a restart.
        loginAs("1");
        withText(main.findViewById(R.id.headline_title), "发布资讯").performClick();
        assertEquals(NewAddActivity.class.getName(), nextStarted(main, null));
        withText(main.findViewById(R.id.trade_title), "发布供求").performClick();
        assertEquals(PublishTradeActivity.class.getName(), nextStarted(main, null));
        // Every start was consumed above, so exactly four were made.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
