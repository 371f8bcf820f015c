/*
 * Robolectric tests for the price tab, quote detail, quote publishing and the filter bar, driven
 * through the app's activities against the in-process backend. Expected results come from
 * backend.Server.store(), read under the store's lock. Helpers read the adapters' data lists
 * rather than on-screen rows. They lay out popups by hand so their list rows exist, and they
 * compute a first page as the ten newest quotes by dtime, sorted by id for comparison. Some tests
 * make an endpoint fail through backend.Server.FAILING, and some change the shared store directly,
 * one of them restoring its change in a finally block.
 */
package com.pellatra.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.pellatra.ui.activity.DemandActivity;
import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.activity.MessageDetailActivity;
import com.pellatra.ui.activity.MyPriceActivity;
import com.pellatra.ui.activity.PriceDetailActivity;
import com.pellatra.ui.activity.PublishPriceActivity;
import com.pellatra.ui.activity.ShopActivity;
import com.pellatra.ui.activity.TradeListActivity;
import com.pellatra.ui.adapter.BaseRecyclerViewAdapter;
import com.pellatra.ui.beans.MyPrice;
import com.pellatra.ui.beans.PriceInfo;
import com.pellatra.ui.beans.TradeInfo;
import com.pellatra.ui.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prices (G4.1-G4.5) and the filter bar (G9.2), driven from MainActivity against the replacement server. */
public class PriceJobsTest extends AppTest {

    // ---------------------------------------------------------------- helpers

    /** Opens the price tab and waits for its first page; returns the fragment's view. */
    private static View priceTab(MainActivity main) {
        // The price tab's fragment is tagged "1". It is polled for, because it need not be added
        // and visible as soon as the click returns.
        main.findViewById(R.id.navigate_price).performClick();
        // Both the lookup and isVisible are checked, so a fragment that has been added but is
        // still hidden does not count.
        waitUntil("price tab", () -> main.getFragmentManager().findFragmentByTag("1") != null
                && main.getFragmentManager().findFragmentByTag("1").isVisible());
        View root = main.getFragmentManager().findFragmentByTag("1").getView();
        // Waiting for a non-empty first page lets callers compare the rows with the store right
        // away.
        waitUntil("price rows", () -> rows(root.findViewById(R.id.price_list)).size() > 0);
        return root;
    }

    /**
     * The adapter is assumed to be a BaseRecyclerViewAdapter. The row type T is whatever the
     * caller assigns the result to, so a wrong assignment fails only when a row is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(RecyclerView list) {
        List<T> out = new ArrayList<>();
        // Reading the adapter's dataList counts rows that are scrolled off screen as well. A null
        // list gives an empty result, and null entries are dropped.
        List<T> data = ((BaseRecyclerViewAdapter<?, T>) list.getAdapter()).dataList;
        if (data != null) {
            for (T row : data) {
                if (row != null) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    /**
     * Price rows of a tab root that has been opened through priceTab.
     */
    private static List<PriceInfo> prices(View root) {
        return rows(root.findViewById(R.id.price_list));
    }

    /**
     * The quotes are filtered while the store is locked, so the iteration does not overlap other
     * code changing it. The result is a new list holding the same Quote objects, which is why
     * later reads of their fields also lock the store.
     */
    private static List<Store.Quote> quotes(Predicate<Store.Quote> which) {
        Store store = backend.Server.store();
        synchronized (store) {
            List<Store.Quote> out = new ArrayList<>();
            for (Store.Quote q : store.quotes.values()) {
                if (which.test(q)) {
                    out.add(q);
                }
            }
            return out;
        }
    }

    /**
     * Ids are sorted in natural order, so two pages compare equal whatever order the adapter shows
     * them in.
     */
    private static List<String> ids(List<PriceInfo> rows) {
        List<String> out = new ArrayList<>();
        for (PriceInfo row : rows) {
            out.add(row.id);
        }
        out.sort(null);
        return out;
    }

