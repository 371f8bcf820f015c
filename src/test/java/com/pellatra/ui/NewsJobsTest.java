/*
 * These Robolectric tests cover the news flows reached from MainActivity's news tab: the banner
 * and list, the detail screen with comments, the all-comments screen, publishing, the user's own
 * news, favourites and paging. Each test seeds or reads backend.Server.store() under that store's
 * lock, drives the screens with clicks, touch taps and drag-ups, then polls with waitUntil for the
 * asynchronous answers before asserting both screen text and stored state. newsIds mirrors the
 * server's newest-first order, so adapter positions can be mapped back to ids. freshNews dates its
 * item one second ahead so it sorts first, and oldNews dates its items near zero so they sort last
 * and spill onto later pages. Server.FAILING makes named endpoints answer with status 500, which
 * drives the error paths.
 */
package com.pellatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.activity.LoginActivity;
import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.activity.NewAddActivity;
import com.pellatra.ui.activity.NewDetailActivity;
import com.pellatra.ui.activity.NewsActivity;
import com.pellatra.ui.activity.ReviewActivity;
import com.pellatra.ui.adapter.CommentAdapter;
import com.pellatra.ui.adapter.NewListAdapter;
import com.pellatra.ui.beans.NewItem;
import com.pellatra.ui.beans.ReviewInfo;
import com.pellatra.ui.view.TitleBarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news jobs (G6.1–G6.6, G8.7 on a news item), from the news tab of MainActivity. */
public class NewsJobsTest extends AppTest {

    /**
     * findViewById gives null while the layout holding that list is not yet inflated, which rows
     * has to allow for.
     */
    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * A missing list counts as zero rows, so waitUntil conditions can poll before the screen has
     * its list without throwing.
     */
    private static int rows(Activity a, int id) {
        return list(a, id) == null ? 0 : list(a, id).getAdapter().getItemCount();
    }

