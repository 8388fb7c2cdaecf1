/* Part of the stand-in backend (see MallServer): orders, from creation through payment, shipping, receipt, reviews, refunds and after-sale. */
package mallserver;

import org.codehaus.jackson.map.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Orders {
    /** Days after shipping until receipt is due, before any extension. */
    static final int RECEIVE_DAYS = 10;

    static void register(final MallServer s) {

        s.on("Other/Order.ashx", r -> {
            Store db = r.db;
            Map<String, Object> u = r.needUser();
            String me = (String) u.get("USERID");
            String oper = r.p("OperType").toUpperCase();
            switch (oper) {
                case "CR_ORDER":
                    return create(r, u);

                // 买家或卖家各状态的订单数
                case "DDZT": {
                    String role = role(r.p("Usertype"));
                    int create = 0, pay = 0, delivery = 0, receive = 0, refund = 0;
                    for (Map<String, Object> o : ordersOf(db, me, role)) {
                        create += "CREATE".equals(o.get("STATUS")) ? 1 : 0;
                        pay += "PAY".equals(o.get("STATUS")) ? 1 : 0;
                        delivery += "DELIVERY".equals(o.get("STATUS")) ? 1 : 0;
                        receive += toJudge(o, role) ? 1 : 0;
                        refund += "APPLY".equals(o.get("REFUNDSTATUS")) ? 1 : 0;
                    }
                    return MallServer.ok(Req.row("CREATE", create, "PAY", pay, "DELIVERY", delivery, "RECEIVE", receive, "REFUND", refund));
                }

                case "DETAIL": {
                    Map<String, Object> o = order(db, r.p("ORDERNO"));
                    return MallServer.ok(detail(o, roleOf(o, me, r.p("userType"))));
                }

                // 余额付款前: 我的余额与应付金额
                case "GETBALANCE": {
                    double need = price(toPay(db, r.p("ORDERNO"), me));
                    return MallServer.ok(Req.row("MYBALANCE", Member.yuan(Member.num(u.get("MONEY"))), "NEEDMONEY", Member.yuan(need)));
                }

                // 付款: 支付宝只给出支付信息(订单仍待付款)，余额付款校验支付密码后扣款
                case "BFK": {
                    List<Map<String, Object>> os = toPay(db, r.p("ORDERNO"), me);
                    double need = price(os);
                    if ("ZFB".equalsIgnoreCase(r.p("AccountType"))) {
                        return MallServer.ok(payFields(r, os));
                    }
                    if (!"YE".equalsIgnoreCase(r.p("AccountType"))) {
                        return MallServer.fail("不支持的支付方式");
                    }
                    Member.checkPayPwd(u, r.p("PWD"));
                    Member.takeMoney(db, u, Member.round(need), "订单付款", r.p("ORDERNO"));
                    for (Map<String, Object> o : os) {
                        o.put("STATUS", "PAY");
                        o.put("PAYTIME", Items.now());
                        tell(db, o, "S", "买家已付款", "订单" + o.get("ORDERNO") + "买家已付款，请尽快发货");
                    }
                    return MallServer.ok("支付成功", "");
                }

                // 买家取消 / 卖家关闭未付款的订单
                case "BQXDD":
                case "SGBDD": {
                    boolean buyer = "BQXDD".equals(oper);
                    Map<String, Object> o = mine(db, r.p("ORDERNO"), me, buyer ? "B" : "S");
                    state(o, "CREATE");
                    String reason = Items.code(db, buyer ? "BCancel" : "SCancel", r.p("Note"));
                    o.put("STATUS", buyer ? "CANCEL" : "CLOSE");
                    o.put("CLOSETIME", Items.now());
                    o.put("CLOSENOTE", reason.isEmpty() ? r.p("Note") : reason);
                    restock(db, o);
                    tell(db, o, buyer ? "S" : "B", buyer ? "买家取消了订单" : "卖家关闭了订单",
                            "订单" + o.get("ORDERNO") + (buyer ? "已被买家取消" : "已被卖家关闭") + (o.get("CLOSENOTE").equals("") ? "" : "，原因：" + o.get("CLOSENOTE")));
                    return MallServer.ok("订单已关闭", "");
                }

                case "BTXFH": {
                    Map<String, Object> o = mine(db, r.p("ORDERNO"), me, "B");
                    state(o, "PAY");
                    tell(db, o, "S", "买家提醒您发货", "订单" + o.get("ORDERNO") + "的买家提醒您尽快发货");
                    return MallServer.ok("提醒成功", "");
                }

                // 卖家发货: 物流公司与运单号，留下第一条物流信息并通知买家
                case "SFH": {
                    Map<String, Object> o = mine(db, r.p("ORDERNO"), me, "S");
                    state(o, "PAY");
                    if ("APPLY".equals(o.get("REFUNDSTATUS"))) {
                        return MallServer.fail("买家申请了退款，请先处理退款");
                    }
                    Map<String, Object> company = db.find("express", "COM", r.p("EXPRESS"));
                    if (company == null) {
                        return MallServer.fail("请选择物流公司");
                    }
                    if (!r.has("EXPRESSORDERNO")) {
                        return MallServer.fail("请输入运单号");
                    }
                    o.put("STATUS", "DELIVERY");
                    o.put("SENDTIME", Items.now());
                    o.put("EXPRESS", company.get("COM"));
                    o.put("EXPRESSNAME", company.get("COMNAME"));
                    o.put("EXPRESSORDERNO", r.p("EXPRESSORDERNO").trim());
                    Map<String, Object> seller = db.find("user", "USERID", me);
                    String from = seller == null ? "" : String.valueOf(seller.get("CNAME"));
                    track(o, (from.isEmpty() ? "" : "【" + from + "】") + "卖家已发货，" + company.get("COMNAME") + "已揽收，运单号" + o.get("EXPRESSORDERNO"));
                    tell(db, o, "B", "您的订单已发货", "订单" + o.get("ORDERNO") + "已由" + company.get("COMNAME") + "发出，运单号" + o.get("EXPRESSORDERNO"));
                    return MallServer.ok("发货成功", "");
                }

                case "RECEVIEPRE": {
                    Map<String, Object> o = mine(db, r.p("ORDERNO"), me, "B");
                    state(o, "DELIVERY");
                    return MallServer.ok("请确认您已收到订单" + o.get("ORDERNO") + "的全部商品。确认收货后，货款"
                            + Cart.priceName(Member.num(o.get("PRICE")) - Member.num(o.get("REFUNDED"))) + "将支付给卖家。", "");
                }

                // 确认收货: 校验支付密码，货款打给卖家
                case "BQRSH": {
                    Map<String, Object> o = mine(db, r.p("ORDERNO"), me, "B");
                    state(o, "DELIVERY");
                    if ("APPLY".equals(o.get("REFUNDSTATUS"))) {
                        return MallServer.fail("退款处理中，请等待卖家处理");
                    }
                    Member.checkPayPwd(u, r.p("PWD"));
                    o.put("STATUS", "RECEIVE");
                    o.put("RECEIVETIME", Items.now());
                    track(o, "买家已签收");
                    for (Map<String, Object> g : Items.list(o.get("GOODS"))) {
                        Map<String, Object> p = db.find("product", "PRODUCTNO", g.get("PRODUCTNO"));
                        if (p != null) {
                            p.put("SALENUM", (int) Member.num(p.get("SALENUM")) + (Integer) g.get("NUM"));
                        }
                    }
                    double pay = Member.round(Member.num(o.get("PRICE")) - Member.num(o.get("REFUNDED")));
                    if (pay > 0) {
                        Member.addMoney(db, (String) o.get("SELLERID"), pay, "订单收入", (String) o.get("ORDERNO"));
                    }
                    tell(db, o, "S", "买家已确认收货", "订单" + o.get("ORDERNO") + "买家已确认收货，货款" + Cart.priceName(pay) + "已转入您的余额");
                    return MallServer.ok("确认收货成功", "");
                }

                // 买家评价: 每件商品一行，列以 char 15 分隔，行以 char 16 结尾
                case "BPJ": {
                    Map<String, Object> o = mine(db, r.p("OrderNo"), me, "B");
                    state(o, "RECEIVE");
                    int n = 0;
                    for (String row : r.p("ProductInfo").split(String.valueOf((char) 16))) {
                        String[] col = row.split(String.valueOf((char) 15), -1);
                        Map<String, Object> g = goodsOf(o, col[0]);
                        if (g == null || col.length < 2) {
                            continue;
                        }
                        double level = Member.num(col[1]);
                        String text = col.length > 2 ? col[2].trim() : "";
                        db.insert("comment", Req.row("PRODUCTNO", g.get("PRODUCTNO"), "USERID", me,
                                "GRADE", grade(level), "COMMENTS", text.isEmpty() ? "买家未填写评价内容" : text,
                                "BUYCOLORNAME", g.get("COLORNAME"), "BUYSIZENAME", g.get("SIZENAME"), "COMMENTTIME", Items.now(),
                                "ORDERNO", o.get("ORDERNO"), "FW", Member.num(r.p("FW")), "WL", Member.num(r.p("WL"))));
                        n++;
                    }
                    if (n == 0) {
                        return MallServer.fail("请评价订单中的商品");
                    }
                    o.put("STATUS", "JUDGE");
                    tell(db, o, "S", "买家已评价", "订单" + o.get("ORDERNO") + "的买家已评价，请评价买家");
                    return MallServer.ok("评价成功", "");
                }

                // 卖家评价买家: {"ITEMS":[{"NOTE":评价,"JUDGELEVEL":评分,"PRODUCENO":商品编号}]}
                case "SPJ": {
                    Map<String, Object> o = mine(db, r.p("OrderNo"), me, "S");
                    state(o, "RECEIVE", "JUDGE");
                    if ("1".equals(o.get("SJUDGED"))) {
                        return MallServer.fail("您已评价过该订单");
                    }
                    int n = 0;
                    for (Map<String, Object> it : judgeItems(r.p("ProductInfo"))) {
                        Map<String, Object> g = goodsOf(o, String.valueOf(it.get("PRODUCENO")));
                        if (g != null) {
                            double level = Member.num(it.get("JUDGELEVEL"));
                            db.insert("sellerjudge", Req.row("ORDERNO", o.get("ORDERNO"), "PRODUCTNO", g.get("PRODUCTNO"), "BUYERID", o.get("BUYERID"),
                                    "SELLERID", me, "JUDGELEVEL", level, "JUDGELEVELNAME", gradeName(grade(level)), "COMMENTS", it.get("NOTE"), "COMMENTTIMENAME", Items.today()));
                            n++;
                        }
                    }
                    if (n == 0) {
                        return MallServer.fail("请评价订单中的商品");
                    }
                    o.put("SJUDGED", "1");
                    tell(db, o, "B", "卖家已评价", "订单" + o.get("ORDERNO") + "的卖家已对您作出评价");
                    return MallServer.ok("评价成功", "");
                }

                // 追加评价: NOTE 为追加的文字
                case "BZJPJ": {
                    Map<String, Object> o = mine(db, r.p("OrderNo"), me, "B");
                    state(o, "JUDGE");
                    if ("1".equals(o.get("BZJPJ"))) {
                        return MallServer.fail("您已追加过评价");
                    }
                    int n = 0;
                    for (Map<String, Object> it : judgeItems(r.p("ProductInfo"))) {
                        Map<String, Object> c = commentOf(db, o, String.valueOf(it.get("PRODUCENO")));
                        String text = it.get("NOTE") == null ? "" : String.valueOf(it.get("NOTE")).trim();
                        if (c != null && !text.isEmpty()) {
                            c.put("ADDCOMMENTS", text);
                            n++;
                        }
                    }
                    if (n == 0) {
                        return MallServer.fail("请填写追加评价");
                    }
                    o.put("BZJPJ", "1");
                    return MallServer.ok("追加评价成功", "");
                }

                // 带 REFUNDNO: 退款单; 带 ORDERNO: 订单中每件商品与买家的评价
                case "GETJUDGE": {
                    if (r.has("REFUNDNO")) {
                        Map<String, Object> f = db.find("refund", "REFUNDNO", r.p("REFUNDNO"));
                        if (f == null || !me.equals(f.get("BUYERID")) && !me.equals(f.get("SELLERID"))) {
                            return MallServer.fail("退款单不存在");
                        }
                        Map<String, Object> m = new LinkedHashMap<String, Object>(f);
                        m.put("REFUNDMONEY", Member.yuan(Member.num(f.get("REFUNDMONEY"))));
                        return MallServer.ok(m);
                    }
                    Map<String, Object> o = order(db, r.p("ORDERNO"));
                    roleOf(o, me, "");
                    List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                    for (Map<String, Object> g : Items.list(o.get("GOODS"))) {
                        Map<String, Object> c = commentOf(db, o, (String) g.get("PRODUCTNO"));
                        out.add(Req.row("PRODUCTNO", g.get("PRODUCTNO"), "TITLE", g.get("TITLE"),
                                "JUDGELEVELNAME", c == null ? "未评价" : gradeName(String.valueOf(c.get("GRADE"))),
                                "COMMENTTIMENAME", c == null ? "" : c.get("COMMENTTIME"),
                                "COMMENTS", c == null ? "" : c.get("COMMENTS"), "FIRSTIMAGE", g.get("FIRSTIMAGE")));
                    }
                    return MallServer.ok(out);
                }

                case "GETPRODUCTS": {
                    Map<String, Object> o = mine(db, r.p("ORDERNO"), me, "B");
                    return MallServer.ok(goodsRows(o));
                }

                // 申请退款前: 最多可退金额与服务类型(各带退款原因)
                case "TUIKUANPRE": {
                    Map<String, Object> o = mine(db, r.p("ORDERNO"), me, "B");
                    Map<String, Object> g = refundable(db, o, r.p("ProductNo"));
                    double max = maxRefund(db, o, g);
                    return MallServer.ok(Req.row("MAXMONEY", Member.yuan(max), "MONEYNOTE", "最多可退" + Cart.priceName(max),
                            "DATA", refundTypes(db, o)));
                }

                // 申请退款(multipart，图片 Image1..Image3)
                case "BSQTK": {
                    Map<String, Object> o = mine(db, r.p("OrderNo"), me, "B");
                    Map<String, Object> g = refundable(db, o, r.p("ProductNo"));
                    Map<String, Object> type = null, reason = null;
                    for (Map<String, Object> t : refundTypes(db, o)) {
                        if (String.valueOf(t.get("CODENO")).equals(r.p("REFUNDTYPE"))) {
                            type = t;
                            for (Map<String, Object> why : Items.list(t.get("DATA"))) {
                                if (String.valueOf(why.get("CODENO")).equals(r.p("REFUNDREASON"))) {
                                    reason = why;
                                }
                            }
                        }
                    }
                    if (type == null || reason == null) {
                        return MallServer.fail("请选择服务类型和退款原因");
                    }
                    double money = Member.num(r.p("REFUNDMONEY"));
                    double max = maxRefund(db, o, g);
                    if (money <= 0 || money > max + 0.001) {
                        return MallServer.fail("退款金额应大于0且不超过" + Cart.priceName(max));
                    }
                    String no = db.nextNo("F");
                    db.insert("refund", Req.row("REFUNDNO", no, "ORDERNO", o.get("ORDERNO"), "PRODUCTNO", g.get("PRODUCTNO"),
                            "BUYERID", me, "SELLERID", o.get("SELLERID"), "REFUNDTYPE", type.get("CODENO"), "REFUNDTYPENAME", type.get("CODENAME"),
                            "REFUNDREASON", reason.get("CODENO"), "REFUNDREASONNAME", reason.get("CODENAME"), "REFUNDMONEY", Member.round(money),
                            "REFUNDNOTE", r.p("REFUNDNOTE"), "IMAGES", r.saveFiles("Image"), "STATUS", "APPLY"));
                    o.put("REFUNDNO", no);
                    o.put("REFUNDSTATUS", "APPLY");
                    tell(db, o, "S", "买家申请退款", "订单" + o.get("ORDERNO") + "的买家申请" + type.get("CODENAME") + Cart.priceName(money) + "，请及时处理");
                    return MallServer.ok("退款申请已提交", "");
                }

                // 卖家处理退款: 同意则退款给买家，拒绝则买家可重新申请
                case "STKCZ": {
                    Map<String, Object> f = db.find("refund", "REFUNDNO", r.p("RefundNo"));
                    if (f == null || !me.equals(f.get("SELLERID"))) {
                        return MallServer.fail("退款单不存在");
                    }
                    if (!"APPLY".equals(f.get("STATUS"))) {
                        return MallServer.fail("该退款已处理");
                    }
                    Map<String, Object> o = order(db, (String) f.get("ORDERNO"));
                    boolean agree = "1".equals(r.p("SalerStatus"));
                    if (agree) {
                        double money = Member.num(f.get("REFUNDMONEY"));
                        if ("RECEIVE".equals(o.get("STATUS")) || "JUDGE".equals(o.get("STATUS"))) {
                            // 货款已给卖家，从卖家余额退回
                            Member.takeMoney(db, u, money, "退款", (String) o.get("ORDERNO"));
                        }
                        o.put("REFUNDED", Member.round(Member.num(o.get("REFUNDED")) + money));
                        if ("PAY".equals(o.get("STATUS")) && Member.num(o.get("REFUNDED")) + 0.001 >= Member.num(o.get("GOODSPRICE"))) {
                            // 未发货的订单全部退款: 连运费一起退，交易关闭
                            money += Member.num(o.get("EXPRESSPRICE"));
                            o.put("REFUNDED", Member.round(Member.num(o.get("REFUNDED")) + Member.num(o.get("EXPRESSPRICE"))));
                            o.put("STATUS", "CLOSE");
                            o.put("CLOSETIME", Items.now());
                            o.put("CLOSENOTE", "退款成功，交易关闭");
                            restock(db, o);
                        }
                        Member.addMoney(db, (String) f.get("BUYERID"), Member.round(money), "退款", (String) o.get("ORDERNO"));
                    }
                    f.put("STATUS", agree ? "AGREE" : "REFUSE");
                    o.put("REFUNDSTATUS", f.get("STATUS"));
                    tell(db, o, "B", agree ? "卖家已同意退款" : "卖家拒绝了退款",
                            "订单" + o.get("ORDERNO") + (agree ? "的退款" + Cart.priceName(Member.num(f.get("REFUNDMONEY"))) + "已退回您的余额" : "的退款申请被卖家拒绝")
                                    + (r.p("SalerNote").isEmpty() ? "" : "：" + r.p("SalerNote")));
                    return MallServer.ok("操作成功", "");
                }

                // 申请客服介入
                case "ASQKF": {
                    Map<String, Object> o = order(db, r.p("OrderNo"));
                    String from = roleOf(o, me, r.p("AfterSalesFrom"));
                    String typeName = Items.code(db, "AfterSalesType", r.p("AfterSalesType"));
                    if (typeName.isEmpty()) {
                        return MallServer.fail("请选择问题类型");
                    }
                    if (!r.has("AfterSalesNote")) {
                        return MallServer.fail("请填写问题描述");
                    }
                    db.insert("aftersales", Req.row("AFTERSALESNO", db.nextNo("H"), "ORDERNO", o.get("ORDERNO"), "PRODUCTNO", r.p("ProductNo"),
                            "USERID", me, "AFTERSALESFROM", from, "AFTERSALESTYPE", r.p("AfterSalesType"), "AFTERSALESTYPENAME", typeName,
                            "AFTERSALESNOTE", r.p("AfterSalesNote"), "TIMENAME", Items.now()));
                    tell(db, o, from, "客服已收到您的申请", "订单" + o.get("ORDERNO") + "的" + typeName + "申请已提交，客服会尽快与您联系");
                    return MallServer.ok("提交成功", "");
                }

                // 延长收货时间，买家与卖家各一次
                case "BYCSH":
                case "SYCSH": {
                    String role = "BYCSH".equals(oper) ? "B" : "S";
                    Map<String, Object> o = mine(db, r.p("OrderNo"), me, role);
                    state(o, "DELIVERY");
                    String mark = "B".equals(role) ? "BDELAY" : "SDELAY";
                    if ("1".equals(o.get(mark))) {
                        return MallServer.fail("您已延长过收货时间");
                    }
                    if (Items.code(db, "DAY", r.p("DAY")).isEmpty()) {
                        return MallServer.fail("请选择延长的天数");
                    }
                    o.put("RECEIVEDAYS", (int) Member.num(o.get("RECEIVEDAYS")) + (int) Member.num(r.p("DAY")));
                    o.put(mark, "1");
                    tell(db, o, "B".equals(role) ? "S" : "B", "收货时间已延长", "订单" + o.get("ORDERNO") + "的收货时间已延长"
                            + r.p("DAY") + "天，将于" + receiveDue(o) + "自动确认收货");
                    return MallServer.ok("已延长收货时间至" + receiveDue(o), "");
                }

                default:
                    return MallServer.fail("不支持的操作");
            }
        });

        // 我的订单: OPType ALL, Create, Pay, Delivery, ReceiveNoJudge, Refund; UserType B 买家, S 卖家
        s.on("UserInfo/MyOrder.ashx", r -> {
            Store db = r.db;
            String me = (String) r.needUser().get("USERID");
            String role = role(r.p("UserType"));
            String type = r.p("OPType");
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : ordersOf(db, me, role)) {
                boolean in;
                switch (type.toUpperCase()) {
                    case "ALL": in = true; break;
                    case "CREATE": in = "CREATE".equals(o.get("STATUS")); break;
                    case "PAY": in = "PAY".equals(o.get("STATUS")); break;
                    case "DELIVERY": in = "DELIVERY".equals(o.get("STATUS")); break;
                    case "RECEIVENOJUDGE": in = toJudge(o, role); break;
                    case "REFUND": in = !"".equals(o.get("REFUNDNO")); break;
                    default: return MallServer.fail("不支持的操作");
                }
                if (in) {
                    out.add(listRow(o, role));
                }
            }
            Collections.reverse(out);
            return MallServer.ok(out);
        });

        // 物流跟踪: 已发货订单的物流信息，新的在前
        s.on("Other/Express.ashx", r -> {
            Store db = r.db;
            String me = (String) r.needUser().get("USERID");
            Map<String, Object> o = order(db, r.p("ORDERNO"));
            roleOf(o, me, "");
            if ("".equals(o.get("EXPRESS"))) {
                return MallServer.fail("该订单还未发货");
            }
            List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>(Items.list(o.get("TRACKS")));
            Collections.reverse(lines);
            return MallServer.ok(Req.row("STATUS", "DELIVERY".equals(o.get("STATUS")) ? "运输中" : "已签收",
                    "EXPRESSNAME", o.get("EXPRESSNAME"), "EXPRESSNO", o.get("EXPRESSORDERNO"), "IMAGE", image(o), "TIME_ADDRESS", lines));
        });

        // 物流公司，按首字母分组
        s.on("HomePage/ExpressConfig.ashx", r -> {
            return MallServer.ok(Catalogue.byLetter(r.db.all("express"), "EXPRESSES", e -> Req.row("COM", e.get("COM"), "COMNAME", e.get("COMNAME"))));
        });
    }

    /**
     * Creates one order per shop from the SHOP JSON ({RECADDRESS, SHOP:[{PRODUCTS:[{PRODUCTNO, NUM, SIZENO, COLORNO}],
     * EXPRESSWAY, EXPRESSPRICE, BUYERMESSAGE}]}); stock is held, the ordered goods leave the cart, and the reply
     * carries the order numbers and the pay fields for all of them.
     */
    @SuppressWarnings("unchecked")
    private static Object create(Req r, Map<String, Object> u) throws Exception {
        Store db = r.db;
        String me = (String) u.get("USERID");
        Map<String, Object> json;
        try {
            json = new ObjectMapper().readValue(r.p("SHOP"), LinkedHashMap.class);
        } catch (Exception e) {
            return MallServer.fail("订单信息有误");
        }
        String recNo = r.has("RECADDRESS") ? r.p("RECADDRESS") : String.valueOf(json.get("RECADDRESS"));
        Map<String, Object> a = Member.mine(db, "address", "RECNO", recNo, me);
        if (a == null) {
            return MallServer.fail("请选择收货地址");
        }
        // 先检查全部商品，再建订单
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> entry : Items.list(json.get("SHOP"))) {
            List<Map<String, Object>> picks = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : Items.list(entry.get("PRODUCTS"))) {
                picks.add(Req.row("PRODUCTNO", g.get("PRODUCTNO"), "NUM", Cart.count(String.valueOf(g.get("NUM"))),
                        "SIZENO", g.get("SIZENO"), "COLORNO", g.get("COLORNO")));
            }
            for (Map<String, Object> g : Cart.shops(db, picks, me, a)) {
                for (Map<String, Object> mode : Items.list(g.get("EXPRESSMODE"))) {
                    if (mode.get("EXPRESSWAY").equals(entry.get("EXPRESSWAY"))) {
                        g.put("EXPRESSWAY", mode.get("EXPRESSWAY"));
                        g.put("EXPRESSWAYNAME", mode.get("EXPRESSWAYNAME"));
                        g.put("EXPRESSPRICE", mode.get("EXPRESSPRICE"));
                    }
                }
                g.put("BUYERMESSAGE", entry.get("BUYERMESSAGE") == null ? "" : entry.get("BUYERMESSAGE"));
                groups.add(g);
            }
        }
        if (groups.isEmpty()) {
            return MallServer.fail("请选择要购买的商品");
        }
        List<Map<String, Object>> created = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : groups) {
            List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> d : Items.list(g.get("DETAILS"))) {
                Map<String, Object> p = db.find("product", "PRODUCTNO", d.get("PRODUCTNO"));
                int num = (Integer) d.get("NUM");
                p.put("NUM", Cart.stock(p) - num);
                goods.add(Req.row("PRODUCTNO", d.get("PRODUCTNO"), "TITLE", d.get("TITLE"),
                        "COLORNO", d.get("COLORNO"), "COLORNAME", Cart.optionName(db, p, "COLOR", (String) d.get("COLORNO")),
                        "SIZENO", d.get("SIZENO"), "SIZENAME", Cart.optionName(db, p, "SIZE", (String) d.get("SIZENO")),
                        "NUM", num, "PRICE", d.get("PRICE"), "NOTE", d.get("NOTE"), "FIRSTIMAGE", d.get("FIRSTIMAGE")));
                for (Map<String, Object> c : new ArrayList<Map<String, Object>>(db.where("cart", "USERID", me))) {
                    if (d.get("PRODUCTNO").equals(c.get("PRODUCTNO")) && d.get("SIZENO").equals(c.get("SIZENO"))
                            && d.get("COLORNO").equals(c.get("COLORNO"))) {
                        db.all("cart").remove(c);
                    }
                }
            }
            Map<String, Object> shop = db.find("shop", "SHOPNO", g.get("SHOPNO"));
            double express = Member.num(g.get("EXPRESSPRICE"));
            double price = Member.round((Double) g.get("GOODSPRICE") + express);
            Map<String, Object> o = db.insert("order", Req.row("ORDERNO", db.nextNo("O"), "BUYERID", me,
                    "SELLERID", shop == null ? "" : shop.get("USERID"), "SHOPNO", g.get("SHOPNO"), "SHOPNAME", g.get("SHOPNAME"),
                    "STATUS", "CREATE", "GOODS", goods, "GOODSPRICE", g.get("GOODSPRICE"), "EXPRESSWAY", g.get("EXPRESSWAY"),
                    "EXPRESSWAYNAME", g.get("EXPRESSWAYNAME"), "EXPRESSPRICE", express, "PRICE", price,
                    "BUYERMESSAGE", g.get("BUYERMESSAGE"), "RECNO", a.get("RECNO"), "RECUSERNAME", a.get("RECNAME"),
                    "RECMOBILE", a.get("RECPHONE"), "RECADDRESS", Cart.fullAddress(a), "CREATETIME", Items.now(),
                    "PAYTIME", "", "SENDTIME", "", "RECEIVETIME", "", "CLOSETIME", "", "CLOSENOTE", "",
                    "EXPRESS", "", "EXPRESSNAME", "", "EXPRESSORDERNO", "", "TRACKS", new ArrayList<Map<String, Object>>(),
                    "RECEIVEDAYS", RECEIVE_DAYS, "BDELAY", "0", "SDELAY", "0", "SJUDGED", "0", "BZJPJ", "0",
                    "REFUNDNO", "", "REFUNDSTATUS", "", "REFUNDED", 0.0));
            tell(db, o, "S", "您有新的订单", "买家" + u.get("USERNAME") + "下了订单" + o.get("ORDERNO") + "，等待买家付款");
            created.add(o);
        }
        return MallServer.ok("下单成功", payFields(r, created));
    }

    /* ---------------- the order rows ---------------- */

    /** "S" for the seller's side, otherwise "B". */
    private static String role(String userType) {
        return "S".equalsIgnoreCase(userType) ? "S" : "B";
    }

    /** The user's orders as buyer (B) or seller (S), oldest first. */
    private static List<Map<String, Object>> ordersOf(Store db, String userId, String role) {
        return db.where("order", "B".equals(role) ? "BUYERID" : "SELLERID", userId);
    }

    /** Orders waiting for the user's review: the buyer's received orders, the seller's received orders it hasn't rated. */
    private static boolean toJudge(Map<String, Object> o, String role) {
        if ("B".equals(role)) {
            return "RECEIVE".equals(o.get("STATUS"));
        }
        return ("RECEIVE".equals(o.get("STATUS")) || "JUDGE".equals(o.get("STATUS"))) && !"1".equals(o.get("SJUDGED"));
    }

    /** What UserInfo/UserHeader shows as BUYERORDERSUM (role B) or SALERORDERSUM (role S): the orders waiting on the user, as DDZT counts them. */
    static int sum(Store db, String userId, String role) {
        int n = 0;
        for (Map<String, Object> o : ordersOf(db, userId, role)) {
            String st = (String) o.get("STATUS");
            if ("CREATE".equals(st) || "PAY".equals(st) || "DELIVERY".equals(st) || toJudge(o, role) || "APPLY".equals(o.get("REFUNDSTATUS"))) {
                n++;
            }
        }
        return n;
    }

    private static Map<String, Object> order(Store db, String orderNo) {
        Map<String, Object> o = db.find("order", "ORDERNO", orderNo);
        if (o == null) {
            throw new Req.Refused("订单不存在");
        }
        return o;
    }

    /** The order, if the user is its buyer (B) or seller (S). */
    private static Map<String, Object> mine(Store db, String orderNo, String userId, String role) {
        Map<String, Object> o = order(db, orderNo);
        if (!userId.equals(o.get("B".equals(role) ? "BUYERID" : "SELLERID"))) {
            throw new Req.Refused("订单不存在");
        }
        return o;
    }

    /** The side the user looks from: the one asked for if it is the user's, else the user's own; refuses strangers. */
    private static String roleOf(Map<String, Object> o, String userId, String asked) {
        boolean buyer = userId.equals(o.get("BUYERID")), seller = userId.equals(o.get("SELLERID"));
        if (!buyer && !seller) {
            throw new Req.Refused("订单不存在");
        }
        if ("S".equalsIgnoreCase(asked) && seller || "B".equalsIgnoreCase(asked) && buyer) {
            return asked.toUpperCase();
        }
        return buyer ? "B" : "S";
    }

    /** Refuses unless the order is in one of these states. */
    private static void state(Map<String, Object> o, String... states) {
        for (String st : states) {
            if (st.equals(o.get("STATUS"))) {
                return;
            }
        }
        throw new Req.Refused("订单当前状态为“" + statusName(o) + "”，不能进行此操作");
    }

    /** The buyer's unpaid orders among the comma-joined numbers. */
    private static List<Map<String, Object>> toPay(Store db, String orderNos, String userId) {
        List<Map<String, Object>> os = new ArrayList<Map<String, Object>>();
        for (String no : orderNos.split(",")) {
            Map<String, Object> o = mine(db, no.trim(), userId, "B");
            state(o, "CREATE");
            os.add(o);
        }
        return os;
    }

    /** What the orders cost together. */
    private static double price(List<Map<String, Object>> os) {
        double sum = 0;
        for (Map<String, Object> o : os) {
            sum += Member.num(o.get("PRICE"));
        }
        return sum;
    }

    private static Map<String, Object> payFields(Req r, List<Map<String, Object>> os) {
        StringBuilder nos = new StringBuilder();
        int lines = 0;
        for (Map<String, Object> o : os) {
            nos.append(nos.length() == 0 ? "" : ",").append(o.get("ORDERNO"));
            lines += Items.list(o.get("GOODS")).size();
        }
        String title = String.valueOf(Items.list(os.get(0).get("GOODS")).get(0).get("TITLE"));
        Map<String, Object> m = Member.payFields(r, Member.round(price(os)),
                title + (lines > 1 ? "等" + lines + "种商品" : ""), "订单" + nos);
        m.put("ORDERNO", nos.toString());
        return m;
    }

    private static void restock(Store db, Map<String, Object> o) {
        for (Map<String, Object> g : Items.list(o.get("GOODS"))) {
            Map<String, Object> p = db.find("product", "PRODUCTNO", g.get("PRODUCTNO"));
            if (p != null) {
                p.put("NUM", Cart.stock(p) + (Integer) g.get("NUM"));
            }
        }
    }

    /** Leaves a message for the order's buyer (B) or seller (S), opening the order from that side. */
    private static void tell(Store db, Map<String, Object> o, String role, String title, String note) {
        Member.message(db, (String) o.get("B".equals(role) ? "BUYERID" : "SELLERID"), title, note, image(o), (String) o.get("ORDERNO"), role);
    }

    /** The picture of the order's first goods. */
    private static String image(Map<String, Object> o) {
        List<Map<String, Object>> goods = Items.list(o.get("GOODS"));
        return goods.isEmpty() ? "" : String.valueOf(goods.get(0).get("FIRSTIMAGE"));
    }

    private static void track(Map<String, Object> o, String line) {
        Items.list(o.get("TRACKS")).add(Req.row("TIME", Items.now(), "ADDRESS", line));
    }

    private static String receiveDue(Map<String, Object> o) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse((String) o.get("SENDTIME")));
            c.add(Calendar.DAY_OF_MONTH, (int) Member.num(o.get("RECEIVEDAYS")));
            return f.format(c.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, Object> goodsOf(Map<String, Object> o, String productNo) {
        for (Map<String, Object> g : Items.list(o.get("GOODS"))) {
            if (g.get("PRODUCTNO").equals(productNo)) {
                return g;
            }
        }
        return null;
    }

    private static Map<String, Object> commentOf(Store db, Map<String, Object> o, String productNo) {
        for (Map<String, Object> c : db.where("comment", "ORDERNO", o.get("ORDERNO"))) {
            if (productNo.equals(c.get("PRODUCTNO"))) {
                return c;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> judgeItems(String productInfo) {
        try {
            Map<?, ?> m = new ObjectMapper().readValue(productInfo, LinkedHashMap.class);
            return Items.list(m.get("ITEMS"));
        } catch (Exception e) {
            throw new Req.Refused("评价信息有误");
        }
    }

    /** GRADE 3 好评, 2 中评, 1 差评 of a score (1 to 5), as the product's reviews count them. */
    private static String grade(double level) {
        return level >= 4 ? "3" : level >= 3 ? "2" : "1";
    }

    private static String gradeName(String grade) {
        return "3".equals(grade) ? "好评" : "2".equals(grade) ? "中评" : "差评";
    }

    /** The goods of the paid order that a refund can be asked for; refuses while another refund is open. */
    private static Map<String, Object> refundable(Store db, Map<String, Object> o, String productNo) {
        state(o, "PAY", "DELIVERY", "RECEIVE", "JUDGE");
        if ("APPLY".equals(o.get("REFUNDSTATUS"))) {
            throw new Req.Refused("该订单已有退款在处理中");
        }
        Map<String, Object> g = goodsOf(o, productNo);
        if (g == null) {
            throw new Req.Refused("订单中没有该商品");
        }
        if (maxRefund(db, o, g) <= 0) {
            throw new Req.Refused("该商品已全额退款");
        }
        return g;
    }

    /** What is left to refund on this goods line: its price less the refunds agreed for it. */
    private static double maxRefund(Store db, Map<String, Object> o, Map<String, Object> g) {
        double max = Member.num(g.get("PRICE")) * (Integer) g.get("NUM");
        for (Map<String, Object> f : db.where("refund", "ORDERNO", o.get("ORDERNO"))) {
            if ("AGREE".equals(f.get("STATUS")) && g.get("PRODUCTNO").equals(f.get("PRODUCTNO"))) {
                max -= Member.num(f.get("REFUNDMONEY"));
            }
        }
        return Member.round(Math.max(max, 0));
    }

    /** The service types with their reasons; before shipping only a refund without return. */
    private static List<Map<String, Object>> refundTypes(Store db, Map<String, Object> o) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : db.all("refundtype")) {
            if (!"PAY".equals(o.get("STATUS")) || "1".equals(String.valueOf(t.get("CODENO")))) {
                out.add(t);
            }
        }
        return out;
    }

    private static String statusName(Map<String, Object> o) {
        String name;
        switch (String.valueOf(o.get("STATUS"))) {
            case "CREATE": name = "待付款"; break;
            case "PAY": name = "待发货"; break;
            case "DELIVERY": name = "待收货"; break;
            case "RECEIVE": name = "待评价"; break;
            case "JUDGE": name = "交易成功"; break;
            case "CANCEL": name = "已取消"; break;
            default: name = "交易关闭"; break;
        }
        switch (String.valueOf(o.get("REFUNDSTATUS"))) {
            case "APPLY": return name + "(退款中)";
            case "AGREE": return name + "(已退款)";
            case "REFUSE": return name + "(退款被拒)";
            default: return name;
        }
    }

    private static String detailStatusName(Map<String, Object> o) {
        switch (String.valueOf(o.get("STATUS"))) {
            case "CREATE": return "等待买家付款";
            case "PAY": return "买家已付款，等待卖家发货";
            case "DELIVERY": return "卖家已发货，等待买家确认收货";
            case "RECEIVE": return "交易成功，等待买家评价";
            case "JUDGE": return "交易成功";
            case "CANCEL": return "交易关闭(买家取消)";
            default: return "交易关闭";
        }
    }

    /** The goods as the order screens read them (ORDERSUB, ORDERTIMRES, GETPRODUCTS). */
    private static List<Map<String, Object>> goodsRows(Map<String, Object> o) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : Items.list(o.get("GOODS"))) {
            out.add(Req.row("PRODUCTNO", g.get("PRODUCTNO"), "TITLE", g.get("TITLE"), "COLORNAME", g.get("COLORNAME"),
                    "SIZENAME", g.get("SIZENAME"), "NUM", String.valueOf(g.get("NUM")), "PRICENAME", Cart.priceName(Member.num(g.get("PRICE"))),
                    "NOTE", g.get("NOTE"), "FIRSTIMAGE", g.get("FIRSTIMAGE")));
        }
        return out;
    }

    /** The actions open to the buyer (B) or seller (S) in the order's state, with the ITEMID codes the screens dispatch on. */
    static List<Map<String, Object>> items(Map<String, Object> o, String role) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        String st = String.valueOf(o.get("STATUS"));
        boolean refunding = "APPLY".equals(o.get("REFUNDSTATUS"));
        boolean paid = "PAY".equals(st) || "DELIVERY".equals(st) || "RECEIVE".equals(st) || "JUDGE".equals(st);
        if ("B".equals(role)) {
            switch (st) {
                case "CREATE":
                    item(out, "BFK", "付款", true);
                    item(out, "BQXDD", "取消订单", false);
                    break;
                case "PAY":
                    item(out, "BTXFH", "提醒发货", true);
                    break;
                case "DELIVERY":
                    if (!refunding) {
                        item(out, "BQRSH", "确认收货", true);
                    }
                    item(out, "ACKWL", "查看物流", false);
                    if (!"1".equals(o.get("BDELAY"))) {
                        item(out, "BYCSH", "延长收货", false);
                    }
                    break;
                case "RECEIVE":
                    item(out, "BPJ", "评价", true);
                    item(out, "ACKWL", "查看物流", false);
                    break;
                case "JUDGE":
                    if (!"1".equals(o.get("BZJPJ"))) {
                        item(out, "BZJPJ", "追加评价", false);
                    }
                    break;
                default:
                    break;
            }
            if (paid && !refunding) {
                item(out, "BSQTK", "PAY".equals(st) ? "申请退款" : "退款/退货", false);
            }
        } else {
            if (refunding) {
                item(out, "STKCZ", "退款处理", true);
            }
            switch (st) {
                case "CREATE":
                    item(out, "SGBDD", "关闭订单", true);
                    break;
                case "PAY":
                    if (!refunding) {
                        item(out, "SFH", "发货", true);
                    }
                    break;
                case "DELIVERY":
                    item(out, "ACKWL", "查看物流", false);
                    if (!"1".equals(o.get("SDELAY"))) {
                        item(out, "SYCSH", "延长收货", false);
                    }
                    break;
                case "RECEIVE":
                case "JUDGE":
                    if (!"1".equals(o.get("SJUDGED"))) {
                        item(out, "SPJ", "评价买家", true);
                    }
                    break;
                default:
                    break;
            }
        }
        if (paid) {
            item(out, "ASQKF", "申请客服", false);
        }
        return out;
    }

    private static void item(List<Map<String, Object>> out, String id, String name, boolean highlight) {
        out.add(Req.row("ITEMID", id, "ITEMNAME", name, "SETCOLOR", highlight ? "1" : "0"));
    }

    private static Map<String, Object> listRow(Map<String, Object> o, String role) {
        int count = 0;
        for (Map<String, Object> g : Items.list(o.get("GOODS"))) {
            count += (Integer) g.get("NUM");
        }
        return Req.row("ORDERNO", o.get("ORDERNO"), "REFUNDNO", o.get("REFUNDNO"), "PRICE", Member.yuan(Member.num(o.get("PRICE"))),
                "TAIL", "共" + count + "件商品 合计:" + Cart.priceName(Member.num(o.get("PRICE"))) + "(含运费" + Cart.priceName(Member.num(o.get("EXPRESSPRICE"))) + ")",
                "SHOPNO", o.get("SHOPNO"), "SHOPNAME", o.get("SHOPNAME"), "ORDERSTATUSNAME", statusName(o),
                "ORDERSUB", goodsRows(o), "ITEMS", items(o, role));
    }

    private static Map<String, Object> detail(Map<String, Object> o, String role) {
        List<Map<String, Object>> tracks = Items.list(o.get("TRACKS"));
        Map<String, Object> last = tracks.isEmpty() ? null : tracks.get(tracks.size() - 1);
        List<String> info = new ArrayList<String>();
        info.add("订单编号:" + o.get("ORDERNO"));
        info.add("创建时间:" + o.get("CREATETIME"));
        if (!"".equals(o.get("PAYTIME"))) {
            info.add("付款时间:" + o.get("PAYTIME"));
        }
        if (!"".equals(o.get("SENDTIME"))) {
            info.add("发货时间:" + o.get("SENDTIME"));
            info.add("物流:" + o.get("EXPRESSNAME") + " " + o.get("EXPRESSORDERNO"));
        }
        if ("DELIVERY".equals(o.get("STATUS"))) {
            info.add("自动确认收货:" + receiveDue(o));
        }
        if (!"".equals(o.get("RECEIVETIME"))) {
            info.add("成交时间:" + o.get("RECEIVETIME"));
        }
        if (!"".equals(o.get("CLOSETIME"))) {
            info.add("关闭时间:" + o.get("CLOSETIME"));
            if (!"".equals(o.get("CLOSENOTE"))) {
                info.add("关闭原因:" + o.get("CLOSENOTE"));
            }
        }
        info.add("配送方式:" + o.get("EXPRESSWAYNAME"));
        info.add("运费:" + Cart.priceName(Member.num(o.get("EXPRESSPRICE"))));
        info.add(("".equals(o.get("PAYTIME")) ? "订单金额:" : "实付款:") + Cart.priceName(Member.num(o.get("PRICE"))));
        if (Member.num(o.get("REFUNDED")) > 0) {
            info.add("已退款:" + Cart.priceName(Member.num(o.get("REFUNDED"))));
        }
        return Req.row("ORDERNO", o.get("ORDERNO"), "REFUNDNO", o.get("REFUNDNO"), "SHOPNO", o.get("SHOPNO"), "SHOPNAME", o.get("SHOPNAME"),
                "CURORDERSTATUS", o.get("STATUS"), "CURORDERSTATUSNAME", detailStatusName(o) + ("".equals(o.get("REFUNDSTATUS")) ? "" : "，" + refundName(o)),
                "WLADDRESS", last == null ? "" : last.get("ADDRESS"), "WLTIME", last == null ? "" : last.get("TIME"),
                "RECUSERNAME", o.get("RECUSERNAME"), "RECADDRESS", o.get("RECADDRESS"), "RECMOBILE", o.get("RECMOBILE"),
                "BUYERMESSAGE", o.get("BUYERMESSAGE"), "INFONO", info,
                "ORDERTIMRES", goodsRows(o), "ORDERSUB", goodsRows(o), "ITEMS", items(o, role));
    }

    private static String refundName(Map<String, Object> o) {
        switch (String.valueOf(o.get("REFUNDSTATUS"))) {
            case "APPLY": return "退款处理中";
            case "AGREE": return "退款成功";
            default: return "卖家拒绝退款";
        }
    }
}
