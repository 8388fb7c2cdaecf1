/* Part of the stand-in backend (see MallServer): the home page, regions, the lists of products, stock lots,
 * buy requests and shops, their detail queries, reviews, and the update check. */
package mallserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

class Catalogue {
    /** How many items of each kind the home page shows. */
    private static final int HOME_GOODS = 6;
    private static final int HOME_ROWS = 3;

    static void register(final MallServer s) {

        s.on("HomePage/Index.ashx", r -> {
            Store db = r.db;
            Map<String, Object> data = Req.row(
                    "FENGQIANG_MOREINFO", "MallSell/Product/SelectProduct.ashx?OperType=FQ",
                    "PIFA_MOREINFO", "MallSell/Product/SelectProduct.ashx?OperType=PF",
                    "LINGSHOU_MOREINFO", "MallSell/Product/SelectProduct.ashx?OperType=LS",
                    "HUOYUAN_MOREINFO", "MallSell/Inventory/SelectInventory.ashx",
                    "BUY_MOREINFO", "MallBuy/SelectBuy.ashx",
                    "SHOP_MOREINFO", "MallShop/SelectShop.ashx");
            data.put("AD_TOP", ads(db, "TOP"));
            data.put("AD_MIDDLE", ads(db, "MIDDLE"));
            data.put("FENGQIANG", Items.copies(first(products(db, "FQ", ""), HOME_GOODS)));
            data.put("PIFA", Items.copies(first(products(db, "PF", ""), HOME_GOODS)));
            data.put("LINGSHOU", Items.copies(first(products(db, "LS", ""), HOME_GOODS)));
            data.put("HUOYUAN", Items.copies(first(sorted(Items.onSale(db, db.all("inventory")), "Default"), HOME_ROWS)));
            data.put("BUY", Items.copies(first(sorted(Items.onSale(db, db.all("buy")), "Default"), HOME_ROWS)));
            List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> shop : db.all("shop")) {
                if (shops.size() < HOME_ROWS && "0".equals(shop.get("LOSE"))) {
                    shops.add(Items.shopView(db, shop));
                }
            }
            data.put("SHOP", shops);
            return MallServer.ok(data);
        });

        s.on("HomePage/Citys.ashx", r -> {
            return MallServer.ok(byLetter(r.db.all("city"), "CITYS", c -> Req.row("CID", Items.str(c.get("CODEID")), "CNAME", Items.str(c.get("CODENAME")))));
        });

        s.on("MallSell/Product/SelectProduct.ashx", r -> {
            Store db = r.db;
            String oper = r.p("OperType");
            String sub = "FQ".equalsIgnoreCase(oper) ? r.p("SubType") : "";
            List<Map<String, Object>> rows = filter(r, products(db, oper.toUpperCase(), sub.toUpperCase()), "PRODUCTTYPE");
            return MallServer.ok(Items.copies(Store.page(sorted2(db, sorted(rows, r.p("OrderBy")), r.p("OrderBy2")), r.p("PageNo"))));
        });

        s.on("MallSell/Inventory/SelectInventory.ashx", r -> {
            Store db = r.db;
            List<Map<String, Object>> rows = filter(r, Items.onSale(db, db.all("inventory")), "INVENTORYTYPE");
            return MallServer.ok(Items.copies(Store.page(sorted2(db, sorted(rows, r.p("OrderBy")), r.p("OrderBy2")), r.p("PageNo"))));
        });

        s.on("MallBuy/SelectBuy.ashx", r -> {
            Store db = r.db;
            List<Map<String, Object>> rows = filter(r, Items.onSale(db, db.all("buy")), "BUYTYPE");
            String orderBy = r.p("OrderBy").toUpperCase();
            if (orderBy.startsWith("TIME")) {
                // 有效期: 按截止日期
                rows.sort(byText("ENDDATE", orderBy.endsWith("DESC")));
            } else {
                rows = sorted(rows, orderBy);
            }
            return MallServer.ok(Items.copies(Store.page(rows, r.p("PageNo"))));
        });

