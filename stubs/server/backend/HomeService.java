// Replacement backend (a stand-in for the app's real server, which can't be had): home page, filters, areas, search, shop.
package backend;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static backend.Server.fail;
import static backend.Server.obj;
import static backend.Server.ok;

public class HomeService {

    static void register() {
        Server.register("home.index", HomeService::index);
        Server.register("home.indexMore", HomeService::indexMore);
        Server.register("home.selectTypes", HomeService::selectTypes);
        Server.register("home.selectPz", HomeService::selectPz);
        Server.register("home.selectCity", HomeService::selectCity);
        Server.register("home.search", HomeService::search);
        Server.register("home.searchForm", HomeService::searchForm);
        Server.register("home.shop", HomeService::shop);
    }

    private static Store store() {
        return Server.store();
    }

    static Object index(Server.Request r) {
        List<Store.Trade> trades = TradeService.published(store());
        List<Object> recommend = new ArrayList<>();
        for (Store.Trade t : TradeService.topFirst(store(), trades)) {
            if ("1".equals(t.shangshi) && recommend.size() < 6) {
                Store.Member m = store().members.get(t.mid);
                recommend.add(obj("id", t.id, "pinzhong", t.pinzhong, "writer", m.uname,
                        "nativeplace", store().areaName(t.nativeplace), "litpic", TradeService.litpic(store(), t),
                        "color", t.color, "colorRgb", t.color));
            }
        }
        List<Object> trade = new ArrayList<>();
        for (Store.Trade t : trades.subList(0, Math.min(Server.PAGE, trades.size()))) {
            trade.add(homeTrade(t));
        }
        List<Object> news = new ArrayList<>();
        for (Store.News n : NewsService.published(store())) {
            if (news.size() < 5) {
                news.add(obj("id", n.id, "title", n.title, "description", n.description,
                        "writer", store().members.get(n.mid).uname, "color", n.color, "colorRgb", n.color,
                        "litpic", n.litpic));
            }
        }
        return ok(obj("recommend", recommend, "trade", trade, "news", news));
    }

    /** The trades strictly older than the cursor dateline (epoch seconds), a page at a time. */
    static Object indexMore(Server.Request r) {
        long dateline;
        try {
            dateline = Long.parseLong(r.get("dateline"));
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        List<Object> older = new ArrayList<>();
        for (Store.Trade t : TradeService.published(store())) {
            if (t.senddate < dateline) {
                older.add(homeTrade(t));
            }
        }
        List<Object> part = new ArrayList<>(older.subList(0, Math.min(Server.PAGE, older.size())));
        return Server.envelope(200, "", true, "", part, older.size() > Server.PAGE);
    }

    private static Map<String, Object> homeTrade(Store.Trade t) {
        return obj("id", t.id, "pinzhong", t.pinzhong, "title", TradeService.title(t),
                "litpic", TradeService.litpic(store(), t), "userid", store().members.get(t.mid).userid,
                "senddate", String.valueOf(t.senddate), "months", TradeService.months(t), "color", t.color,
                "colorRgb", t.color, "showdate", Server.date(t.senddate, "MM-dd"));
    }

    static Object selectTypes(Server.Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.Type t : store().types.values()) {
            list.add(obj("id", t.id, "typename", t.name));
        }
        return ok(list);
    }

