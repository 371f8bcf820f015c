/*
 * Drives the shop, private-message, call, share and favourite flows under Robolectric, starting
 * from the home, price or user tabs. Tests read their expected values from the backend Store while
 * holding its lock, then compare them with screen text, row counts, started intents, toasts and
 * share log lines. layout() gives the window a fixed 480×800 size so RecyclerViews create their
 * view holders; row() and firstQuote() both depend on this. Some tests change shared store data:
 * one blanks a trade's phone number and restores it, another removes favourites before adding one.
 */
package com.pellatra.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.activity.MessageActivity;
import com.pellatra.ui.activity.MessageDetailActivity;
import com.pellatra.ui.activity.NewDetailActivity;
import com.pellatra.ui.activity.PriceDetailActivity;
import com.pellatra.ui.activity.ShopActivity;
import com.pellatra.ui.activity.SupplyDemandDetailActivity;
import com.pellatra.ui.holder.MessageViewHolder;
import com.pellatra.ui.holder.PriceViewHolder;
import com.pellatra.ui.view.TitleBarView;

import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopMessageJobsTest extends AppTest {

    private static Store store() {
        return backend.Server.store();
    }

    private static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Both measure specs are EXACTLY, so the decor view always gets a 480×800 window.
        // RecyclerView only creates the holders that findViewHolderForAdapterPosition looks up
        // after a layout pass.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, String text) {
        withText(a.getWindow().getDecorView(), text).performClick();
    }

    private static String toast() {
        // A missing toast becomes "" rather than null. Wait lambdas can then call
        // toast().equals(...) without a NullPointerException.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The "我的" tab of a fresh start, with the member's login stored. */
    private static MainActivity userTab(String mid) {
        // The login is stored before MainActivity starts, so the fresh start already sees the
        // member.
        loginAs(mid);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_user).performClick();
        waitUntil("user tab", () -> screen(main).contains("我的主页"));
        return main;
    }

    /** Home page → the first trade's detail, loaded. */
    private static SupplyDemandDetailActivity firstTrade() throws Exception {
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.trade_listview);
        waitUntil("home trades", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // A null view is passed, so the item click goes only by position 0 and the id 0.
        list.performItemClick(null, 0, 0);
        SupplyDemandDetailActivity detail = (SupplyDemandDetailActivity) follow(main);
        String title = backend.TradeService.title(trade(detail));
        // The detail counts as loaded once its screen text starts with the title that TradeService
        // computes for the trade named in the intent.
        waitUntil("trade detail", () -> screen(detail).startsWith(title));
        return detail;
    }

    private static Store.Trade trade(Activity detail) {
        synchronized (store()) {
            return store().trades.get(detail.getIntent().getStringExtra("tradeid"));
        }
    }

    /** Price tab → the first quote's detail, loaded. */
    private static PriceDetailActivity firstQuote() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_price).performClick();
        // The price list may not exist until the tab has inflated it, hence the null check before
        // reading its adapter count.
        waitUntil("prices", () -> main.findViewById(R.id.price_list) != null
                && ((RecyclerView) main.findViewById(R.id.price_list)).getAdapter().getItemCount() > 1);
        RecyclerView list = main.findViewById(R.id.price_list);
        // Laying out the window is required first. Without it, findViewHolderForAdapterPosition(0)
        // would find no holder.
        layout(main);
        ((PriceViewHolder) list.findViewHolderForAdapterPosition(0)).parentView.performClick();
        PriceDetailActivity detail = (PriceDetailActivity) follow(main);
        Store.Quote quote = quote(detail);
        waitUntil("price detail", () -> screen(detail).contains(quote.guige));
        return detail;
    }

    private static Store.Quote quote(Activity detail) {
        synchronized (store()) {
            return store().quotes.get(detail.getIntent().getStringExtra("id"));
        }
    }

    private static ShopActivity shopOf(Activity detail) throws Exception {
        tap(detail, "店铺");
        ShopActivity shop = (ShopActivity) follow(detail);
        // A non-empty shop name is taken as the sign that the shop data has arrived.
        waitUntil("shop", () -> ((TextView) shop.findViewById(R.id.shop_name)).length() > 0);
        return shop;
    }

    private static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is fetched from the application shadow's latest popup window. It must be
        // showing, or the lookups that follow would read a closed popup.
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private static String shared() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JShareInterface");
        // Only the newest line under this tag is returned, so each share assertion sees the last
        // share. With no lines at all, it returns "".
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static RecyclerView.ViewHolder row(Activity a, int listId, int i) {
        // The activity is laid out on every call, so rows that appear after a reload or scroll get
        // their holders.
        layout(a);
        return ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(i);
    }

    // ---------------------------------------------------------------- G7 shop

    @Test
    public void myHomePageMenuOpensMyShop() throws Exception {
        MainActivity main = userTab("1");
        tap(main, "我的主页");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        // The intent's "id" extra names the member whose shop opens. The test then starts
        // ShopActivity with that same intent.
        assertEquals("1", intent.getStringExtra("id"));
        ShopActivity shop = (ShopActivity) start(ShopActivity.class, intent);
        waitUntil("shop", () -> screen(shop).contains("wangnong"));
        Store.Member wang;
        long trades, quotes, news;
        String newest;
        synchronized (store()) {
            wang = store().members.get("1");
            newest = store().news.values().stream().filter(n -> n.mid.equals("1"))
                    .max(java.util.Comparator.comparingLong(n -> n.senddate)).get().title;
            trades = backend.TradeService.published(store()).stream().filter(t -> t.mid.equals("1")).count();
            quotes = store().quotes.values().stream().filter(q -> q.mid.equals("1")).count();
            news = store().news.values().stream().filter(n -> n.mid.equals("1")).count();
        }
        String screen = screen(shop);
        assertTrue(screen, screen.contains(wang.cp) && screen.contains(store().areaName(wang.nativeplace)));
        // Each section is capped: at most 3 trades, 4 quotes and 2 news items. For example, a
        // member with 5 quotes shows 4 price rows, and one with 1 news item shows 1.
        assertEquals(Math.min(3, trades), ((LinearLayout) shop.findViewById(R.id.shop_trade_list)).getChildCount());
        assertEquals(Math.min(4, quotes), ((LinearLayout) shop.findViewById(R.id.shop_price_list)).getChildCount());
        assertEquals(Math.min(2, news), ((LinearLayout) shop.findViewById(R.id.shop_news_list)).getChildCount());
        assertTrue(screen, screen.contains(newest));
    }

    @Test
    public void shopRowsOpenTheirItems() throws Exception {
        SupplyDemandDetailActivity detail = firstTrade();
        String seller = trade(detail).mid;
        ShopActivity shop = shopOf(detail);
        // The shop reached from a trade detail belongs to the trade's mid, which is passed as the
        // "id" extra.
        assertEquals(seller, shop.getIntent().getStringExtra("id"));

        ((LinearLayout) shop.findViewById(R.id.shop_trade_list)).getChildAt(0).performClick();
        // Each row click starts a new detail from the shop, and follow(shop) picks up that latest
        // start.
        SupplyDemandDetailActivity trade = (SupplyDemandDetailActivity) follow(shop);
        assertEquals(seller, trade(trade).mid);
        waitUntil("trade", () -> screen(trade).contains(backend.TradeService.title(trade(trade))));

        ((LinearLayout) shop.findViewById(R.id.shop_price_list)).getChildAt(0).performClick();
        PriceDetailActivity price = (PriceDetailActivity) follow(shop);
        assertEquals(seller, quote(price).mid);
        waitUntil("price", () -> screen(price).contains(quote(price).guige));

        ((LinearLayout) shop.findViewById(R.id.shop_news_list)).getChildAt(0).performClick();
        NewDetailActivity news = (NewDetailActivity) follow(shop);
        Store.News item;
        synchronized (store()) {
            item = store().news.get(news.getIntent().getStringExtra("id"));
        }
        assertEquals(seller, item.mid);
        waitUntil("news", () -> screen(news).contains(item.title));
    }

    @Test
    public void quoteShopActionOpensTheSellersShop() throws Exception {
        PriceDetailActivity detail = firstQuote();
        ShopActivity shop = shopOf(detail);
        Store.Member seller;
        synchronized (store()) {
            seller = store().members.get(quote(detail).mid);
        }
        assertEquals(seller.mid, shop.getIntent().getStringExtra("id"));
        assertEquals(seller.userid, ((TextView) shop.findViewById(R.id.shop_name)).getText().toString());
    }

    @Test
    public void unknownShopShowsTheServersAnswer() {
        // The id 999999 is expected to match no member. The server's answer 店铺不存在 is shown as a
        // toast, and the trade list stays empty.
        ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("id", "999999"));
        waitUntil("answer", () -> toast().equals("店铺不存在"));
        assertEquals(0, ((LinearLayout) shop.findViewById(R.id.shop_trade_list)).getChildCount());
    }

    // ---------------------------------------------------------------- G8.1-8.4 messages

    private static MessageActivity messages(String mid) throws Exception {
        MainActivity main = userTab(mid);
        ((TitleBarView) main.findViewById(R.id.title_bar_view)).rightTextView.performClick();
        MessageActivity list = (MessageActivity) follow(main);
        // The list counts as loaded once its adapter reports at least one item.
        waitUntil("messages", () -> ((RecyclerView) list.findViewById(R.id.message_list)).getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void titleBarMessagesListsMyConversations() throws Exception {
        MessageActivity list = messages("1");
        layout(list);
        String screen = screen(list);
        synchronized (store()) {
            for (String other : new String[] {"2", "3"}) {
                // reduce((a, b) -> b) keeps the last message in store order between member 1 and
                // the other member, in either direction.
                Store.Message last = store().messages.stream().filter(m -> m.fromMid.equals(other) && m.toMid.equals("1")
                        || m.fromMid.equals("1") && m.toMid.equals(other)).reduce((a, b) -> b).get();
                // Each row must show the other member's userid followed by " | ", together with
                // that last message.
                assertTrue(screen, screen.contains(store().members.get(other).userid + " | ") && screen.contains(last.message));
            }
        }
    }

    @Test
    public void anEmptyMessageListSaysSo() throws Exception {
        String mid;
        synchronized (store()) {
            // The new member is marked signedUp and has no messages, so the list has no
            // conversations to show.
            Store.Member m = store().newMember();
            m.signedUp = true;
            mid = m.mid;
        }
        MessageActivity list = messages(mid);
        layout(list);
        View nothing = withText(list.getWindow().getDecorView(), "暂无消息");
        assertTrue(screen(list), nothing != null && nothing.isShown());
        // Besides the 暂无消息 text, the list view itself must still take up height.
        assertTrue(list.findViewById(R.id.message_list).getHeight() > 0);
    }

    @Test
    public void aConversationShowsReceivedAndSentRows() throws Exception {
        MessageActivity list = messages("1");
        int i = 0;
        // The rows are scanned until the conversation partner's userid appears. Each call to row()
        // lays out the list again before reading a holder.
        while (!"lishang".equals(((MessageViewHolder) row(list, R.id.message_list, i)).userName.getText().toString())) {
            i++;
        }
        ((MessageViewHolder) row(list, R.id.message_list, i)).parent.performClick();
        MessageDetailActivity chat = (MessageDetailActivity) follow(list);
        // The "tomid" extra carries the partner's userid, not a mid.
        assertEquals("lishang", chat.getIntent().getStringExtra("tomid"));
        waitUntil("conversation", () -> screen(chat).contains("每天5吨左右，欢迎来看货。"));
        layout(chat);
        int received = 0, sent = 0;
        for (int k = 0; k < chat.messageDetailAdapter.getItemCount(); k++) {
            RecyclerView.ViewHolder vh = row(chat, R.id.message_detail_list, k);
            String text = texts(vh.itemView).toString();
            if (text.contains("每天5吨左右")) {
                // From member 1's side, the reply 每天5吨左右 is a sent row (view type 1), while the
                // two messages from the partner are received rows (view type 0).
                assertEquals(1, vh.getItemViewType());
                sent++;
            } else if (text.contains("明天过去") || text.contains("每天能供多少")) {
                assertEquals(0, vh.getItemViewType());
                received++;
            }
        }
        assertEquals(2, received);
        assertEquals(1, sent);
        synchronized (store()) {
            for (Store.Message m : store().messages) {
                // Opening the conversation must leave no message from member 2 to member 1 still
                // flagged isnew.
                assertFalse(m.fromMid.equals("2") && m.toMid.equals("1") && m.isnew);
            }
        }
    }

    /** Shows the input, types, sends; the conversation then holds the message. */
    private static void send(MessageDetailActivity chat, String text) {
        // The input dialog is only visible after 回复 is tapped. The assertion checks that before
        // anything is typed.
        tap(chat, "回复");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_dialog).getVisibility());
        ((EditText) chat.findViewById(R.id.message_text)).setText(text);
        tap(chat, "发送");
    }

    @Test
    public void sendAMessageFromAConversation() throws Exception {
        MessageActivity list = messages("3");
        ((MessageViewHolder) row(list, R.id.message_list, 0)).parent.performClick();
        MessageDetailActivity chat = (MessageDetailActivity) follow(list);
        waitUntil("conversation", () -> screen(chat).contains("我们合作社想和您合作发往昆明。"));
        String text = "发往昆明的车下周一出发 " + System.nanoTime();
        send(chat, text);
        waitUntil("sent", () -> toast().equals("发送成功") && screen(chat).contains(text));
        // After a successful send the dialog becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.message_dialog).getVisibility());
        synchronized (store()) {
            Store.Message last = store().messages.get(store().messages.size() - 1);
            assertEquals(text, last.message);
            assertEquals("3", last.fromMid);
            assertEquals("1", last.toMid);
            // The new message is appended at the end of the store's list, from member 3 to member
            // 1, with the subject 合作意向.
            assertEquals("合作意向", last.subject);
        }
    }

    @Test
    public void aRejectedSendShowsTheServersAnswer() throws Exception {
        MessageActivity list = messages("3");
        ((MessageViewHolder) row(list, R.id.message_list, 0)).parent.performClick();
        MessageDetailActivity chat = (MessageDetailActivity) follow(list);
        waitUntil("conversation", () -> screen(chat).contains("我们合作社想和您合作发往昆明。"));
        int before;
        synchronized (store()) {
            before = store().messages.size();
        }
        // An empty text is refused with 请输入私信内容. The dialog stays open, the old conversation stays
        // shown, and the message count is unchanged.
        send(chat, "");
        waitUntil("answer", () -> toast().equals("请输入私信内容"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_dialog).getVisibility());
        layout(chat);
        assertTrue(screen(chat), screen(chat).contains("我们合作社想和您合作发往昆明。"));
        synchronized (store()) {
            assertEquals(before, store().messages.size());
        }
    }

    /** Long lists page: the list's end pulls in older conversations, a conversation's top its earlier messages. */
    @Test
    public void longMessageListsLoadTheirOlderPages() throws Exception {
        String mid;
        synchronized (store()) {
            mid = store().newMember().mid;
            store().members.get(mid).signedUp = true;
            // Twelve senders: member 2 with 12 messages (第0条 to 第11条) and eleven new members with
            // one each. That gives 12 conversations, which load as pages of 10 and then 2.
            for (int i = 0; i < 12; i++) {
                String from = i == 0 ? "2" : store().newMember().mid;
                for (int k = 0; k < (i == 0 ? 12 : 1); k++) {
                    Store.Message m = new Store.Message();
                    m.id = store().newId();
                    m.fromMid = from;
                    m.toMid = mid;
                    m.subject = "问价";
                    m.message = "第" + k + "条";
                    store().messages.add(m);
                }
            }
        }
        MessageActivity list = messages(mid);
        RecyclerView rows = list.findViewById(R.id.message_list);
        assertEquals(10, rows.getAdapter().getItemCount());
        // Scrolling to row 9 and idling puts the list at its end, so the upward drag loads the
        // older page.
        rows.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        dragUp(list.findViewById(R.id.smart_refresh_layout));
        waitUntil("older conversations", () -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        ((MessageViewHolder) rows.findViewHolderForAdapterPosition(11)).parent.performClick();
        MessageDetailActivity chat = (MessageDetailActivity) follow(list);
        waitUntil("newest page", () -> chat.messageDetailAdapter.getItemCount() == 10);
        // The newest page holds the last 10 of the 12 messages, 第2条 to 第11条, so it begins with
        // 第2条.
        assertEquals("第2条", chat.messageDetailAdapter.dataList.get(0).message);
        ((RecyclerView) chat.findViewById(R.id.message_detail_list)).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging down at the top loads the earlier page. That adds 第0条 and 第1条 in front, for 12
        // messages in all.
        dragDown(chat.findViewById(R.id.smart_refresh_layout));
        waitUntil("earlier page", () -> chat.messageDetailAdapter.getItemCount() >= 12);
        assertEquals(12, chat.messageDetailAdapter.getItemCount());
        assertEquals("第0条", chat.messageDetailAdapter.dataList.get(0).message);
        // A reply reloads every page shown, the earlier one too.
        send(chat, "多少钱一斤");
        waitUntil("sent", () -> toast().equals("发送成功"));
        waitUntil("both pages reloaded", () -> chat.messageDetailAdapter.getItemCount() >= 13);
        // 12 + 1 reply = 13, and 第0条 is still first. This shows the reply reloaded the earlier
        // page as well as the newest one.
        assertEquals(13, chat.messageDetailAdapter.getItemCount());
        assertEquals("第0条", chat.messageDetailAdapter.dataList.get(0).message);
    }

    @Test
    public void chatWithTheSellerOfATrade() throws Exception {
        SupplyDemandDetailActivity detail = firstTrade();
        Store.Member seller;
        synchronized (store()) {
            seller = store().members.get(trade(detail).mid);
        }
        // The login switches to a member other than the seller, so the chat is never with oneself.
        // It happens after the detail has loaded, so only the tap reads the new login.
        loginAs(seller.mid.equals("2") ? "3" : "2");
        tap(detail, "聊天");
        MessageDetailActivity chat = (MessageDetailActivity) follow(detail);
        // For a trade, the seller's userid arrives in the "tomid" extra.
        assertEquals(seller.userid, chat.getIntent().getStringExtra("tomid"));
        waitUntil("conversation", () -> chat.messageDetailAdapter.getItemCount() > 0);
        String text = "还有货吗 " + System.nanoTime();
        send(chat, text);
        waitUntil("sent", () -> toast().equals("发送成功") && screen(chat).contains(text));
        synchronized (store()) {
            // The newest stored message must be addressed to the seller's mid.
            assertEquals(seller.mid, store().messages.get(store().messages.size() - 1).toMid);
        }
    }

    @Test
    public void chatWithTheSellerOfAQuote() throws Exception {
        PriceDetailActivity detail = firstQuote();
        Store.Member seller;
        synchronized (store()) {
            seller = store().members.get(quote(detail).mid);
        }
        loginAs(seller.mid.equals("2") ? "3" : "2");
        tap(detail, "聊天");
        MessageDetailActivity chat = (MessageDetailActivity) follow(detail);
        // For a quote, the seller's userid arrives in the "userid" extra instead of "tomid".
        assertEquals(seller.userid, chat.getIntent().getStringExtra("userid"));
        waitUntil("conversation", () -> chat.messageDetailAdapter.getItemCount() > 0);
        String text = "报价还能低吗 " + System.nanoTime();
        send(chat, text);
        waitUntil("sent", () -> toast().equals("发送成功") && screen(chat).contains(text));
        synchronized (store()) {
            assertEquals(seller.mid, store().messages.get(store().messages.size() - 1).toMid);
        }
    }

    // ---------------------------------------------------------------- G8.5 call

    @Test
    public void callTheSellerOfATradeOnceAllowed() throws Exception {
        SupplyDemandDetailActivity detail = firstTrade();
        tap(detail, "拨打电话");
        // Without CALL_PHONE the first tap starts nothing. After the permission is granted, the
        // same tap dials the trade's posttel.
        assertNull(shadowOf(detail).getNextStartedActivity());
        app().grantPermissions(Manifest.permission.CALL_PHONE);
        tap(detail, "拨打电话");
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + trade(detail).posttel, call.getData().toString());
    }

    @Test
    public void callTheSellerOfAQuote() throws Exception {
        PriceDetailActivity detail = firstQuote();
        tap(detail, "拨打电话");
        // The quote detail shows the R.string.deny text as a toast when the permission is missing.
        // The number it dials is the member's phone, not a field of the quote.
        assertEquals(detail.getString(R.string.deny), toast());
        app().grantPermissions(Manifest.permission.CALL_PHONE);
        tap(detail, "拨打电话");
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        synchronized (store()) {
            assertEquals("tel:" + store().members.get(quote(detail).mid).phone, call.getData().toString());
        }
    }

    @Test
    public void aTradeWithoutNumberCannotBeCalled() throws Exception {
        // The permission is granted first, so the blank number is the only thing that can stop the
        // call.
        app().grantPermissions(Manifest.permission.CALL_PHONE);
        Store.Trade first;
        String tel;
        synchronized (store()) {
            // This relies on the first published trade being the one that firstTrade opens from
            // the home list.
            first = backend.TradeService.published(store()).get(0);
            tel = first.posttel;
            first.posttel = "";
        }
        try {
            SupplyDemandDetailActivity detail = firstTrade();
            tap(detail, "拨打电话");
            assertEquals("电话不存在", toast());
            assertNull(shadowOf(detail).getNextStartedActivity());
        } finally {
            synchronized (store()) {
                // The original number is put back even if an assertion fails, because later tests
                // read the same store.
                first.posttel = tel;
            }
        }
    }

    // ---------------------------------------------------------------- G8.6 share

    @Test
    public void shareATradeToEachTarget() throws Exception {
        SupplyDemandDetailActivity detail = firstTrade();
        layout(detail);
        String title = backend.TradeService.title(trade(detail));
        String[] names = {"Wechat", "WechatMoments", "QQ", "QZone"};
        // names and ids are parallel arrays, so button i must log "share to " + names[i].
        int[] ids = {R.id.share_wechat, R.id.share_wxcircle, R.id.share_qq, R.id.share_qzone};
        for (int i = 0; i < ids.length; i++) {
            // The toast is reset each round, so 分享成功 must come from this round's share.
            ShadowToast.reset();
            detail.findViewById(R.id.fragment_share).performClick();
            popupView(ids[i]).performClick();
            assertEquals("分享成功", toast());
            assertTrue(shared(), shared().startsWith("share to " + names[i] + ":") && shared().contains("title=" + title));
        }
        detail.findViewById(R.id.fragment_share).performClick();
        popupView(R.id.cancel_btn).performClick();
        // The cancel button must close the popup it belongs to.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void shareAQuoteANewsItemAndAShop() throws Exception {
        PriceDetailActivity detail = firstQuote();
        layout(detail);
        Store.Quote quote = quote(detail);
        ((TitleBarView) detail.findViewById(R.id.title_bar_view)).rightTextView.performClick();
        popupView(R.id.share_qq).performClick();
        assertEquals("分享成功", toast());
        // The quote's share text holds guige, price and pts run together, plus a link path ending
        // in the quote id and ".html".
        assertTrue(shared(), shared().contains(quote.guige + quote.price + quote.pts) && shared().contains("/" + quote.id + ".html"));

        ShopActivity shop = shopOf(detail);
        layout(shop);
        ((TitleBarView) shop.findViewById(R.id.title_bar_view)).rightTextView.performClick();
        popupView(R.id.share_wechat).performClick();
        String seller = ((TextView) shop.findViewById(R.id.shop_name)).getText().toString();
        // A shop is shared under the title formed by the shop name plus 的店铺.
        assertTrue(shared(), shared().contains("title=" + seller + "的店铺"));

        ((LinearLayout) shop.findViewById(R.id.shop_news_list)).getChildAt(0).performClick();
        NewDetailActivity news = (NewDetailActivity) follow(shop);
        Store.News item;
        synchronized (store()) {
            item = store().news.get(news.getIntent().getStringExtra("id"));
        }
        waitUntil("news", () -> screen(news).contains(item.title));
        layout(news);
        // A news item's share popup opens from icon_zhuafa rather than from the title bar.
        news.findViewById(R.id.icon_zhuafa).performClick();
        popupView(R.id.share_qzone).performClick();
        assertTrue(shared(), shared().startsWith("share to QZone:") && shared().contains("title=" + item.title));
    }

    // ---------------------------------------------------------------- G8.7 favourite

    @Test
    public void addATradeToFavourites() throws Exception {
        loginAs("3");
        SupplyDemandDetailActivity detail = firstTrade();
        String id = trade(detail).id;
        synchronized (store()) {
            // Any earlier favourite of this trade by member 3 is removed first, so the first tap
            // must create a new one.
            store().favs.removeIf(f -> f.mid.equals("3") && f.aid.equals(id));
        }
        tap(detail, "收藏");
        waitUntil("fav", () -> toast().equals("收藏成功"));
        synchronized (store()) {
            // The stored favourite must have the types value "info".
            assertTrue(store().favs.stream().anyMatch(f -> f.mid.equals("3") && f.aid.equals(id) && f.types.equals("info")));
        }
        tap(detail, "收藏");
        // A second tap on the same trade adds nothing and answers 您已经收藏过了.
        waitUntil("again", () -> toast().equals("您已经收藏过了"));
    }

    /** With no login the request carries "noauth", which the client refuses to send: the login screen opens. */
    @Test
    public void aFavouriteWithoutLoginAsksForOne() throws Exception {
        SupplyDemandDetailActivity detail = firstTrade();
        int before;
        synchronized (store()) {
            before = store().favs.size();
        }
        tap(detail, "收藏");
        // The login screen is read from the application's next started activity, because the tap
        // starts it immediately.
        assertEquals(com.pellatra.ui.activity.LoginActivity.class.getName(),
                app().getNextStartedActivity().getComponent().getClassName());
        // The sleep and a wait that is satisfied at once give any background work time to finish.
        // Only then is it checked that no toast appeared and no favourite was stored.
        Thread.sleep(500);
        waitUntil("idle", () -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        synchronized (store()) {
            assertEquals(before, store().favs.size());
        }
    }
}
