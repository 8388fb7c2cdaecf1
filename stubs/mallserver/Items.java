/* Part of the stand-in backend (see MallServer): the rows of products, stock lots, buy requests and shops,
 * with the display fields (names of codes, dates, prices, image lists) the app reads, kept filled in. */
package mallserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Items {
    /** Days a post stays valid when it is sent with no end date. */
    static final int DEFAULT_DAYS = 30;
    /** Items whose end date is this close show the "days left" badge. */
    static final int BADGE_DAYS = 7;

    /** Fills the display fields of every seeded row; image paths of the seed become URLs on this server. */
    static void fillAll(Store db, int port) {
        String base = "http://127.0.0.1:" + port + "/";
        for (Map<String, Object> w : db.all("welcome")) {
            w.put("IMAGES", urls(base, w.get("IMAGES")));
        }
        for (Map<String, Object> ad : db.all("ad")) {
            ad.put("IMAGEURL", url(base, ad.get("IMAGEURL")));
        }
        for (Map<String, Object> v : db.all("version")) {
            v.put("URL", url(base, v.get("URL")));
        }
        for (Map<String, Object> u : db.all("user")) {
            u.put("PHOTOURL", url(base, u.get("PHOTOURL")));
        }
        for (Map<String, Object> s : db.all("shop")) {
            s.put("LOGONAME", url(base, s.get("LOGONAME")));
            s.put("SHOPIMAGENAME", url(base, s.get("SHOPIMAGENAME")));
        }
        for (String table : new String[] {"product", "inventory", "buy"}) {
            for (Map<String, Object> row : db.all(table)) {
                seedDates(row);
                for (Map<String, Object> img : list(row.get("IMAGES"))) {
                    img.put("URL", url(base, img.get("URL")));
                }
                for (Map<String, Object> it : list(row.get("IMAGETEXT"))) {
                    if ("IMAGE".equals(it.get("ITMODE"))) {
                        it.put("ITVALUE", url(base, it.get("ITVALUE")));
                    }
                }
            }
        }
        for (Map<String, Object> p : db.all("product")) {
            fillProduct(db, p);
        }
        for (Map<String, Object> i : db.all("inventory")) {
            fillInventory(db, i);
        }
        for (Map<String, Object> b : db.all("buy")) {
            fillBuy(db, b);
        }
        for (Map<String, Object> s : db.all("shop")) {
            fillShop(db, s);
        }
    }

    /** The seed gives dates as days from today (ENDDAYS, FQDAYS, TOPDAYS). */
    private static void seedDates(Map<String, Object> row) {
        String[][] pairs = {{"ENDDAYS", "ENDDATE"}, {"FQDAYS", "FQENDDATE"}, {"TOPDAYS", "TOPENDDATE"}};
        for (String[] p : pairs) {
            if (row.containsKey(p[0])) {
                row.put(p[1], daysFromToday(((Number) row.remove(p[0])).intValue()));
            }
        }
    }

    private static String url(String base, Object path) {
        String s = str(path);
        return s.isEmpty() || s.startsWith("http") ? s : base + s;
    }

    private static List<String> urls(String base, Object paths) {
        List<String> out = new ArrayList<String>();
        if (paths != null) {
            for (Object p : (List<?>) paths) {
                out.add(url(base, p));
            }
        }
        return out;
    }

    /* ---------------- products ---------------- */

    /** A product row (DEALMODE "LINGSHOU" or "PIFA") with its display fields. */
    static Map<String, Object> fillProduct(Store db, Map<String, Object> p) {
        String type = str(p.get("PRODUCTTYPE"));
        boolean pifa = "PIFA".equals(p.get("DEALMODE"));
        p.put("DEALMODENAME", pifa ? "批发" : "零售");
        p.put("PRODUCTTYPENAME", code(db, "ProductType", type));
        p.put("UNITNAME", unitName(db, type, str(p.get("UNIT"))));
        if (!active(p.get("FQENDDATE"))) {
            p.put("FQ", "0");
        }
        p.put("PRICENAME", "¥" + text(p.get("PRICE")));
        List<Map<String, Object>> tiers = new ArrayList<Map<String, Object>>();
        for (int i = 1; i <= 3; i++) {
            if (!str(p.get("WHOLESALEPRICE" + i)).isEmpty()) {
                tiers.add(Req.row("WHOLESALEPRCICE", p.get("WHOLESALEPRICE" + i), "WHOLESALEPSCOLE", p.get("WHOLESALESCOPE" + i)));
            }
        }
        p.put("PFPRICE", tiers);
        p.put("COLORNAME", itemNames(db, "Color", str(p.get("COLOR"))));
        p.put("SIZENAME", itemNames(db, "Size", str(p.get("SIZE"))));
        // the publish screens send one of the seller's shipping templates; seeded goods name a LogisticsSet code
        Map<String, Object> t = db.find("logisticsset", "MODELID", p.get("LOGISTICSSET"));
        p.put("LOGISTICSSETNAME", t != null ? str(t.get("MODELNAME")) : code(db, "LogisticsSet", str(p.get("LOGISTICSSET"))));
        p.put("GOODSSETNAME", code(db, "GoodsSet", str(p.get("GOODSSET"))));
        p.put("INVENTORYYEARNAME", code(db, "InventoryYear", str(p.get("INVENTORYYEAR"))));
        p.put("SIZEFULLNAME", code(db, "SizeFull", str(p.get("SIZEFULL"))));
        p.put("AGEGROUPNAME", code(db, "AgeGroup", str(p.get("AGEGROUP"))));
        p.put("FAULTNAME", code(db, "Fault", str(p.get("FAULT"))));
        p.put("SEASONNAME", code(db, "Season", str(p.get("SEASON"))));
        p.put("PACKAGENOTENAME", code(db, "PackageNote", str(p.get("PACKAGENOTE"))));
        // the three levels are shown (and edited) as slider positions
        p.put("WORKMANSHIPNAME", str(p.get("WORKMANSHIP")));
        p.put("FABRICNAME", str(p.get("FABRIC")));
        p.put("THICKNESSNAME", str(p.get("THICKNESS")));
        p.put("SALENUMNAME", "已售" + text(p.get("SALENUM")) + p.get("UNITNAME"));
        Map<String, Object> shop = db.find("shop", "SHOPNO", p.get("SHOPNO"));
        p.put("SHOPNAME", shop == null ? "" : shop.get("SHOPNAME"));
        fillCommon(db, p);
        return p;
    }

    /* ---------------- stock lots (货源) ---------------- */

    static Map<String, Object> fillInventory(Store db, Map<String, Object> h) {
        String type = str(h.get("INVENTORYTYPE"));
        h.put("INVENTORYTYPENAME", code(db, "ProductType", type));
        h.put("UNITNAME", unitName(db, type, str(h.get("UNIT"))));
        h.put("PRICENAME", "¥" + text(h.get("PRICE")));
        h.put("DEALMODENAME", code(db, "HYDealMode", str(h.get("DEALMODE"))));
        h.put("INVENTORYYEARNAME", code(db, "InventoryYear", str(h.get("INVENTORYYEAR"))));
        h.put("TRADEMODENAME", code(db, "BuyTradeMode", str(h.get("TRADEMODE"))));
        h.put("LOGISTICSSETNAME", code(db, "LogisticsSet", str(h.get("LOGISTICSSET"))));
        fillCommon(db, h);
        return h;
    }

    /* ---------------- buy requests (求购) ---------------- */

    static Map<String, Object> fillBuy(Store db, Map<String, Object> b) {
        String type = str(b.get("BUYTYPE"));
        b.put("BUYTYPENAME", code(db, "ProductType", type));
        b.put("UNITNAME", unitName(db, type, str(b.get("UNIT"))));
        // a buy request may name no price
        b.put("PRICENAME", str(b.get("PRICE")).isEmpty() ? "面议" : "¥" + text(b.get("PRICE")));
        b.put("TRADEMODENAME", code(db, "BuyTradeMode", str(b.get("TRADEMODE"))));
        b.put("LOGISTICSSETNAME", code(db, "QGLogisticsSet", str(b.get("LOGISTICSSET"))));
        StringBuilder region = new StringBuilder();
        for (String cid : str(b.get("NEEDREGION")).split(",")) {
            Map<String, Object> c = db.find("city", "CODEID", cid.trim());
            if (c != null) {
                region.append(region.length() > 0 ? "," : "").append(c.get("CODENAME"));
            }
        }
        b.put("NEEDREGIONNAME", region.toString());
        fillCommon(db, b);
        return b;
    }

    /** Fields every kind of post has: owner, region, amount, dates, top mark, images, shelf state. */
    private static void fillCommon(Store db, Map<String, Object> row) {
        Map<String, Object> owner = db.find("user", "USERID", row.get("USERID"));
        row.put("USERNAME", owner == null ? "" : owner.get("USERNAME"));
        region(db, row);
        row.put("ADDRESSNAME", "" + row.get("PNAME") + row.get("CNAME") + row.get("DNAME") + str(row.get("ADDRESS")));
        row.put("NUMNAME", text(row.get("NUM")) + row.get("UNITNAME"));
        if (!active(row.get("TOPENDDATE"))) {
            row.put("TOPMARK", "0");
        }
        String end = str(row.get("ENDDATE"));
        Date endDate = parse(end);
        row.put("ENDDATENAME", endDate == null ? "" : new SimpleDateFormat("yyyy年M月d日").format(endDate));
        long left = endDate == null ? -1 : daysLeft(endDate);
        row.put("LEFTDATENAME", endDate == null ? "" : left < 0 ? "已过期" : "剩余" + left + "天");
        row.put("LEFTDATESHOW", left >= 0 && left <= BADGE_DAYS ? "1" : "0");
        String pub = str(row.get("PUBDATETIME"));
        row.put("PUBDATETIMENAME", pub.length() >= 10 ? pub.substring(0, 10) : pub);
        List<String> urls = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (Map<String, Object> img : list(row.get("IMAGES"))) {
            urls.add(str(img.get("URL")));
            names.add(str(img.get("NAME")));
        }
        row.put("IMAGEURL", urls);
        row.put("IMAGEURL_HIGHT", new ArrayList<String>(urls));
        row.put("IMAGESNAME", names);
        row.put("FIRSTIMAGE", urls.isEmpty() ? "" : urls.get(0));
        if (!row.containsKey("IMAGETEXT")) {
            row.put("IMAGETEXT", new ArrayList<Map<String, Object>>());
        }
        String mark = str(row.get("ONLINEMARK"));
        row.put("ONLINEMARKNAME", "1".equals(mark) ? "已上架" : "2".equals(mark) ? "已删除" : "已下架");
        // gone from sale: taken off the shelf, deleted, or past its end date
        row.put("LOSE", "1".equals(mark) && left >= 0 ? "0" : "1");
    }

    /* ---------------- shops ---------------- */

    /** A shop row with its counts from the products, its owner's credit and its reputation from the reviews. */
    static Map<String, Object> fillShop(Store db, Map<String, Object> s) {
        int onSale = 0;
        int sold = 0;
        int reviews = 0;
        int good = 0;
        for (Map<String, Object> p : db.where("product", "SHOPNO", s.get("SHOPNO"))) {
            if ("0".equals(fillProduct(db, p).get("LOSE"))) {
                onSale++;
            }
            sold += num(p.get("SALENUM")).intValue();
            for (Map<String, Object> c : db.where("comment", "PRODUCTNO", p.get("PRODUCTNO"))) {
                reviews++;
                good += "3".equals(c.get("GRADE")) ? 1 : 0;
            }
        }
        s.put("PRODUCTNUM", onSale);
        s.put("PRODUCTNUMNAME", "在售" + onSale + "件");
        s.put("SALENUM", sold);
        s.put("SALENUMNAME", "已售" + sold + "件");
        s.put("REPUTATION", reviews == 0 ? "100%" : (good * 100 / reviews) + "%");
        Map<String, Object> owner = db.find("user", "USERID", s.get("USERID"));
        s.put("CREDITLEVEL", owner == null ? 0 : num(owner.get("CREDITLEVEL")).intValue());
        s.put("CREDITSCORE", owner == null ? 0 : num(owner.get("CREDITSCORE")).intValue());
        s.put("CREDITSCORENAME", String.valueOf(s.get("CREDITSCORE")));
        s.put("LOGO", s.get("LOGONAME"));
        return s;
    }

    /** A shop as lists and detail screens read it: the row without the owner's identity papers, with a few goods. */
    static Map<String, Object> shopView(Store db, Map<String, Object> s) {
        fillShop(db, s);
        Map<String, Object> v = new LinkedHashMap<String, Object>(s);
        v.remove("IDCARD");
        v.remove("IDCARD1");
        v.remove("IDCARD2");
        v.remove("SHOPUSERNAME");
        List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : onSale(db, db.where("product", "SHOPNO", s.get("SHOPNO")))) {
            if (goods.size() < 4) {
                goods.add(Req.row("PRODUCTNO", p.get("PRODUCTNO"), "SHOPNO", p.get("SHOPNO"), "PRICENAME", p.get("PRICENAME"),
                        "FIRSTIMAGE", p.get("FIRSTIMAGE"), "TITLE", p.get("TITLE")));
            }
        }
        v.put("DETAIL", goods);
        return v;
    }

    /** The products, stock lots or buy requests still on sale, their display fields refreshed. */
    static List<Map<String, Object>> onSale(Store db, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            refill(db, row);
            if ("0".equals(row.get("LOSE"))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Copies of rows for a reply (the reply is written after the store's lock is let go). */
    static List<Map<String, Object>> copies(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            out.add(new LinkedHashMap<String, Object>(row));
        }
        return out;
    }

    /** Refreshes the display fields of a row of any of the three kinds of post. */
    static Map<String, Object> refill(Store db, Map<String, Object> row) {
        if (row.containsKey("PRODUCTNO")) {
            return fillProduct(db, row);
        }
        if (row.containsKey("INVENTORYNO")) {
            return fillInventory(db, row);
        }
        return fillBuy(db, row);
    }

    /* ---------------- reviews ---------------- */

    /** COMMENT_TOTAL: all, good, middle, bad, each {NOTE}. */
    static List<Map<String, Object>> commentTotal(Store db, Object productNo) {
        int[] n = new int[4];
        for (Map<String, Object> c : db.where("comment", "PRODUCTNO", productNo)) {
            n[0]++;
            String g = str(c.get("GRADE"));
            n["3".equals(g) ? 1 : "2".equals(g) ? 2 : 3]++;
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        out.add(Req.row("NOTE", "全部(" + n[0] + ")"));
        out.add(Req.row("NOTE", "好评(" + n[1] + ")"));
        out.add(Req.row("NOTE", "中评(" + n[2] + ")"));
        out.add(Req.row("NOTE", "差评(" + n[3] + ")"));
        return out;
    }

    /** A review as the app shows it: with the reviewer's name, photo and credit. */
    static Map<String, Object> commentView(Store db, Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<String, Object>(c);
        Map<String, Object> u = db.find("user", "USERID", c.get("USERID"));
        v.put("NICKNAME", u == null ? "" : u.get("USERNAME"));
        v.put("PHOTOURL", u == null ? "" : u.get("PHOTOURL"));
        v.put("CREDITLEVEL", u == null ? 0 : u.get("CREDITLEVEL"));
        v.put("CREDITPOINT", u == null ? 0 : u.get("CREDITSCORE"));
        v.put("COMMENTTIMENAME", str(c.get("COMMENTTIME")));
        return v;
    }

    /** The newest review, or an empty one (no NICKNAME) when there is none. */
    static Map<String, Object> firstComment(Store db, Object productNo) {
        List<Map<String, Object>> all = db.where("comment", "PRODUCTNO", productNo);
        if (all.isEmpty()) {
            return Req.row("NICKNAME", "", "COMMENTS", "", "COMMENTTIMENAME", "", "BUYSIZENAME", "", "BUYCOLORNAME", "",
                    "CREDITLEVEL", 0, "CREDITPOINT", 0, "PHOTOURL", "");
        }
        all.sort((a, b) -> str(b.get("COMMENTTIME")).compareTo(str(a.get("COMMENTTIME"))));
        return commentView(db, all.get(0));
    }

    /* ---------------- codes, regions, numbers, dates ---------------- */

    /** The name of a code in one of the HomePage/Config lists, or "". */
    static String code(Store db, String key, String code) {
        Map<String, Object> list = db.find("config", "KEY", key);
        if (list != null) {
            for (Map<String, Object> c : list(list.get("VALUE"))) {
                if (code.equals(c.get("CODENO"))) {
                    return str(c.get("CODENAME"));
                }
            }
        }
        return "";
    }

    /** A unit is named from the list of the goods' category first, then from the general list. */
    static String unitName(Store db, String type, String unit) {
        String name = type.isEmpty() ? "" : code(db, type, unit);
        return name.isEmpty() ? code(db, "Unit", unit) : name;
    }

    /** Names of comma-joined colour or size codes. */
    static String itemNames(Store db, String type, String codes) {
        StringBuilder out = new StringBuilder();
        for (String c : codes.split(",")) {
            for (Map<String, Object> item : db.where("colorsize", "CODENO", c.trim())) {
                if (type.equals(item.get("ITEMTYPE"))) {
                    out.append(out.length() > 0 ? "," : "").append(item.get("CODENAME"));
                    break;
                }
            }
        }
        return out.toString();
    }

    /** Province, city and district names joined, as the region picker shows them; empty ids are left out. */
    static String regionName(Store db, Object pid, Object cid, Object did) {
        Map<String, Object> p = db.find("province", "CODEID", pid);
        Map<String, Object> c = db.find("city", "CODEID", cid);
        Map<String, Object> d = db.find("district", "CODEID", did);
        return (p == null ? "" : str(p.get("CODENAME"))) + (c == null ? "" : str(c.get("CODENAME"))) + (d == null ? "" : str(d.get("CODENAME")));
    }

    /** PNAME, CNAME, DNAME from PID, CID, DID. */
    static void region(Store db, Map<String, Object> row) {
        row.put("PNAME", regionName(db, row.get("PID"), "", ""));
        row.put("CNAME", regionName(db, "", row.get("CID"), ""));
        row.put("DNAME", regionName(db, "", "", row.get("DID")));
    }

    /** A nested list of rows (the live list), empty when there is none. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** A number sent as text ("59", "59.5", "¥59"); 0 when there is none. Whole numbers stay integers. */
    static Number num(Object o) {
        if (o instanceof Number) {
            return (Number) o;
        }
        String s = str(o).replace("¥", "").trim();
        try {
            double d = Double.parseDouble(s);
            return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Number) (int) d : (Number) d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number as display text, with no ".0". */
    static String text(Object o) {
        return str(num(o));
    }

    static String daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /** A date sent as yyyyMMdd (as the publish screens do), or null. */
    static Date parse(String yyyyMMdd) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            return yyyyMMdd.matches("\\d{8}") ? f.parse(yyyyMMdd) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole days from today to the date (0 on the day itself, negative once past). */
    static long daysLeft(Date date) {
        Date today = parse(daysFromToday(0));
        return Math.round((date.getTime() - today.getTime()) / 86400000.0);
    }

    /** Whether a date (yyyyMMdd) is today or later. */
    static boolean active(Object yyyyMMdd) {
        Date d = parse(str(yyyyMMdd));
        return d != null && daysLeft(d) >= 0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }
}