    /** Taps a view as a finger does (down and up at its centre); the click runs on the main looper. */
    private static void tap(View v) {
        // Both events share the down time t, and the up comes 50 ms later, which reads as a short
        // tap.
        long t = SystemClock.uptimeMillis();
        // Touch coordinates are local to the view, so its centre is half its width and height; a
        // view not yet laid out gets (0, 0).
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A click from ACTION_UP is posted rather than run at once, so idling the looper runs it
        // before the caller looks for the started screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** News ids as the server lists them (newest first). */
    private static List<String> newsIds() {
        Store s = backend.Server.store();
        synchronized (s) {
            // Sorting a copy leaves the store's map untouched.
            List<Store.News> all = new ArrayList<>(s.news.values());
            // Newest senddate comes first; List.sort is stable, so items with equal dates keep the
            // order in which the map yields them.
            all.sort((x, y) -> Long.compare(y.senddate, x.senddate));
            List<String> ids = new ArrayList<>();
            for (Store.News n : all) {
                ids.add(n.id);
            }
            return ids;
        }
    }

    private static Store.News news(String id) {
        Store s = backend.Server.store();
        synchronized (s) {
            return s.news.get(id);
        }
    }

    /** The news tab of a fresh MainActivity, once its first page has arrived. */
    private static MainActivity newsTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_news).performClick();
        // The wait ends at the first adapter row, meaning the first page has been answered.
        waitUntil("news list", () -> rows(main, R.id.new_list_view) > 0);
        return main;
    }

    /** Opens a news item by tapping its row on the news tab. */
    private static NewDetailActivity openNews(String id) throws Exception {
        MainActivity main = newsTab();
        // The row position is the id's index in server order, so this only finds items that sit on
        // the first page already laid out.
        int row = newsIds().indexOf(id);
        list(main, R.id.new_list_view).findViewHolderForAdapterPosition(row).itemView.performClick();
        NewDetailActivity detail = (NewDetailActivity) follow(main);
        String title = news(id).title;
        // A matching title means the detail request has come back and been bound.
        waitUntil("news detail", () -> ((TextView) detail.findViewById(R.id.new_detail_title)).getText().toString().equals(title));
        return detail;
    }

    /** A news item of wangnong's with a text line, a picture and the given comments (lishang's), newest of all. */
    private static String freshNews(String... notes) {
        Store s = backend.Server.store();
        synchronized (s) {
            Store.News n = new Store.News();
            // newId keeps ids unique across tests that share the one store.
            n.id = s.newId();
            n.mid = "1";
            n.tname = "会员资讯";
            n.title = "新闻" + n.id;
            // The body holds a text line and then a picture address, which
            // detailShowsTheItemAndItsComments expects as two children with an ImageView second.
            n.body.add("正文" + n.id);
            n.body.add("https://pic.farm.example/img/6699cc.png");
            // One second ahead of now puts this item ahead of anything seeded in the current
            // second, so it heads the list and the banner.
            n.senddate = System.currentTimeMillis() / 1000 + 1;
            for (String note : notes) {
                Store.Comment c = new Store.Comment();
                c.mid = "2";
                c.note = note;
                // Comments share the item's date, so their relative order comes from the order of
                // the arguments alone.
                c.senddate = n.senddate;
                n.reviews.add(c);
            }
            // The item is put into the map only after it is complete, all inside the lock.
            s.news.put(n.id, n);
            return n.id;
        }
    }

    /** Eleven old news items of the member's, listed after all others. */
    private static void oldNews(String mid) {
        Store s = backend.Server.store();
        synchronized (s) {
            for (int i = 0; i < 11; i++) {
                Store.News n = new Store.News();
                n.id = s.newId();
                n.mid = mid;
                n.tname = "行业资讯";
                n.title = "旧闻" + n.id;
                // Dates 0 to 10 seconds after the epoch sort below every other item. Eleven items
                // overflow a ten-row page by at least one.
                n.senddate = i;
                s.news.put(n.id, n);
            }
        }
    }

    /** Scrolls the list to its end and pulls the refresh layout up. */
    private static void pullUp(Activity a, int listId) {
        // Scrolling to the last row and idling lets layout settle before the drag asks for more.
        list(a, listId).scrollToPosition(rows(a, listId) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        dragUp(a.findViewById(R.id.smart_refresh_layout));
    }

    private static void sendComment(NewDetailActivity detail, String note) {
        EditText box = detail.findViewById(R.id.new_comment_add);
        box.setText(note);
        // Calling onEditorAction with the send action reaches the field's editor-action listener,
        // just as the keyboard's send key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private static View favIcon(NewDetailActivity detail) {
        ViewGroup bar = (ViewGroup) detail.findViewById(R.id.new_detail_comment).getParent();
        // The favourite icon is found by position, as the sibling right after the comment icon in
        // the same bar, so reordering that bar changes what this returns.
        return bar.getChildAt(bar.indexOfChild(detail.findViewById(R.id.new_detail_comment)) + 1);
    }

    private static int favs(String mid, String aid) {
        Store s = backend.Server.store();
        synchronized (s) {
            int n = 0;
            for (Store.Fav f : s.favs) {
                // Only "news" favourites of this member for this item are counted, so a second
                // favourite would show up as 2.
                if (f.mid.equals(mid) && f.aid.equals(aid) && f.types.equals("news")) {
                    n++;
                }
            }
            return n;
        }
    }

    @Test
    public void newsTabShowsBannerAndListAndOpensItems() throws Exception {
        MainActivity main = newsTab();
        List<String> ids = newsIds();
        View banner = main.findViewById(R.id.fragment_scroll);
        // The banner's first slide carries the newest item's title.
        waitUntil("banner", () -> texts(banner).contains(news(ids.get(0)).title));
        // A list row reads as title, " | ", then the type name.
        assertTrue(screen(main).contains(news(ids.get(1)).title + " | " + news(ids.get(1)).tname));
        // At the window's own size, every row of the first page is laid out.
        assertEquals(rows(main, R.id.new_list_view), list(main, R.id.new_list_view).getChildCount());

        // The banner is driven with real touch events through tap rather than performClick.
        tap(banner);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen receives the news id in the "id" extra.
        assertEquals(ids.get(0), opened.getStringExtra("id"));

        // Position 1 is the second newest item, as in newsIds.
        list(main, R.id.new_list_view).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent row = shadowOf(main).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(ids.get(1), row.getStringExtra("id"));
    }

    @Test
    public void detailShowsTheItemAndItsComments() throws Exception {
        // nanoTime keeps the note unique in a store shared by all tests.
        String note = "评论" + System.nanoTime();
        String id = freshNews(note);
        NewDetailActivity detail = openNews(id);
        String shown = screen(detail);
        // The header is built as title, author name and then more fields, joined by " | ".
        assertTrue(shown, shown.contains("新闻" + id + " | wangnong | "));
        assertTrue(shown, shown.contains("正文" + id + " | 评论 | lishang | "));
        assertTrue(shown, shown.contains(note));
        LinearLayout body = detail.findViewById(R.id.new_detail_body);
        // The two children are the text line and the picture from freshNews.
        assertEquals(2, body.getChildCount());
        assertTrue(body.getChildAt(1) instanceof ImageView);
        // The avatar loads asynchronously, so this has to be waited for rather than asserted at
        // once.
        waitUntil("avatar", () -> ((ImageView) detail.findViewById(R.id.new_detail_faceurl)).getDrawable() != null);
    }

    @Test
    public void commentFromTheKeyboardSend() throws Exception {
        loginAs("2");
        NewDetailActivity detail = openNews(freshNews());
        // The id is read back from the extra the list row passed along.
        String id = detail.getIntent().getStringExtra("id");
        // No comments yet: the comment block is hidden.
        assertFalse(texts(detail.getWindow().getDecorView()).contains("评论"));
        String note = "好文" + System.nanoTime();
        sendComment(detail, note);
        waitUntil("comment shown", () -> screen(detail).contains("评论 | lishang | ") && screen(detail).contains(note));
        // A height above zero means the comment block, hidden while there were no comments, is now
        // laid out.
        assertTrue(detail.findViewById(R.id.new_comment_text).getHeight() > 0);
        assertTrue(detail.findViewById(R.id.smart_refresh_layout).getHeight() > 0);
        // The input box is cleared once the send succeeds.
        assertEquals("", ((EditText) detail.findViewById(R.id.new_comment_add)).getText().toString());
        // The reload shows the body once.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.new_detail_body)).getChildCount());
        Store.News n = news(id);
        // The store is read under its lock, since the server writes to it from elsewhere.
        synchronized (backend.Server.store()) {
            assertEquals(1, n.reviews.size());
            assertEquals(note, n.reviews.get(0).note);
            assertEquals("2", n.reviews.get(0).mid);
        }
        // With several comments, every one of them is laid out at the window's own size.
        for (int i = 2; i <= 4; i++) {
            // The loop counter is copied into an effectively final local so the lambda can use it.
            int count = i;
            sendComment(detail, note + "-" + i);
            waitUntil("comment " + i, () -> rows(detail, R.id.new_comment_list) == count);
        }
        // After three more sends there are 4 comments, and every one has a laid-out child view.
        assertEquals(4, list(detail, R.id.new_comment_list).getChildCount());
    }

    @Test
    public void commentIconOpensAllComments() throws Exception {
        NewDetailActivity detail = openNews(freshNews("第一条" + System.nanoTime(), "第二条" + System.nanoTime()));
        detail.findViewById(R.id.new_detail_comment).performClick();
        Activity reviews = follow(detail);
        assertTrue(reviews instanceof ReviewActivity);
        Store.News n = news(detail.getIntent().getStringExtra("id"));
        // The wait ends when the row count equals the stored count, here 2.
        waitUntil("all comments", () -> rows(reviews, R.id.comments_list_view) == n.reviews.size());
        String shown = screen(reviews);
        assertTrue(shown, shown.contains(n.title));
        assertTrue(shown, shown.contains(n.reviews.get(0).note));
    }

    // All comments come by pages on pull-up; a failed page ends the pull and is asked for again.
    @Test
    public void allCommentsPageOnPullUp() throws Exception {
        // Twelve comments give a first page of 10 and a second page of 2.
        String[] notes = new String[12];
        for (int i = 0; i < notes.length; i++) {
            notes[i] = "评论" + i + "-" + System.nanoTime();
        }
        NewDetailActivity detail = openNews(freshNews(notes));
        detail.findViewById(R.id.new_detail_comment).performClick();
        Activity reviews = follow(detail);
        waitUntil("first page", () -> rows(reviews, R.id.comments_list_view) == 10);
        // The scroll to the end may load the next page by itself (hasmore): that one fails too.
        backend.Server.FAILING.put("home.newsReviewList", 500);
        list(reviews, R.id.comments_list_view).scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        View srl = reviews.findViewById(R.id.smart_refresh_layout);
        dragUp(srl);
        // This waits until the server has received a p=1 request for the comments, which has
        // failed.
        waitUntil("failed page", () -> TradeJobsTest.asked("home.newsReviewList", "p=1"));
        // With the failure cleared, the next request for the same page can succeed.
        backend.Server.FAILING.clear();
        waitUntil("second page", () -> {
            // The drag is repeated on every poll because one pull can land while the failed load
            // is still closing. Pulling again until 12 rows appear checks that the page is asked
            // for again.
            dragUp(srl);
            return rows(reviews, R.id.comments_list_view) == 12;
        });
        List<String> shown = new ArrayList<>();
        for (ReviewInfo r : ((CommentAdapter) list(reviews, R.id.comments_list_view).getAdapter()).dataList) {
            // Inserting each note at the front reverses the adapter's order. Equality with notes
            // then means the adapter holds all twelve in reverse of their stored order, none lost
            // or doubled by the failed page.
            shown.add(0, r.note);
        }
        assertEquals(Arrays.asList(notes), shown);
    }

    @Test
    public void publishNewsFromTheNewsTabTitleBar() throws Exception {
        loginAs("3");
        MainActivity main = newsTab();
        // With a login stored, the title bar opens the publish screen.
        main.findViewById(R.id.title_bar_view).performClick();
        NewAddActivity add = (NewAddActivity) follow(main);
        String first = "资讯" + System.nanoTime();
        ((EditText) add.findViewById(R.id.editText)).setText(first + "\n第二行");
        ((TitleBarView) add.findViewById(R.id.title_bar)).rightTextView.performClick();
        // The publish screen finishes itself once the server accepts the item.
        waitUntil("published", add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Store.News n = null;
        for (String id : newsIds()) {
            if (first.equals(news(id).title)) {
                n = news(id);
            }
        }
        assertEquals("3", n.mid);
        // The second line of the text becomes the body's second entry, and the first line is the
        // title matched above.
        assertEquals("第二行", n.body.get(1));
        // Back on the news tab, the list reloads its first page: each item once, the new one among them.
        shadowOf(main).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        List<String> all = newsIds();
        // The expected first page is the ten newest ids, or all of them if there are fewer.
        List<String> firstPage = all.subList(0, Math.min(10, all.size()));
        waitUntil("reloaded list", () -> {
            List<String> shown = new ArrayList<>();
            for (NewItem item : ((NewListAdapter) list(main, R.id.new_list_view).getAdapter()).dataList) {
                shown.add(item.id);
            }
            // Exact list equality rules out duplicates that a reload appended to the old rows
            // would leave behind.
            return shown.equals(firstPage);
        });
        assertTrue(firstPage.contains(n.id));
    }

    @Test
    public void myNewsFromTheUserTabMenu() throws Exception {
        loginAs("1");
        // Member "1" gets eleven more items, so the own-news list needs a second page.
        oldNews("1");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_user).performClick();
        waitUntil("user tab", () -> main.findViewById(R.id.manage_menu_List) != null);
        ViewGroup menu = main.findViewById(R.id.manage_menu_List);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains("我的资讯")) {
                // There is no break, so every row that contains that text is clicked.
                menu.getChildAt(i).performClick();
            }
        }
        Activity mine = follow(main);
        waitUntil("my news", () -> rows(mine, R.id.my_news_list) > 0);
        // The first page holds ten rows even though the member owns more.
        assertEquals(10, rows(mine, R.id.my_news_list));
        String shown = screen(mine);
        List<String> own = new ArrayList<>();
        for (String id : newsIds()) {
            Store.News n = news(id);
            if ("1".equals(n.mid)) {
                own.add(n.title);
            } else {
                // No other member's title may appear on this screen.
                assertFalse(n.title, shown.contains(n.title));
            }
        }
        assertTrue(shown, shown.contains(own.get(0)));
        assertTrue(shown, shown.contains("已审核"));
        // Pulled up, the next page follows the first.
        pullUp(mine, R.id.my_news_list);
        waitUntil("next page", () -> rows(mine, R.id.my_news_list) > 10);
        // After the pull every own item is listed, so this assumes the member owns no more than
        // two pages' worth.
        assertEquals(own.size(), rows(mine, R.id.my_news_list));
    }

    @Test
    public void favouriteANewsItemAndAgain() throws Exception {
        loginAs("3");
        String id = freshNews();
        NewDetailActivity detail = openNews(id);
        favIcon(detail).performClick();
        waitUntil("fav toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favs("3", id));

        ShadowToast.reset();
        favIcon(detail).performClick();
        waitUntil("second fav toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已经收藏过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favs("3", id));
    }

    @Test
    public void newsListLoadsTheNextPageOnPullUp() throws Exception {
        // zhaoguan's: his shop shows only his two newest, so these old ones show nowhere else.
        oldNews("3");
        int total = newsIds().size();
        MainActivity main = newsTab();
        assertEquals(10, rows(main, R.id.new_list_view));
        // The list sits two levels inside a NestedScrollView, which scrolls in its place.
        // fullScroll(FOCUS_DOWN) brings the list's end into view before the drag.
        NestedScrollView scroll = (NestedScrollView) list(main, R.id.new_list_view).getParent().getParent();
        scroll.fullScroll(View.FOCUS_DOWN);
        dragUp(main.findViewById(R.id.smart_refresh_layout));
        waitUntil("second page", () -> rows(main, R.id.new_list_view) > 10);
        // The second page adds up to ten more rows, giving at most 20.
        assertEquals(Math.min(total, 20), rows(main, R.id.new_list_view));
        assertEquals(Math.min(total, 20), list(main, R.id.new_list_view).getChildCount());
        // The news screen pages on in the same way.
        NewsActivity news = start(NewsActivity.class);
        // The standalone news screen gets its first page of ten without any tab being clicked.
        waitUntil("news screen", () -> rows(news, R.id.new_list_view) == 10);
        pullUp(news, R.id.new_list_view);
        waitUntil("its second page", () -> rows(news, R.id.new_list_view) == Math.min(total, 20));
    }

    /** Server errors on the banner and the detail leave the screens standing; favourite waits for the item. */
    @Test
    public void serverErrorsLeaveTheNewsScreensStanding() throws Exception {
        loginAs("3");
        String id = freshNews();
        // The banner and detail endpoints fail, while the list endpoint still answers, so newsTab
        // can finish.
        backend.Server.FAILING.put("home.newsListThumb", 500);
        backend.Server.FAILING.put("home.newsDetail", 500);
        MainActivity main = newsTab();
        // Position 0 holds the item from freshNews, since it is dated newest.
        list(main, R.id.new_list_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        NewDetailActivity detail = (NewDetailActivity) follow(main);
        favIcon(detail).performClick();
        long end = System.currentTimeMillis() + 2000;
        // waitUntil serves as a fixed two-second pause here: the condition turns true only as time
        // passes, which lets the failing answers and the favourite request play out.
        waitUntil("the answers", () -> System.currentTimeMillis() > end);
        // The failed detail leaves the title empty, and the screen stays open.
        assertEquals("", ((TextView) detail.findViewById(R.id.new_detail_title)).getText().toString());
        // No favourite is stored, since the item never loaded on the detail screen.
        assertEquals(0, favs("3", id));
    }

    @Test
    public void emptyCommentShowsTheServersHintAndStoresNothing() throws Exception {
        loginAs("1");
        String id = freshNews();
        NewDetailActivity detail = openNews(id);
        // An empty comment is still sent, and the hint checked below comes back from the server.
        sendComment(detail, "");
        waitUntil("hint", () -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, news(id).reviews.size());
    }

    @Test
    public void publishAsksForALoginFirstAndRefusesAnEmptyText() throws Exception {
        MainActivity main = newsTab();
        main.findViewById(R.id.title_bar_view).performClick();
        // With no login stored, the title bar starts LoginActivity instead of the publish screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The login is stored after the tab is already open, and the same click now reaches the
        // publish screen.
        loginAs("2");
        main.findViewById(R.id.title_bar_view).performClick();
        NewAddActivity add = (NewAddActivity) follow(main);
        int before = newsIds().size();
        ((TitleBarView) add.findViewById(R.id.title_bar)).rightTextView.performClick();
        waitUntil("hint", () -> "请输入资讯内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // The count of news items is unchanged, so nothing was stored.
        assertEquals(before, newsIds().size());
    }
}
