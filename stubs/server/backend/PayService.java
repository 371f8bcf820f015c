// Replacement backend (a stand-in for the app's real server, which can't be had): recharge packages, orders, gold records.
package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Server.fail;
import static backend.Server.obj;
import static backend.Server.ok;

/**
 * Pay.alipay records an unpaid order and answers an Alipay app-pay order string signed with this server's key.
 * Nothing is ever paid here: no payment notice can arrive, so every order stays unpaid and the order queries say so.
 */
public class PayService {
    static final String ALIPAY_APP_ID = "2021000000000001";

    static void register() {
        Server.register("manage.pay", PayService::packages);
        Server.register("Pay.alipay", PayService::alipay);
        Server.register("manage.myOrder", PayService::myOrder);
        Server.register("manage.myGold", PayService::myGold);
    }

    private static Store store() {
        return Server.store();
    }

    static Object packages(Server.Request r) {
        List<Object> cards = new ArrayList<>();
        for (Store.Package p : store().cards) {
            cards.add(obj("pname", p.pname, "money", p.money));
        }
        List<Object> members = new ArrayList<>();
        for (Store.Package p : store().memberships) {
            members.add(obj("pname", p.pname, "money", p.money));
        }
        return ok(obj("card", cards, "member", members));
    }

    /**
     * The order for a package (subject = its pname, money = its price), or the member's unpaid order that
     * out_trade_no names (a settop order paid on the billing page) for its money; null when there is none such.
     */
    private static Store.PayOrder order(Server.Request r) {
        if (r.has("out_trade_no")) {
            for (Store.PayOrder o : store().payOrders) {
                if (o.buyid.equals(r.get("out_trade_no")) && o.mid.equals(r.member.mid) && !"2".equals(o.sta)
                        && String.valueOf(o.money).equals(r.get("money"))) {
                    return o;
                }
            }
            return null;
        }
        List<Store.Package> all = new ArrayList<>(store().cards);
        all.addAll(store().memberships);
        for (Store.Package p : all) {
            if (p.pname.equals(r.get("subject")) && p.money.equals(r.get("money"))) {
                Store.PayOrder o = new Store.PayOrder();
                o.id = store().newId();
                o.buyid = Server.date(Server.now(), "yyyyMMddHHmmss") + o.id;
                o.mid = r.member.mid;
                o.pname = p.pname;
                o.money = Integer.parseInt(p.money);
                o.dateline = Server.now();
                store().payOrders.add(o);
                return o;
            }
        }
        return null;
    }

    static Object alipay(Server.Request r) throws Exception {
        Store.PayOrder o = order(r);
        if (o == null) {
            return fail(r.has("out_trade_no") ? "订单不存在" : "充值套餐不存在");
        }
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", ALIPAY_APP_ID);
        params.put("method", "alipay.trade.app.pay");
        params.put("charset", "utf-8");
        params.put("sign_type", "RSA2");
        params.put("timestamp", Server.date(o.dateline, "yyyy-MM-dd HH:mm:ss"));
        params.put("version", "1.0");
        params.put("biz_content", Server.GSON.toJson(obj("out_trade_no", o.buyid,
                "total_amount", o.money + ".00", "subject", o.pname, "product_code", "QUICK_MSECURITY_PAY")));
        StringBuilder unsigned = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            unsigned.append(unsigned.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            encoded.append(encoded.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initSign(Server.key);
        rsa.update(unsigned.toString().getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(rsa.sign());
        return ok(encoded + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8));
    }

    static Object myOrder(Server.Request r) {
        List<Object> rows = new ArrayList<>();
        for (int i = store().payOrders.size() - 1; i >= 0; i--) {
            Store.PayOrder o = store().payOrders.get(i);
            if (o.mid.equals(r.member.mid)) {
                rows.add(obj("id", o.id, "buyid", o.buyid, "showdate", Server.date(o.dateline, "yyyy-MM-dd HH:mm"),
                        "pname", o.pname, "oldinfo", "", "money", String.valueOf(o.money), "sta", o.sta));
            }
        }
        return Server.page(r, rows);
    }

    static Object myGold(Server.Request r) {
        List<Object> rows = new ArrayList<>();
        for (int i = store().goldRecords.size() - 1; i >= 0; i--) {
            Store.GoldRecord g = store().goldRecords.get(i);
            if (g.mid.equals(r.member.mid)) {
                rows.add(obj("id", g.id, "showdate", Server.date(g.dateline, "yyyy-MM-dd HH:mm"),
                        "money", (g.money > 0 ? "+" : "") + g.money, "type", g.type, "status", "1"));
            }
        }
        return Server.page(r, rows);
    }

    /** GET {orderQueryLink}alipayAppResult / wxOrderQuery: the state of the order out_trade_no names. */
    static Object orderQuery(Server.Request r) {
        String no = r.get("out_trade_no");
        for (Store.PayOrder o : store().payOrders) {
            if (o.buyid.equals(no)) {
                return "2".equals(o.sta) ? ok("支付成功", null) : fail("订单未支付");
            }
        }
        return fail("订单不存在");
    }
}
