// Replacement backend (a stand-in for the app's real server, which can't be had): the state it holds in memory.
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the server knows, in plain public fields, so a test can check what a call stored. Handlers run one at
 * a time while holding this object's lock.
 */
public class Store {

    public static class Member {
        public String mid, userid, phone, password = "", uname = "", nativeplace = "", address = "", mtype = "",
                cp = "", mydesc = "", face;
        /** "10" ordinary, "102" crown VIP, "103" diamond VIP. */
        public String rank = "10";
        public int alpha, gold, scores, credit = 60;
        public String exptime = "", cheat = "0";
        public List<String> cent = new ArrayList<>();
        /** False until Account.signup completes a member a new phone or openid made. */
        public boolean signedUp;
        public String qqOpenid, wxOpenid;
    }

    public static class Type {
        public String id, name, py, color;
    }

    public static class Pinzhong {
        public String pid, typeid, title;
    }

    public static class Area {
        public String id, parent, name;
    }

    /** A supply or demand post. */
    public static class Trade {
        public String id, mid, typeid, pinzhong, nativeplace, saleday = "", salend = "", address = "",
                postname = "", posttel = "", body = "", color = "";
        /** "1" supply, "2" demand. */
        public String shangshi = "1";
        public List<String> litpics = new ArrayList<>();
        public long senddate;
        public int click;
        /** "normal", "pending" or "closed". */
        public String state = "normal";
    }

    /** A price quote a member gave for one of his posts. */
    public static class Quote {
        public String id, mid, tradeId, typeid, pinzhong, nativeplace, price, pts = "元/斤", guige = "", msg = "",
                litpic;
        public long dtime;
        public int click;
        public String ischeck = "已审核";
    }

    public static class News {
        public String id, mid, typeid, tname, title, description, litpic, color = "";
        public List<String> body = new ArrayList<>();
        public List<Comment> reviews = new ArrayList<>();
        public long senddate;
        public int click;
        public String arcrank = "已审核";
    }

    public static class Comment {
        public String mid, note;
        public long senddate;
    }

    public static class Message {
        public String id, fromMid, toMid, subject, message;
        public long dateline;
        public boolean isnew = true;
    }

    public static class Fav {
        public String mid, aid, title, types;
        public long dateline;
    }

    /** A top-placement order for a post (manage.arcOrder). Status "0" unpaid, "1" paid. */
    public static class Placement {
        public String orderid, tradeId, mid, typeid, starttime, status = "0";
        public int rank, months, total;
        public long dateline;
    }

    public static class GoldRecord {
        public String id, mid, type;
        public int money;
        public long dateline;
    }

    /** A purchase (recharge or placement). sta "2" paid, anything else unpaid. */
    public static class PayOrder {
        public String id, buyid, mid, pname, sta = "1";
        public int money;
        public long dateline;
    }

    public static class Package {
        public String pname, money;

        Package(String pname, String money) {
            this.pname = pname;
            this.money = money;
        }
    }

    public static class Upload {
        public String path, contentType, mid, type;
        public byte[] bytes;
    }

    public final Map<String, Member> members = new LinkedHashMap<>();
    /** auth token → mid */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone → the last code Account.getSms made for it */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Type> types = new LinkedHashMap<>();
    public final List<Pinzhong> pinzhongs = new ArrayList<>();
    public final Map<String, Area> areas = new LinkedHashMap<>();
    public final Map<String, Trade> trades = new LinkedHashMap<>();
    public final Map<String, Quote> quotes = new LinkedHashMap<>();
    public final Map<String, News> news = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Fav> favs = new ArrayList<>();
    public final List<Placement> placements = new ArrayList<>();
    public final List<GoldRecord> goldRecords = new ArrayList<>();
    public final List<PayOrder> payOrders = new ArrayList<>();
    public final List<Package> cards = new ArrayList<>();
    public final List<Package> memberships = new ArrayList<>();
    /** path (as in the URL) → uploaded file */
    public final Map<String, Upload> uploads = new HashMap<>();
    /** mid ("0" when not logged in) → recent search terms, newest first */
    public final Map<String, LinkedList<String>> searches = new HashMap<>();

    private int nextId = 100;

    public String newId() {
        return String.valueOf(++nextId);
    }

    // ---------------------------------------------------------------- members

    public Member memberByAuth(String auth) {
        String mid = auth == null ? null : tokens.get(auth);
        return mid == null ? null : members.get(mid);
    }

    public Member memberByPhone(String phone) {
        for (Member m : members.values()) {
            if (phone != null && phone.equals(m.phone)) {
                return m;
            }
        }
        return null;
    }

    public Member memberByUserid(String userid) {
        for (Member m : members.values()) {
            if (userid != null && userid.equals(m.userid)) {
                return m;
            }
        }
        return null;
    }

    /** A member a new phone or openid made; Account.signup completes it. */
    public Member newMember() {
        Member m = new Member();
        m.mid = newId();
        m.userid = "u" + m.mid;
        m.face = Server.PIC + "/img/999999.png";
        members.put(m.mid, m);
        return m;
    }

    public String issueToken(Member m) {
        String auth = UUID.randomUUID().toString().replace("-", "");
        tokens.put(auth, m.mid);
        return auth;
    }

    // ---------------------------------------------------------------- areas, types

    /** "山东省潍坊市寿光市" for a county id. */
    public String areaName(String id) {
        StringBuilder name = new StringBuilder();
        Area a = areas.get(id);
        while (a != null && a.parent != null) {
            name.insert(0, a.name);
            a = areas.get(a.parent);
        }
        return name.toString();
    }

    /** The names from the province down, e.g. [山东省, 潍坊市, 寿光市]. */
    public List<String> areaPath(String id) {
        LinkedList<String> path = new LinkedList<>();
        Area a = areas.get(id);
        while (a != null && a.parent != null) {
            path.addFirst(a.name);
            a = areas.get(a.parent);
        }
        return path;
    }

    /** Whether area id lies in (or is) the area filter. */
    public boolean inArea(String id, String filter) {
        Area a = areas.get(id);
        while (a != null) {
            if (a.id.equals(filter)) {
                return true;
            }
            a = areas.get(a.parent);
        }
        return false;
    }

    public String typeName(String typeid) {
        Type t = types.get(typeid);
        return t == null ? "" : t.name;
    }

    public Pinzhong pinzhong(String pid) {
        for (Pinzhong p : pinzhongs) {
            if (p.pid.equals(pid)) {
                return p;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- placements

    /** The slot of the paid placement that covers today, or 50 (no top placement). */
    public int publicRank(Trade t) {
        String today = Server.date(Server.now(), "yyyy-MM-dd");
        int rank = 50;
        for (Placement p : placements) {
            if (p.tradeId.equals(t.id) && "1".equals(p.status) && p.starttime.compareTo(today) <= 0
                    && endDate(p.starttime, p.months).compareTo(today) > 0) {
                rank = Math.min(rank, p.rank);
            }
        }
        return rank;
    }

    /** starttime plus months, as yyyy-MM-dd (the first day no longer covered). */
    public static String endDate(String starttime, int months) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(starttime.substring(0, 4)), Integer.parseInt(starttime.substring(5, 7)) - 1,
                Integer.parseInt(starttime.substring(8, 10)));
        c.add(Calendar.MONTH, months);
        return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }
}
