// Replacement backend (a stand-in for the app's real server, which can't be had): news, comments, the member's news.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Server.fail;
import static backend.Server.obj;
import static backend.Server.ok;

public class NewsService {
    private static final List<String> TYPES = Arrays.asList("行业资讯", "市场行情", "种植技术", "会员资讯");

    static void register() {
        Server.register("home.newsListThumb", NewsService::listThumb);
        Server.register("home.newsListItem", NewsService::listItem);
        Server.register("home.newsDetail", NewsService::detail);
        Server.register("home.newsReviewList", NewsService::reviewList);
        Server.register("manage.myNews", NewsService::myNews);
        Server.register("manage.newsAdd", NewsService::add);
        Server.register("manage.addReview", NewsService::addReview);
    }

    private static Store store() {
        return Server.store();
    }

    static String typeid(String tname) {
        return String.valueOf(TYPES.indexOf(tname) + 1);
    }

    /** All news, newest first (a member's news is published at once). */
    static List<Store.News> published(Store s) {
        List<Store.News> list = new ArrayList<>(s.news.values());
        list.sort(Comparator.comparingLong((Store.News n) -> n.senddate).reversed());
        return list;
    }

    /** The banner: the three newest news. */
    static Object listThumb(Server.Request r) {
        List<Object> rows = new ArrayList<>();
        for (Store.News n : published(store())) {
            if (rows.size() < 3) {
                rows.add(obj("id", n.id, "title", n.title, "litpic", n.litpic));
            }
        }
        return ok(rows);
    }

    static Object listItem(Server.Request r) {
        List<Object> rows = new ArrayList<>();
        for (Store.News n : published(store())) {
            rows.add(obj("id", n.id, "title", n.title, "description", n.description, "litpic", n.litpic,
                    "tname", n.tname, "showdate", Server.date(n.senddate, "MM-dd"), "color", n.color,
                    "colorRgb", n.color));
        }
        return Server.page(r, rows);
    }

    private static List<Object> reviews(Store.News n) {
        List<Object> rows = new ArrayList<>();
        for (int i = n.reviews.size() - 1; i >= 0; i--) {
            Store.Comment c = n.reviews.get(i);
            Store.Member m = store().members.get(c.mid);
            rows.add(obj("mid", m.mid, "userid", m.userid, "faceurl", m.face, "user", m.uname,
                    "area", store().areaName(m.nativeplace), "senddate", Server.date(c.senddate, "yyyy-MM-dd HH:mm"),
                    "note", c.note));
        }
        return rows;
    }

    static Object detail(Server.Request r) {
        Store.News n = store().news.get(r.get("id"));
        if (n == null) {
            return fail("资讯不存在");
        }
        n.click++;
        Store.Member m = store().members.get(n.mid);
        return ok(obj("id", n.id, "typeid", n.typeid, "mid", m.mid, "title", n.title, "click", String.valueOf(n.click),
                "faceurl", m.face, "revnum", String.valueOf(n.reviews.size()), "user", m.uname, "userid", m.userid,
                "tname", n.tname, "body", n.body, "review", reviews(n),
                "pubdate", Server.date(n.senddate, "yyyy-MM-dd HH:mm"), "aid", n.id));
    }

    /** The comments, newest first, by page p (as Server.page); info is the page title (the news title). */
    static Object reviewList(Server.Request r) {
        Store.News n = store().news.get(r.get("id"));
        if (n == null) {
            return fail("资讯不存在");
        }
        Map<?, ?> page = (Map<?, ?>) Server.page(r, reviews(n)).get("data");
        return Server.envelope(200, "", true, n.title, page.get("arr"), (Boolean) page.get("hasmore"));
    }

    static Object myNews(Server.Request r) {
        List<Object> rows = new ArrayList<>();
        for (Store.News n : published(store())) {
            if (n.mid.equals(r.member.mid)) {
                rows.add(obj("id", n.id, "title", n.title, "click", String.valueOf(n.click), "litpic", n.litpic,
                        "showdate", Server.date(n.senddate, "yyyy-MM-dd"), "arcrank", n.arcrank, "tname", n.tname,
                        "color", n.color, "colorRgb", n.color));
            }
        }
        return Server.page(r, rows);
    }

    /** The text's first line (up to 20 characters) is the title; its lines are the body. */
    static Object add(Server.Request r) {
        if (!r.has("body")) {
            return fail("请输入资讯内容");
        }
        String text = r.get("body");
        Store.News n = new Store.News();
        n.id = store().newId();
        n.mid = r.member.mid;
        n.tname = "会员资讯";
        n.typeid = typeid(n.tname);
        String first = text.split("\n")[0].trim();
        n.title = first.length() > 20 ? first.substring(0, 20) : first;
        n.description = text.length() > 60 ? text.substring(0, 60) : text;
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                n.body.add(line.trim());
            }
        }
        n.litpic = Server.PIC + "/img/6699cc.png";
        n.senddate = Server.now();
        store().news.put(n.id, n);
        return ok("发布成功", null);
    }

    static Object addReview(Server.Request r) {
        Store.News n = store().news.get(r.get("aid"));
        if (n == null) {
            return fail("资讯不存在");
        }
        if (!r.has("note")) {
            return fail("请输入评论内容");
        }
        Store.Comment c = new Store.Comment();
        c.mid = r.member.mid;
        c.note = r.get("note");
        c.senddate = Server.now();
        n.reviews.add(c);
        return ok("评论成功", null);
    }
}
