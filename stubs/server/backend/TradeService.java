// Replacement backend (a stand-in for the app's real server, which can't be had): supply/demand posts and top placements.
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Server.fail;
import static backend.Server.obj;
import static backend.Server.ok;

/**
 * Public post lists and details, publishing, "my trades", and the manage.* calls that change one post (refresh,
 * markred, closearc, openarc, the top-placement order). A placement order is never paid here (it stays status "0"),
 * so only seeded paid ones put a post on top of the public lists.
 */
public class TradeService {
    /** Price of a top placement, per month. */
    static final int SETTOP_PRICE = 30;
    static final int SLOTS = 24;

    static void register() {
        Server.register("home.tradeList", TradeService::tradeList);
        Server.register("home.tradeDetail", TradeService::tradeDetail);
        Server.register("manage.tradeSend", TradeService::tradeSend);
        Server.register("manage.tradeSave", TradeService::tradeSave);
        Server.register("manage.myTradeNormal", r -> myTrades(r, "normal"));
        Server.register("manage.myTradePending", r -> myTrades(r, "pending"));
        Server.register("manage.myTradeClosed", r -> myTrades(r, "closed"));
        Server.register("manage.refresh", TradeService::refresh);
        Server.register("manage.markred", TradeService::markred);
        Server.register("manage.closearc", TradeService::closearc);
        Server.register("manage.openarc", TradeService::openarc);
        Server.register("manage.showRank", TradeService::showRank);
        Server.register("manage.arcOrder", TradeService::arcOrder);
        Server.register("manage.showOrder", TradeService::showOrder);
    }

    private static Store store() {
        return Server.store();
    }

    // ---------------------------------------------------------------- shared views

    /** Normal-state posts, newest first. */
    public static List<Store.Trade> published(Store s) {
        List<Store.Trade> list = new ArrayList<>();
        for (Store.Trade t : s.trades.values()) {
            if ("normal".equals(t.state)) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingLong((Store.Trade t) -> t.senddate).reversed());
        return list;
    }

    /** The same posts with the ones on top (paid placement) first, by slot. */
    static List<Store.Trade> topFirst(Store s, List<Store.Trade> trades) {
        List<Store.Trade> list = new ArrayList<>(trades);
        list.sort(Comparator.comparingInt(s::publicRank));
        return list;
    }

    public static String title(Store.Trade t) {
        return ("2".equals(t.shangshi) ? "求购" : "供应") + t.pinzhong;
    }

    static String months(Store.Trade t) {
        return t.saleday + "-" + t.salend;
    }

    /** The first picture, or the category's placeholder picture. */
    static String litpic(Store s, Store.Trade t) {
        if (!t.litpics.isEmpty()) {
            return t.litpics.get(0);
        }
        Store.Type type = s.types.get(t.typeid);
        return Server.PIC + "/img/" + (type == null ? "88bb88" : type.color) + ".png";
    }

    /** A post of the calling member, or null. */
    private static Store.Trade own(Server.Request r) {
        Store.Trade t = store().trades.get(r.get("id"));
        return t != null && t.mid.equals(r.member.mid) ? t : null;
    }

    // ---------------------------------------------------------------- public

    /** Filters: typeid ("0" all), area (and the areas under it), pz (variety id), shanghai/shangshi (1 supply, 2 demand). */
    static Object tradeList(Server.Request r) {
        String typeid = r.get("typeid");
        String area = r.get("area");
        Store.Pinzhong pz = r.has("pz") ? store().pinzhong(r.get("pz")) : null;
        String kind = r.has("shanghai") ? r.get("shanghai") : r.get("shangshi");
        List<Object> rows = new ArrayList<>();
        for (Store.Trade t : topFirst(store(), published(store()))) {
            if (r.has("typeid") && !"0".equals(typeid) && !typeid.equals(t.typeid)
                    || r.has("area") && !store().inArea(t.nativeplace, area)
                    || r.has("pz") && (pz == null || !pz.title.equals(t.pinzhong))
                    || ("1".equals(kind) || "2".equals(kind)) && !kind.equals(t.shangshi)) {
                continue;
            }
            Store.Member m = store().members.get(t.mid);
            rows.add(obj("dateline", String.valueOf(t.senddate), "months", months(t), "title", title(t),
                    "typeid", t.typeid, "typename", store().typeName(t.typeid), "userid", m.userid,
                    "pinzhong", t.pinzhong, "id", t.id, "rank", String.valueOf(store().publicRank(t)),
                    "litpic", litpic(store(), t), "color", t.color, "colorRgb", t.color,
                    "showdate", Server.date(t.senddate, "MM-dd"), "ico", AccountService.ico(m)));
        }
        return Server.page(r, rows);
    }

