/* Part of the stand-in backend (see MallServer): log-in, SMS codes, registration, passwords. */
package mallserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

class Accounts {
    private static final Random random = new Random();

    static void register(final MallServer s) {

        s.on("UserInfo/LogIn.ashx", r -> {
            Store db = r.db;
            Map<String, Object> u = byAccount(db, r.p("Userid"));
            if (u == null || !r.p("PWD").equals(u.get("PWD"))) {
                return MallServer.fail("用户名或密码错误");
            }
            r.login((String) u.get("USERID"));
            return MallServer.ok("登录成功", userMap(u));
        });

        s.on("Captchas/SendMessage.ashx", r -> {
            Store db = r.db;
            String phone = r.p("mobile");
            if (!phone.matches("1\\d{10}")) {
                return MallServer.fail("请输入正确的手机号");
            }
            sendCode(db, phone);
            return MallServer.ok("验证码已发送", "");
        });

        s.on("Captchas/SendVerCode.ashx", r -> {
            Store db = r.db;
            String phone = r.p("mobile");
            checkCode(db, phone, r.p("VerCode"));
            if (!"Y".equals(r.p("Login"))) {
                db.insert("verified", Req.row("PHONE", phone));
                return MallServer.ok("验证成功", "");
            }
            Map<String, Object> u = db.find("user", "PHONE", phone);
            if (u == null) {
                u = newUser(db, phone, "", "");
            }
            r.login((String) u.get("USERID"));
            return MallServer.ok("登录成功", userMap(u));
        });

        s.on("Captchas/Register.ashx", r -> {
            Store db = r.db;
            String phone = r.p("PHONE");
            if (r.p("PWD").isEmpty() || !r.p("PWD").equals(r.p("PWD2"))) {
                return MallServer.fail("两次输入的密码不一致");
            }
            if (db.find("user", "PHONE", phone) != null) {
                return MallServer.fail("该手机号已注册");
            }
            if (r.has("FromID") && db.find("user", "USERID", r.p("FromID")) == null) {
                return MallServer.fail("推荐人不存在");
            }
            checkCode(db, phone, r.p("vercode"));
            Map<String, Object> u = newUser(db, phone, r.p("PWD"), r.p("FromID"));
            r.login((String) u.get("USERID"));
            return MallServer.ok("注册成功", userMap(u));
        });

        s.on("UserInfo/ForgotPWD.ashx", r -> {
            Store db = r.db;
            String phone = r.p("USERID");
            Map<String, Object> u = db.find("user", "PHONE", phone);
            if (u == null) {
                return MallServer.fail("该手机号未注册");
            }
            if (db.find("verified", "PHONE", phone) == null) {
                return MallServer.fail("请先验证手机号");
            }
            if (r.p("PWD1").isEmpty() || !r.p("PWD1").equals(r.p("PWD2"))) {
                return MallServer.fail("两次输入的密码不一致");
            }
            u.put("PWD", r.p("PWD1"));
            db.delete("verified", "PHONE", phone);
            return MallServer.ok("修改成功", "");
        });
    }

    /** The user who logs in with this id or phone number. */
    static Map<String, Object> byAccount(Store db, String account) {
        Map<String, Object> u = db.find("user", "USERID", account);
        return u != null ? u : db.find("user", "PHONE", account);
    }

    /** Makes a new code for the phone, printed on the console in place of the SMS gateway. */
    static void sendCode(Store db, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        db.delete("smscode", "PHONE", phone);
        db.insert("smscode", Req.row("PHONE", phone, "CODE", code));
        System.out.println("SMS to " + phone + ": 验证码 " + code);
    }

    /** Refuses unless this is the last code sent to the phone; a code is used once. */
    static void checkCode(Store db, String phone, String code) {
        Map<String, Object> sent = db.find("smscode", "PHONE", phone);
        if (sent == null || code.isEmpty() || !code.equals(sent.get("CODE"))) {
            throw new Req.Refused("验证码错误");
        }
        db.delete("smscode", "PHONE", phone);
    }

    static Map<String, Object> newUser(Store db, String phone, String pwd, String fromId) {
        String id = db.nextNo("");
        return db.insert("user", Req.row("USERID", id, "USERNAME", "用户" + id, "PHONE", phone, "PWD", pwd,
                "PAYPWD", "", "PHOTOID", "", "PHOTOURL", "", "SEX", "", "TEL", "", "EMAIL", "", "QQ", "",
                "POSTCODE", "", "CREDITLEVEL", 0, "CREDITSCORE", 0, "CREDITSCORENAME", "0", "LEVELID", 0,
                "LEVELSCORE", 0, "FROMUSERID", fromId, "PID", "", "CID", "", "DID", "", "PNAME", "",
                "CNAME", "", "DNAME", "", "MONEY", 0, "INTEGRAL", 0, "REGTIME", Items.today()));
    }

    /** The user map the app reads: the row without its passwords, with HAVEPAYPWD. */
    static Map<String, Object> userMap(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(u);
        m.remove("PWD");
        m.remove("PAYPWD");
        m.put("LOGID", u.get("USERID"));
        m.put("SIGNED", Items.today().equals(u.get("SIGNDATE")) ? "1" : "0");
        m.put("HAVEPAYPWD", Member.hasPayPwd(u) ? "1" : "0");
        return m;
    }
}
