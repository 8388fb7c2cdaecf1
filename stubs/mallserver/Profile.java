/* Part of the stand-in backend (see MallServer): the caller's profile, header counts, daily sign-in, favourites,
 * footprints, and contact details bought with points. */
package mallserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Profile {
    /** Points a daily sign-in gives. */
    static final int SIGN_SCORE = 5;
    /** Points that showing a poster's contact details costs, once per post. */
    static final int VIEW_SCORE = 10;

    static void register(final MallServer s) {

        s.on("UserInfo/UserInfo.ashx", r -> {
            Map<String, Object> u = r.needUser();
            if (!"3".equals(r.p("OperType"))) {
                return MallServer.ok(Accounts.userMap(u));
            }
            for (String key : new String[] {"USERNAME", "SEX", "TEL", "EMAIL", "QQ", "POSTCODE", "PID", "CID", "DID"}) {
                if (r.params.containsKey(key)) {
                    u.put(key, r.p(key));
                }
            }
            Items.region(r.db, u);
            String photo = r.saveFile("IMAGE1");
            if (photo != null) {
                u.put("PHOTOURL", photo);
                u.put("PHOTOID", photo.substring(photo.lastIndexOf('/') + 1));
            }
            return MallServer.ok("修改成功", Accounts.userMap(u));
        });

        s.on("UserInfo/UserHeader.ashx", r -> {
            Map<String, Object> u = r.needUser();
            String id = (String) u.get("USERID");
            // 徽标: 等待买家或卖家处理的订单数
            int bought = Orders.sum(r.db, id, "B");
            int sold = Orders.sum(r.db, id, "S");
            return MallServer.ok(Req.row("BALANCE", Items.text(u.get("MONEY")), "INTEGRAL", Items.text(u.get("INTEGRAL")),
                    "BUYERORDERSUM", String.valueOf(bought), "SALERORDERSUM", String.valueOf(sold)));
        });

        s.on("UserInfo/Sign.ashx", r -> {
            Map<String, Object> u = r.needUser();
            if (Items.today().equals(u.get("SIGNDATE"))) {
                return MallServer.fail("今天已经签到过了");
            }
            u.put("SIGNDATE", Items.today());
            u.put("INTEGRAL", Items.num(u.get("INTEGRAL")).intValue() + SIGN_SCORE);
            return MallServer.ok("签到成功，积分+" + SIGN_SCORE, "");
        });

        s.on("UserInfo/Favorite.ashx", r -> {
            Store db = r.db;
            Object userId = r.needUser().get("USERID");
            String oper = r.p("OperType");
            if ("1".equals(oper)) {
                String type = r.p("CartType");
                if (item(db, type, r.p("TypeNo")) == null) {
                    return MallServer.fail("收藏的信息不存在");
                }
                if (favorite(db, userId, type, r.p("TypeNo")) == null) {
                    db.insert("favorite", Req.row("FAVORITENO", db.nextNo("F"), "USERID", userId, "CARTTYPE", type,
                            "TYPENO", r.p("TypeNo"), "DATETIME", Items.now()));
                }
                return MallServer.ok("收藏成功", "");
            }
            if ("2".equals(oper)) {
                List<String> nos = Arrays.asList(r.p("FavoriteNo").split(","));
                Map<String, Object> one = favorite(db, userId, r.p("CartType"), r.p("TypeNo"));
                db.all("favorite").removeIf(f -> userId.equals(f.get("USERID"))
                        && (nos.contains(Items.str(f.get("FAVORITENO"))) || f == one));
                return MallServer.ok("已取消收藏", "");
            }
            if ("4".equals(oper)) {
                String type = r.p("CartType");
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> f : newestFirst(db.where("favorite", "USERID", userId))) {
                    Map<String, Object> v = type.equalsIgnoreCase(Items.str(f.get("CARTTYPE"))) ? view(db, type, f.get("TYPENO")) : null;
                    if (v != null) {
                        out.add(Req.row("FAVORITENO", f.get("FAVORITENO"), "LOSE", v.get("LOSE"), nested(type), v));
                    }
                }
                return MallServer.ok(out);
            }
            return MallServer.fail("不支持的操作");
        });

        s.on("UserInfo/FootPrint.ashx", r -> {
            Store db = r.db;
            Object userId = r.needUser().get("USERID");
            if ("DEL".equalsIgnoreCase(r.p("Method"))) {
                List<String> nos = Arrays.asList(r.p("ViewNo").split(","));
                db.all("footprint").removeIf(f -> userId.equals(f.get("USERID")) && nos.contains(Items.str(f.get("VIEWNO"))));
                return MallServer.ok("删除成功", "");
            }
            String type = r.p("CartType");
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> f : newestFirst(db.where("footprint", "USERID", userId))) {
                Map<String, Object> v = type.equalsIgnoreCase(Items.str(f.get("CARTTYPE"))) ? view(db, type, f.get("TYPENO")) : null;
                if (v != null) {
                    // a footprint row shows the whole address under ADDRESS
                    if (v.containsKey("ADDRESSNAME")) {
                        v.put("ADDRESS", v.get("ADDRESSNAME"));
                    }
                    v.put("VIEWNO", f.get("VIEWNO"));
                    v.put("DATETIME", f.get("DATETIME"));
                    out.add(v);
                }
            }
            return MallServer.ok(out);
        });

        s.on("ViewUserinfo/ShowMsg.ashx", r -> {
            Map<String, Object> u = r.needUser();
            Map<String, Object> post = post(r);
            return MallServer.ok(Req.row("NEEDSCORE", String.valueOf(viewCost(r, u, post)), "MESCORE", Items.text(u.get("INTEGRAL"))));
        });

        s.on("ViewUserinfo/View.ashx", r -> {
            Map<String, Object> u = r.needUser();
            Map<String, Object> post = post(r);
            int cost = viewCost(r, u, post);
            if (cost > Items.num(u.get("INTEGRAL")).intValue()) {
                return MallServer.fail("积分不足");
            }
            if (cost > 0) {
                u.put("INTEGRAL", Items.num(u.get("INTEGRAL")).intValue() - cost);
                r.db.insert("viewed", Req.row("USERID", u.get("USERID"), "OPTYPE", r.p("OPType").toUpperCase(), "NO", r.p("No")));
            }
            Map<String, Object> owner = r.db.find("user", "USERID", post.get("USERID"));
            return MallServer.ok(Req.row("ADDRESS", post.get("ADDRESSNAME"), "PHONE", owner == null ? "" : owner.get("PHONE"),
                    "USERNAME", owner == null ? "" : owner.get("USERNAME")));
        });
    }

    /** Records that the caller (if logged in) looked at someone else's item; the latest look replaces an earlier one. */
    static void footprint(Req r, String cartType, Map<String, Object> row, Object typeNo) {
        String userId = r.user();
        if (userId == null || userId.equals(row.get("USERID"))) {
            return;
        }
        r.db.all("footprint").removeIf(f -> userId.equals(f.get("USERID")) && cartType.equals(f.get("CARTTYPE"))
                && Items.str(typeNo).equals(Items.str(f.get("TYPENO"))));
        r.db.insert("footprint", Req.row("VIEWNO", r.db.nextNo("V"), "USERID", userId, "CARTTYPE", cartType,
                "TYPENO", Items.str(typeNo), "DATETIME", Items.now()));
    }

    /** The row a favourite or footprint of this kind points at: PIFA and Product are products. */
    static Map<String, Object> item(Store db, String cartType, Object no) {
        switch (cartType.toUpperCase()) {
            case "PIFA":
            case "PRODUCT": return db.find("product", "PRODUCTNO", no);
            case "HUOYUAN": return db.find("inventory", "INVENTORYNO", no);
            case "BUY": return db.find("buy", "BUYNO", no);
            case "SHOP": return db.find("shop", "SHOPNO", no);
            default: return null;
        }
    }

    /** A copy of the item as the lists read it, or null when it is gone. */
    private static Map<String, Object> view(Store db, String cartType, Object no) {
        Map<String, Object> row = item(db, cartType, no);
        if (row == null) {
            return null;
        }
        return "SHOP".equalsIgnoreCase(cartType) ? Items.shopView(db, row) : new LinkedHashMap<String, Object>(Items.refill(db, row));
    }

    /** The key the member centre reads a favourite's item from. */
    private static String nested(String cartType) {
        switch (cartType.toUpperCase()) {
            case "SHOP": return "SHOP";
            case "HUOYUAN": return "HUOYUAN";
            case "BUY": return "BUY";
            default: return "PRODUCT";
        }
    }

    private static Map<String, Object> favorite(Store db, Object userId, String cartType, String typeNo) {
        for (Map<String, Object> f : db.where("favorite", "USERID", userId)) {
            if (cartType.equalsIgnoreCase(Items.str(f.get("CARTTYPE"))) && typeNo.equals(f.get("TYPENO"))) {
                return f;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    /** The stock lot (OPType=INV) or buy request (OPType=BUY) whose contact details are asked for. */
    private static Map<String, Object> post(Req r) {
        Map<String, Object> post = "INV".equalsIgnoreCase(r.p("OPType")) ? r.db.find("inventory", "INVENTORYNO", r.p("No"))
                : "BUY".equalsIgnoreCase(r.p("OPType")) ? r.db.find("buy", "BUYNO", r.p("No")) : null;
        if (post == null) {
            throw new Req.Refused("该信息不存在");
        }
        return Items.refill(r.db, post);
    }

    /** Nothing for one's own posts or for details already paid for. */
    private static int viewCost(Req r, Map<String, Object> u, Map<String, Object> post) {
        if (u.get("USERID").equals(post.get("USERID"))) {
            return 0;
        }
        for (Map<String, Object> v : r.db.where("viewed", "USERID", u.get("USERID"))) {
            if (r.p("OPType").equalsIgnoreCase(Items.str(v.get("OPTYPE"))) && r.p("No").equals(v.get("NO"))) {
                return 0;
            }
        }
        return VIEW_SCORE;
    }
}
