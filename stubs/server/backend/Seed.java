// Replacement backend (a stand-in for the app's real server, which can't be had): the small data set it starts with.
package backend;

import java.util.Arrays;

/**
 * Builds the data the server starts with. Type ids 1..49 follow the home grid's order of vegetable pictures
 * (baicai 1 ... qita 49). Times are relative to the start, so the lists look current.
 */
class Seed {

    private static final String[][] TYPES = {
            {"白菜", "baicai"}, {"菠菜", "bocai"}, {"空心菜", "kongxincai"}, {"芹菜", "qincai"}, {"香菜", "xiangcai"},
            {"莴笋", "wosun"}, {"生菜", "shengcai"}, {"茼蒿", "tonghao"}, {"小白菜", "xiaobaicai"}, {"油麦菜", "youmaicai"},
            {"辣椒", "lajiao"}, {"茄子", "qiezi"}, {"西红柿", "xihongshi"}, {"长豆角", "changdoujiao"}, {"四季豆", "sijidou"},
            {"土豆", "tudou"}, {"山药", "shanyao"}, {"芋头", "yutou"}, {"红薯", "hongshu"}, {"芥菜", "jiecai"},
            {"甘蓝", "ganlan"}, {"菜花", "caihua"}, {"西兰花", "xilanhua"}, {"大蒜", "dasuan"}, {"洋葱", "yangcong"},
            {"蒜苗", "suanmiao"}, {"大葱", "dacong"}, {"蒜薹", "suantai"}, {"韭菜", "jiucai"},
            {"萝卜", "luobo"}, {"胡萝卜", "huluobo"}, {"生姜", "shengjiang"}, {"莲藕", "lianou"}, {"西葫芦", "xihulu"},
            {"冬瓜", "donggua"}, {"黄瓜", "huanggua"}, {"南瓜", "nangua"}, {"苦瓜", "kugua"}, {"丝瓜", "sigua"},
            {"香菇", "xianggu"}, {"木耳", "muer"}, {"芦笋", "lusun"}, {"鲜玉米", "xianyumi"}, {"苤蓝", "pielan"},
            {"豌豆", "wandou"}, {"毛豆", "maodou"}, {"香椿", "xiangchun"}, {"加工品", "jiagongpin"}, {"其他", "qita"}};

    static final String BAICAI = "1", LAJIAO = "11", XIHONGSHI = "13", TUDOU = "16", DACONG = "27", HUANGGUA = "36";