    /** The ids of the first page (newest ten) of these quotes, sorted. */
    private static List<String> quoteIds(List<Store.Quote> quotes) {
        // This sorts the caller's list in place, newest first. For 25 quotes it keeps the ten with
        // the largest dtime, then sorts those ids to match ids().
        quotes.sort((a, b) -> Long.compare(b.dtime, a.dtime));
        List<String> out = new ArrayList<>();
        for (Store.Quote q : quotes.subList(0, Math.min(10, quotes.size()))) {
            out.add(q.id);
        }
        out.sort(null);
        return out;
    }

    /**
     * The newest popup the application has shown, which is the one the last tap opened.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * In Robolectric a popup's content gets no layout pass of its own. Measuring and laying it out
     * at 480 by 1600 makes each ListView create child rows for getChildCount to find.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    /** Opens the type popup once the first type's varieties, which load with the types, are in. */
    private static PopupWindow varietyPopup(View root) {
        // The type tab opens a two-column popup: types on the left, varieties on the right.
        root.findViewById(R.id.filter_pinzhong).performClick();
        PopupWindow popup = popup();
        ListView second = popup.getContentView().findViewById(R.id.area_second);
        // The second column counts as loaded once its adapter has at least one entry.
        waitUntil("varieties", () -> second.getAdapter() != null && second.getAdapter().getCount() > 0);
        return popup;
    }

    /** Taps the row showing text in the list listId of the popup (rows load from the server). */
    private static void tapRow(PopupWindow popup, int listId, String text) {
        // Only rows that the layout pass has created are searched, so a row lying below 1600
        // pixels would not be found.
        ListView list = popup.getContentView().findViewById(listId);
        // A one-element array lets the lambda hand the found row back out.
        View[] row = new View[1];
        waitUntil("row " + text, () -> {
            // The layout is redone on every poll, because the list's data can arrive from the
            // server after the popup opens.
            layout(popup.getContentView());
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // The first child whose texts contain the wanted text is the one clicked.
        row[0].performClick();
    }

    /**
     * The view under id must be a TextView, or the cast throws.
     */
    private static String label(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String today(int daysBack) {
        // The multiplier is a long, so daysBack times a day in milliseconds cannot overflow an
        // int. The date is formatted in the default time zone, the same way as in day().
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - daysBack * 86400000L));
    }

    private static String day(Store.Quote q) {
        // dtime is held in seconds, so it is multiplied by 1000 for Date. The yyyyMMdd string
        // compares against today() and also sorts by date as a string.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(q.dtime * 1000));
    }

    /** A pull upwards on the refresh layout with the list at its end. */
    private static void pullUp(SmartRefreshLayout srl, RecyclerView list) {
        // Scrolling to the last item and running the main looper put the list at its end before
        // the drag, so the drag counts as a load-more pull.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dragUp(srl);
    }

    /** The "我的" tab with member 1 logged in; returns the fragment's view. */
    private static View userTab(MainActivity main) {
        // The user tab's fragment is tagged "3" and is waited for in the same way as the price
        // tab.
        main.findViewById(R.id.navigate_user).performClick();
        waitUntil("user tab", () -> main.getFragmentManager().findFragmentByTag("3") != null
                && main.getFragmentManager().findFragmentByTag("3").isVisible());
        return main.getFragmentManager().findFragmentByTag("3").getView();
    }

    private static View menuRow(View userRoot, String name) {
        // Only the direct children of the menu are searched. A missing name fails the test with an
        // AssertionError.
        ViewGroup menu = userRoot.findViewById(R.id.manage_menu_List);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(name)) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no menu row " + name);
    }

    // ---------------------------------------------------------------- jobs

