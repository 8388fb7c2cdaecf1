/* Part of the stand-in backend (see MallServer): the shopping cart and the order preview. */
package mallserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Cart {

    static void register(final MallServer s) {

        // 购物车: 1 加入, 2 删除, 3 修改数量与规格, 4 按店铺列出
        s.on("Other/ShoppingCart.ashx", r -> {
            Store db = r.db;
            String me = (String) r.needUser().get("USERID");
            String oper = r.p("OperType");
            if ("1".equals(oper)) {
                Map<String, Object> p = onSale(db, r.p("ProductNo"), me);
                int num = count(r.p("CARTNUM"));
                Map<String, Object> row = null;
                for (Map<String, Object> c : db.where("cart", "USERID", me)) {
                    if (p.get("PRODUCTNO").equals(c.get("PRODUCTNO")) && "".equals(c.get("SIZENO")) && "".equals(c.get("COLORNO"))) {
                        row = c;
                    }
                }
                if (row == null) {
                    row = db.insert("cart", Req.row("CARTNO", db.nextNo("R"), "USERID", me, "PRODUCTNO", p.get("PRODUCTNO"),
                            "NUM", 0, "SIZENO", "", "COLORNO", ""));
                }
                checkStock(p, (Integer) row.get("NUM") + num);
                row.put("NUM", (Integer) row.get("NUM") + num);
                return MallServer.ok("添加成功", "");
            }
            if ("2".equals(oper)) {
                // 每个编号都须是本人购物车中的商品，否则一件也不删
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (String no : r.p("CARTNO").split(",")) {
                    Map<String, Object> c = Member.mine(db, "cart", "CARTNO", no.trim(), me);
                    if (c == null) {
                        return MallServer.fail("购物车中没有这些商品");
                    }
                    rows.add(c);
                }
                db.all("cart").removeAll(rows);
                return MallServer.ok("删除成功", "");
            }
            if ("3".equals(oper)) {
                Map<String, Object> c = Member.mine(db, "cart", "CARTNO", r.p("CARTNO"), me);
                if (c == null) {
                    return MallServer.fail("购物车中没有该商品");
                }
                Map<String, Object> p = db.find("product", "PRODUCTNO", c.get("PRODUCTNO"));
                int num = count(r.p("CARTNUM"));
                checkStock(p, num);
                c.put("NUM", num);
                if (r.has("SIZE")) {
                    c.put("SIZENO", r.p("SIZE"));
                }
                if (r.has("COLOR")) {
                    c.put("COLORNO", r.p("COLOR"));
                }
                return MallServer.ok("修改成功", "");
            }
            if ("4".equals(oper)) {
                // 有效商品按店铺成组，失效商品(已下架、已删除)按店铺另成一组，LOSE 为 "1"
                Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
                Map<String, Map<String, Object>> lost = new LinkedHashMap<String, Map<String, Object>>();
                for (Map<String, Object> c : db.where("cart", "USERID", me)) {
                    Map<String, Object> p = db.find("product", "PRODUCTNO", c.get("PRODUCTNO"));
                    boolean lose = p == null || !onSale(db, p);
                    String shopNo = p == null ? "" : String.valueOf(p.get("SHOPNO"));
                    Map<String, Map<String, Object>> into = lose ? lost : groups;
                    Map<String, Object> g = into.get(shopNo);
                    if (g == null) {
                        g = shopGroup(db, shopNo);
                        g.put("LOSE", lose ? "1" : "0");
                        into.put(shopNo, g);
                    }
                    Items.list(g.get("DETAILS")).add(goods(db, c, p, (Integer) c.get("NUM")));
                }
                Map<String, Object> a = Member.defaultAddress(db, me);
                List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> g : groups.values()) {
                    express(db, g, a == null ? "" : String.valueOf(a.get("PID")));
                    shops.add(g);
                }
                for (Map<String, Object> g : lost.values()) {
                    shops.add(g);
                }
                return MallServer.ok(Req.row("SHOP", shops));
            }
            return MallServer.fail("不支持的操作");
        });

        // 下单预览: Prod 立即购买一件商品, Cart 购物车中选中的商品
        s.on("Other/OrderPreview.ashx", r -> {
            Store db = r.db;
            String me = (String) r.needUser().get("USERID");
            List<Map<String, Object>> picked = new ArrayList<Map<String, Object>>();
            if ("Prod".equalsIgnoreCase(r.p("OPType"))) {
                Map<String, Object> p = onSale(db, r.p("CartNos"), me);
                picked.add(Req.row("PRODUCTNO", p.get("PRODUCTNO"), "NUM", count(r.p("Num")),
                        "SIZENO", r.p("SizeNo"), "COLORNO", r.p("ColorNo")));
            } else if ("Cart".equalsIgnoreCase(r.p("OPType"))) {
                for (String no : r.p("CartNos").split(",")) {
                    Map<String, Object> c = Member.mine(db, "cart", "CARTNO", no.trim(), me);
                    if (c != null) {
                        picked.add(c);
                    }
                }
                if (picked.isEmpty()) {
                    return MallServer.fail("请选择要结算的商品");
                }
            } else {
                return MallServer.fail("不支持的操作");
            }
            Map<String, Object> a = r.has("RECNO") ? Member.mine(db, "address", "RECNO", r.p("RECNO"), me) : null;
            if (a == null) {
                a = Member.defaultAddress(db, me);
            }
            List<Map<String, Object>> shops = shops(db, picked, me, a);
            double total = 0;
            for (Map<String, Object> g : shops) {
                total += (Double) g.get("GOODSPRICE") + Member.num(g.get("EXPRESSPRICE"));
                g.remove("GOODSPRICE");
            }
            Map<String, Object> head = a == null ? Req.row("RECUSER", "", "RECPHONE", "", "ADDRESS", "", "RECNO", "")
                    : Req.row("RECUSER", a.get("RECNAME"), "RECPHONE", a.get("RECPHONE"),
                    "ADDRESS", fullAddress(a), "RECNO", a.get("RECNO"));
            return MallServer.ok(Req.row("ORDERADDRESS", head, "ORDERSHOP", Req.row("TOTALPRICE", Member.yuan(total), "SHOP", shops)));
        });
    }

    /* ---------------- products as the cart and the orders see them ---------------- */

    /** Whether the product is on sale (on the shelf and not past its end date), its display fields refreshed. */
    static boolean onSale(Store db, Map<String, Object> p) {
        return "0".equals(Items.fillProduct(db, p).get("LOSE"));
    }

    /** The product, if it can be bought by this user; refuses otherwise. */
    static Map<String, Object> onSale(Store db, String productNo, String userId) {
        Map<String, Object> p = db.find("product", "PRODUCTNO", productNo);
        if (p == null || !onSale(db, p)) {
            throw new Req.Refused("该商品已下架");
        }
        Map<String, Object> shop = db.find("shop", "SHOPNO", p.get("SHOPNO"));
        if (shop != null && userId.equals(shop.get("USERID"))) {
            throw new Req.Refused("不能购买自己店铺的商品");
        }
        return p;
    }

    static int stock(Map<String, Object> p) {
        return (int) Member.num(p.get("NUM"));
    }

    static void checkStock(Map<String, Object> p, int num) {
        if (p != null && num > stock(p)) {
            throw new Req.Refused("库存不足，仅剩" + stock(p) + p.get("UNITNAME"));
        }
    }

    static int count(String s) {
        int n;
        try {
            n = Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1) {
            throw new Req.Refused("请输入正确的数量");
        }
        return n;
    }

    /** The unit price for this quantity: a wholesale product takes the tier its quantity reaches. */
    static double unitPrice(Map<String, Object> p, int num) {
        double price = Member.num(p.get("PRICE"));
        int reached = 0;
        for (int i = 1; i <= 3; i++) {
            String scope = String.valueOf(p.get("WHOLESALESCOPE" + i));
            double tier = Member.num(p.get("WHOLESALEPRICE" + i));
            int min = (int) Member.num(scope);
            if (tier > 0 && min <= num && min >= reached) {
                price = tier;
                reached = min;
            }
        }
        return price;
    }

    static String priceName(double price) {
        return "¥" + Member.yuan(price);
    }

    /** The name of a colour or size code, if it is one of the product's ("COLOR"/"SIZE", comma-joined codes of the colorsize table). */
    static String optionName(Store db, Map<String, Object> p, String key, String code) {
        if (p != null) {
            for (String c : Items.str(p.get(key)).split(",")) {
                if (c.trim().equals(code)) {
                    return Items.itemNames(db, "COLOR".equals(key) ? "Color" : "Size", code);
                }
            }
        }
        return "";
    }

    /** The spec text shown under a goods title, for example "颜色:红色 尺码:M". */
    static String specNote(Store db, Map<String, Object> p, String sizeNo, String colorNo) {
        String color = optionName(db, p, "COLOR", colorNo);
        String size = optionName(db, p, "SIZE", sizeNo);
        return ((color.isEmpty() ? "" : "颜色:" + color + " ") + (size.isEmpty() ? "" : "尺码:" + size)).trim();
    }

    /** A goods row of the cart or the preview (CARTNO only for cart rows). */
    private static Map<String, Object> goods(Store db, Map<String, Object> pick, Map<String, Object> p, int num) {
        String sizeNo = Items.str(pick.get("SIZENO"));
        String colorNo = Items.str(pick.get("COLORNO"));
        double price = p == null ? 0 : unitPrice(p, num);
        return Req.row("CARTNO", Items.str(pick.get("CARTNO")),
                "PRODUCTNO", pick.get("PRODUCTNO"), "TITLE", p == null ? "该商品已删除" : p.get("TITLE"),
                "NOTE", specNote(db, p, sizeNo, colorNo), "SIZENO", sizeNo, "COLORNO", colorNo,
                "PRICENAME", priceName(price), "PRICE", price, "NUM", num, "FIRSTIMAGE", p == null ? "" : p.get("FIRSTIMAGE"),
                "DEALMODE", p == null ? "" : p.get("DEALMODE"));
    }

    private static Map<String, Object> shopGroup(Store db, String shopNo) {
        Map<String, Object> shop = db.find("shop", "SHOPNO", shopNo);
        return Req.row("SHOPNO", shopNo, "SHOPNAME", shop == null ? "" : shop.get("SHOPNAME"),
                "EXPRESSNOTE", "", "EXPRESSWAY", "", "EXPRESSWAYNAME", "", "EXPRESSPRICE", "0.00",
                "DETAILS", new ArrayList<Map<String, Object>>());
    }

    /**
     * The picked goods ({PRODUCTNO, NUM (a whole number), SIZENO, COLORNO}) grouped by shop, each group with its DETAILS,
     * GOODSPRICE (a number) and express modes for the address. Goods that can't be bought, or not that many, refuse the call.
     */
    static List<Map<String, Object>> shops(Store db, List<Map<String, Object>> picked, String userId, Map<String, Object> address) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> pick : picked) {
            Map<String, Object> p = onSale(db, String.valueOf(pick.get("PRODUCTNO")), userId);
            int num = (Integer) pick.get("NUM");
            checkStock(p, num);
            String shopNo = String.valueOf(p.get("SHOPNO"));
            Map<String, Object> g = groups.get(shopNo);
            if (g == null) {
                g = shopGroup(db, shopNo);
                groups.put(shopNo, g);
            }
            Items.list(g.get("DETAILS")).add(goods(db, pick, p, num));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : groups.values()) {
            double sum = 0;
            for (Map<String, Object> d : Items.list(g.get("DETAILS"))) {
                sum += (Double) d.get("PRICE") * (Integer) d.get("NUM");
            }
            g.put("GOODSPRICE", Member.round(sum));
            express(db, g, address == null ? "" : String.valueOf(address.get("PID")));
            out.add(g);
        }
        return out;
    }

    /**
     * Puts the shop group's express modes (EXPRESSMODE) and the first of them (EXPRESSWAY, EXPRESSWAYNAME,
     * EXPRESSPRICE) on the group. Goods with a shipping template of their seller (the product's LOGISTICSSET)
     * pay by it, for the buyer's province; other goods ship free.
     */
    static void express(Store db, Map<String, Object> g, String pid) {
        Map<String, Double> units = new LinkedHashMap<String, Double>();
        for (Map<String, Object> d : Items.list(g.get("DETAILS"))) {
            Map<String, Object> p = db.find("product", "PRODUCTNO", d.get("PRODUCTNO"));
            Map<String, Object> t = p == null ? null : db.find("logisticsset", "MODELID", p.get("LOGISTICSSET"));
            if (t != null) {
                double unit = "P".equals(t.get("PRICEMODE")) ? 1 : Math.max(Member.num(p.get("WEIGHT")), 0);
                Double before = units.get(t.get("MODELID"));
                units.put((String) t.get("MODELID"), (before == null ? 0 : before) + unit * (Integer) d.get("NUM"));
            }
        }
        double fee = 0;
        String way = "";
        for (Map.Entry<String, Double> e : units.entrySet()) {
            Map<String, Object> t = db.find("logisticsset", "MODELID", e.getKey());
            fee += templateFee(t, e.getValue(), pid);
            if (way.isEmpty()) {
                way = String.valueOf(t.get("TRANSMODE"));
            }
        }
        String wayName = Items.code(db, "TransMode", way);
        if (way.isEmpty() || wayName.isEmpty()) {
            way = "1";
            wayName = "包邮";
        }
        fee = Member.round(fee);
        String name = fee > 0 ? wayName + " ¥" + Member.yuan(fee) : "包邮";
        List<Map<String, Object>> modes = new ArrayList<Map<String, Object>>();
        modes.add(Req.row("EXPRESSWAY", way, "EXPRESSWAYNAME", name, "EXPRESSPRICE", Member.yuan(fee)));
        g.put("EXPRESSMODE", modes);
        g.put("EXPRESSWAY", way);
        g.put("EXPRESSWAYNAME", name);
        g.put("EXPRESSPRICE", Member.yuan(fee));
        g.put("EXPRESSNOTE", "付款后48小时内发货");
    }

    /** First units at the first price, each further (part of a) unit step at the next price; a row for the province wins. */
    private static double templateFee(Map<String, Object> t, double units, String pid) {
        double first = Member.num(t.get("DEFAULTUNIT")), firstPrice = Member.num(t.get("DEFAULTUNITPRICE"));
        double step = Member.num(t.get("ONEUNIT")), stepPrice = Member.num(t.get("ONEUNITPRICE"));
        for (Map<String, Object> item : Items.list(t.get("ITEMS"))) {
            for (Map<String, Object> prov : Items.list(item.get("PITEMS"))) {
                if (String.valueOf(prov.get("PID")).equals(pid)) {
                    first = Member.num(item.get("FIRSTUNIT"));
                    firstPrice = Member.num(item.get("FIRSTUNITPRICE"));
                    step = Member.num(item.get("ONEUNIT"));
                    stepPrice = Member.num(item.get("ONEUNITPRICE"));
                }
            }
        }
        double fee = firstPrice;
        if (units > first && step > 0) {
            fee += Math.ceil((units - first) / step) * stepPrice;
        }
        return fee;
    }

    static String fullAddress(Map<String, Object> a) {
        return String.valueOf(a.get("ADDRESSNAME")) + a.get("ADDRESS");
    }
}