    static Store build() {
        Store s = new Store();
        long now = Server.now();
        long hour = 3600, day = 24 * hour;

        // ---- categories and their varieties
        for (int i = 0; i < TYPES.length; i++) {
            Store.Type t = new Store.Type();
            t.id = String.valueOf(i + 1);
            t.name = TYPES[i][0];
            t.py = TYPES[i][1];
            t.color = "88bb88";
            s.types.put(t.id, t);
        }
        s.types.get(BAICAI).color = "99cc66";
        s.types.get(LAJIAO).color = "ee5522";
        s.types.get(XIHONGSHI).color = "cc3333";
        s.types.get(TUDOU).color = "aa8844";
        s.types.get(DACONG).color = "66aa44";
        s.types.get(HUANGGUA).color = "339933";
        varieties(s, BAICAI, "黄心白菜", "青麻叶白菜");
        varieties(s, LAJIAO, "螺丝椒", "线椒");
        varieties(s, XIHONGSHI, "粉果西红柿", "樱桃番茄");
        varieties(s, TUDOU, "荷兰十五土豆", "紫花白土豆");
        varieties(s, DACONG, "章丘大葱", "铁杆大葱");
        varieties(s, HUANGGUA, "水果黄瓜", "旱黄瓜");
        for (Store.Type t : s.types.values()) {
            if (varietyCount(s, t.id) == 0) {
                varieties(s, t.id, "本地" + t.name, "大棚" + t.name);
            }
        }

        // ---- a three-level area tree under the root "1"
        area(s, "1", null, "全国");
        area(s, "11", "1", "山东省");
        area(s, "1101", "11", "济南市");
        area(s, "110101", "1101", "历下区");
        area(s, "110102", "1101", "章丘区");
        area(s, "1102", "11", "潍坊市");
        area(s, "110201", "1102", "寿光市");
        area(s, "110202", "1102", "青州市");
        area(s, "12", "1", "河北省");
        area(s, "1201", "12", "石家庄市");
        area(s, "120101", "1201", "藁城区");
        area(s, "120102", "1201", "鹿泉区");
        area(s, "1202", "12", "张家口市");
        area(s, "120201", "1202", "张北县");
        area(s, "120202", "1202", "沽源县");
        area(s, "13", "1", "云南省");
        area(s, "1301", "13", "昆明市");
        area(s, "130101", "1301", "呈贡区");
        area(s, "130102", "1301", "晋宁区");
        area(s, "1302", "13", "玉溪市");
        area(s, "130201", "1302", "通海县");
        area(s, "130202", "1302", "红塔区");

        // ---- members
        Store.Member wang = member(s, "1", "wangnong", "13800000001", "123456", "王大农", "110201", "种植户",
                "黄瓜、西红柿", "ff9933");
        wang.rank = "102";
        wang.exptime = "2099-12-31";
        wang.gold = 20;
        wang.scores = 150;
        wang.credit = 90;
        wang.cheat = "1";
        wang.cent = Arrays.asList("1", "0");
        wang.address = "寿光市古城街道蔬菜基地";
        wang.mydesc = "自家大棚，常年供应黄瓜、西红柿。";
        wang.qqOpenid = "QQOPENID0001";
        Store.Member li = member(s, "2", "lishang", "13800000002", "abc123", "李商", "110101", "批发商",
                "白菜、土豆", "cc6633");
        li.gold = 0;
        li.scores = 20;
        li.credit = 50;
        li.address = "济南市历下区农产品批发市场";
        Store.Member zhao = member(s, "3", "zhaoguan", "13800000003", "888888", "赵合作社", "130101", "合作社",
                "辣椒、大葱", "ffcc33");
        zhao.rank = "103";
        zhao.exptime = "2099-12-31";
        zhao.alpha = 1;
        zhao.gold = 100;
        zhao.scores = 500;
        zhao.credit = 95;
        zhao.cent = Arrays.asList("1", "1");
        zhao.address = "昆明市呈贡区斗南";
        zhao.wxOpenid = "WXOPENID0003";
        gold(s, wang, 20, "新会员赠送", now - 30 * day);
        gold(s, zhao, 100, "新会员赠送", now - 30 * day);

        // ---- supply and demand posts
        Store.Trade t1 = trade(s, wang, HUANGGUA, "水果黄瓜", "1", "110201", now - 2 * hour,
                "大棚水果黄瓜，顶花带刺，每天可供5吨。\n产地直发，支持看货。", "339933", "2e8b2e");
        Store.Trade t2 = trade(s, wang, XIHONGSHI, "粉果西红柿", "1", "110201", now - 5 * hour,
                "粉果西红柿，果型周正，糖度高。", "cc3333");
        Store.Trade t3 = trade(s, li, BAICAI, "黄心白菜", "2", "110101", now - 8 * hour,
                "长期求购黄心白菜，每天20吨，要求包心紧实。", "99cc66");
        Store.Trade t4 = trade(s, li, TUDOU, "荷兰十五土豆", "2", "110101", now - day - 3 * hour,
                "求购荷兰十五土豆，三两以上，现款结算。", "aa8844");
        Store.Trade t5 = trade(s, zhao, LAJIAO, "螺丝椒", "1", "130101", now - day - 6 * hour,
                "合作社统一种植螺丝椒，辣度适中，量大从优。", "ee5522", "cc4411");
        Store.Trade t6 = trade(s, zhao, DACONG, "章丘大葱", "1", "130101", now - 2 * day,
                "章丘大葱，葱白长，可代收代发。", "66aa44");
        Store.Trade t7 = trade(s, wang, HUANGGUA, "旱黄瓜", "1", "110201", now - 3 * day,
                "露地旱黄瓜，口感脆甜。", "44aa44");
        t7.state = "pending";
        Store.Trade t8 = trade(s, li, BAICAI, "青麻叶白菜", "1", "110101", now - 4 * day,
                "库存青麻叶白菜，低价处理。", "88bb55");
        t8.state = "closed";
        Store.Trade t9 = trade(s, zhao, HUANGGUA, "水果黄瓜", "1", "130101", now - 5 * day,
                "云南水果黄瓜，冬季上市。", "55bb55");

        // ---- settop ranks: a paid placement that puts t5 on top, and taken slots for cucumbers
        String today = Server.date(now, "yyyy-MM-dd");
        placement(s, t5, 3, 2, Server.date(now - 10 * day, "yyyy-MM-dd"), "1", now - 10 * day);
        placement(s, t9, 1, 3, today, "1", now - day);
        placement(s, t1, 2, 1, today, "0", now - day);

        // ---- price quotes with chart points (one a day for the last days)
        String[] cucumber = {"2.10", "2.30", "2.20", "2.50", "2.40", "2.60"};
        for (int i = 0; i < cucumber.length; i++) {
            quote(s, t1, cucumber[i], "元/斤", "长20-25厘米", "今日大棚黄瓜报价", now - (cucumber.length - 1 - i) * day - hour);
        }
        quote(s, t9, "2.80", "元/斤", "长25厘米", "云南黄瓜到货", now - day - 2 * hour);
        String[] tomato = {"3.20", "3.00", "3.40"};
        for (int i = 0; i < tomato.length; i++) {
            quote(s, t2, tomato[i], "元/斤", "单果150克以上", "粉果西红柿报价", now - (tomato.length - 1 - i) * day - 3 * hour);
        }
        quote(s, t5, "4.50", "元/公斤", "长12厘米以上", "螺丝椒走货快", now - 4 * hour);
        quote(s, t6, "1.60", "元/斤", "葱白40厘米", "章丘大葱行情平稳", now - day - 5 * hour);

        // ---- news with comments
        Store.News n1 = news(s, zhao, "市场行情", "寿光黄瓜价格连续三天上涨",
                "受降温影响，寿光地区黄瓜上市量减少，价格连续三天上涨。", now - 3 * hour, "3366cc",
                "受降温影响，寿光地区黄瓜上市量减少。", Server.PIC + "/img/3366cc.png", "业内人士预计价格将保持高位运行一周左右。");
        Store.News n2 = news(s, zhao, "种植技术", "冬季大棚西红柿管理要点",
                "冬季大棚西红柿要注意保温、控湿和补光。", now - day, "336699",
                "冬季大棚西红柿要注意保温、控湿和补光。", "夜间温度不低于8度，白天及时通风排湿。");
        Store.News n3 = news(s, wang, "会员资讯", "自家水果黄瓜开始大量上市",
                "本基地水果黄瓜开始大量上市，欢迎采购商前来看货。", now - 2 * day, "5577bb",
                "本基地水果黄瓜开始大量上市，欢迎采购商前来看货。");
        news(s, zhao, "行业资讯", "云南冬春蔬菜北运量创新高",
                "今年云南冬春蔬菜北运量同比增长一成以上。", now - 3 * day, "224488",
                "今年云南冬春蔬菜北运量同比增长一成以上。", Server.PIC + "/img/224488.png");
        news(s, li, "市场行情", "济南批发市场白菜走货放缓",
                "近期济南批发市场白菜到货充足，走货放缓，价格小幅回落。", now - 4 * day, "6688aa",
                "近期济南批发市场白菜到货充足，走货放缓。");
        comment(n1, li, "我们这边黄瓜也涨了。", now - 2 * hour);
        comment(n1, wang, "大棚黄瓜现在走货很快。", now - hour);
        comment(n2, li, "很实用，谢谢分享。", now - 20 * hour);
        n3.click = 12;

        // ---- messages
        message(s, li, wang, "询问黄瓜", "王老板，水果黄瓜每天能供多少？", now - 6 * hour, false);
        message(s, wang, li, "询问黄瓜", "每天5吨左右，欢迎来看货。", now - 5 * hour, false);
        message(s, li, wang, "询问黄瓜", "好的，明天过去。", now - 4 * hour, true);
        message(s, zhao, wang, "合作意向", "我们合作社想和您合作发往昆明。", now - 2 * hour, true);

        // ---- recharge packages and recent searches
        s.cards.add(new Store.Package("30金币", "30"));
        s.cards.add(new Store.Package("50金币", "50"));
        s.cards.add(new Store.Package("100金币", "100"));
        s.memberships.add(new Store.Package("皇冠会员一年", "300"));
        s.memberships.add(new Store.Package("钻石会员一年", "800"));
        s.searches.put("1", new java.util.LinkedList<>(Arrays.asList("黄瓜", "西红柿")));
        return s;
    }

