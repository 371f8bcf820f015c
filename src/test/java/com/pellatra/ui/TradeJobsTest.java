/*
 * Robolectric tests that drive the trade screens against the in-process backend Store. They cover
 * browsing a category's trade list with paging and filters, opening a trade's detail, publishing a
 * post with product, area, sale months and a gallery photo, and managing one's own posts: refresh,
 * colour mark, close and reopen, pinning and its orders. Each test seeds rows straight into the
 * shared Store, acts through real views, popups, dialogs and started activities, then checks both
 * the screen and the Store. Server failures are staged by putting a service name into
 * backend.Server.FAILING and clearing it again, and asked reads what backend.Server.QUERIES
 * recorded for a service.
 */
package com.pellatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pellatra.ui.activity.BillingActivity;
import com.pellatra.ui.activity.DemandActivity;
import com.pellatra.ui.activity.SettopActivity;
import com.pellatra.ui.activity.SettopListActivity;
import com.pellatra.ui.activity.TypeChooseActivity;
import com.pellatra.ui.adapter.DemandAdapter;
import com.pellatra.ui.adapter.TradeListAdapter;
import com.pellatra.ui.holder.TradeListViewHolder;
import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.activity.PublishTradeActivity;
import com.pellatra.ui.activity.SupplyDemandDetailActivity;
import com.pellatra.ui.activity.TradeListActivity;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unqualified helpers used throughout (start, follow, waitUntil, texts, screen, loginAs,
 * dragUp) are not declared here and come from AppTest.
 */
public class TradeJobsTest extends AppTest {

    /**
     * The same Store object is the lock the tests take around reads and writes of its maps, lists
     * and counters.
     */
    private static Store store() {
        return backend.Server.store();
    }

