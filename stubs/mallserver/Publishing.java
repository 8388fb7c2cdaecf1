/* Part of the stand-in backend (see MallServer): the caller's own posts and shop: publishing and editing products,
 * stock lots and buy requests (multipart, with images and rich text), shelving, added services paid with points,
 * the shop, and the caller's colour and size lists. */
package mallserver;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class Publishing {
    /** Request fields of a product and the row keys they fill (both kinds; the retail price is "price"). */
    private static final String[][] PRODUCT_FIELDS = {
            {"TITLE", "TITLE"}, {"ProductType", "PRODUCTTYPE"}, {"NUM", "NUM"}, {"UNIT", "UNIT"}, {"Note", "NOTE"},
            {"EndDate", "ENDDATE"}, {"Address", "ADDRESS"}, {"PID", "PID"}, {"CID", "CID"}, {"DID", "DID"},
            {"color", "COLOR"}, {"size", "SIZE"}, {"LogisticsSet", "LOGISTICSSET"}, {"Weight", "WEIGHT"},
            {"GoodsSet", "GOODSSET"}, {"WorkmanShip", "WORKMANSHIP"}, {"Fabric", "FABRIC"}, {"Thickness", "THICKNESS"},
            {"InventoryYear", "INVENTORYYEAR"}, {"SizeFull", "SIZEFULL"}, {"AgeGroup", "AGEGROUP"}, {"fault", "FAULT"},
            {"Season", "SEASON"}, {"PackageNote", "PACKAGENOTE"}, {"PubMark", "PUBMARK"}, {"TopMark", "TOPMARK"},
            {"WHOLESALESCOPE1", "WHOLESALESCOPE1"}, {"WHOLESALESCOPE2", "WHOLESALESCOPE2"}, {"WHOLESALESCOPE3", "WHOLESALESCOPE3"},
            {"WHOLESALEPRICE1", "WHOLESALEPRICE1"}, {"WHOLESALEPRICE2", "WHOLESALEPRICE2"}, {"WHOLESALEPRICE3", "WHOLESALEPRICE3"}};
    private static final String[][] INVENTORY_FIELDS = {
            {"TITLE", "TITLE"}, {"INVENTORYTYPE", "INVENTORYTYPE"}, {"NUM", "NUM"}, {"UNIT", "UNIT"}, {"PRICE", "PRICE"},
            {"DEALMODE", "DEALMODE"}, {"INVENTORYYEAR", "INVENTORYYEAR"}, {"TRADEMODE", "TRADEMODE"},
            {"LOGISTICSSET", "LOGISTICSSET"}, {"ENDDATE", "ENDDATE"}, {"Address", "ADDRESS"}, {"PID", "PID"},
            {"CID", "CID"}, {"DID", "DID"}, {"NOTE", "NOTE"}, {"PubMark", "PUBMARK"}};
    private static final String[][] BUY_FIELDS = {
            {"TITLE", "TITLE"}, {"BUYTYPE", "BUYTYPE"}, {"NUM", "NUM"}, {"UNIT", "UNIT"}, {"logisticsSet", "LOGISTICSSET"},
            {"TRADEMODE", "TRADEMODE"}, {"NeedRegion", "NEEDREGION"}, {"Note", "NOTE"}, {"ENDDATE", "ENDDATE"},
            {"Address", "ADDRESS"}, {"PID", "PID"}, {"CID", "CID"}, {"DID", "DID"}, {"PubMark", "PUBMARK"}};

    static void register(final MallServer s) {

        s.on("Mall/Publish.ashx", r -> {
            Store db = r.db;
            Object userId = r.needUser().get("USERID");
            switch (r.p("OperType").toUpperCase()) {
                case "SHOP": {
                    Map<String, Object> shop = db.find("shop", "USERID", userId);
                    if (shop == null) {
                        // no shop yet: the screen offers to open one
                        return MallServer.ok(Req.row("SHOP", Req.row("BASE_INFO", Req.row("CREATETIME", ""),
                                "DETAIL", new ArrayList<Object>())));
                    }
                    Map<String, Object> v = Items.shopView(db, shop);
                    return MallServer.ok(Req.row("SHOP", Req.row("BASE_INFO", v, "DETAIL", v.get("DETAIL"))));
                }
                case "PIFA":
                case "LINGSHOU": {
                    String mode = r.p("OperType").toUpperCase();
                    List<Map<String, Object>> rows = mine(db, "product", userId);
                    rows.removeIf(p -> !mode.equals(p.get("DEALMODE")));
                    return MallServer.ok(Req.row(mode, rows));
                }
                case "HUOYUAN":
                    return MallServer.ok(Req.row("HUOYUAN", mine(db, "inventory", userId)));
                case "BUY":
                    return MallServer.ok(Req.row("BUY", mine(db, "buy", userId)));
                default:
                    return MallServer.fail("不支持的操作");
            }
        });

        s.on("Mall/Onlinemark.ashx", r -> {
            Map<String, Object> row = own(r, r.p("OperType"), r.p("NO"));
            String mark = r.p("ONlineMark");
            if (!Arrays.asList("0", "1", "2").contains(mark)) {
                return MallServer.fail("不支持的操作");
            }
            // deleted posts ("2") are kept for the carts, orders and favourites that name them
            row.put("ONLINEMARK", mark);
            Items.refill(r.db, row);
            return MallServer.ok("1".equals(mark) ? "上架成功" : "0".equals(mark) ? "下架成功" : "删除成功", "");
        });

        s.on("MallSell/Product/InsertProduct.ashx", r -> {
            Store db = r.db;
            Map<String, Object> u = r.needUser();
            Map<String, Object> shop = db.find("shop", "USERID", u.get("USERID"));
            if (shop == null) {
                return MallServer.fail("请先开店");
            }
            Map<String, Object> p = Req.row("PRODUCTNO", db.nextNo("P"), "SHOPNO", shop.get("SHOPNO"), "USERID", u.get("USERID"),
                    "DEALMODE", "PF".equalsIgnoreCase(r.p("MODE")) ? "PIFA" : "LINGSHOU", "TOPMARK", "0", "PUSHMARK", "0",
                    "FQ", "0", "SALENUM", 0, "PUBDATETIME", Items.now());
            fields(r, p, PRODUCT_FIELDS);
            productPrice(r, p);
            p.put("ONLINEMARK", "0".equals(r.p("PubMark")) ? "0" : "1");
            p.put("IMAGES", images(r, new ArrayList<Map<String, Object>>()));
            p.put("IMAGETEXT", richText(r));
            newPost(p);
            db.insert("product", Items.fillProduct(db, p));
            return MallServer.ok("发布成功", p.get("PRODUCTNO"));
        });

        s.on("MallSell/Product/UpdateProduct.ashx", r -> {
            Map<String, Object> p = own(r, "P", r.p("PRODUCTNO"));
            fields(r, p, PRODUCT_FIELDS);
            productPrice(r, p);
            newPost(p);
            p.put("IMAGES", images(r, Items.list(p.get("IMAGES"))));
            if (r.params.containsKey("ITINFO")) {
                p.put("IMAGETEXT", richText(r));
            }
            Items.fillProduct(r.db, p);
            return MallServer.ok("修改成功", p.get("PRODUCTNO"));
        });

        s.on("MallSell/Inventory/InsertInventory.ashx", r -> {
            Store db = r.db;
            Map<String, Object> u = r.needUser();
            Map<String, Object> h = Req.row("INVENTORYNO", db.nextNo("H"), "USERID", u.get("USERID"), "TOPMARK", "0",
                    "PUSHMARK", "0", "PUBDATETIME", Items.now());
            fields(r, h, INVENTORY_FIELDS);
            h.put("PRICE", Items.num(r.p("PRICE")));
            h.put("NUM", Items.num(r.p("NUM")));
            h.put("ONLINEMARK", "0".equals(r.p("PubMark")) ? "0" : "1");
            h.put("IMAGES", images(r, new ArrayList<Map<String, Object>>()));
            h.put("IMAGETEXT", richText(r));
            newPost(h);
            db.insert("inventory", Items.fillInventory(db, h));
            return MallServer.ok("发布成功", h.get("INVENTORYNO"));
        });

        s.on("MallSell/Inventory/UpdateInventory.ashx", r -> {
            Map<String, Object> h = own(r, "I", r.p("INVENTORYNO"));
            fields(r, h, INVENTORY_FIELDS);
            h.put("PRICE", Items.num(h.get("PRICE")));
            h.put("NUM", Items.num(h.get("NUM")));
            newPost(h);
            h.put("IMAGES", images(r, Items.list(h.get("IMAGES"))));
            if (r.params.containsKey("ITINFO")) {
                h.put("IMAGETEXT", richText(r));
            }
            Items.fillInventory(r.db, h);
            return MallServer.ok("修改成功", h.get("INVENTORYNO"));
        });

        s.on("MallBuy/InsertBuy.ashx", r -> {
            Store db = r.db;
            Map<String, Object> u = r.needUser();
            Map<String, Object> b = Req.row("BUYNO", db.nextNo("B"), "USERID", u.get("USERID"), "TOPMARK", "0",
                    "PUSHMARK", "0", "PUBDATETIME", Items.now());
            fields(r, b, BUY_FIELDS);
            buyPrice(r, b);
            b.put("ONLINEMARK", "0".equals(r.p("PubMark")) ? "0" : "1");
            b.put("IMAGES", images(r, new ArrayList<Map<String, Object>>()));
            newPost(b);
            db.insert("buy", Items.fillBuy(db, b));
            return MallServer.ok("发布成功", b.get("BUYNO"));
        });

        s.on("MallBuy/UpdateBuy.ashx", r -> {
            Map<String, Object> b = own(r, "B", r.p("BUYNO"));
            fields(r, b, BUY_FIELDS);
            buyPrice(r, b);
            newPost(b);
            b.put("IMAGES", images(r, Items.list(b.get("IMAGES"))));
            Items.fillBuy(r.db, b);
            return MallServer.ok("修改成功", b.get("BUYNO"));
        });

        s.on("Userinfo/GetAddedService.ashx", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : r.db.where("addedservice", "METHOD", r.p("Method").toUpperCase())) {
                out.add(Req.row("NOTE", a.get("NOTE"), "SCORE", a.get("SCORE"), "AUTONO", a.get("AUTONO")));
            }
            return MallServer.ok(out);
        });

        s.on("Mall/AddedService.ashx", r -> {
            Store db = r.db;
            Map<String, Object> u = r.needUser();
            String method = r.p("Method").toUpperCase();
            Map<String, Object> row = own(r, "HUOYUAN".equals(method) ? "I" : "QIUGOU".equals(method) ? "B" : "P", r.p("TypeNo"));
            Map<String, Object> top = service(db, "ZD", r.p("TopDays"));
            Map<String, Object> push = "1".equals(r.p("PushMark")) ? db.find("addedservice", "METHOD", "TS") : null;
            // only goods can join the flash sale
            Map<String, Object> fq = row.containsKey("PRODUCTNO") ? service(db, "FQ", r.p("FQDays")) : null;
            int cost = 0;
            for (Map<String, Object> a : Arrays.asList(top, push, fq)) {
                cost += a == null ? 0 : Items.num(a.get("SCORE")).intValue();
            }
            if (top == null && push == null && fq == null) {
                return MallServer.fail("请选择增值服务");
            }
            if (cost > Items.num(u.get("INTEGRAL")).intValue()) {
                return MallServer.fail("积分不足");
            }
            u.put("INTEGRAL", Items.num(u.get("INTEGRAL")).intValue() - cost);
            if (top != null) {
                row.put("TOPMARK", "1");
                row.put("TOPENDDATE", later(row.get("TOPENDDATE"), Items.num(top.get("DAYS")).intValue()));
            }
            if (push != null) {
                row.put("PUSHMARK", "1");
            }
            if (fq != null) {
                row.put("FQ", "1");
                row.put("FQENDDATE", later(row.get("FQENDDATE"), Items.num(fq.get("DAYS")).intValue()));
                if (r.has("FQPrice")) {
                    // the flash-sale price is the price the goods sell at from now on
                    row.put("PRICE", Items.num(r.p("FQPrice")));
                }
            }
            Items.refill(db, row);
            return MallServer.ok("操作成功，扣除积分" + cost, "");
        });

        s.on("MallShop/InsertShop.ashx", r -> {
            Store db = r.db;
            Map<String, Object> u = r.needUser();
            if (db.find("shop", "USERID", u.get("USERID")) != null) {
                return MallServer.fail("您已开过店铺");
            }
            Map<String, Object> shop = Req.row("SHOPNO", db.nextNo("S"), "USERID", u.get("USERID"), "IDCARD", r.p("IDCARD"),
                    "SHOPUSERNAME", r.p("SHOPUSERNAME"), "LOGONAME", "", "SHOPIMAGENAME", "", "IDCARD1", "", "IDCARD2", "",
                    "CREATETIME", Items.now(), "PID", u.get("PID"), "CID", u.get("CID"), "DID", u.get("DID"), "LOSE", "0");
            shopFields(r, shop);
            db.insert("shop", Items.fillShop(db, shop));
            return MallServer.ok("开店成功", shop.get("SHOPNO"));
        });

        s.on("MallShop/UpdateShop.ashx", r -> {
            Map<String, Object> u = r.needUser();
            Map<String, Object> shop = r.db.find("shop", "SHOPNO", r.p("ShopNo"));
            if (shop == null || !u.get("USERID").equals(shop.get("USERID"))) {
                return MallServer.fail("这不是您的店铺");
            }
            shopFields(r, shop);
            Items.fillShop(r.db, shop);
            for (Map<String, Object> p : r.db.where("product", "SHOPNO", shop.get("SHOPNO"))) {
                Items.fillProduct(r.db, p);
            }
            return MallServer.ok("修改成功", shop.get("SHOPNO"));
        });

        s.on("UserInfo/Config.ashx", r -> {
            String type = "COLOR".equalsIgnoreCase(r.p("Method")) ? "Color" : "SIZE".equalsIgnoreCase(r.p("Method")) ? "Size" : null;
            if (type == null) {
                return MallServer.fail("不支持的操作");
            }
            String userId = r.user();
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> item : r.db.where("colorsize", "ITEMTYPE", type)) {
                if ("".equals(item.get("USERID")) || item.get("USERID").equals(userId)) {
                    out.add(Req.row("CODENO", item.get("CODENO"), "CODENAME", item.get("CODENAME")));
                }
            }
            return MallServer.ok(out);
        });

        s.on("UserInfo/ColorSizeItem.ashx", r -> {
            Map<String, Object> u = r.needUser();
            String type = "COLOR".equalsIgnoreCase(r.p("ITEMTYPE")) ? "Color" : "SIZE".equalsIgnoreCase(r.p("ITEMTYPE")) ? "Size" : null;
            if (!"Insert".equalsIgnoreCase(r.p("Method")) || type == null) {
                return MallServer.fail("不支持的操作");
            }
            if (r.p("ITEMNAME").trim().isEmpty()) {
                return MallServer.fail("请输入名称");
            }
            String no = r.db.nextNo("Color".equals(type) ? "C" : "Z");
            r.db.insert("colorsize", Req.row("ITEMTYPE", type, "CODENO", no, "CODENAME", r.p("ITEMNAME").trim(), "USERID", u.get("USERID")));
            return MallServer.ok("添加成功", no);
        });
    }

    /** The caller's posts in a table, newest first, deleted ones left out. */
    private static List<Map<String, Object>> mine(Store db, String table, Object userId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : db.where(table, "USERID", userId)) {
            if (!"2".equals(Items.refill(db, row).get("ONLINEMARK"))) {
                out.add(row);
            }
        }
        return Items.copies(Catalogue.sorted(out, "TIMEDESC"));
    }

    /** The caller's own product (P), stock lot (I) or buy request (B); refuses anyone else's. */
    private static Map<String, Object> own(Req r, String kind, String no) {
        Map<String, Object> u = r.needUser();
        Map<String, Object> row = "P".equalsIgnoreCase(kind) ? r.db.find("product", "PRODUCTNO", no)
                : "I".equalsIgnoreCase(kind) ? r.db.find("inventory", "INVENTORYNO", no)
                : "B".equalsIgnoreCase(kind) ? r.db.find("buy", "BUYNO", no) : null;
        if (row == null || "2".equals(row.get("ONLINEMARK"))) {
            throw new Req.Refused("该信息不存在");
        }
        if (!u.get("USERID").equals(row.get("USERID"))) {
            throw new Req.Refused("只能修改自己发布的信息");
        }
        return row;
    }

    /** Copies the sent fields (a field sent empty clears it) into the row. */
    private static void fields(Req r, Map<String, Object> row, String[][] fields) {
        for (String[] f : fields) {
            if (r.params.containsKey(f[0])) {
                row.put(f[1], r.p(f[0]).trim());
            }
        }
    }

    /** PRICE is the number a buyer pays: the retail price, or the first wholesale tier. */
    private static void productPrice(Req r, Map<String, Object> p) {
        p.put("NUM", Items.num(p.get("NUM")));
        if ("PIFA".equals(p.get("DEALMODE"))) {
            if (r.params.containsKey("WHOLESALEPRICE1")) {
                p.put("PRICE", Items.num(r.p("WHOLESALEPRICE1")));
            }
        } else if (r.params.containsKey("price")) {
            p.put("PRICE", Items.num(r.p("price")));
        }
        if (!p.containsKey("PRICE")) {
            p.put("PRICE", 0);
        }
    }

    /** A buy request may name no price; its shown 面议 sent back is no price too. */
    private static void buyPrice(Req r, Map<String, Object> b) {
        b.put("NUM", Items.num(b.get("NUM")));
        if (r.params.containsKey("price")) {
            String price = r.p("price").replace("¥", "").replace("面议", "").trim();
            b.put("PRICE", price.isEmpty() ? "" : Items.num(price));
        }
    }

    /** A post sent with no (or an unreadable) end date stays valid for DEFAULT_DAYS. */
    private static void newPost(Map<String, Object> row) {
        if (Items.parse(Items.str(row.get("ENDDATE"))) == null) {
            row.put("ENDDATE", Items.daysFromToday(Items.DEFAULT_DAYS));
        }
    }

    /** The images left after DELIMAGE (names), then the new files Image1..n. */
    private static List<Map<String, Object>> images(Req r, List<Map<String, Object>> old) throws IOException {
        List<String> gone = Arrays.asList(r.p("DELIMAGE").split(","));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> img : old) {
            if (!gone.contains(Items.str(img.get("NAME")))) {
                out.add(img);
            }
        }
        for (String url : r.saveFiles("Image")) {
            out.add(Req.row("NAME", url.substring(url.lastIndexOf('/') + 1), "URL", url));
        }
        return out;
    }

    /**
     * ITINFO: a JSON array of {ITMODE "TEXT"|"IMAGE", ITVALUE}; an image's ITVALUE is the 1-based number of its
     * DImage file (or the URL of an image kept from before). Gives the IMAGETEXT list with image URLs.
     */
    private static List<Map<String, Object>> richText(Req r) throws IOException {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        String info = r.p("ITINFO").trim();
        if (info.isEmpty()) {
            return out;
        }
        List<String> files = r.saveFiles("DImage");
        List<?> parts;
        try {
            parts = new ObjectMapper().readValue(info, List.class);
        } catch (IOException e) {
            // plain text rather than the structure
            out.add(Req.row("ITMODE", "TEXT", "ITVALUE", info));
            return out;
        }
        for (Object o : parts) {
            Map<?, ?> part = (Map<?, ?>) o;
            String mode = Items.str(part.get("ITMODE")).toUpperCase();
            String value = Items.str(part.get("ITVALUE"));
            if ("IMAGE".equals(mode) && value.matches("\\d+")) {
                int i = Integer.parseInt(value) - 1;
                if (i < 0 || i >= files.size()) {
                    continue;
                }
                value = files.get(i);
            }
            out.add(Req.row("ITMODE", mode, "ITVALUE", value));
        }
        return out;
    }

    /** An added-service option of a kind by its AUTONO, or null when none was picked. */
    private static Map<String, Object> service(Store db, String method, String autoNo) {
        for (Map<String, Object> a : db.where("addedservice", "METHOD", method)) {
            if (autoNo.equals(Items.str(a.get("AUTONO")))) {
                return a;
            }
        }
        return null;
    }

    /** An end date days later than the later of today and the current end. */
    private static String later(Object end, int days) {
        java.util.Date from = Items.parse(Items.str(end));
        return Items.daysFromToday((from == null ? 0 : (int) Math.max(0, Items.daysLeft(from))) + days);
    }

    private static void shopFields(Req r, Map<String, Object> shop) throws IOException {
        String[][] fields = {{"TITLE", "TITLE"}, {"SHOPNAME", "SHOPNAME"}, {"PHONE", "PHONE"}, {"RunType", "SHOPRUNTYPE"}};
        for (String[] f : fields) {
            if (r.params.containsKey(f[0])) {
                shop.put(f[1], r.p(f[0]).trim());
            }
        }
        String[][] files = {{"LOGO", "LOGONAME"}, {"SHOPIMAGE", "SHOPIMAGENAME"}, {"IDCARD1", "IDCARD1"}, {"IDCARD2", "IDCARD2"}};
        for (String[] f : files) {
            String url = r.saveFile(f[0]);
            if (url != null) {
                shop.put(f[1], url);
            }
        }
    }
}