    static Object tradeDetail(Server.Request r) {
        Store.Trade t = store().trades.get(r.get("id"));
        if (t == null || !"normal".equals(t.state)) {
            return fail("信息不存在或已关闭");
        }
        t.click++;
        Store.Member m = store().members.get(t.mid);
        Store.Quote recent = null;
        for (Store.Quote q : PriceService.newestFirst(store())) {
            if (q.tradeId.equals(t.id) && recent == null) {
                recent = q;
            }
        }
        List<String> body = new ArrayList<>();
        for (String line : t.body.split("\n")) {
            if (!line.trim().isEmpty()) {
                body.add(line.trim());
            }
        }
        List<String> litpics = new ArrayList<>(t.litpics);
        if (litpics.isEmpty()) {
            litpics.add(litpic(store(), t));
        }
        Store.Type type = store().types.get(t.typeid);
        return ok(obj("id", t.id, "type", "2".equals(t.shangshi) ? "求购" : "供应",
                "area", store().areaName(t.nativeplace), "title", title(t), "pinzhong", t.pinzhong,
                "colorRgb", t.color, "pubdate", Server.date(t.senddate, "yyyy-MM-dd HH:mm"),
                "rank", String.valueOf(store().publicRank(t)), "user", m.mid, "faceurl", m.face,
                "ico", AccountService.ico(m), "urlid", t.id, "typeid", t.typeid, "userid", m.userid, "mid", m.mid,
                "months", months(t), "click", String.valueOf(t.click), "typepy", type == null ? "" : type.py,
                "contact", m.userid, "posttel", t.posttel,
                "recent", recent == null ? null : obj("id", recent.id, "price", recent.price + recent.pts,
                        "msg", recent.msg, "pinzhong", recent.pinzhong,
                        "dtime", Server.date(recent.dtime, "yyyy-MM-dd")),
                "phoneinfo", PriceService.phoneInfo(m), "tname", store().typeName(t.typeid), "cent", m.cent,
                "body", body, "litpics", litpics, "color", t.color, "cheat", m.cheat));
    }

    // ---------------------------------------------------------------- publishing

    /** What the publish form starts with: the member's area, address, name and phone. */
    static Object tradeSend(Server.Request r) {
        Store.Member m = r.member;
        Calendar c = Calendar.getInstance();
        String saleday = (c.get(Calendar.MONTH) + 1) + "月";
        c.add(Calendar.MONTH, 2);
        return ok(obj("shangshi", "我要供应", "area", store().areaName(m.nativeplace), "uname", m.uname,
                "phone", m.phone, "saleday", saleday, "salend", (c.get(Calendar.MONTH) + 1) + "月",
                "address", m.address, "nativeplace", m.nativeplace));
    }

    static Object tradeSave(Server.Request r) {
        Store.Member m = r.member;
        if (!store().types.containsKey(r.get("typeid"))) {
            return fail("请选择品类");
        }
        if (!r.has("pinzhong")) {
            return fail("请选择品种");
        }
        String area = r.has("nativeplace") ? r.get("nativeplace") : m.nativeplace;
        if (!store().areas.containsKey(area)) {
            return fail("请选择所在地区");
        }
        Store.Trade t = new Store.Trade();
        t.id = store().newId();
        t.mid = m.mid;
        t.typeid = r.get("typeid");
        t.pinzhong = r.get("pinzhong");
        t.nativeplace = area;
        t.shangshi = "2".equals(r.get("shangshi")) ? "2" : "1";
        t.saleday = Server.empty(r.get("saleday"));
        t.salend = Server.empty(r.get("salend"));
        t.address = r.has("address") ? r.get("address") : m.address;
        t.postname = r.has("postname") ? r.get("postname") : m.uname;
        t.posttel = r.has("posttel") ? r.get("posttel") : m.phone;
        t.body = Server.empty(r.get("body"));
        for (int i = 1; i <= 4; i++) {
            if (r.has("litpic" + i)) {
                t.litpics.add(r.get("litpic" + i));
            }
        }
        t.senddate = Server.now();
        t.state = "pending";
        store().trades.put(t.id, t);
        return ok("发布成功", null);
    }