    /** G4.1: type, variety, three area levels and date narrow the list; each choice shows on its tab. */
    @Test
    public void priceTabFiltersByVarietyAreaAndDate() {
        MainActivity main = start(MainActivity.class);
        View root = priceTab(main);
        // The first page holds at most ten quotes, so with fewer quotes in the store the whole
        // store is expected.
        assertEquals(ids(prices(root)).size(), Math.min(10, quotes(q -> true).size()));

        PopupWindow types = varietyPopup(root);
        tapRow(types, R.id.area_first, "西红柿");
        assertEquals("西红柿", label(root, R.id.filter_pinzhong_textview));
        // A type picked in the first column updates the tab label and reloads the list, but leaves
        // the popup open so a variety can be picked.
        assertTrue("a type keeps the popup open for a variety", types.isShowing());
        // The list must match the ten newest quotes whose typeid is "13".
        waitUntil("tomato quotes", () -> ids(prices(root)).equals(quoteIds(quotes(q -> "13".equals(q.typeid)))));
        tapRow(types, R.id.area_second, "粉果西红柿");
        // A variety picked in the second column closes the popup.
        assertFalse(types.isShowing());
        assertEquals("粉果西红柿", label(root, R.id.filter_pinzhong_textview));

        root.findViewById(R.id.filter_area).performClick();
        PopupWindow areas = popup();
        tapRow(areas, R.id.area_first, "山东省");
        tapRow(areas, R.id.area_second, "潍坊市");
        // A second-level area keeps the popup open; only the third level closes it.
        assertTrue(areas.isShowing());
        tapRow(areas, R.id.area_third, "寿光市");
        assertFalse(areas.isShowing());
        assertEquals("寿光市", label(root, R.id.filter_area_textview));

        // The day of the newest tomato quote, as the date popup names it (今日, 昨日, or the date).
        List<Store.Quote> tomatoes = quotes(q -> "粉果西红柿".equals(q.pinzhong) && "110201".equals(q.nativeplace));
        // Newest first, so get(0) below is the newest matching quote. It throws if there is none.
        tomatoes.sort((a, b) -> Long.compare(b.dtime, a.dtime));
        String newest = day(tomatoes.get(0));
        String name = null;
        // The loop keeps the name of whichever entry has the same yyyyMMdd value as the newest
        // quote. Otherwise the name keeps its last value.
        for (com.pellatra.ui.beans.DateTimeInfo d : com.pellatra.ui.util.DateUtils.getDatetimeList(8)) {
            name = newest.equals(d.value) ? d.name : name;
        }
        root.findViewById(R.id.filter_type).performClick();
        tapRow(popup(), R.id.area_first, name);
        assertEquals(name, label(root, R.id.filter_type_textview));
        // Expected rows must match the variety, the place code and the day all together.
        List<String> expected = quoteIds(quotes(q -> "粉果西红柿".equals(q.pinzhong)
                && "110201".equals(q.nativeplace) && newest.equals(day(q))));
        // This guard stops the later equality from passing on two empty lists.
        assertFalse(expected.isEmpty());
        waitUntil("filtered quotes", () -> ids(prices(root)).equals(expected));
        // The screen shows the variety and the first row's price joined by " | ".
        assertTrue(screen(main).contains("粉果西红柿 | " + prices(root).get(0).price));
    }

    /** G4.2: a pull past the end loads the next page while the server has more; then the footer stops. */
    @Test
    public void pullingUpLoadsPagesWhileTheServerHasMore() {
        MainActivity main = start(MainActivity.class);
        View root = priceTab(main);
        SmartRefreshLayout srl = root.findViewById(R.id.refresh_layout);
        RecyclerView list = root.findViewById(R.id.price_list);
        // This relies on the store holding at least ten quotes when the test starts.
        assertEquals(10, prices(root).size());
        int all = quotes(q -> true).size();
        pullUp(srl, list);
        // The second page adds up to ten more rows, so 25 quotes give 20 rows and 14 give 14.
        waitUntil("second page", () -> prices(root).size() == Math.min(20, all));
        List<String> shown = ids(prices(root));
        // Set size equal to list size means no quote shows up on both pages.
        assertEquals(shown.size(), new java.util.HashSet<>(shown).size());

        // With today's quotes only (one page) a pull sends nothing but ends the footer, so after the
        // filter is widened again the next pull still loads.
        root.findViewById(R.id.filter_type).performClick();
        tapRow(popup(), R.id.area_first, "今日");
        // The expected count is taken from the store with the same day string the app filters on.
        int todays = quotes(q -> today(0).equals(day(q))).size();
        waitUntil("today's quotes", () -> prices(root).size() == todays);
        pullUp(srl, list);
        // Running the looper lets any answer to the pull arrive before the count is checked, so an
        // unchanged count shows that no further rows were loaded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(todays, prices(root).size());
        root.findViewById(R.id.filter_type).performClick();
        tapRow(popup(), R.id.area_first, "全部");
        // A new filter reloads from the first page, back to ten rows.
        waitUntil("first page again", () -> prices(root).size() == 10);
        pullUp(srl, list);
        // A second page after the widened filter shows that the ended footer was reset by the
        // filter change.
        waitUntil("second page again", () -> prices(root).size() == Math.min(20, all));
    }

