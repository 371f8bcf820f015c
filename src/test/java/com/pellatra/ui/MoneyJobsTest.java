package com.pellatra.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.ui.activity.BillingActivity;
import com.pellatra.ui.activity.ConsumeActivity;
import com.pellatra.ui.activity.CostDetailActivity;
import com.pellatra.ui.activity.DemandActivity;
import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.activity.RechargeActivity;
import com.pellatra.ui.activity.SettopActivity;
import com.pellatra.ui.adapter.TimeSeqAdapter;
import com.pellatra.ui.view.PayView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyJobsTest extends AppTest {

    /** PayView's confirm button is made in code with this id (view/PayView.java). */
    private static final int BTN_CONFIRM_ID = 0xaa3;

    /** Logs the member in, opens "我的" and taps the menu row with the given name; returns the screen it opens. */
    private static Activity openMenu(String mid, String row) throws Exception {
        loginAs(mid);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_user).performClick();
        waitUntil("user tab", () -> main.getFragmentManager().findFragmentByTag("3") != null
                && main.getFragmentManager().findFragmentByTag("3").isVisible());
        ViewGroup menu = main.getFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.manage_menu_List);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(row)) {
                menu.getChildAt(i).performClick();
                return follow(main);
            }
        }
        throw new AssertionError("no menu row " + row);
    }

    /** Opens "正常状态的信息" of the user tab (DemandActivity) and waits for the post's row. */
    private static Activity myPosts(String mid, String title) throws Exception {
        loginAs(mid);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_user).performClick();
        waitUntil("user tab", () -> main.getFragmentManager().findFragmentByTag("3") != null
                && main.getFragmentManager().findFragmentByTag("3").isVisible());
        main.getFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.manage_trade_normal).performClick();
        Activity demand = follow(main);
        assertTrue(demand instanceof DemandActivity);
        waitUntil("my posts", () -> screen(demand).contains(title));
        return demand;
    }

    /** Whether some visible text on the screen is exactly this one. */
    private static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The tag button with the given text in the row of the list showing the title. */
    private static View tag(Activity demand, String title, String text) {
        RecyclerView list = demand.findViewById(R.id.demand_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(title)) {
                ViewGroup tags = row.findViewById(R.id.demand_item_tags);
                for (int j = 0; j < tags.getChildCount(); j++) {
                    if (tags.getChildAt(j) instanceof TextView && text.equals(((TextView) tags.getChildAt(j)).getText().toString())) {
                        return tags.getChildAt(j);
                    }
                }
            }
        }
        throw new AssertionError("no " + text + " on " + title);
    }

    private static String title(String tradeId) {
        Store store = backend.Server.store();
        synchronized (store) {
            return backend.TradeService.title(store.trades.get(tradeId));
        }
    }

    /** Scrolls the list to its end and pulls up, as a user asks for the next page. */
    private static void pullUp(Activity activity, RecyclerView list) {
        SmartRefreshLayout srl = activity.findViewById(R.id.smart_refresh_layout);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        dragUp(srl);
    }

    /** Records purchases for the member as the server does (newest last), each named prefix + number. */
    private static void addOrders(String mid, String prefix, int count) {
        Store store = backend.Server.store();
        synchronized (store) {
            for (int i = 1; i <= count; i++) {
                Store.PayOrder o = new Store.PayOrder();
                o.id = store.newId();
                o.buyid = "T" + o.id;
                o.mid = mid;
                o.pname = prefix + i;
                o.money = i;
                o.dateline = System.currentTimeMillis() / 1000;
                store.payOrders.add(o);
            }
        }
    }

    private static void addGold(String mid, String prefix, int count) {
        Store store = backend.Server.store();
        synchronized (store) {
            for (int i = 1; i <= count; i++) {
                Store.GoldRecord g = new Store.GoldRecord();
                g.id = store.newId();
                g.mid = mid;
                g.money = -i;
                g.type = prefix + i;
                g.dateline = System.currentTimeMillis() / 1000;
                store.goldRecords.add(g);
            }
        }
    }

    private static List<Store.PayOrder> ordersOf(String mid, String pname) {
        List<Store.PayOrder> out = new ArrayList<>();
        Store store = backend.Server.store();
        synchronized (store) {
            for (Store.PayOrder o : store.payOrders) {
                if (o.mid.equals(mid) && o.pname.equals(pname)) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    private static int gold(String mid) {
        Store store = backend.Server.store();
        synchronized (store) {
            return store.members.get(mid).gold;
        }
    }

    // ---------------------------------------------------------------- jobs

    /** G11.1: a package, the Alipay row and confirm hand an order to Alipay, which answers unpaid. */
    @Test
    public void rechargeHandsThePackageToAlipayAndNothingIsPaid() throws Exception {
        Activity recharge = openMenu("2", "充值");
        assertTrue(recharge instanceof RechargeActivity);
        waitUntil("packages", () -> screen(recharge).contains("100金币") && screen(recharge).contains("钻石会员一年"));
        assertTrue(screen(recharge).contains("¥50"));
        int before = ordersOf("2", "50金币").size();
        int goldBefore = gold("2");

        recharge.findViewById(R.id.recharge_pkg_money_second_layout).performClick();
        PayView pay = recharge.findViewById(R.id.recharge_pay_view);
        View aliRow = pay.getChildAt(1);
        aliRow.performClick();
        assertTrue(aliRow.isSelected());
        ShadowToast.reset();
        pay.findViewById(BTN_CONFIRM_ID).performClick();
        waitUntil("Alipay's answer", () -> ShadowToast.shownToastCount() > 0);
        // The memo Alipay gives with its unpaid answer (resultStatus 5000).
        assertEquals("重复请求", ShadowToast.getTextOfLatestToast());

        List<Store.PayOrder> orders = ordersOf("2", "50金币");
        assertEquals(before + 1, orders.size());
        assertEquals(50, orders.get(orders.size() - 1).money);
        assertEquals("1", orders.get(orders.size() - 1).sta);
        assertEquals(goldBefore, gold("2"));
        // Unpaid: no success, so the screen stays and MainActivity is not opened.
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertFalse(recharge.isFinishing());
    }

    /** G11.4: "消费明细" lists the member's purchases, newest first, ten a page; pulling up adds the next page. */
    @Test
    public void consumptionListsOrdersPageByPage() throws Exception {
        String prefix = "测试消费" + System.nanoTime() + "-";
        addOrders("3", prefix, 12);
        Store store = backend.Server.store();
        synchronized (store) {
            store.payOrders.get(store.payOrders.size() - 1).sta = "2";
        }
        Activity consume = openMenu("3", "消费明细");
        assertTrue(consume instanceof ConsumeActivity);
        RecyclerView list = consume.findViewById(R.id.consume_list);
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        assertTrue(shows(consume, prefix + 12));
        // Only sta "2" reads as paid.
        assertTrue(screen(consume).contains("已付款"));
        assertTrue(screen(consume).contains("未付款"));
        assertFalse(shows(consume, prefix + 2));

        pullUp(consume, list);
        waitUntil("second page", () -> list.getAdapter().getItemCount() > 10);
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(consume, prefix + 1));
    }

    /** G11.5: a refresh spent on a post shows in "金币明细" as -1, and the member has one gold less. */
    @Test
    public void goldDetailsShowARefreshSpentOnAPost() throws Exception {
        String title = title("104");
        int goldBefore = gold("1");
        Activity demand = myPosts("1", title);
        tag(demand, title, "更新").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_custom_confirm).performClick();
        waitUntil("refresh", () -> gold("1") == goldBefore - 1);

        Activity cost = openMenu("1", "金币明细");
        assertTrue(cost instanceof CostDetailActivity);
        waitUntil("gold records", () -> screen(cost).contains("更新信息：" + title));
        assertTrue(screen(cost).contains("-1"));
    }

    @Test
    public void goldDetailsPageByPage() throws Exception {
        String prefix = "测试金币" + System.nanoTime() + "-";
        addGold("3", prefix, 12);
        Activity cost = openMenu("3", "金币明细");
        RecyclerView list = cost.findViewById(R.id.cost_detail_list);
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        assertTrue(shows(cost, prefix + 12));
        assertFalse(shows(cost, prefix + 2));

        pullUp(cost, list);
        waitUntil("second page", () -> list.getAdapter().getItemCount() > 10);
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(cost, prefix + 1));
    }

    /** BillingActivity, opened by a settop order, shows the order and pays through PayView the same way. */
    @Test
    public void billingShowsTheSettopOrderAndAlipayAnswersUnpaid() throws Exception {
        String title = title("104");
        Activity demand = myPosts("1", title);
        tag(demand, title, "置顶").performClick();
        Activity settop = follow(demand);
        assertTrue(settop instanceof SettopActivity);
        waitUntil("slots", () -> !((TextView) settop.findViewById(R.id.settop_total)).getText().toString().isEmpty());
        RecyclerView slots = settop.findViewById(R.id.time_seq_view_list);
        int free = -1;
        // The first free slot: a tap on a taken one leaves the rank as it was.
        for (int i = 0; i < slots.getChildCount() && free < 0; i++) {
            int before = ((TimeSeqAdapter) slots.getAdapter()).rank;
            slots.getChildAt(i).performClick();
            if (((TimeSeqAdapter) slots.getAdapter()).rank != before) {
                free = i + 1;
            }
        }
        assertTrue(free > 0);
        withText(settop.getWindow().getDecorView(), "提交").performClick();
        waitUntil("order", () -> shadowOf(settop).peekNextStartedActivity() != null);
        Activity billing = follow(settop);
        assertTrue(billing instanceof BillingActivity);

        Store.Placement placed;
        Store store = backend.Server.store();
        synchronized (store) {
            placed = store.placements.get(store.placements.size() - 1);
        }
        assertEquals(free, placed.rank);
        assertTrue(screen(billing).contains(String.valueOf(placed.total)));
        assertTrue(screen(billing).contains("信息置顶：" + title));
        ShadowToast.reset();
        billing.findViewById(BTN_CONFIRM_ID).performClick();
        waitUntil("Alipay's answer", () -> ShadowToast.shownToastCount() > 0);
        // The memo Alipay gives with its unpaid answer (resultStatus 5000).
        assertEquals("重复请求", ShadowToast.getTextOfLatestToast());
        // Alipay got the settop order itself (no new order was made for it), and it stays unpaid.
        assertEquals("0", placed.status);
        List<Store.PayOrder> orders = ordersOf("1", ((TextView) billing.findViewById(R.id.billing_pname)).getText().toString());
        assertEquals(1, orders.size());
        assertEquals(placed.orderid, orders.get(0).buyid);
        assertEquals("1", orders.get(0).sta);
        assertFalse(billing.isFinishing());
    }

    // ---------------------------------------------------------------- rules and error paths

    /** With no package chosen, confirm sends nothing and says nothing. */
    @Test
    public void rechargeConfirmWithoutAPackageDoesNothing() throws Exception {
        Activity recharge = openMenu("2", "充值");
        waitUntil("packages", () -> screen(recharge).contains("100金币"));
        int before;
        Store store = backend.Server.store();
        synchronized (store) {
            before = store.payOrders.size();
        }
        ShadowToast.reset();
        recharge.findViewById(BTN_CONFIRM_ID).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (store) {
            assertEquals(before, store.payOrders.size());
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A member with no gold records sees the list's nothing text. */
    @Test
    public void goldDetailsWithNoRecordsSaySo() throws Exception {
        Activity cost = openMenu("2", "金币明细");
        waitUntil("empty list", () -> screen(cost).contains("暂无金币消费信息"));
    }
}