        s.on("MallShop/SelectShop.ashx", r -> {
            Store db = r.db;
            String title = r.p("TITLE");
            String type = r.p("BUYTYPE");
            List<String> places = ids(r.p("PIDS"));
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> shop : db.all("shop")) {
                Items.fillShop(db, shop);
                if (!"0".equals(shop.get("LOSE"))
                        || !title.isEmpty() && !(Items.str(shop.get("SHOPNAME")) + shop.get("TITLE")).contains(title)
                        || !places.isEmpty() && !places.contains(Items.str(shop.get("CID"))) && !places.contains(Items.str(shop.get("PID")))) {
                    continue;
                }
                if (!type.isEmpty() && Items.onSale(db, db.where("product", "SHOPNO", shop.get("SHOPNO"))).stream()
                        .noneMatch(p -> type.equals(p.get("PRODUCTTYPE")))) {
                    continue;
                }
                rows.add(shop);
            }
            String order = r.p("OrderBy").toUpperCase();
            if (order.startsWith("CREDIT")) {
                rows.sort(by("CREDITSCORE", order.endsWith("DESC")));
            } else if (order.startsWith("SALE")) {
                rows.sort(by("SALENUM", order.endsWith("DESC")));
            }
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> shop : Store.page(rows, r.p("PageNo"))) {
                out.add(Items.shopView(db, shop));
            }
            return MallServer.ok(out);
        });

        s.on("Mall/Query.ashx", r -> {
            Store db = r.db;
            String oper = r.p("OperType");
            if ("Shop".equalsIgnoreCase(oper)) {
                Map<String, Object> shop = db.find("shop", "SHOPNO", r.p("ShopNo"));
                if (shop == null) {
                    return MallServer.fail("该店铺不存在");
                }
                List<Map<String, Object>> goods = Items.onSale(db, db.where("product", "SHOPNO", shop.get("SHOPNO")));
                String title = r.p("TITLE");
                String type = r.p("PRODUCTTYPE");
                goods.removeIf(p -> !title.isEmpty() && !Items.str(p.get("TITLE")).contains(title)
                        || !type.isEmpty() && !type.equals(p.get("PRODUCTTYPE")));
                switch (r.p("OrderBy").toUpperCase()) {
                    case "JGA": goods.sort(by("PRICE", false)); break;
                    case "JGD": goods.sort(by("PRICE", true)); break;
                    case "YXQA": goods.sort(byText("ENDDATE", false)); break;
                    case "YXQD": goods.sort(byText("ENDDATE", true)); break;
                    default: goods = sorted(goods, "Default");
                }
                Profile.footprint(r, "Shop", shop, shop.get("SHOPNO"));
                return MallServer.ok(Req.row("DETAIL", Items.copies(goods), "BASE_INFO", Items.shopView(db, shop)));
            }
            Map<String, Object> row;
            String cartType;
            if ("Product".equalsIgnoreCase(oper)) {
                row = db.find("product", "PRODUCTNO", r.p("ProductNo"));
                cartType = row != null && "PIFA".equals(row.get("DEALMODE")) ? "PIFA" : "Product";
            } else if ("Huoyuan".equalsIgnoreCase(oper)) {
                row = db.find("inventory", "INVENTORYNO", r.p("InventoryNo"));
                cartType = "Huoyuan";
            } else if ("Buy".equalsIgnoreCase(oper)) {
                row = db.find("buy", "BUYNO", r.p("BuyNo"));
                cartType = "Buy";
            } else {
                return MallServer.fail("不支持的操作");
            }
            if (row == null) {
                return MallServer.fail("该信息不存在");
            }
            Map<String, Object> info = new java.util.LinkedHashMap<String, Object>(Items.refill(db, row));
            // reviews are kept for products only; the other kinds answer with empty totals
            Object no = row.get("PRODUCTNO");
            List<Map<String, Object>> total = Items.commentTotal(db, no == null ? "" : no);
            Map<String, Object> firstComment = Items.firstComment(db, no == null ? "" : no);
            info.put("COMMENTS_TOTAL", total);
            info.put("FIRST_COMMENT", firstComment);
            Profile.footprint(r, cartType, row, row.get(row.containsKey("PRODUCTNO") ? "PRODUCTNO"
                    : row.containsKey("INVENTORYNO") ? "INVENTORYNO" : "BUYNO"));
            return MallServer.ok(Req.row("INFO", info, "COMMENT_TOTAL", total, "FIRST_COMMENT", firstComment));
        });

        s.on("Mall/QueryForUpdate.ashx", r -> {
            Map<String, Object> shop = r.db.find("shop", "SHOPNO", r.p("ShopNo"));
            if (!"Shop".equalsIgnoreCase(r.p("OperType")) || shop == null) {
                return MallServer.fail("该店铺不存在");
            }
            return MallServer.ok(Items.shopView(r.db, shop));
        });

        s.on("Other/ProductComment.ashx", r -> {
            Store db = r.db;
            // 1 bad, 2 middle, 3 good; anything else is all of them
            String grade = r.p("SearchType");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : db.where("comment", "PRODUCTNO", r.p("productno"))) {
                if (!grade.matches("[123]") || grade.equals(c.get("GRADE"))) {
                    rows.add(Items.commentView(db, c));
                }
            }
            rows.sort(byText("COMMENTTIME", true));
            return MallServer.ok(Store.page(rows, r.p("PageNo")));
        });

        s.on("Other/ProductSizesColors.ashx", r -> {
            Store db = r.db;
            Map<String, Object> p = db.find("product", "PRODUCTNO", r.p("productno"));
            if (p == null) {
                return MallServer.fail("该商品不存在");
            }
            Items.fillProduct(db, p);
            List<Map<String, Object>> param = new ArrayList<Map<String, Object>>();
            String[][] groups = {{"Color", "颜色分类", "COLOR"}, {"Size", "尺码", "SIZE"}};
            for (String[] g : groups) {
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (String code : Items.str(p.get(g[2])).split(",")) {
                    String name = Items.itemNames(db, g[0], code.trim());
                    if (!name.isEmpty()) {
                        items.add(Req.row("NAME", name, "KEY", code.trim(), "URL", p.get("FIRSTIMAGE")));
                    }
                }
                if (!items.isEmpty()) {
                    param.add(Req.row("TITLE", g[1], "INFO", items));
                }
            }
            Map<String, Object> info = Req.row("PRICENAME", p.get("PRICENAME"), "UNIT", "库存" + p.get("NUMNAME"),
                    "URL", p.get("FIRSTIMAGE"));
            return MallServer.ok(Req.row("INFO", info, "PARAM", param));
        });

        s.on("UpDownLoad/NeedDown.ashx", r -> {
            Map<String, Object> latest = r.db.all("version").get(0);
            boolean newer = compareVersions(Items.str(latest.get("VERSION")), r.p("Version")) > 0;
            return MallServer.ok(Req.row("NEEDDOWNLOAD", newer ? "1" : "0", "NOTE", latest.get("NOTE"), "URL", latest.get("URL")));
        });
    }

    /** HomePage/Config.ashx OperType=1: provinces, each with its cities, each with its districts. */
    static List<Map<String, Object>> regions(Store db) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : db.all("province")) {
            List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : db.where("city", "PID", p.get("CODEID"))) {
                List<Map<String, Object>> districts = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> d : db.where("district", "CID", c.get("CODEID"))) {
                    districts.add(Req.row("CODEID", d.get("CODEID"), "CODENAME", d.get("CODENAME")));
                }
                cities.add(Req.row("CODEID", c.get("CODEID"), "CODENAME", c.get("CODENAME"), "DATA", districts));
            }
            out.add(Req.row("CODEID", p.get("CODEID"), "CODENAME", p.get("CODENAME"), "DATA", cities));
        }
        return out;
    }

    /** Rows grouped by their ALPHABET, in letter order: [{ALPHABET, listKey: [item of each row]}]. */
    static List<Map<String, Object>> byLetter(List<Map<String, Object>> rows, String listKey,
            Function<Map<String, Object>, Map<String, Object>> item) {
        Map<String, List<Map<String, Object>>> byLetter = new TreeMap<String, List<Map<String, Object>>>();
        for (Map<String, Object> row : rows) {
            byLetter.computeIfAbsent(Items.str(row.get("ALPHABET")), k -> new ArrayList<Map<String, Object>>()).add(item.apply(row));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byLetter.entrySet()) {
            out.add(Req.row("ALPHABET", e.getKey(), listKey, e.getValue()));
        }
        return out;
    }

    /** Products on sale by list: FQ (in the flash sale; SubType FQLS or FQPF narrows it), PF or LS. */
    static List<Map<String, Object>> products(Store db, String oper, String sub) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : Items.onSale(db, db.all("product"))) {
            boolean pifa = "PIFA".equals(p.get("DEALMODE"));
            boolean fq = "1".equals(p.get("FQ"));
            if ("FQ".equals(oper) ? fq && (sub.isEmpty() || "FQPF".equals(sub) == pifa)
                    : "PF".equals(oper) ? pifa : "LS".equals(oper) && !pifa) {
                out.add(p);
            }
        }
        return sorted(out, "Default");
    }

    private static List<Map<String, Object>> ads(Store db, String place) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> ad : db.where("ad", "POSITION", place)) {
            out.add(Req.row("IMAGEURL", ad.get("IMAGEURL")));
        }
        return out;
    }

    /** The filter fields of the list screens: TITLE, the goods type, PRICE1..PRICE2, EXPRESS, PIDS (city or province ids). */
    private static List<Map<String, Object>> filter(Req r, List<Map<String, Object>> rows, String typeKey) {
        String title = r.p("TITLE");
        String type = r.has("PRODUCTTYPE") ? r.p("PRODUCTTYPE") : r.p("BUYTYPE");
        String express = r.p("EXPRESS");
        List<String> places = ids(r.p("PIDS"));
        double low = r.has("PRICE1") ? Items.num(r.p("PRICE1")).doubleValue() : Double.NEGATIVE_INFINITY;
        double high = r.has("PRICE2") ? Items.num(r.p("PRICE2")).doubleValue() : Double.POSITIVE_INFINITY;
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            double price = Items.num(row.get("PRICE")).doubleValue();
            if (!title.isEmpty() && !Items.str(row.get("TITLE")).contains(title)
                    || !type.isEmpty() && !type.equals(row.get(typeKey))
                    || !express.isEmpty() && !express.equals(express(r.db, row))
                    || !places.isEmpty() && !places.contains(Items.str(row.get("CID"))) && !places.contains(Items.str(row.get("PID")))
                    || price < low || price > high) {
                continue;
            }
            out.add(row);
        }
        return out;
    }

    /**
     * A row's LOGISTICSSET as the filter's EXPRESS codes it (the LogisticsSet codes: 1 包邮, 2 自提). A product's
     * shipping template (its LOGISTICSSET, as the publish screens send it) is free when its TRANSMODE is 包邮 (1).
     */
    private static String express(Store db, Map<String, Object> row) {
        Map<String, Object> t = db.find("logisticsset", "MODELID", row.get("LOGISTICSSET"));
        return t == null ? Items.str(row.get("LOGISTICSSET")) : "1".equals(t.get("TRANSMODE")) ? "1" : "";
    }

    private static List<String> ids(String commaList) {
        List<String> out = new ArrayList<String>();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** OrderBy: Default (paid-for top items first, then the newest), PRICE…, SALE…, TIME… (publish time). */
    static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String orderBy) {
        String o = orderBy.toUpperCase();
        if (o.startsWith("PRICE")) {
            rows.sort(by("PRICE", o.endsWith("DESC")));
        } else if (o.startsWith("SALE")) {
            rows.sort(by("SALENUM", o.endsWith("DESC")));
        } else if (o.startsWith("TIME")) {
            rows.sort(byText("PUBDATETIME", o.endsWith("DESC")));
        } else {
            rows.sort(byText("TOPMARK", true).thenComparing(byText("PUBDATETIME", true)));
        }
        return rows;
    }

    /** OrderBy2 of the filter screen, ahead of OrderBy: validity, seller credit or stock first (no distances are known). */
    private static List<Map<String, Object>> sorted2(Store db, List<Map<String, Object>> rows, String orderBy2) {
        switch (orderBy2.toUpperCase()) {
            case "TIMEDESC": rows.sort(byText("ENDDATE", true)); break;
            case "NUMDESC": rows.sort(by("NUM", true)); break;
            case "CREDITDESC":
                rows.sort(Comparator.comparingDouble((Map<String, Object> row) -> {
                    Map<String, Object> u = db.find("user", "USERID", row.get("USERID"));
                    return u == null ? 0 : Items.num(u.get("CREDITSCORE")).doubleValue();
                }).reversed());
                break;
            default:
        }
        return rows;
    }

    static Comparator<Map<String, Object>> by(String key, boolean desc) {
        Comparator<Map<String, Object>> c = Comparator.comparingDouble(row -> Items.num(row.get(key)).doubleValue());
        return desc ? c.reversed() : c;
    }

    static Comparator<Map<String, Object>> byText(String key, boolean desc) {
        Comparator<Map<String, Object>> c = Comparator.comparing(row -> Items.str(row.get(key)));
        return desc ? c.reversed() : c;
    }

    private static <T> List<T> first(List<T> rows, int n) {
        return new ArrayList<T>(rows.subList(0, Math.min(n, rows.size())));
    }

    /** Compares dotted version numbers ("1.10" after "1.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Items.num(x[i]).intValue() : 0) - (i < y.length ? Items.num(y[i]).intValue() : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