    /**
     * Walks the tree depth first, parent before children and children in index order, adding the
     * root too when it matches. It returns the list it was given, so callers pass a fresh
     * ArrayList inline and iterate the result.
     */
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
        // The main looper is idled first so the home grids are laid out and their adapters filled
        // before they are scanned.
        MainActivity main = start(MainActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (GridView grid : find(main.getWindow().getDecorView(), GridView.class, new ArrayList<>())) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // A new view is built for each position with no convertView, so items off screen
                // are found as well as visible ones.
                View item = grid.getAdapter().getView(i, null, grid);
                if (texts(item).contains(name)) {
                    // The position is passed again as the row id; the first match wins and follow
                    // returns the activity that the click started.
                    grid.performItemClick(item, i, i);
                    return (TradeListActivity) follow(main);
                }
            }
        }
        // Reached only when no item in any grid shows the name.
        throw new AssertionError("no grid item " + name);
    }

    /** Whether the service's latest call carried this parameter. */
    static boolean asked(String service, String param) {
        // Wrapping both sides in & matches whole parameters only: with the recorded query a=b&p=1,
        // "p=1" matches but "p=10" and "xp=1" do not. A service never called yields "&null&",
        // which matches nothing but the parameter "null".
        return ("&" + backend.Server.QUERIES.get(service) + "&").contains("&" + param + "&");
    }

    /**
     * Counts adapter items, so a placeholder row such as the single null row of an empty list
     * counts as one.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * The new id and the insertion happen under one lock so no other writer can take the same id
     * in between. The returned Trade is the live object in the map, so later edits by the caller
     * to color or senddate change what the server serves.
     */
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
            // Unix seconds, the unit the tests shift by when they make a post older.
            t.senddate = System.currentTimeMillis() / 1000;
            store().trades.put(t.id, t);
            return t;
        }
    }

    // ---------------------------------------------------------------- G5.1

    /** Taps the named area in each column of an area chooser, waiting for each column to load. */
    private static void chooseArea(View chooser, String... names) {
        // Column ids by level, so at most three names can be passed.
        int[] columns = {R.id.area_first, R.id.area_second, R.id.area_third};
        for (int level = 0; level < names.length; level++) {
            ListView column = chooser.findViewById(columns[level]);
            String name = names[level];
            // A one-element array because the lambda can only capture effectively final locals; it
            // carries the found row index out of the wait.
            int[] at = {-1};
            // The column's adapter may still be null before its first load, so the poll checks for
            // it on every pass.
            waitUntil(name, () -> {
                for (int i = 0; column.getAdapter() != null && i < column.getAdapter().getCount(); i++) {
                    if (texts(column.getAdapter().getView(i, null, column)).contains(name)) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            });
            // The next pass waits on the following column, which is expected to load after this
            // tap.
            tapRow(column, at[0]);
        }
    }

    @Test
    public void categoryListsItsTradesByPageAndFiltersAndOpensPublish() throws Exception {
        // Eleven supply posts by member 2 in type 10: the first three are red and keep the current
        // time, the other eight are ten seconds older, so the red ones sort first.
        for (int i = 0; i < 11; i++) {
            Store.Trade t = addTrade("2", "10", "本地油麦菜", "normal");
            if (i < 3) {
                t.color = "#ff0000"; // marked red, and newer than the plain ones below
            } else {
                t.senddate -= 10;
            }
        }
        // Two posts of another variety by member 3, the second with a different nativeplace; the
        // category now holds 13 posts.
        addTrade("3", "10", "大棚油麦菜", "normal");
        addTrade("3", "10", "大棚油麦菜", "normal").nativeplace = "130101";
        // Member 1 wrote none of the seeded rows, so every row is someone else's post.
        loginAs("1");
        TradeListActivity list = openCategory("油麦菜");
        RecyclerView rv = list.findViewById(R.id.trade_list_view);
        // Ten rows is the first page, three short of the 13 seeded.
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 10);
        assertTrue(screen(list).contains("油麦菜"));
        assertTrue(screen(list).contains("供应本地油麦菜"));

        // The last row of the first page is brought into view before pulling up for more.
        rv.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A failed page ends the pull, and the next pull asks for that page again.
        backend.Server.FAILING.put("home.tradeList", 500);
        dragUp(list.findViewById(R.id.smart_refresh_layout));
        // Waits until the refused request carrying p=1 has actually reached the server before
        // letting the server answer again.
        waitUntil("failed page", () -> asked("home.tradeList", "p=1"));
        backend.Server.FAILING.clear();
        // Drags again on each poll, since a single pull after the failure may end before the page
        // arrives; 13 rows means both pages are in.
        waitUntil("second page", () -> {
            dragUp(list.findViewById(R.id.smart_refresh_layout));
            return rows(rv) == 13;
        });
        // Each title has its own post's colour as rows are reused: red where marked, the body colour elsewhere.
        TradeListAdapter adapter = (TradeListAdapter) rv.getAdapter();
        // Scrolling each position in turn makes the RecyclerView bind recycled holders, so a
        // colour left from an earlier row would show up. Red rows must be 0xffff0000, every other
        // row 0xff333333.
        for (int i = 0; i < 13; i++) {
            rv.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            int colour = ((TradeListViewHolder) rv.findViewHolderForAdapterPosition(i)).titleTextView.getCurrentTextColor();
            assertEquals("#ff0000".equals(adapter.dataList.get(i).color) ? 0xffff0000 : 0xff333333, colour);
        }

        // The variety filter narrows the list to that variety.
        list.findViewById(R.id.filter_pinzhong).performClick();
        // The variety popup reuses the area_first list: three rows, where row 2 is 大棚油麦菜 as the
        // label check below confirms, and picking it leaves that variety's two posts.
        ListView varieties = popup().getContentView().findViewById(R.id.area_first);
        waitUntil("varieties", () -> varieties.getAdapter().getCount() == 3);
        tapRow(varieties, 2);
        waitUntil("one variety", () -> rows(rv) == 2);
        assertEquals("大棚油麦菜", ((TextView) list.findViewById(R.id.filter_pinzhong_textview)).getText().toString());

        // The area filter keeps the one from 寿光市; a server error first leaves the chooser empty until it opens again.
        failOnce("home.selectCity", () -> list.findViewById(R.id.filter_area).performClick());
        list.findViewById(R.id.filter_area).performClick();
        list.findViewById(R.id.filter_area).performClick();
        chooseArea(popup().getContentView(), "山东省", "潍坊市", "寿光市");
        // The area narrows the two 大棚油麦菜 rows to one, so the variety filter stays in force
        // alongside it.
        waitUntil("one area", () -> rows(rv) == 1);
        assertEquals("寿光市", ((TextView) list.findViewById(R.id.filter_area_textview)).getText().toString());

        // 求购 leaves none: all of them are supply posts.
        list.findViewById(R.id.filter_type).performClick();
        tapRow(popup().getContentView().findViewById(R.id.area_first), 2);
        // An empty result is held as a dataList of one null item, not as an empty list, so the
        // wait checks for exactly that shape.
        waitUntil("no demand", () -> adapter.dataList != null && adapter.dataList.size() == 1 && adapter.dataList.get(0) == null);
        // The label keeps a trailing space after the chosen type.
        assertEquals("求购 ", ((TextView) list.findViewById(R.id.filter_type_textview)).getText().toString());

        // "发布" opens the publish form for this category.
        list.findViewById(R.id.title_bar_view).findViewById(R.id.right_text).performClick();
        // The form is started for a result and carries the typeid of the tapped category, 10.
        Intent publish = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PublishTradeActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("10", publish.getStringExtra("typeid"));
    }

    // ---------------------------------------------------------------- G5.2

    @Test
    public void aTradeRowOpensItsDetail() throws Exception {
        // A post from the Store's fixture data; its click count is read before the detail opens so
        // a single increment can be checked.
        Store.Trade t5 = seeded("3", "螺丝椒");
        int clicks = t5.click;
        TradeListActivity list = openCategory("辣椒");
        RecyclerView rv = list.findViewById(R.id.trade_list_view);
        // Position 0 must both exist in the adapter and be bound to a holder before its row can be
        // clicked.
        waitUntil("list", () -> rows(rv) >= 1 && rv.findViewHolderForAdapterPosition(0) != null);
        ((TradeListViewHolder) rv.findViewHolderForAdapterPosition(0)).parentView.performClick();
        SupplyDemandDetailActivity detail = (SupplyDemandDetailActivity) follow(list);
        waitUntil("detail", () -> screen(detail).contains("供应螺丝椒"));
        String shown = screen(detail);
        // The author's userid is taken from the Store, so the check follows whatever member 3
        // holds.
        for (String part : new String[]{"供应", "3月-6月", "螺丝椒", store().members.get("3").userid, "4.50元/公斤",
                "螺丝椒走货快", "合作社统一种植螺丝椒，辣度适中，量大从优。"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.settop_tag).getVisibility());
        ViewGroup banner = detail.findViewById(R.id.news_banner);
        // The banner's first child is a ViewPager, expected to hold two pages for this post.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // The count is read under the lock because the detail request updates it on the server
        // side.
        synchronized (store()) {
            assertEquals(clicks + 1, t5.click);
        }
    }

    // Until a detail has come (the server failed, or the post was closed meanwhile) the bottom bar does nothing.
    @Test
    public void theDetailBarWaitsForTheDetail() throws Exception {
        Store.Trade closed = addTrade("3", "11", "线椒", "closed");
        // On the first pass the detail service fails; FAILING is cleared at the end of that pass,
        // so the closed post is then asked for with the server answering normally.
        backend.Server.FAILING.put("home.tradeDetail", 500);
        for (String id : new String[]{seeded("3", "螺丝椒").id, closed.id}) {
            SupplyDemandDetailActivity detail = start(SupplyDemandDetailActivity.class, new Intent().putExtra("tradeid", id));
            waitUntil("asked", () -> asked("home.tradeDetail", "id=" + id));
            // The pause and idle let any late reply arrive and be handled on the main thread
            // before the bar is tried.
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The bar is found as the parent of one of its icons; its first four children are each
            // clicked, and none may start an activity or fill the title.
            ViewGroup bar = (ViewGroup) detail.findViewById(R.id.icon_dianpu).getParent();
            for (int i = 0; i < 4; i++) {
                bar.getChildAt(i).performClick();
            }
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
            assertEquals("", ((TextView) detail.findViewById(R.id.sd_detail_title)).getText().toString());
            backend.Server.FAILING.clear();
        }
    }

    /**
     * Returns the first match in the map's iteration order and fails with the variety name if none
     * exists.
     */
    private static Store.Trade seeded(String mid, String pinzhong) {
        synchronized (store()) {
            for (Store.Trade t : store().trades.values()) {
                if (t.mid.equals(mid) && t.pinzhong.equals(pinzhong)) {
                    return t;
                }
            }
        }
        throw new AssertionError(pinzhong);
    }

    // ---------------------------------------------------------------- G5.3

    /** The gallery as the app queries it: one image row whose _data is a real file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets it before
         * registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row whatever the uri, projection or selection, with
            // only the DATA column, so a lookup of a picked image's file path always resolves to
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports a JPEG type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported here: insert returns null and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the application, which is the one the preceding
        // click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void tapRow(ListView list, int i) {
        // Builds a fresh view for row i and clicks it, so the row's own click listener from
        // getView must do the work and the row need not be on screen.
        list.getAdapter().getView(i, null, list).performClick();
    }

    private static PublishTradeActivity openPublish() throws Exception {
        // The form is reached the way a user would, from the 白菜 list's publish button.
        loginAs("1");
        TradeListActivity list = openCategory("白菜");
        list.findViewById(R.id.title_bar_view).findViewById(R.id.right_text).performClick();
        PublishTradeActivity publish = (PublishTradeActivity) follow(list);
        // A filled name field equal to member 1's uname shows the profile prefill has finished.
        waitUntil("prefill", () -> publish.unameEditText.getText().toString().equals(store().members.get("1").uname));
        return publish;
    }

    /** Picks the type row and, unless null, the variety at row 1 (after 全部) in the product picker; closes it. */
    private static void chooseProduct(PublishTradeActivity publish, int type, String variety) throws Exception {
        // peek leaves the started intent queued for follow, and it is kept to return the picker's
        // result later.
        publish.findViewById(R.id.publish_trade_chanpin).performClick();
        Intent chooseType = shadowOf(publish).peekNextStartedActivityForResult().intent;
        TypeChooseActivity types = (TypeChooseActivity) follow(publish);
        // the first type's varieties come with the types; they must be in before a tap asks for others
        waitUntil("types", () -> types.firstList.getAdapter().getCount() == 49 && types.secondList.getAdapter().getCount() > 0);
        // The tapped type is the only one highlighted as the list reuses its rows.
        ListView first = types.firstList;
        // setSelection brings the row on screen, and its child index is its position minus the
        // first visible position.
        first.setSelection(type);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        first.getChildAt(type - first.getFirstVisiblePosition()).performClick();
        // Scrolls far down, to the top, and back so rows are rebound; on every pass only the
        // tapped position may be 0xff2e7d32 and all other visible rows 0xff333333.
        for (int at : new int[]{20, 0, type}) {
            first.setSelection(at);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int i = 0; i < first.getChildCount(); i++) {
                int colour = ((TextView) first.getChildAt(i).findViewById(R.id.area_item_name)).getCurrentTextColor();
                assertEquals(first.getFirstVisiblePosition() + i == type ? 0xff2e7d32 : 0xff333333, colour);
            }
        }
        if (variety != null) {
            // Row 0 of the variety list is 全部, so the wanted variety must appear at row 1 before
            // it is tapped.
            waitUntil("varieties", () -> types.secondList.getAdapter().getCount() > 1 && texts(types.secondList.getAdapter().getView(1, null, types.secondList)).contains(variety));
            tapRow(types.secondList, 1);
        }
        // Confirming must finish the picker, whose result code and intent are then handed to the
        // form as a return would.
        types.findViewById(R.id.title_bar_view).findViewById(R.id.right_text).performClick();
        assertTrue(types.isFinishing());
        shadowOf(publish).receiveResult(chooseType, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    @Test
    public void publishAPostWithAPhoto() throws Exception {
        PublishTradeActivity publish = openPublish();

        // demand, not supply
        publish.findViewById(R.id.public_trade_type).performClick();
        View kinds = popup().getContentView();
        // Row 1 of the kind list is demand; the popup's confirm applies it.
        tapRow(kinds.findViewById(R.id.choose_list_one), 1);
        kinds.findViewById(R.id.title_bar).findViewById(R.id.right_text).performClick();

        // product: category 黄瓜, variety 水果黄瓜
        chooseProduct(publish, 35, "水果黄瓜");
        assertEquals("黄瓜-水果黄瓜", ((TextView) publish.findViewById(R.id.publish_trade_chanpin)).getText().toString());

        // area
        publish.findViewById(R.id.choose_city_box).performClick();
        // The area chooser is a separate activity started for a result; its intent is kept to pass
        // the result back.
        Intent chooseArea = shadowOf(publish).peekNextStartedActivityForResult().intent;
        Activity areas = follow(publish);
        chooseArea(areas.findViewById(R.id.area_choose_view), "山东省", "济南市", "历下区");
        assertTrue(areas.isFinishing());
        shadowOf(publish).receiveResult(chooseArea, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        // The label joins the three names, while the saved post carries the code 110101.
        assertEquals("山东省济南市历下区", ((TextView) publish.findViewById(R.id.choose_city_box)).getText().toString());

        // sale months
        publish.findViewById(R.id.publish_trade_time).performClick();
        View months = popup().getContentView();
        // Start row 2 gives 3月 and end row 4 gives 5月, as the label check shows.
        tapRow(months.findViewById(R.id.choose_list_one), 2);
        tapRow(months.findViewById(R.id.choose_list_second), 4);
        months.findViewById(R.id.title_bar).findViewById(R.id.right_text).performClick();
        assertEquals("3月-5月", ((TextView) publish.findViewById(R.id.publish_trade_time)).getText().toString());

        // a photo from the gallery, uploaded at once
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cucumber.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = photo.getPath();
        // Registered under the media authority used by MediaStore URIs, so the app's query for the
        // picked image reaches Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The upload count before picking, to detect exactly one new upload.
        int uploads;
        synchronized (store()) {
            uploads = store().uploads.size();
        }
        publish.findViewById(R.id.publish_trade_libpic_1).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Simulates the gallery returning image row 7; Gallery ignores the id and always answers
        // with the written file.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        waitUntil("upload", () -> {
            synchronized (store()) {
                return store().uploads.size() == uploads + 1;
            }
        });
        // The uploaded file's URL is shown in a toast; the test keeps it to compare with the first
        // saved picture.
        waitUntil("upload reply", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("/uploads/trade/"));
        String url = ShadowToast.getTextOfLatestToast();

        // nanoTime makes the body unique, so the saved post can be told apart from every other
        // trade in the shared Store.
        String body = "大棚水果黄瓜 " + System.nanoTime();
        publish.addressEditText.setText("寿光市蔬菜批发市场");
        publish.detailEditText.setText(body);
        publish.unameEditText.setText("王农");
        publish.phoneEditText.setText("13900000009");
        publish.findViewById(R.id.title_bar_view).findViewById(R.id.right_text).performClick();
        waitUntil("saved", publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        synchronized (store()) {
            Store.Trade saved = null;
            // The last trade with this body wins; none other should carry it.
            for (Store.Trade t : store().trades.values()) {
                if (body.equals(t.body)) {
                    saved = t;
                }
            }
            assertEquals("1", saved.mid);
            assertEquals("36", saved.typeid);
            assertEquals("水果黄瓜", saved.pinzhong);
            assertEquals("2", saved.shangshi);
            assertEquals("3月", saved.saleday);
            assertEquals("5月", saved.salend);
            assertEquals("110101", saved.nativeplace);
            assertEquals("寿光市蔬菜批发市场", saved.address);
            assertEquals("王农", saved.postname);
            assertEquals("13900000009", saved.posttel);
            assertEquals(url, saved.litpics.get(0));
            // A newly published post is stored as pending, not normal.
            assertEquals("pending", saved.state);
        }
    }

    @Test
    public void monthsNeedBothEndsAndAnUntouchedFormSavesNothingNew() throws Exception {
        PublishTradeActivity publish = openPublish();
        publish.findViewById(R.id.publish_trade_time).performClick();
        View months = popup().getContentView();
        // Only the start month is chosen before confirming.
        tapRow(months.findViewById(R.id.choose_list_one), 2);
        months.findViewById(R.id.title_bar).findViewById(R.id.right_text).performClick();
        assertEquals("请选择起止时间", ShadowToast.getTextOfLatestToast());
        // The months popup stays open after the warning.
        assertTrue(popup().isShowing());

        // No product chosen: the server refuses, the toast says why and the form stays.
        int count;
        // The trade count before submitting, to prove the refusal stored nothing.
        synchronized (store()) {
            count = store().trades.size();
        }
        publish.findViewById(R.id.title_bar_view).findViewById(R.id.right_text).performClick();
        waitUntil("refusal", () -> "请选择品类".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        synchronized (store()) {
            assertEquals(count, store().trades.size());
        }
    }

    // A category picked alone, after a variety of another one, goes with no variety: the server asks for one.
    @Test
    public void aCategoryAloneDropsTheFormerVariety() throws Exception {
        PublishTradeActivity publish = openPublish();
        // A variety of 黄瓜 is chosen first, then type row 0 with no variety, so the form must drop
        // 水果黄瓜 and show 全部.
        chooseProduct(publish, 35, "水果黄瓜");
        chooseProduct(publish, 0, null);
        assertEquals("白菜-全部", ((TextView) publish.findViewById(R.id.publish_trade_chanpin)).getText().toString());
        publish.findViewById(R.id.title_bar_view).findViewById(R.id.right_text).performClick();
        waitUntil("refusal", () -> "请选择品种".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
    }

    // With no categories on the server the picker stays open, its variety list holding 全部 alone.
    @Test
    public void thePickerWithoutCategoriesStaysOpen() throws Exception {
        PublishTradeActivity publish = openPublish();
        java.util.Map<String, Store.Type> types;
        synchronized (store()) {
            // A copy of every type, in order, so the finally block can restore the shared Store
            // even when the checks fail.
            types = new java.util.LinkedHashMap<>(store().types);
            store().types.clear();
        }
        try {
            publish.findViewById(R.id.publish_trade_chanpin).performClick();
            TypeChooseActivity picker = (TypeChooseActivity) follow(publish);
            // One row means the variety list holds 全部 alone.
            waitUntil("全部", () -> picker.secondList.getAdapter().getCount() == 1);
            assertFalse(picker.isFinishing());
        } finally {
            synchronized (store()) {
                store().types.putAll(types);
            }
        }
    }

    // ---------------------------------------------------------------- G5.4 - G5.9

    private static DemandActivity myPosts(int panel) throws Exception {
        // Logs in as member 1, opens the user tab and waits until the given panel entry is shown
        // before tapping it.
        loginAs("1");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_user).performClick();
        waitUntil("user tab", () -> main.findViewById(panel) != null && main.findViewById(panel).isShown());
        main.findViewById(panel).performClick();
        DemandActivity posts = (DemandActivity) follow(main);
        RecyclerView rv = posts.findViewById(R.id.demand_list);
        // The list counts as loaded once the adapter's dataList is set and at least one row is
        // laid out.
        waitUntil("my posts", () -> ((DemandAdapter) rv.getAdapter()).dataList != null && rv.getChildCount() > 0);
        return posts;
    }

    /** The row with that title, scrolled into view (other tests' posts may push it down the list). */
    private static View row(DemandActivity posts, String title) {
        // Positions are scrolled to one by one because only bound holders can be read; positions
        // that stay unbound are skipped. Returns null when no row shows the title, which the tests
        // use to check that a post has left a list.
        RecyclerView rv = posts.findViewById(R.id.demand_list);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(title)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static void tap(View row, String tag) {
        // Clicks the first TextView whose whole text equals the tag and fails listing the row's
        // texts when none does.
        for (TextView view : find(row, TextView.class, new ArrayList<>())) {
            if (tag.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + tag + " in " + texts(row));
    }

    private static void confirm() {
        // Clicks the confirm button of the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_confirm).performClick();
    }

    /** Does what calls the service while the server answers it with HTTP 500, then lets the server answer again. */
    private static void failOnce(String service, Runnable action) {
        backend.Server.FAILING.put(service, 500);
        // The old entry is removed so the wait passes only once this very call has reached the
        // server.
        backend.Server.QUERIES.remove(service);
        action.run();
        waitUntil(service + " refused", () -> backend.Server.QUERIES.containsKey(service));
        // Clears every failing service, not only this one.
        backend.Server.FAILING.clear();
    }

    /** A fresh post of wangnong, newest of his, with a title no other test uses. */
    private static Store.Trade mine(String state) {
        // The variety is 黄瓜 plus up to five digits of nanoTime, such as 黄瓜12345; rows show it as
        // 供应 followed by the variety, as the lookups below assume.
        return addTrade("1", "36", "黄瓜" + System.nanoTime() % 100000, state);
    }

    @Test
    public void myPostsByStateAndARowOpensTheTrade() throws Exception {
        // One post per state, each expected only in its own panel.
        Store.Trade normal = mine("normal");
        Store.Trade pending = mine("pending");
        Store.Trade closed = mine("closed");
        String title = "供应" + normal.pinzhong;

        DemandActivity posts = myPosts(R.id.manage_trade_normal);
        assertTrue(screen(posts).contains("正常状态的信息"));
        View row = row(posts, title);
        // A normal post offers the five actions 报价, 更新, 置顶, 标红 and 关闭.
        assertTrue(texts(row).containsAll(java.util.Arrays.asList("报价", "更新", "置顶", "标红", "关闭")));
        row.performClick();
        // Clicking a normal row starts the detail screen with the post's id as tradeid.
        Intent detail = shadowOf(posts).getNextStartedActivity();
        assertEquals(SupplyDemandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(normal.id, detail.getStringExtra("tradeid"));

        DemandActivity waiting = myPosts(R.id.manage_trade_pending);
        assertTrue(row(waiting, "供应" + pending.pinzhong) != null);
        assertTrue(row(waiting, title) == null);
        row(waiting, "供应" + pending.pinzhong).performClick();
        // A pending row's click starts nothing.
        assertTrue(shadowOf(waiting).getNextStartedActivity() == null);

        DemandActivity shut = myPosts(R.id.manage_trade_close);
        // The first text of the closed row is its title, and the row offers 开启.
        assertEquals(java.util.Arrays.asList("供应" + closed.pinzhong), texts(row(shut, "供应" + closed.pinzhong)).subList(0, 1));
        assertTrue(texts(row(shut, "供应" + closed.pinzhong)).contains("开启"));
    }

    @Test
    public void refreshCostsAGoldAndMovesThePostUp() throws Exception {
        Store.Trade t = mine("normal");
        // Made sixty seconds older and followed by a newer post, so it is not first until
        // refreshed.
        t.senddate -= 60;
        mine("normal");
        DemandActivity posts = myPosts(R.id.manage_trade_normal);
        int gold;
        synchronized (store()) {
            gold = store().members.get("1").gold;
        }
        tap(row(posts, "供应" + t.pinzhong), "更新");
        // The confirm dialog states the cost of one gold.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("“更新”需花费1金币"));
        // A server error leaves the dialog up; confirming again goes through.
        failOnce("manage.refresh", TradeJobsTest::confirm);
        confirm();
        RecyclerView rv = posts.findViewById(R.id.demand_list);
        waitUntil("reloaded first", () -> {
            // Scrolls to the top on each poll so row 0 is bound when it is read.
            rv.scrollToPosition(0);
            return rv.getChildCount() > 0 && texts(rv.getChildAt(0)).contains("供应" + t.pinzhong);
        });
        // Exactly one gold is taken even though one confirm was refused by the server.
        synchronized (store()) {
            assertEquals(gold - 1, store().members.get("1").gold);
        }
    }

    @Test
    public void refreshWithoutGoldIsRefused() throws Exception {
        // A post of member 2, who is expected to lack gold, as the refusal toast shows.
        Store.Trade t = addTrade("2", "1", "白菜" + System.nanoTime() % 100000, "normal");
        loginAs("2");
        // The list is opened directly with the service name as an extra, skipping the user tab.
        DemandActivity posts = start(DemandActivity.class, new Intent().putExtra("service", "manage.myTradeNormal"));
        waitUntil("list", () -> row(posts, "供应" + t.pinzhong) != null);
        long before = t.senddate;
        tap(row(posts, "供应" + t.pinzhong), "更新");
        confirm();
        waitUntil("refusal", () -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog closes after the refusal, and the post's time stays as it was.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        synchronized (store()) {
            assertEquals(before, t.senddate);
        }
    }

    @Test
    public void markRedWithTheChosenColour() throws Exception {
        Store.Trade t = mine("normal");
        DemandActivity posts = myPosts(R.id.manage_trade_normal);
        tap(row(posts, "供应" + t.pinzhong), "标红");
        android.app.Dialog colours = ShadowDialog.getLatestDialog();
        // The second colour choice is stored as #0000ff.
        colours.findViewById(R.id.p_color2).performClick();
        confirm();
        waitUntil("marked", () -> !colours.isShowing());
        synchronized (store()) {
            assertEquals("#0000ff", t.color);
        }
        // The row's title must turn 0xff0000ff once the list shows the change.
        waitUntil("blue title", () -> row(posts, "供应" + t.pinzhong) != null && ((TextView) row(posts, "供应" + t.pinzhong)
                .findViewById(R.id.demand_item_title)).getCurrentTextColor() == 0xff0000ff);
    }

    @Test
    public void closeAPostAndOpenItAgain() throws Exception {
        Store.Trade t = mine("normal");
        String title = "供应" + t.pinzhong;
        DemandActivity posts = myPosts(R.id.manage_trade_normal);
        tap(row(posts, title), "关闭");
        // A server error leaves the dialog up; confirming again goes through.
        failOnce("manage.closearc", TradeJobsTest::confirm);
        confirm();
        // The closed post leaves the normal list, and its state changes only after the confirm
        // that the server accepted.
        waitUntil("closed", () -> row(posts, title) == null);
        synchronized (store()) {
            assertEquals("closed", t.state);
        }

        DemandActivity shut = myPosts(R.id.manage_trade_close);
        // Reopening must likewise pass through one refused confirm before it succeeds.
        tap(row(shut, title), "开启");
        failOnce("manage.openarc", TradeJobsTest::confirm);
        confirm();
        waitUntil("reopened", () -> row(shut, title) == null);
        synchronized (store()) {
            assertEquals("normal", t.state);
        }
        assertTrue(row(myPosts(R.id.manage_trade_normal), title) != null);
    }

    @Test
    public void pinAPostAndPayTheOrder() throws Exception {
        Store.Trade t = mine("normal");
        // An unpaid one-month order on another post of the same member at rank 20.
        placement(mine("normal"), 20, "0"); // another post of his holds slot 20 this month
        DemandActivity posts = myPosts(R.id.manage_trade_normal);
        tap(row(posts, "供应" + t.pinzhong), "置顶");
        SettopActivity settop = (SettopActivity) follow(posts);
        waitUntil("slots", () -> "黄瓜".equals(((TextView) settop.findViewById(R.id.settop_cate)).getText().toString()));
        // The default length is one month, costing 30.
        assertEquals("30", ((TextView) settop.findViewById(R.id.settop_total)).getText().toString());
        RecyclerView slots = settop.findViewById(R.id.time_seq_view_list);
        // Twenty-four slots are listed.
        assertEquals(24, slots.getAdapter().getItemCount());
        // Slots 1 and 2 of 黄瓜 are held from today on; slot 5 is free.
        waitUntil("taken slots grey", () -> grey(slots, 0) && grey(slots, 1) && !grey(slots, 4));

        // two months
        settop.findViewById(R.id.upload_settop_time).performClick();
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2027, 1, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("total", () -> "60".equals(((TextView) settop.findViewById(R.id.settop_total)).getText().toString()));
        // A held slot stays grey after a tap, so it was not selected.
        slots.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue("a taken slot can't be picked", grey(slots, 1));

        // From half a year on, the held slots are free again.
        settop.findViewById(R.id.upload_date_time).performClick();
        android.app.AlertDialog day = ShadowAlertDialog.getLatestAlertDialog();
        // Calendar months are zero-based like DatePicker's, so the value passes straight through;
        // the start is moved to day 1 six months ahead.
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.MONTH, 6);
        ((DatePicker) shadowOf(day).getView()).updateDate(later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), 1);
        day.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("freed slots", () -> !grey(slots, 0) && !grey(slots, 1));

        // slot 5, slot 6, then slot 5 again: slot 5 is the one picked
        for (int slot : new int[]{4, 5, 4}) {
            slots.findViewHolderForAdapterPosition(slot).itemView.performClick();
        }
        // Clicks every button labelled 提交 in the window.
        for (Button b : find(settop.getWindow().getDecorView(), Button.class, new ArrayList<>())) {
            if ("提交".equals(b.getText().toString())) {
                b.performClick();
            }
        }
        waitUntil("order", settop::isFinishing);
        Store.Placement placed = null;
        synchronized (store()) {
            // The last placement for this post in the list is the new order.
            for (Store.Placement p : store().placements) {
                if (p.tradeId.equals(t.id)) {
                    placed = p;
                }
            }
        }
        // Slot index 4 is rank 5; two months at 30 each make 60.
        assertEquals(5, placed.rank);
        assertEquals(2, placed.months);
        assertEquals(60, placed.total);

        BillingActivity billing = (BillingActivity) follow(settop);
        assertTrue(screen(billing).contains("信息置顶：供应" + t.pinzhong + " 第5位 2个月"));
        // The view with id 0xaa3 is tapped; the billing screen must stay open and the order keep
        // status "0", which placement's comment marks as unpaid.
        billing.findViewById(0xaa3).performClick();
        waitUntil("alipay answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(billing.isFinishing());
        synchronized (store()) {
            assertEquals("0", placed.status);
        }
    }

    private static boolean grey(RecyclerView slots, int i) {
        // A position whose holder is not bound counts as not grey, so the waits above keep polling
        // until the rows are bound.
        RecyclerView.ViewHolder holder = slots.findViewHolderForAdapterPosition(i);
        return holder != null && holder.itemView.getBackground() != null
                && shadowOf(holder.itemView.getBackground()).getCreatedFromResId() == R.drawable.time_seq_cornor_gray;
    }

    @Test
    public void pinWithoutASlotIsRefused() throws Exception {
        Store.Trade t = mine("normal");
        loginAs("1");
        // The pin screen is started directly with the post's id.
        SettopActivity settop = start(SettopActivity.class, new Intent().putExtra("id", t.id));
        waitUntil("slots", () -> "黄瓜".equals(((TextView) settop.findViewById(R.id.settop_cate)).getText().toString()));
        // Submitting with no slot chosen must be refused by a toast, and the screen must stay
        // open.
        settop.submitSettop(null);
        waitUntil("refusal", () -> "请选择置顶位置".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(settop.isFinishing());
    }

    /** A one-month order from today for the post's slot rank; status "1" is paid. */
    private static Store.Placement placement(Store.Trade t, int rank, String status) {
        synchronized (store()) {
            Store.Placement p = new Store.Placement();
            // The order id is "ZD" followed by a new Store id, and it is added under the same lock
            // so no other writer can reuse that id.
            p.orderid = "ZD" + store().newId();
            p.tradeId = t.id;
            p.mid = t.mid;
            p.typeid = t.typeid;
            p.rank = rank;
            p.status = status;
            p.months = 1;
            p.total = 30;
            // Today's date in the default time zone, formatted yyyy-MM-dd.
            p.starttime = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            store().placements.add(p);
            return p;
        }
    }

    @Test
    public void aPinnedPostListsItsOrders() throws Exception {
        Store.Trade t = mine("normal");
        // newest first: three unpaid orders past slot 49, then three paid ones in slot 7
        List<Store.Placement> placed = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Each new order is inserted at the front, so the list ends newest first. Indices 0 to
            // 2 are i = 5, 4, 3 at rank 60 with status "0"; indices 3 to 5 are i = 2, 1, 0 at rank
            // 7 with status "1".
            placed.add(0, placement(t, i < 3 ? 7 : 60, i < 3 ? "1" : "0"));
        }
        DemandActivity posts = myPosts(R.id.manage_trade_normal);
        tap(row(posts, "供应" + t.pinzhong), "置顶");
        // A post that already has orders opens their list on 置顶 rather than the slot picker.
        SettopListActivity orders = (SettopListActivity) follow(posts);
        // The newest order's id on screen shows the list has loaded.
        waitUntil("orders", () -> screen(orders).contains(placed.get(0).orderid));
        assertTrue(screen(orders).contains(t.id));
        assertTrue(screen(orders).contains("黄瓜"));
        // Rows reused as the list scrolls show the rank and the gold paid where an order has them.
        RecyclerView rv = orders.findViewById(R.id.settop_list);
        for (int i = 0; i < 6; i++) {
            rv.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(texts(row).contains(placed.get(i).orderid));
            // The first three rows, the rank-60 unpaid orders, hide rank and gold; the last three
            // show both.
            int shown = i < 3 ? View.INVISIBLE : View.VISIBLE;
            assertEquals(shown, row.findViewById(R.id.order_list_item_rank).getVisibility());
            assertEquals(shown, row.findViewById(R.id.order_list_item_gold).getVisibility());
        }
    }

    @Test
    public void theTopLabelShowsOnARowReusedFromOneWithout() throws Exception {
        Store.Trade top = addTrade("3", "1", "白菜" + System.nanoTime() % 100000, "normal");
        // The paid rank-8 order is added for this older post, so its row must be reached by
        // scrolling past newer rows.
        top.senddate -= 60; // listed below the five plain posts added next
        placement(top, 8, "1");
        for (int i = 0; i < 5; i++) {
            addTrade("3", "1", "白菜" + i, "normal");
        }
        loginAs("3");
        // Member 3's normal posts are listed directly through the service extra.
        DemandActivity posts = start(DemandActivity.class, new Intent().putExtra("service", "manage.myTradeNormal"));
        waitUntil("list", () -> row(posts, "供应" + top.pinzhong) != null);
        // The row is bound after scrolling, most likely into a holder used before by a plain post,
        // and must still show 置顶中.
        assertTrue(texts(row(posts, "供应" + top.pinzhong)).contains("置顶中"));
    }
}