    static Object selectPz(Server.Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.Pinzhong p : store().pinzhongs) {
            if (p.typeid.equals(r.get("typeid"))) {
                list.add(obj("pid", p.pid, "title", p.title));
            }
        }
        return ok(list);
    }

    /** The children of area id, after a "全部" row that stands for id itself. */
    static Object selectCity(Server.Request r) {
        String id = r.get("id");
        List<Object> list = new ArrayList<>();
        for (Store.Area a : store().areas.values()) {
            if (a.parent != null && a.parent.equals(id)) {
                boolean hasChildren = false;
                for (Store.Area child : store().areas.values()) {
                    hasChildren |= a.id.equals(child.parent);
                }
                list.add(obj("id", a.id, "area", a.name, "haddist", hasChildren ? "1" : "0"));
            }
        }
        if (!list.isEmpty()) {
            list.add(0, obj("id", id, "area", "全部", "haddist", "0"));
        }
        return ok(list);
    }

    /** Published posts whose title, variety, category, area or text holds the keyword; top placements first. */
    static Object search(Server.Request r) {
        String keyword = r.get("keyword");
        if (!r.has("keyword")) {
            return fail("请输入关键词");
        }
        String mid = r.has("mid") ? r.get("mid") : "0";
        if (r.integer("p", 0) == 0) {
            LinkedList<String> recent = store().searches.computeIfAbsent(mid, k -> new LinkedList<>());
            recent.remove(keyword);
            recent.addFirst(keyword);
            while (recent.size() > 10) {
                recent.removeLast();
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Trade t : TradeService.topFirst(store(), TradeService.published(store()))) {
            String text = TradeService.title(t) + t.pinzhong + store().typeName(t.typeid)
                    + store().areaName(t.nativeplace) + t.body;
            if (text.contains(keyword)) {
                Store.Member m = store().members.get(t.mid);
                rows.add(obj("id", t.id, "naviteplace", store().areaName(t.nativeplace), "months", TradeService.months(t),
                        "color", t.color, "colorRgb", t.color, "user", m.uname,
                        "rank", String.valueOf(store().publicRank(t)), "pubdate", Server.date(t.senddate, "yyyy-MM-dd"),
                        "title", TradeService.title(t), "ico", AccountService.ico(m),
                        "litpic", TradeService.litpic(store(), t), "pinzhong", t.pinzhong, "userid", m.userid));
            }
        }
        return Server.page(r, rows);
    }

    static Object searchForm(Server.Request r) {
        String mid = r.has("mid") ? r.get("mid") : "0";
        return ok(new ArrayList<>(store().searches.getOrDefault(mid, new LinkedList<>())));
    }

    /** A member's shop page; the id is his mid (LoginInfo.idstr, TradeDetailInfo.user, PriceDetail.user). */
    static Object shop(Server.Request r) {
        Store.Member m = store().members.get(r.get("id"));
        if (m == null || !m.signedUp) {
            return fail("店铺不存在");
        }
        List<Object> trades = new ArrayList<>();
        for (Store.Trade t : TradeService.published(store())) {
            if (t.mid.equals(m.mid)) {
                trades.add(obj("id", t.id, "pinzhong", t.pinzhong, "litpic", TradeService.litpic(store(), t),
                        "pubdate", Server.date(t.senddate, "yyyy-MM-dd"), "click", String.valueOf(t.click),
                        "color", t.color, "colorRgb", t.color));
            }
        }
        List<Object> prices = new ArrayList<>();
        for (Store.Quote q : PriceService.newestFirst(store())) {
            if (q.mid.equals(m.mid)) {
                prices.add(obj("id", q.id, "pinzhong", q.pinzhong, "price", q.price,
                        "dtime", Server.date(q.dtime, "yyyy-MM-dd"), "litpic", q.litpic, "msg", q.msg, "pts", q.pts));
            }
        }
        List<Object> news = new ArrayList<>();
        for (Store.News n : NewsService.published(store())) {
            if (n.mid.equals(m.mid)) {
                news.add(obj("id", n.id, "title", n.title, "pubdate", Server.date(n.senddate, "yyyy-MM-dd"),
                        "description", n.description, "litpic", n.litpic, "color", n.color, "colorRgb", n.color));
            }
        }
        Map<String, Object> user = obj("userid", m.userid, "cp", m.cp, "avatar", m.face,
                "nativeplace", store().areaName(m.nativeplace));
        return ok(obj("user", user, "trade", trades, "price", prices, "news", news));
    }
}
