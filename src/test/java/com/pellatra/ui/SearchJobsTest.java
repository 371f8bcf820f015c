/*
 * Exercises the app's search screen under Robolectric against the backend Store. Each test seeds
 * posts or recent searches in backend.Server.store(), holding the store's lock while it writes. It
 * then opens search from the home page, enters or taps a keyword, and compares the result list,
 * the empty layout and the member's saved searches with the store. Keywords end in a
 * System.nanoTime() suffix, so only posts added by the same test can match. The helpers read
 * result ids from the list adapter, copy the recent-search list, and click rows by adapter
 * position.
 */
package com.pellatra.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.activity.SearchActivity;
import com.pellatra.ui.activity.SupplyDemandDetailActivity;
import com.pellatra.ui.beans.SearchResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchJobsTest extends AppTest {

    /** From the app's start: the search entry at the top of the home page. */
    private static SearchActivity openSearch() throws Exception {
        // The search screen is reached the way a user reaches it. The home entry's click is
        // followed, and the activity that follow returns is cast to SearchActivity.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.home_search).performClick();
        return (SearchActivity) follow(main);
    }

    /** Adds published supply posts whose variety holds the keyword; returns their ids. */
    private static Set<String> postsWith(String keyword, int count) {
        Store store = backend.Server.store();
        // Writes happen under the store's monitor, the same one the other helpers lock before they
        // read it.
        synchronized (store) {
            Set<String> ids = new HashSet<>();
            for (int i = 0; i < count; i++) {
                Store.Trade t = new Store.Trade();
                t.id = store.newId();
                t.mid = "3";
                t.typeid = "1";
                // Each post gets the keyword plus its index, so for "x" and a count of 2 the
                // values are "x0" and "x1". A search for "x" then matches both.
                t.pinzhong = keyword + i;
                t.nativeplace = "130101";
                // The value is in seconds: 30 days (2,592,000 s) before now, minus the index. Post
                // 0 is therefore the newest of the batch, and each later post is one second older.
                t.senddate = System.currentTimeMillis() / 1000 - 86400L * 30 - i;
                store.trades.put(t.id, t);
                ids.add(t.id);
            }
            return ids;
        }
    }

    private static Set<String> resultIds(ListView list) {
        Set<String> ids = new HashSet<>();
        // The adapter is checked on every pass, so a list with no adapter yet gives an empty set
        // instead of a NullPointerException.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(((SearchResult) list.getAdapter().getItem(i)).id);
        }
        return ids;
    }

    private static List<String> recent(String mid) {
        Store store = backend.Server.store();
        synchronized (store) {
            // getOrDefault covers a member who has never searched. The ArrayList copy is taken
            // inside the lock, so callers compare a snapshot rather than the store's live list.
            return new ArrayList<>(store.searches.getOrDefault(mid, new LinkedList<>()));
        }
    }

    private static void tapItem(AdapterView<?> list, int position) {
        // getChildAt indexes only the rows on screen, so the first visible position is subtracted.
        // For position 1 with row 0 at the top, that is child 1. The position doubles as the row
        // id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    // [G9.1] Home's search entry → recent searches (home.searchForm) → a keyword with the keyboard's search action
    // lists the matching posts (home.search), which the server remembers; a result opens its post.
    @Test
    public void searchFromHomeListsMatchingPostsAndOpensOne() throws Exception {
        loginAs("2");
        // Pushing this keyword to the front makes it the member's newest recent search before the
        // screen opens.
        String earlier = "早先" + System.nanoTime();
        Store store = backend.Server.store();
        synchronized (store) {
            store.searches.computeIfAbsent("2", k -> new LinkedList<>()).addFirst(earlier);
        }
        String keyword = "紫甘蓝" + System.nanoTime();
        Set<String> matches = postsWith(keyword, 2);

        SearchActivity search = openSearch();
        // Seeing the earlier keyword proves the recent searches have loaded before anything is
        // typed.
        waitUntil("recent searches", () -> screen(search).contains(earlier));
        EditText input = search.findViewById(R.id.search_input_view);
        input.setText(keyword);
        // The keyboard's search action is what triggers the search here. A plain setText does not.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.search_result_listview);
        waitUntil("results", () -> results.getAdapter() != null);
        // Results are compared as sets of ids, so the test does not depend on the order of rows.
        assertEquals(matches, resultIds(results));
        assertTrue(screen(search).contains("供应" + keyword + "0"));
        assertEquals(View.GONE, search.findViewById(R.id.search_empty_layout).getVisibility());
        // After the search, member 2's newest saved search must be this keyword, ahead of the
        // seeded earlier one.
        assertEquals(keyword, recent("2").get(0));

        tapItem(results, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(SupplyDemandDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The expected id is read back from adapter row 1, because the order of the two matches is
        // not asserted.
        assertEquals(((SearchResult) results.getAdapter().getItem(1)).id, detail.getStringExtra("tradeid"));
    }

    // [G9.1] A tap on a recent search searches that keyword again.
    @Test
    public void aRecentSearchIsSearchedAgain() throws Exception {
        String keyword = "芥蓝" + System.nanoTime();
        // The post is seeded before login. The recent search is then placed first for member 1, so
        // grid cell 0 holds this keyword.
        Set<String> matches = postsWith(keyword, 1);
        loginAs("1");
        Store store = backend.Server.store();
        synchronized (store) {
            store.searches.computeIfAbsent("1", k -> new LinkedList<>()).addFirst(keyword);
        }
        SearchActivity search = openSearch();
        GridView grid = search.findViewById(R.id.search_recently_searched_view);
        // The grid must have laid out children, not just an adapter, because tapItem clicks an
        // actual child view.
        waitUntil("recent searches", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        tapItem(grid, 0);
        ListView results = search.findViewById(R.id.search_result_listview);
        waitUntil("results", () -> results.getAdapter() != null);
        assertEquals(matches, resultIds(results));
    }

    // [G9.1] Enter searches too; each pull past the last result loads the next page.
    @Test
    public void resultsPageOnPullUp() throws Exception {
        String keyword = "樱桃萝卜" + System.nanoTime();
        // 22 posts split into pages of 10, 10 and 2. The counts checked below are 10, then 20,
        // then 22.
        Set<String> matches = postsWith(keyword, 22);
        SearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.search_input_view);
        input.setText(keyword);
        // A hardware Enter key-down is used instead of the editor action, so both ways of
        // submitting a search are covered.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(R.id.search_result_listview);
        waitUntil("first page", () -> results.getAdapter() != null);
        assertEquals(10, results.getAdapter().getCount());

        SmartRefreshLayout srl = search.findViewById(R.id.search_result_refresh_layout);
        // Selecting the last loaded row and idling the main looper lays the list out at its end
        // before the drag asks for more.
        results.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        dragUp(srl);
        waitUntil("second page", () -> results.getAdapter().getCount() == 20);
        results.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        dragUp(srl);
        // The third pull adds only the 2 remaining posts. The final set check confirms no row is
        // missing or duplicated across pages.
        waitUntil("third page", () -> results.getAdapter().getCount() == 22);
        assertEquals(matches, resultIds(results));
    }

    // [G9.1] A second keyword on the same screen lists its own results alone, each row with its own post's picture.
    @Test
    public void aSecondKeywordReplacesTheResults() throws Exception {
        trustPictureServer();
        String first = "寿光" + System.nanoTime();
        String second = "螺丝椒" + System.nanoTime();
        postsWith(first, 2);
        Set<String> matches = postsWith(second, 1);
        Store store = backend.Server.store();
        synchronized (store) {
            store.trades.get(matches.iterator().next()).litpics.add("");
        }
        SearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.search_input_view);
        input.setText(first);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.search_result_listview);
        waitUntil("first results", () -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        // The first result's picture must be shown before the second search starts. Otherwise the
        // later check could pass without any picture ever having been drawn.
        waitForPicture("first picture", () -> shownSize(results.getChildAt(0).findViewById(R.id.search_result_item_litpic)) != null);
        input.setText(second);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait only needs the new ids to be present. The equality after it proves the first
        // keyword's rows were replaced, not kept alongside.
        waitUntil("second results", () -> resultIds(results).containsAll(matches));
        assertEquals(matches, resultIds(results));
        // The second post has no picture, so its row no longer shows the first post's one.
        waitForPicture("no picture", () -> shownSize(results.getChildAt(0).findViewById(R.id.search_result_item_litpic)) == null);
    }

    // [G9.1] An empty keyword sends nothing: the recent searches stay and the server records no search.
    /** A failing search says so. */
    @Test
    public void aFailedSearchSaysSo() throws Exception {
        // "home.search" is registered with status 500 in Server.FAILING. The toast text 未知错误 is
        // what the screen must show.
        backend.Server.FAILING.put("home.search", 500);
        SearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.search_input_view);
        input.setText("白菜");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("error toast", () -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyKeywordSearchesNothing() throws Exception {
        loginAs("3");
        SearchActivity search = openSearch();
        // Idling first lets the recent searches load, so the before snapshot is taken after the
        // screen has settled.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> before = recent("3");
        EditText input = search.findViewById(R.id.search_input_view);
        // The input is left empty. Both the search action and Enter are tried, so neither path may
        // send a request.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The sleep and the idle give any request that did go out time to finish before the store
        // and the views are checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_empty_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_result_refresh_layout).getVisibility());
        assertEquals(before, recent("3"));
    }
}