    /** G4.1: a server error on the price list leaves the tab standing, with no rows. */
    @Test
    public void priceListServerErrorLeavesTheTabStanding() {
        // FAILING maps an endpoint name to the status the backend answers with. Here the price
        // list gets 500.
        backend.Server.FAILING.put("home.priceList", 500);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_price).performClick();
        // No row ever arrives to wait on, so the test polls until two seconds have passed.
        long end = System.currentTimeMillis() + 2000;
        waitUntil("the answer", () -> System.currentTimeMillis() > end);
        assertTrue(main.getFragmentManager().findFragmentByTag("1").isVisible());
        // The fragment is still visible, and the failed request left no rows.
        assertTrue(prices(main.getFragmentManager().findFragmentByTag("1").getView()).isEmpty());
    }

    /** G4.3: a row opens the quote with its chart; shop, chat and call lead on. */
    @Test
    public void quoteRowOpensItsDetail() throws Exception {
        MainActivity main = start(MainActivity.class);
        View root = priceTab(main);
        RecyclerView list = root.findViewById(R.id.price_list);
        PriceInfo first = prices(root).get(0);
        Store.Quote quote = quotes(q -> q.id.equals(first.id)).get(0);
        // The click count is read before the detail opens, because opening it is expected to raise
        // the count by one.
        int clicks = quote.click;
        // The row's whole item view is clicked, the same as a tap on the row.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = follow(main);
        assertTrue(detail instanceof PriceDetailActivity);
        // The spec text (guige) showing means the detail request has been answered.
        waitUntil("detail", () -> screen(detail).contains(quote.guige));
        String shown = screen(detail);
        String seller;
        // The seller is shown by the userid of the member whose id is the quote's mid.
        synchronized (backend.Server.store()) {
            seller = backend.Server.store().members.get(quote.mid).userid;
        }
        // The detail shows the date as yyyy-MM-dd, unlike the yyyyMMdd used by the filters.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(quote.dtime * 1000));
        for (String part : new String[]{seller, quote.pinzhong, quote.price, quote.pts, date, quote.msg,
                String.valueOf(clicks + 1)}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        synchronized (backend.Server.store()) {
            // The count is read under the lock because the backend changes the same Quote object.
            assertEquals(clicks + 1, quote.click);
        }
        String variety = quote.pinzhong;
        // The chart covers a window from six days before the quote's dtime up to the quote's day,
        // and has one point per distinct day. For quotes of the same variety on days D, D-2 and
        // D-2 the chart has two entries.
        long weekAgo = quote.dtime - 6 * 86400;
        int days = (int) quotes(q -> variety.equals(q.pinzhong) && q.dtime >= weekAgo && day(q).compareTo(day(quote)) <= 0)
                .stream().map(PriceJobsTest::day).distinct().count();
        LineChart chart = detail.findViewById(R.id.price_detail_chart);
        assertEquals(days, chart.getData().getDataSets().get(0).getEntries().size());

        // The shop is opened with the quote's mid as its "id" extra.
        detail.findViewById(R.id.icon_dianpu).performClick();
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(quote.mid, shop.getStringExtra("id"));
        detail.findViewById(R.id.icon_liaotian).performClick();
        // The chat is addressed by the seller's userid in the "tomid" extra.
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        String phone;
        synchronized (backend.Server.store()) {
            assertEquals(seller, chat.getStringExtra("tomid"));
            phone = backend.Server.store().members.get(quote.mid).phone;
        }
        // The call button is taken by position, as the fourth child (index 3) of the row holding
        // the chat icon, so this depends on the order of that layout.
        View call = (View) detail.findViewById(R.id.icon_liaotian).getParent();
        call = ((ViewGroup) call).getChildAt(3);
        call.performClick();
        // Without CALL_PHONE the tap only shows the deny text.
        assertEquals(detail.getString(R.string.deny), ShadowToast.getTextOfLatestToast());
        app().grantPermissions(Manifest.permission.CALL_PHONE);
        call.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // Once the permission is granted, the tap starts an ACTION_CALL with a tel: URI built from
        // the seller's phone.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    /** G4.3: shop and chat wait for the quote (here the server fails); a quote without a message shares all the same. */
    @Test
    public void detailWaitsForTheQuoteAndSharesWithoutAMessage() throws Exception {
        Store.Quote quote = quotes(q -> true).get(0);
        // Every request for this quote's detail fails with 500.
        backend.Server.FAILING.put("home.priceDetail", 500);
        Activity failed = start(PriceDetailActivity.class, new Intent().putExtra("id", quote.id));
        // The test waits until the backend has seen the request for this id, then sleeps and runs
        // the looper so that the failure has been handled.
        waitUntil("asked", () -> TradeJobsTest.asked("home.priceDetail", "id=" + quote.id));
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        failed.findViewById(R.id.icon_dianpu).performClick();
        failed.findViewById(R.id.icon_liaotian).performClick();
        // Neither shop nor chat starts, because both need the quote that never loaded.
        assertEquals(null, shadowOf(failed).getNextStartedActivity());
        backend.Server.FAILING.clear();
        String msg;
        synchronized (backend.Server.store()) {
            // The message is saved and cleared under the lock, so the detail loads a quote that
            // has no msg.
            msg = quote.msg;
            quote.msg = null;
        }
        try {
            Activity detail = start(PriceDetailActivity.class, new Intent().putExtra("id", quote.id));
            TextView price = detail.findViewById(R.id.price_detail_price);
            // Price text showing means the second detail load succeeded.
            waitUntil("detail", () -> price.getText().length() > 0);
            // The title bar's right text opens the share popup.
            detail.findViewById(R.id.title_bar_view).findViewById(R.id.right_text).performClick();
            assertTrue(popup() instanceof com.pellatra.ui.activity.SelectPlatPopupWindow && popup().isShowing());
        } finally {
            synchronized (backend.Server.store()) {
                // The original message goes back in the finally block, so the store is restored
                // even when an assertion fails.
                quote.msg = msg;
            }
        }
    }

    /** G4.4: "报价" on my post, the form filled by the server, a unit picked, saved, shown in my quotes. */
    @Test
    public void publishQuoteForMyPost() throws Exception {
        // Member 1 is logged in before MainActivity starts, so the user tab shows their menu.
        loginAs("1");
        MainActivity main = start(MainActivity.class);
        View user = userTab(main);
        // This entry opens DemandActivity with the member's own posts.
        user.findViewById(R.id.manage_trade_normal).performClick();
        Activity demand = follow(main);
        assertTrue(demand instanceof DemandActivity);
        RecyclerView posts = demand.findViewById(R.id.demand_list);
        waitUntil("my posts", () -> rows(posts).size() > 0);
        String tradeId = ((com.pellatra.ui.beans.Trade) rows(posts).get(0)).id;
        View tag = null;
        // The loop keeps the last tag whose text is "报价". If no such tag exists, tag stays null
        // and the click below throws.
        ViewGroup tags = ((com.pellatra.ui.holder.DemandViewHolder) posts.findViewHolderForAdapterPosition(0)).tags;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("报价".equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                tag = tags.getChildAt(i);
            }
        }
        tag.performClick();
        PublishPriceActivity form = (PublishPriceActivity) follow(demand);
        Store.Trade trade;
        synchronized (backend.Server.store()) {
            trade = backend.Server.store().trades.get(tradeId);
        }
        // The form is filled from the trade by the server, and its posttel showing marks the end
        // of loading.
        waitUntil("form filled", () -> screen(form).contains(trade.posttel));
        assertTrue(screen(form).contains(trade.pinzhong));

        // A spec made from nanoTime is unique, so the store lookup below finds only this quote.
        String spec = "spec-" + System.nanoTime();
        form.guigeEditText.setText(spec);
        form.priceEditText.setText("5.20");
        form.detailEditText.setText("新到一批");
        View unitButton = null;
        ViewGroup priceRow = (ViewGroup) form.priceEditText.getParent();
        // The unit button is the third child (index 2) of the price field's parent.
        unitButton = priceRow.getChildAt(2);
        assertEquals("选择单位", ((TextView) unitButton).getText().toString());
        unitButton.performClick();
        PopupWindow units = popup();
        tapRow(units, R.id.choose_list_one, "元/公斤");
        ((TitleBarView) units.getContentView().findViewById(R.id.title_bar)).rightTextView.performClick();
        assertFalse(units.isShowing());

        form.titleBarView.rightTextView.performClick();
        // The form finishes once the backend has accepted the quote.
        waitUntil("saved", form::isFinishing);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        List<Store.Quote> saved = quotes(q -> spec.equals(q.guige));
        assertEquals(1, saved.size());
        assertEquals("5.20", saved.get(0).price);
        assertEquals("元/公斤", saved.get(0).pts);
        // The saved quote is linked to the post it answers and belongs to member 1.
        assertEquals(tradeId, saved.get(0).tradeId);
        assertEquals("1", saved.get(0).mid);

        menuRow(user, "我的报价").performClick();
        Activity mine = follow(main);
        RecyclerView myList = mine.findViewById(R.id.my_price_list);
        waitUntil("my quotes", () -> rows(myList).size() > 0);
        // My quotes are newest first, so the one just saved leads the list.
        assertEquals(saved.get(0).id, ((MyPrice) rows(myList).get(0)).id);
    }

    /** G4.5: "我的报价" lists my quotes newest first; a pull adds the next page below the first. */
    @Test
    public void myQuotesListMineAndPageOn() throws Exception {
        Store store = backend.Server.store();
        synchronized (store) {
            // Twelve own quotes, each a second older than the last and all thirty days old, make
            // sure there is a second page and give them a fixed order.
            for (int i = 0; i < 12; i++) {
                Store.Quote q = new Store.Quote();
                q.id = store.newId();
                q.mid = "1";
                q.tradeId = "103";
                q.typeid = "13";
                q.pinzhong = "粉果西红柿";
                q.nativeplace = "110201";
                q.price = "3.10";
                // The offset i gives the twelve quotes distinct dtime values, so i = 0 is the
                // newest of them.
                q.dtime = System.currentTimeMillis() / 1000 - 30 * 86400 - i;
                store.quotes.put(q.id, q);
            }
        }
        loginAs("1");
        MainActivity main = start(MainActivity.class);
        menuRow(userTab(main), "我的报价").performClick();
        Activity mine = follow(main);
        assertTrue(mine instanceof MyPriceActivity);
        RecyclerView list = mine.findViewById(R.id.my_price_list);
        waitUntil("first page", () -> rows(list).size() == 10);
        List<Store.Quote> own = quotes(q -> "1".equals(q.mid));
        // The expected order is all of member 1's quotes, newest first.
        own.sort((a, b) -> Long.compare(b.dtime, a.dtime));
        assertEquals(own.get(0).id, ((MyPrice) rows(list).get(0)).id);
        pullUp(mine.findViewById(R.id.smart_refresh_layout), list);
        // The second page brings the list up to at most twenty rows.
        waitUntil("second page", () -> rows(list).size() == Math.min(20, own.size()));
        // Every row is checked against the same position, which shows the second page was added
        // below the first.
        for (int i = 0; i < rows(list).size(); i++) {
            assertEquals(own.get(i).id, ((MyPrice) rows(list).get(i)).id);
        }
    }

    /** G9.2: one popup at a time; in a category's trade list the third tab filters supply/demand. */
    @Test
    public void filterBarOpensOnePopupAtATimeAndReportsToTradeList() throws Exception {
        MainActivity main = start(MainActivity.class);
        View root = priceTab(main);
        root.findViewById(R.id.filter_pinzhong).performClick();
        PopupWindow first = popup();
        assertTrue(first.isShowing());
        root.findViewById(R.id.filter_area).performClick();
        PopupWindow second = popup();
        // A second tab opens a new popup and closes the first.
        assertNotEquals(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        // Tapping the open tab again closes its popup.
        root.findViewById(R.id.filter_area).performClick();
        assertFalse(second.isShowing());

        main.findViewById(R.id.navigate_home).performClick();
        // The home fragment is tagged "0".
        View home = main.getFragmentManager().findFragmentByTag("0").getView();
        GridView grid = home.findViewById(R.id.vegetable_gridview);
        // The first grid item is clicked, using a view made by the grid's adapter for position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity trades = follow(main);
        assertTrue(trades instanceof TradeListActivity);
        RecyclerView list = trades.findViewById(R.id.trade_list_view);
        waitUntil("trades", () -> list.getAdapter().getItemCount() > 0);
        trades.findViewById(R.id.filter_type).performClick();
        // The row text is matched with its trailing space included, and the label is then checked
        // with startsWith.
        tapRow(popup(), R.id.area_first, "求购 ");
        assertTrue(label(trades.getWindow().getDecorView(), R.id.filter_type_textview).startsWith("求购"));
        // The list counts as filtered only when it is non-empty and each shown trade has shangshi
        // "2" in the store.
        waitUntil("demand trades", () -> {
            List<TradeInfo> shown = rows(list);
            if (shown.isEmpty()) {
                return false;
            }
            synchronized (backend.Server.store()) {
                for (TradeInfo t : shown) {
                    if (!"2".equals(backend.Server.store().trades.get(t.id).shangshi)) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    // ---------------------------------------------------------------- rules and error paths

    /** A new type drops the variety of the old one, so the list shows the new type's quotes. */
    @Test
    public void anotherTypeDropsTheFormerVariety() {
        MainActivity main = start(MainActivity.class);
        View root = priceTab(main);
        PopupWindow kinds = varietyPopup(root);
        tapRow(kinds, R.id.area_first, "黄瓜");
        tapRow(kinds, R.id.area_second, "水果黄瓜");
        // The first row showing the chosen variety marks the cucumber filter as applied.
        waitUntil("cucumbers", () -> prices(root).size() > 0 && prices(root).get(0).pinzhong.equals("水果黄瓜"));
        PopupWindow again = varietyPopup(root);
        // Only a new type is picked. The popup is then dismissed without a variety, to check that
        // the old variety is dropped.
        tapRow(again, R.id.area_first, "辣椒");
        again.dismiss();
        // The non-empty guard stops the equality below from passing on two empty lists.
        List<String> peppers = quoteIds(quotes(q -> "11".equals(q.typeid)));
        assertFalse(peppers.isEmpty());
        waitUntil("peppers", () -> ids(prices(root)).equals(peppers));
    }

    /** An area with children only opens the next column; "全部" there takes the whole province. */
    @Test
    public void areaAllPicksTheParentArea() {
        MainActivity main = start(MainActivity.class);
        View root = priceTab(main);
        root.findViewById(R.id.filter_area).performClick();
        PopupWindow areas = popup();
        tapRow(areas, R.id.area_first, "云南省");
        // A province with child areas only opens the next column; the tab keeps its default label.
        assertTrue(areas.isShowing());
        assertEquals("地区", label(root, R.id.filter_area_textview));
        tapRow(areas, R.id.area_second, "全部");
        assertFalse(areas.isShowing());
        // "全部" closes the popup and becomes the tab label.
        assertEquals("全部", label(root, R.id.filter_area_textview));
        // Expected rows are the newest ten whose place code starts with "13".
        List<String> yunnan = quoteIds(quotes(q -> q.nativeplace.startsWith("13")));
        waitUntil("yunnan quotes", () -> ids(prices(root)).equals(yunnan));
    }

    /** A quote with no price is refused: its message shows, the form stays and nothing is stored. */
    @Test
    public void quoteWithoutPriceIsRefused() throws Exception {
        loginAs("1");
        int before = quotes(q -> true).size();
        // The form is opened directly for trade "104", without going through a post list.
        PublishPriceActivity form = start(PublishPriceActivity.class, new Intent().putExtra("id", "104"));
        // The phone being filled in marks the end of loading the form.
        waitUntil("form filled", () -> form.phoneTextView.getText().length() > 0);
        // A spec is entered but no price, so price is the only missing field.
        form.guigeEditText.setText("无价");
        form.titleBarView.rightTextView.performClick();
        waitUntil("refusal", () -> "请填写正确的价格".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The store has the same number of quotes as before the attempt.
        assertEquals(before, quotes(q -> true).size());
    }
}
