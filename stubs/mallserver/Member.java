/* Part of the stand-in backend (see MallServer): the member centre (addresses, wallet, cards, passwords, settings, messages, shipping templates, referrals). */
package mallserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Member {
    static void register(final MallServer s) {

        // 收货地址: 1 新增, 2 删除, 3 修改, 4 列表
        s.on("UserInfo/Address.ashx", r -> {
            Store db = r.db;
            String me = (String) r.needUser().get("USERID");
            String oper = r.p("OperType");
            if ("4".equals(oper)) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : db.where("address", "USERID", me)) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>(a);
                    m.remove("USERID");
                    // 默认地址排在最前
                    out.add("1".equals(a.get("DEFAULTMARK")) ? 0 : out.size(), m);
                }
                return MallServer.ok(out);
            }
            if ("1".equals(oper) || "3".equals(oper)) {
                if (!r.has("RecName") || !r.has("RecPhone") || !r.has("PID") || !r.has("Address")) {
                    return MallServer.fail("请填写完整的收货信息");
                }
                Map<String, Object> a;
                if ("1".equals(oper)) {
                    a = db.insert("address", Req.row("RECNO", db.nextNo("A"), "USERID", me));
                } else {
                    a = mine(db, "address", "RECNO", r.p("recno"), me);
                    if (a == null) {
                        return MallServer.fail("地址不存在");
                    }
                }
                a.put("RECNAME", r.p("RecName"));
                a.put("RECPHONE", r.p("RecPhone"));
                a.put("POSTCODE", r.p("Postcode"));
                a.put("ADDRESS", r.p("Address"));
                a.put("PID", r.p("PID"));
                a.put("CID", r.p("CID"));
                a.put("DID", r.p("DID"));
                a.put("ADDRESSNAME", Items.regionName(db, r.p("PID"), r.p("CID"), r.p("DID")));
                a.put("DEFAULTMARK", "1".equals(r.p("DefaultMark")) ? "1" : "0");
                if ("1".equals(a.get("DEFAULTMARK")) || defaultAddress(db, me) == null) {
                    for (Map<String, Object> o : db.where("address", "USERID", me)) {
                        o.put("DEFAULTMARK", o == a ? "1" : "0");
                    }
                }
                return MallServer.ok("保存成功", "");
            }
            if ("2".equals(oper)) {
                Map<String, Object> a = mine(db, "address", "RECNO", r.p("recno"), me);
                if (a == null) {
                    return MallServer.fail("地址不存在");
                }
                db.all("address").remove(a);
                // 删掉默认地址时，第一个地址成为默认
                List<Map<String, Object>> left = db.where("address", "USERID", me);
                if (defaultAddress(db, me) == null && !left.isEmpty()) {
                    left.get(0).put("DEFAULTMARK", "1");
                }
                return MallServer.ok("删除成功", "");
            }
            return MallServer.fail("不支持的操作");
        });

        // 钱包: 余额与积分, 账单, 积分套餐, 积分套餐的价格, 购买积分
        s.on("UserInfo/Integral.ashx", r -> {
            Store db = r.db;
            Map<String, Object> u = r.needUser();
            String method = r.p("Method").toUpperCase();
            if ("BALANCE".equals(method)) {
                return MallServer.ok(Req.row("BALANCE", yuan(num(u.get("MONEY"))), "INTEGRAL", String.valueOf(u.get("INTEGRAL"))));
            }
            if ("BILL".equals(method)) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> b : db.where("bill", "USERID", u.get("USERID"))) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>(b);
                    m.remove("USERID");
                    rows.add(m);
                }
                Collections.reverse(rows);
                return MallServer.ok(Store.page(rows, r.p("PAGENO")));
            }
            if ("GET".equals(method)) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : db.all("integralpackage")) {
                    out.add(Req.row("AUTONO", p.get("AUTONO"), "PARANAME", p.get("PARANAME"), "PARAVALUE", p.get("PARAVALUE")));
                }
                return MallServer.ok(out);
            }
            if ("BUYINTEGRALFROMMONEY".equals(method) || "BUYINTEGRALFROMBALABCE".equals(method) || "GETBALANCE".equals(method)) {
                Map<String, Object> p = db.find("integralpackage", "AUTONO", r.p("AUTONO"));
                if (p == null) {
                    return MallServer.fail("请选择积分套餐");
                }
                double price = num(p.get("PARAVALUE"));
                if ("GETBALANCE".equals(method)) {
                    return MallServer.ok(Req.row("MYBALANCE", yuan(num(u.get("MONEY"))), "NEEDMONEY", yuan(price)));
                }
                if ("BUYINTEGRALFROMMONEY".equals(method)) {
                    // 支付宝只给出支付信息，到账由支付宝通知，这里不会到账
                    return MallServer.ok(payFields(r, price, "购买积分",
                            "购买" + p.get("PARANAME")));
                }
                checkPayPwd(u, r.p("PWD"));
                takeMoney(db, u, price, "购买积分", String.valueOf(p.get("PARANAME")));
                addIntegral(u, ((Number) p.get("INTEGRAL")).intValue());
                return MallServer.ok("支付成功", "");
            }
            return MallServer.fail("不支持的操作");
        });

        // 充值: 只有支付宝，给出支付信息，余额不变
        s.on("UserInfo/Recharge.ashx", r -> {
            Map<String, Object> u = r.needUser();
            double money = num(r.p("Money"));
            if (money <= 0) {
                return MallServer.fail("请输入正确的充值金额");
            }
            if (!"ZFB".equalsIgnoreCase(r.p("Type"))) {
                return MallServer.fail("不支持的支付方式");
            }
            return MallServer.ok(payFields(r, money, "余额充值", "账户" + u.get("USERID") + "充值"));
        });

        // 提现账户: Select, Insert, Delete
        s.on("UserInfo/BankCard.ashx", r -> {
            Store db = r.db;
            String me = (String) r.needUser().get("USERID");
            String method = r.p("Method");
            if ("Select".equalsIgnoreCase(method)) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : db.where("bankcard", "USERID", me)) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>(c);
                    m.remove("USERID");
                    out.add(m);
                }
                return MallServer.ok(out);
            }
            if ("Insert".equalsIgnoreCase(method)) {
                String type = r.p("CARDTYPE").toUpperCase();
                if (!"ZFB".equals(type) && !"WX".equals(type)) {
                    return MallServer.fail("请选择账户类型");
                }
                if (!r.has("CARDNO") || !r.has("UserName")) {
                    return MallServer.fail("请输入有效信息");
                }
                for (Map<String, Object> c : db.where("bankcard", "USERID", me)) {
                    if (type.equals(c.get("CARDTYPE")) && r.p("CARDNO").equals(c.get("CARDNO"))) {
                        return MallServer.fail("该账户已绑定");
                    }
                }
                db.insert("bankcard", Req.row("BANKCARDNO", db.nextNo("K"), "USERID", me, "CARDTYPE", type,
                        "CARDTYPENAME", "ZFB".equals(type) ? "支付宝" : "微信", "CARDNO", r.p("CARDNO"), "USERNAME", r.p("UserName")));
                return MallServer.ok("绑定成功", "");
            }
            if ("Delete".equalsIgnoreCase(method)) {
                Map<String, Object> c = mine(db, "bankcard", "BANKCARDNO", r.p("BANKCARDNO"), me);
                if (c == null) {
                    return MallServer.fail("账户不存在");
                }
                db.all("bankcard").remove(c);
                return MallServer.ok("删除成功", "");
            }
            return MallServer.fail("不支持的操作");
        });

        // 提现: 校验支付密码与余额，扣款并记一笔申请
        s.on("UserInfo/CashApply.ashx", r -> {
            Store db = r.db;
            Map<String, Object> u = r.needUser();
            String me = (String) u.get("USERID");
            Map<String, Object> card = mine(db, "bankcard", "BANKCARDNO", r.p("BankCardNo"), me);
            if (card == null) {
                return MallServer.fail("请选择提现账户");
            }
            double money = num(r.p("Money"));
            if (money <= 0) {
                return MallServer.fail("请输入正确的提现金额");
            }
            checkPayPwd(u, r.p("Pwd"));
            takeMoney(db, u, money, "提现", card.get("CARDTYPENAME") + " " + card.get("CARDNO"));
            db.insert("cashapply", Req.row("APPLYNO", db.nextNo("C"), "USERID", me, "BANKCARDNO", card.get("BANKCARDNO"),
                    "CARDTYPE", card.get("CARDTYPE"), "CARDNO", card.get("CARDNO"), "MONEY", money, "TIMENAME", Items.now()));
            return MallServer.ok("提现申请已提交", "");
        });

        // 修改密码: 登录密码与支付密码，凭原密码、短信验证码或密保问题
        s.on("UserInfo/UpdatePwd.ashx", r -> {
            Store db = r.db;
            Map<String, Object> u = r.needUser();
            String method = r.p("Method").toUpperCase();
            String pwd = r.p("Pwd");
            switch (method) {
                case "TESTLOGIN":
                    return pwd.equals(u.get("PWD")) ? MallServer.ok("验证成功", "") : MallServer.fail("原密码错误");
                case "TESTPAY":
                    return pwd.equals(u.get("PAYPWD")) && !pwd.isEmpty() ? MallServer.ok("验证成功", "") : MallServer.fail("原支付密码错误");
                case "TESTQUESTION":
                    checkAnswer(db, u, r.p("Question"), r.p("Answer"));
                    return MallServer.ok("验证成功", "");
                case "LOGIN2":
                    if (!r.p("OldPWD").equals(u.get("PWD"))) {
                        return MallServer.fail("原密码错误");
                    }
                    u.put("PWD", newPwd(r));
                    return MallServer.ok("修改成功", "");
                case "LOGIN":
                    newPwd(r);
                    Accounts.checkCode(db, (String) u.get("PHONE"), r.p("Vercode"));
                    u.put("PWD", pwd);
                    return MallServer.ok("修改成功", "");
                case "PAY":
                    if (!r.p("OldPWD").equals(u.get("PAYPWD")) || r.p("OldPWD").isEmpty()) {
                        return MallServer.fail("原支付密码错误");
                    }
                    u.put("PAYPWD", newPwd(r));
                    return MallServer.ok("修改成功", "");
                case "PAY2":
                    checkAnswer(db, u, r.p("Question"), r.p("Answer"));
                    u.put("PAYPWD", newPwd(r));
                    return MallServer.ok("修改成功", "");
                case "FPAY":
                    if (hasPayPwd(u)) {
                        return MallServer.fail("已设置过支付密码");
                    }
                    if (!r.has("Question") || !r.has("Answer")) {
                        return MallServer.fail("请输入问题或答案");
                    }
                    u.put("PAYPWD", newPwd(r));
                    db.delete("pwdquestion", "USERID", u.get("USERID"));
                    db.insert("pwdquestion", Req.row("USERID", u.get("USERID"), "QUESTION", r.p("Question"), "ANSWER", r.p("Answer")));
                    return MallServer.ok("设置成功", "");
                default:
                    return MallServer.fail("不支持的操作");
            }
        });

        // 代码表, 如密保问题 QuestionList
        s.on("SysCode/CodeList.ashx", r -> {
            Store db = r.db;
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : db.where("codelist", "CODEID", r.p("codeid"))) {
                out.add(Req.row("CODENO", c.get("CODENO"), "CODENAME", c.get("CODENAME")));
            }
            return MallServer.ok(out);
        });

        // 找回登录密码的短信验证码，验证码打印在控制台
        s.on("UserInfo/GetVerCode.ashx", r -> {
            Store db = r.db;
            String phone = r.p("mobile");
            if (db.find("user", "PHONE", phone) == null) {
                return MallServer.fail("该手机号未注册");
            }
            Accounts.sendCode(db, phone);
            return MallServer.ok("验证码已发送", "");
        });

        // 只比对验证码，重置密码(UpdatePwd LOGIN)时才用掉它
        s.on("UserInfo/CompareVerCode.ashx", r -> {
            Store db = r.db;
            Map<String, Object> sent = db.find("smscode", "PHONE", r.p("mobile"));
            if (sent == null || !r.has("vercode") || !r.p("vercode").equals(sent.get("CODE"))) {
                return MallServer.fail("验证码错误");
            }
            return MallServer.ok("验证成功", "");
        });

        // 消息推送开关
        s.on("UserSet/Search.ashx", r -> {
            Map<String, Object> set = settings(r.db, (String) r.needUser().get("USERID"));
            return MallServer.ok(Req.row("MALLSEND", set.get("MALLSEND"), "SYSSEND", set.get("SYSSEND")));
        });

        s.on("UserInfo/UserSend.ashx", r -> {
            Map<String, Object> set = settings(r.db, (String) r.needUser().get("USERID"));
            if (r.has("MALLSEND")) {
                set.put("MALLSEND", "0".equals(r.p("MALLSEND")) ? "0" : "1");
            }
            if (r.has("SYSSEND")) {
                set.put("SYSSEND", "0".equals(r.p("SYSSEND")) ? "0" : "1");
            }
            return MallServer.ok("设置成功", "");
        });

        // 推送消息列表，新的在前
        s.on("UserInfo/MessageList.ashx", r -> {
            Store db = r.db;
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : db.where("message", "USERID", r.needUser().get("USERID"))) {
                Map<String, Object> c = new LinkedHashMap<String, Object>(m);
                c.remove("USERID");
                rows.add(c);
            }
            Collections.reverse(rows);
            return MallServer.ok(Store.page(rows, r.p("PageNo")));
        });

        // 运费模板: Get(发布时挑选), SelectAll, Select, Insert, Update, Delete
        s.on("UserInfo/LogisticsSet.ashx", r -> {
            Store db = r.db;
            String me = (String) r.needUser().get("USERID");
            String method = r.p("Method");
            if ("Get".equalsIgnoreCase(method)) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> t : db.where("logisticsset", "USERID", me)) {
                    out.add(Req.row("CODENO", t.get("MODELID"), "CODENAME", t.get("MODELNAME")));
                }
                return MallServer.ok(out);
            }
            if ("SelectAll".equalsIgnoreCase(method)) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> t : db.where("logisticsset", "USERID", me)) {
                    out.add(Req.row("MODELID", t.get("MODELID"), "MODELNAME", t.get("MODELNAME"),
                            "PRICEMODENAME", "P".equals(t.get("PRICEMODE")) ? "按件计价" : "按重量计价", "INPUTTIMENAME", t.get("INPUTTIME")));
                }
                return MallServer.ok(out);
            }
            if ("Select".equalsIgnoreCase(method)) {
                Map<String, Object> t = mine(db, "logisticsset", "MODELID", r.p("MODELID"), me);
                if (t == null) {
                    return MallServer.fail("模板不存在");
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>(t);
                m.remove("USERID");
                m.put("TRANSMODENAME", Items.code(db, "TransMode", Items.str(t.get("TRANSMODE"))));
                return MallServer.ok(m);
            }
            if ("Insert".equalsIgnoreCase(method) || "Update".equalsIgnoreCase(method)) {
                if (!r.has("MODELNAME")) {
                    return MallServer.fail("请输入模板名称");
                }
                Map<String, Object> t;
                if ("Insert".equalsIgnoreCase(method)) {
                    t = db.insert("logisticsset", Req.row("MODELID", db.nextNo("M"), "USERID", me, "INPUTTIME", Items.today()));
                } else {
                    t = mine(db, "logisticsset", "MODELID", r.p("MODELID"), me);
                    if (t == null) {
                        return MallServer.fail("模板不存在");
                    }
                }
                t.put("MODELNAME", r.p("MODELNAME"));
                t.put("PID", r.p("PID"));
                t.put("CID", r.p("CID"));
                t.put("DID", r.p("DID"));
                Items.region(db, t);
                t.put("PRICEMODE", "P".equals(r.p("PRICEMODE")) ? "P" : "W");
                t.put("TRANSMODE", r.p("TransMode"));
                t.put("DEFAULTUNIT", r.p("DEFAULTUNIT"));
                t.put("DEFAULTUNITPRICE", r.p("DEFAULTUNITPRICE"));
                t.put("ONEUNIT", r.p("ONEUNIT"));
                t.put("ONEUNITPRICE", r.p("ONEUNITPRICE"));
                t.put("ITEMS", templateItems(db, r.p("ITEMS")));
                return MallServer.ok("保存成功", "");
            }
            if ("Delete".equalsIgnoreCase(method)) {
                Map<String, Object> t = mine(db, "logisticsset", "MODELID", r.p("MODELID"), me);
                if (t == null) {
                    return MallServer.fail("模板不存在");
                }
                db.all("logisticsset").remove(t);
                return MallServer.ok("删除成功", "");
            }
            return MallServer.fail("不支持的操作");
        });

        // 指定地区运费用的大区与省份
        s.on("SyetemSet/Region.ashx", r -> {
            Store db = r.db;
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : db.all("region")) {
                List<Map<String, Object>> ps = new ArrayList<Map<String, Object>>();
                for (Object pid : (List<?>) g.get("PIDS")) {
                    ps.add(Req.row("PID", String.valueOf(pid), "PNAME", Items.regionName(db, String.valueOf(pid), "", "")));
                }
                out.add(Req.row("REGIONNAME", g.get("REGIONNAME"), "PROVINCE", ps));
            }
            return MallServer.ok(out);
        });

        // 我推荐的用户: 注册时填了我的编号
        s.on("UserInfo/FromUser.ashx", r -> {
            Store db = r.db;
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> u : db.where("user", "FROMUSERID", r.needUser().get("USERID"))) {
                out.add(Req.row("USERNAME", u.get("USERNAME"), "PHONE", u.get("PHONE"), "REGTIME", u.get("REGTIME")));
            }
            return MallServer.ok(out);
        });
    }

    /* ---------------- shared by the order calls ---------------- */

    /** The row of this table with the key, if it belongs to the user. */
    static Map<String, Object> mine(Store db, String table, String key, String value, String userId) {
        Map<String, Object> row = db.find(table, key, value);
        return row != null && userId.equals(row.get("USERID")) ? row : null;
    }

    static Map<String, Object> defaultAddress(Store db, String userId) {
        for (Map<String, Object> a : db.where("address", "USERID", userId)) {
            if ("1".equals(a.get("DEFAULTMARK"))) {
                return a;
            }
        }
        return null;
    }

    /** "3,7?1,10,1,5;..." as the template's rows of provinces with first/next units and prices. */
    private static List<Map<String, Object>> templateItems(Store db, String items) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String row : items.split(";")) {
            String[] parts = row.split("\\?", 2);
            if (parts.length < 2 || parts[0].trim().isEmpty()) {
                continue;
            }
            List<Map<String, Object>> ps = new ArrayList<Map<String, Object>>();
            for (String pid : parts[0].split(",")) {
                ps.add(Req.row("PID", pid.trim(), "PNAME", Items.regionName(db, pid.trim(), "", "")));
            }
            String[] v = (parts[1] + ",,,,").split(",", -1);
            out.add(Req.row("PITEMS", ps, "FIRSTUNIT", v[0], "FIRSTUNITPRICE", v[1], "ONEUNIT", v[2], "ONEUNITPRICE", v[3]));
        }
        return out;
    }

    private static String newPwd(Req r) {
        if (r.p("Pwd").isEmpty()) {
            throw new Req.Refused("请输入密码");
        }
        if (!r.p("Pwd").equals(r.p("Pwd2"))) {
            throw new Req.Refused("两次输入的密码不一致");
        }
        return r.p("Pwd");
    }

    private static void checkAnswer(Store db, Map<String, Object> u, String question, String answer) {
        Map<String, Object> q = db.find("pwdquestion", "USERID", u.get("USERID"));
        if (q == null) {
            throw new Req.Refused("未设置密保问题");
        }
        if (!question.equals(q.get("QUESTION")) || answer.isEmpty() || !answer.equals(q.get("ANSWER"))) {
            throw new Req.Refused("密保问题或答案错误");
        }
    }

    static boolean hasPayPwd(Map<String, Object> u) {
        return !"".equals(u.get("PAYPWD"));
    }

    static void checkPayPwd(Map<String, Object> u, String pwd) {
        if (!hasPayPwd(u)) {
            throw new Req.Refused("请先设置支付密码");
        }
        if (!pwd.equals(u.get("PAYPWD"))) {
            throw new Req.Refused("支付密码错误");
        }
    }

    private static Map<String, Object> settings(Store db, String userId) {
        Map<String, Object> set = db.find("userset", "USERID", userId);
        if (set == null) {
            set = db.insert("userset", Req.row("USERID", userId, "MALLSEND", "1", "SYSSEND", "1"));
        }
        return set;
    }

    /** The fields the app hands to Alipay. Alipay never pays here, so nothing else changes. */
    static Map<String, Object> payFields(Req r, double amount, String name, String description) {
        // The trade number is only the store's next counter value and nothing is sent to Alipay,
        // so no payment order exists behind these fields; with a live Alipay account the payment
        // service would post its result to NOTIFYURL after the user pays.
        return Req.row("TRADENO", r.db.nextNo("T"), "NOTIFYURL", r.baseUrl + "Alipay/Notify.ashx", "AMOUNT", yuan(amount),
                "PRODUCTNAME", name, "PRODUCTDESCRIPTION", description);
    }

    /** Takes money from the user's balance, with a bill row; refuses when the balance is short. */
    static void takeMoney(Store db, Map<String, Object> u, double amount, String title, String note) {
        double balance = num(u.get("MONEY"));
        if (balance + 0.001 < amount) {
            throw new Req.Refused("余额不足");
        }
        bill(db, u, -amount, title, note);
    }

    /** Puts money on a user's balance, with a bill row. */
    static void addMoney(Store db, String userId, double amount, String title, String note) {
        Map<String, Object> u = db.find("user", "USERID", userId);
        if (u == null) {
            return;
        }
        bill(db, u, amount, title, note);
    }

    /** Moves the balance by the amount (taken when negative) and writes the bill row. */
    private static void bill(Store db, Map<String, Object> u, double amount, String title, String note) {
        u.put("MONEY", money(num(u.get("MONEY")) + amount));
        db.insert("bill", Req.row("USERID", u.get("USERID"), "NOTE", title + " " + note,
                "AMOUNT", (amount < 0 ? "-" : "+") + yuan(Math.abs(amount)), "BALANCE", yuan(num(u.get("MONEY"))), "INPUTTIMENAME", Items.now()));
    }

    static void addIntegral(Map<String, Object> u, int points) {
        u.put("INTEGRAL", (int) num(u.get("INTEGRAL")) + points);
    }

    /** Leaves a message about an order (FORMID ORDER) in the user's list (UserInfo/MessageList), unless the user turned mall messages off. */
    static void message(Store db, String userId, String title, String note, String image, String no, String orderType) {
        if ("0".equals(settings(db, userId).get("MALLSEND"))) {
            return;
        }
        db.insert("message", Req.row("SENDLOGNO", db.nextNo("L"), "USERID", userId, "TITLE", title, "NOTE", note,
                "TIMENAME", Items.now(), "IMAGE", image, "FORMID", "ORDER", "NO", no, "ORDERTYPE", orderType));
    }

    static double num(Object o) {
        return Items.num(o).doubleValue();
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** A balance as stored: whole amounts stay integers, as in the seed. */
    private static Number money(double d) {
        double v = round(d);
        return v == Math.rint(v) ? (Number) (int) v : (Number) v;
    }

    static String yuan(double d) {
        return String.format("%.2f", d);
    }
}