    // ---------------------------------------------------------------- my trades

    /** The member's posts in one state; filters as home.tradeList (shangshi), paged by p. */
    static Object myTrades(Server.Request r, String state) {
        List<Store.Trade> mine = new ArrayList<>();
        for (Store.Trade t : store().trades.values()) {
            if (t.mid.equals(r.member.mid) && state.equals(t.state)) {
                mine.add(t);
            }
        }
        mine.sort(Comparator.comparingLong((Store.Trade t) -> t.senddate).reversed());
        Store.Pinzhong pz = r.has("pz") ? store().pinzhong(r.get("pz")) : null;
        String kind = r.get("shangshi");
        boolean normal = "normal".equals(state);
        List<Object> rows = new ArrayList<>();
        for (Store.Trade t : mine) {
            if (r.has("typeid") && !"0".equals(r.get("typeid")) && !r.get("typeid").equals(t.typeid)
                    || r.has("area") && !store().inArea(t.nativeplace, r.get("area"))
                    || r.has("pz") && (pz == null || !pz.title.equals(t.pinzhong))
                    || ("1".equals(kind) || "2".equals(kind)) && !kind.equals(t.shangshi)) {
                continue;
            }
            int rank = myRank(t);
            rows.add(obj("id", t.id, "ids", t.id, "title", title(t), "typename", store().typeName(t.typeid),
                    "pinzhong", t.pinzhong, "pubdate", Server.date(t.senddate, "yyyy-MM-dd"),
                    "litpic", litpic(store(), t), "color", t.color, "colorRgb", t.color, "rank", String.valueOf(rank),
                    "top", store().publicRank(t) < 50 ? "置顶中" : "", "settop", normal, "refresh", normal,
                    "close", !"closed".equals(state), "markred", normal, "price", normal,
                    "click", String.valueOf(t.click), "saleday", months(t)));
        }
        return Server.page(r, rows);
    }

    /** The slot of the post's placement orders (paid or not) that have not ended yet, or 50 when it has none. */
    static int myRank(Store.Trade t) {
        String today = Server.date(Server.now(), "yyyy-MM-dd");
        int rank = 50;
        for (Store.Placement p : store().placements) {
            if (p.tradeId.equals(t.id) && Store.endDate(p.starttime, p.months).compareTo(today) > 0) {
                rank = Math.min(rank, p.rank);
            }
        }
        return rank;
    }

    /** Costs the one gold its dialog names, and moves the post to the top of the newest. */
    static Object refresh(Server.Request r) {
        Store.Trade t = own(r);
        if (t == null) {
            return fail("信息不存在");
        }
        if ("closed".equals(t.state)) {
            return fail("信息已关闭，不能更新");
        }
        Store.Member m = r.member;
        if (m.gold < 1) {
            return fail("金币不足，请先充值");
        }
        m.gold -= 1;
        Store.GoldRecord g = new Store.GoldRecord();
        g.id = store().newId();
        g.mid = m.mid;
        g.money = -1;
        g.type = "更新信息：" + title(t);
        g.dateline = Server.now();
        store().goldRecords.add(g);
        t.senddate = Server.now();
        return ok("更新成功", new ArrayList<>());
    }

    static Object markred(Server.Request r) {
        Store.Trade t = own(r);
        if (t == null) {
            return fail("信息不存在");
        }
        String color = r.get("newcolor");
        if (color == null || !color.matches("[0-9a-fA-F]{6}")) {
            return fail("请选择颜色");
        }
        t.color = "#" + color.toLowerCase();
        return ok("置红成功", new ArrayList<>());
    }

    static Object closearc(Server.Request r) {
        Store.Trade t = own(r);
        if (t == null) {
            return fail("信息不存在");
        }
        if ("closed".equals(t.state)) {
            return fail("信息已关闭");
        }
        t.state = "closed";
        return ok("关闭成功", new ArrayList<>());
    }

    static Object openarc(Server.Request r) {
        Store.Trade t = own(r);
        if (t == null) {
            return fail("信息不存在");
        }
        if (!"closed".equals(t.state)) {
            return fail("信息未关闭");
        }
        t.state = "normal";
        return ok("开启成功", new ArrayList<>());
    }

    // ---------------------------------------------------------------- top placement