    private static void varieties(Store s, String typeid, String... titles) {
        int n = varietyCount(s, typeid);
        for (String title : titles) {
            Store.Pinzhong p = new Store.Pinzhong();
            p.pid = typeid + String.format("%02d", ++n);
            p.typeid = typeid;
            p.title = title;
            s.pinzhongs.add(p);
        }
    }

    private static int varietyCount(Store s, String typeid) {
        int n = 0;
        for (Store.Pinzhong p : s.pinzhongs) {
            if (p.typeid.equals(typeid)) {
                n++;
            }
        }
        return n;
    }

    private static void area(Store s, String id, String parent, String name) {
        Store.Area a = new Store.Area();
        a.id = id;
        a.parent = parent;
        a.name = name;
        s.areas.put(id, a);
    }

    private static Store.Member member(Store s, String mid, String userid, String phone, String password,
                                       String uname, String area, String mtype, String cp, String faceColor) {
        Store.Member m = new Store.Member();
        m.mid = mid;
        m.userid = userid;
        m.phone = phone;
        m.password = password;
        m.uname = uname;
        m.nativeplace = area;
        m.mtype = mtype;
        m.cp = cp;
        m.face = Server.PIC + "/img/" + faceColor + ".png";
        m.signedUp = true;
        s.members.put(mid, m);
        return m;
    }

