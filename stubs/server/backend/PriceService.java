// Replacement backend (a stand-in for the app's real server, which can't be had): price quotes and their charts.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Server.fail;
import static backend.Server.obj;
import static backend.Server.ok;

/** A quote belongs to one of the member's posts (manage.priceSend/priceSave get its id). */
public class PriceService {

    static void register() {
        Server.register("home.priceList", PriceService::priceList);
        Server.register("home.priceDetail", PriceService::priceDetail);
        Server.register("manage.priceSend", PriceService::priceSend);
        Server.register("manage.priceSave", PriceService::priceSave);
        Server.register("manage.myPrice", PriceService::myPrice);
    }

    private static Store store() {
        return Server.store();
    }

    static List<Store.Quote> newestFirst(Store s) {
        List<Store.Quote> list = new ArrayList<>(s.quotes.values());
        list.sort(Comparator.comparingLong((Store.Quote q) -> q.dtime).reversed());
        return list;
    }

    /** Province and city of the member's area, and the carrier his number's prefix belongs to. */
    static Map<String, Object> phoneInfo(Store.Member m) {
        List<String> path = store().areaPath(m.nativeplace);
        String prefix = m.phone == null || m.phone.length() < 3 ? "" : m.phone.substring(0, 3);
        String isp = prefix.matches("13[0-2]|15[56]|18[56]") ? "中国联通"
                : prefix.matches("133|153|18[019]") ? "中国电信" : "中国移动";
        return obj("province", path.isEmpty() ? "" : path.get(0), "city", path.size() < 2 ? "" : path.get(1),
                "isp", isp);
    }

    /** Filters: typeid ("0" all), area (and the areas under it), pz (variety id), dtime (yyyyMMdd). */
    static Object priceList(Server.Request r) {
        String typeid = r.get("typeid");
        Store.Pinzhong pz = r.has("pz") ? store().pinzhong(r.get("pz")) : null;
        List<Object> rows = new ArrayList<>();
        for (Store.Quote q : newestFirst(store())) {
            if (r.has("typeid") && !"0".equals(typeid) && !typeid.equals(q.typeid)
                    || r.has("area") && !store().inArea(q.nativeplace, r.get("area"))
                    || r.has("pz") && (pz == null || !pz.title.equals(q.pinzhong))
                    || r.has("dtime") && !r.get("dtime").equals(Server.date(q.dtime, "yyyyMMdd"))) {
                continue;
            }
            Store.Member m = store().members.get(q.mid);
            rows.add(obj("id", q.id, "msg", q.msg, "flag", 0, "typeid", q.typeid,
                    "typename", store().typeName(q.typeid), "price", q.price + q.pts,
                    "showdate", Server.date(q.dtime, "MM-dd HH:mm"), "user", m.mid, "userid", m.userid,
                    "dtime", Server.date(q.dtime, "yyyy-MM-dd"), "nativeplace", store().areaName(q.nativeplace),
                    "pinzhong", q.pinzhong, "ico", AccountService.ico(m), "mid", m.mid, "imgpath", q.litpic));
        }
        return Server.page(r, rows);
    }

    static Object priceDetail(Server.Request r) {
        Store.Quote q = store().quotes.get(r.get("id"));
        if (q == null) {
            return fail("报价不存在");
        }
        q.click++;
        Store.Member m = store().members.get(q.mid);
        Store.Type type = store().types.get(q.typeid);
        return ok(obj("id", q.id, "typepy", type == null ? "" : type.py, "typeid", q.typeid, "mid", m.mid,
                "urlid", q.id, "user", m.mid, "userid", m.userid, "pinzhong", q.pinzhong,
                "nativeplace", store().areaName(q.nativeplace), "price", q.price, "pts", q.pts, "username", m.userid,
                "faceurl", m.face, "msg", q.msg, "cheat", m.cheat, "tname", store().typeName(q.typeid), "flag", "0",
                "dtime", Server.date(q.dtime, "yyyy-MM-dd HH:mm"), "click", String.valueOf(q.click), "guige", q.guige,
                "ico", AccountService.ico(m), "imgpath", q.litpic, "phoneInfo", phoneInfo(m), "phone", m.phone,
                "body", new ArrayList<>(), "cent", m.cent, "chart", chart(q)));
    }

    /** The day's average price of the variety ("MM-dd" → price) over the week up to the quote, oldest first. */
    static Map<String, String> chart(Store.Quote quote) {
        long from = quote.dtime - 6 * 24 * 3600;
        String last = Server.date(quote.dtime, "yyyyMMdd");
        TreeMap<String, double[]> days = new TreeMap<>();
        for (Store.Quote q : store().quotes.values()) {
            String day = Server.date(q.dtime, "yyyyMMdd");
            if (q.pinzhong.equals(quote.pinzhong) && q.dtime >= from && day.compareTo(last) <= 0) {
                double[] sum = days.computeIfAbsent(day, k -> new double[2]);
                sum[0] += Double.parseDouble(q.price);
                sum[1]++;
            }
        }
        Map<String, String> chart = new LinkedHashMap<>();
        for (Map.Entry<String, double[]> e : days.entrySet()) {
            chart.put(e.getKey().substring(4, 6) + "-" + e.getKey().substring(6),
                    String.format("%.2f", e.getValue()[0] / e.getValue()[1]));
        }
        return chart;
    }

    private static Store.Trade own(Server.Request r) {
        Store.Trade t = store().trades.get(r.get("id"));
        return t != null && t.mid.equals(r.member.mid) ? t : null;
    }

    /** What the quote form shows for the post: category and variety, area, contact. */
    static Object priceSend(Server.Request r) {
        Store.Trade t = own(r);
        if (t == null) {
            return fail("请从我的供求信息中选择要报价的信息");
        }
        return ok(obj("typename", store().typeName(t.typeid) + " " + t.pinzhong, "area", store().areaName(t.nativeplace),
                "nativeplace", store().areaName(t.nativeplace), "posttel", t.posttel, "postname", t.postname));
    }

    static Object priceSave(Server.Request r) {
        Store.Trade t = own(r);
        if (t == null) {
            return fail("请从我的供求信息中选择要报价的信息");
        }
        String price = r.get("price");
        try {
            if (price == null || Double.parseDouble(price) <= 0) {
                return fail("请填写正确的价格");
            }
        } catch (NumberFormatException e) {
            return fail("请填写正确的价格");
        }
        Store.Quote q = new Store.Quote();
        q.id = store().newId();
        q.mid = r.member.mid;
        q.tradeId = t.id;
        q.typeid = t.typeid;
        q.pinzhong = t.pinzhong;
        q.nativeplace = t.nativeplace;
        q.price = price;
        if (r.has("pts")) {
            q.pts = r.get("pts");
        }
        q.guige = Server.empty(r.get("guige"));
        q.msg = Server.empty(r.get("msg"));
        q.litpic = TradeService.litpic(store(), t);
        q.dtime = Server.now();
        store().quotes.put(q.id, q);
        return ok("报价成功", null);
    }

    static Object myPrice(Server.Request r) {
        List<Object> rows = new ArrayList<>();
        for (Store.Quote q : newestFirst(store())) {
            if (q.mid.equals(r.member.mid)) {
                rows.add(obj("id", q.id, "msg", q.msg, "flag", "0", "price", q.price, "pts", q.pts,
                        "click", String.valueOf(q.click), "litpic", q.litpic,
                        "dtime", Server.date(q.dtime, "yyyy-MM-dd HH:mm"), "ischeck", q.ischeck, "pinzhong", q.pinzhong));
            }
        }
        return Server.page(r, rows);
    }
}