    private static String startDate(Server.Request r) {
        String s = r.get("starttime");
        return s != null && s.matches("\\d{4}-\\d{2}-\\d{2}.*") ? s.substring(0, 10) : null;
    }

    /** Whether slot rank of the category is held by an order (any post, paid or not) overlapping the period. */
    private static boolean taken(String typeid, int rank, String start, int months) {
        String end = Store.endDate(start, months);
        for (Store.Placement p : store().placements) {
            if (p.typeid.equals(typeid) && p.rank == rank && p.starttime.compareTo(end) < 0
                    && Store.endDate(p.starttime, p.months).compareTo(start) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Slots "1".."24" ("1" taken) for the post's category and period; info is the SettopInfo object. */
    static Object showRank(Server.Request r) {
        Store.Trade t = own(r);
        if (t == null) {
            return fail("信息不存在");
        }
        String start = startDate(r);
        if (start == null) {
            start = Server.date(Server.now(), "yyyy-MM-dd");
        }
        int months = Math.max(1, Math.min(12, r.integer("months", 1)));
        Map<String, String> slots = new LinkedHashMap<>();
        for (int i = 1; i <= SLOTS; i++) {
            slots.put(String.valueOf(i), taken(t.typeid, i, start, months) ? "1" : "0");
        }
        return Server.envelope(200, "", true, obj("typeid", t.typeid, "typename", store().typeName(t.typeid),
                "total", String.valueOf(months * SETTOP_PRICE)), slots, false);
    }

    /** Records an unpaid placement order (and its purchase record); the billing page would pay it. */
    static Object arcOrder(Server.Request r) {
        Store.Trade t = own(r);
        if (t == null) {
            return fail("信息不存在");
        }
        if ("closed".equals(t.state)) {
            return fail("信息已关闭，不能置顶");
        }
        int rank = r.integer("rank", 0);
        if (rank < 1 || rank > SLOTS) {
            return fail("请选择置顶位置");
        }
        int months = r.integer("month", 0);
        if (months < 1 || months > 12) {
            return fail("请选择置顶时长");
        }
        String start = startDate(r);
        if (start == null) {
            return fail("请选择开始日期");
        }
        if (start.compareTo(Server.date(Server.now(), "yyyy-MM-dd")) < 0) {
            return fail("开始日期不能早于今天");
        }
        if (taken(t.typeid, rank, start, months)) {
            return fail("该位置已被占用，请选择其他位置");
        }
        Store.Placement p = new Store.Placement();
        p.orderid = "ZD" + store().newId();
        p.tradeId = t.id;
        p.mid = r.member.mid;
        p.typeid = t.typeid;
        p.rank = rank;
        p.months = months;
        p.starttime = start;
        p.total = months * SETTOP_PRICE;
        p.dateline = Server.now();
        store().placements.add(p);
        String pname = "信息置顶：" + title(t) + " 第" + rank + "位 " + months + "个月";
        Store.PayOrder o = new Store.PayOrder();
        o.id = store().newId();
        o.buyid = p.orderid;
        o.mid = r.member.mid;
        o.pname = pname;
        o.money = p.total;
        o.dateline = p.dateline;
        store().payOrders.add(o);
        return ok("下单成功，请支付", obj("pname", pname, "total", String.valueOf(p.total),
                "gold", String.valueOf(r.member.gold), "orderid", p.orderid, "status", p.status, "starttime", start));
    }

    /** The post's placement orders, newest first; info is an (empty) object. */
    static Object showOrder(Server.Request r) {
        Store.Trade t = own(r);
        if (t == null) {
            return fail("信息不存在");
        }
        List<Object> orders = new ArrayList<>();
        for (Store.Placement p : store().placements) {
            if (p.tradeId.equals(t.id)) {
                orders.add(obj("total", String.valueOf(p.total), "months", String.valueOf(p.months),
                        "goldnum", "1".equals(p.status) ? String.valueOf(p.total) : "", "orderid", p.orderid,
                        "dateline", Server.date(p.dateline, "yyyy-MM-dd HH:mm"), "price", String.valueOf(SETTOP_PRICE),
                        "starttime", p.starttime, "endtime", Store.endDate(p.starttime, p.months),
                        "status", "1".equals(p.status) ? "已支付" : "未支付", "rank", String.valueOf(p.rank)));
            }
        }
        Collections.reverse(orders);
        return Server.envelope(200, "", true, new LinkedHashMap<>(), orders, false);
    }
}