    private static Store.Trade trade(Store s, Store.Member m, String typeid, String pinzhong, String shangshi,
                                     String area, long senddate, String body, String... pictureColors) {
        Store.Trade t = new Store.Trade();
        t.id = s.newId();
        t.mid = m.mid;
        t.typeid = typeid;
        t.pinzhong = pinzhong;
        t.shangshi = shangshi;
        t.nativeplace = area;
        t.saleday = "3月";
        t.salend = "6月";
        t.address = m.address;
        t.postname = m.uname;
        t.posttel = m.phone;
        t.body = body;
        t.senddate = senddate;
        t.click = 10 + Integer.parseInt(t.id) % 50;
        for (String color : pictureColors) {
            t.litpics.add(Server.PIC + "/img/" + color + ".png");
        }
        s.trades.put(t.id, t);
        return t;
    }

    private static void placement(Store s, Store.Trade t, int rank, int months, String starttime, String status,
                                  long dateline) {
        Store.Placement p = new Store.Placement();
        p.orderid = "ZD" + s.newId();
        p.tradeId = t.id;
        p.mid = t.mid;
        p.typeid = t.typeid;
        p.rank = rank;
        p.months = months;
        p.starttime = starttime;
        p.total = months * TradeService.SETTOP_PRICE;
        p.status = status;
        p.dateline = dateline;
        s.placements.add(p);
    }

    private static void quote(Store s, Store.Trade t, String price, String pts, String guige, String msg, long dtime) {
        Store.Quote q = new Store.Quote();
        q.id = s.newId();
        q.mid = t.mid;
        q.tradeId = t.id;
        q.typeid = t.typeid;
        q.pinzhong = t.pinzhong;
        q.nativeplace = t.nativeplace;
        q.price = price;
        q.pts = pts;
        q.guige = guige;
        q.msg = msg;
        q.litpic = TradeService.litpic(s, t);
        q.dtime = dtime;
        q.click = 5;
        s.quotes.put(q.id, q);
    }

    private static Store.News news(Store s, Store.Member m, String tname, String title, String description,
                                   long senddate, String color, String... body) {
        Store.News n = new Store.News();
        n.id = s.newId();
        n.mid = m.mid;
        n.tname = tname;
        n.typeid = NewsService.typeid(tname);
        n.title = title;
        n.description = description;
        n.litpic = Server.PIC + "/img/" + color + ".png";
        n.body.addAll(Arrays.asList(body));
        n.senddate = senddate;
        n.click = 30;
        s.news.put(n.id, n);
        return n;
    }

    private static void comment(Store.News n, Store.Member m, String note, long senddate) {
        Store.Comment c = new Store.Comment();
        c.mid = m.mid;
        c.note = note;
        c.senddate = senddate;
        n.reviews.add(c);
    }

    private static void message(Store s, Store.Member from, Store.Member to, String subject, String text,
                                long dateline, boolean isnew) {
        Store.Message msg = new Store.Message();
        msg.id = s.newId();
        msg.fromMid = from.mid;
        msg.toMid = to.mid;
        msg.subject = subject;
        msg.message = text;
        msg.dateline = dateline;
        msg.isnew = isnew;
        s.messages.add(msg);
    }

    private static void gold(Store s, Store.Member m, int money, String type, long dateline) {
        Store.GoldRecord g = new Store.GoldRecord();
        g.id = s.newId();
        g.mid = m.mid;
        g.money = money;
        g.type = type;
        g.dateline = dateline;
        s.goldRecords.add(g);
    }
}
