/* Part of the stand-in backend (see MallServer): start-up calls (welcome pages, code lists). */
package mallserver;

import java.util.Map;

class Home {
    static void register(final MallServer s) {

        s.on("HomePage/Welcome.ashx", r -> {
            Store db = r.db;
            Map<String, Object> w = db.all("welcome").get(0);
            return MallServer.ok(Req.row("PAGENO", w.get("PAGENO"), "CODEVERSION", w.get("CODEVERSION"),
                    "IMAGES", w.get("IMAGES")));
        });

        s.on("HomePage/Config.ashx", r -> {
            Store db = r.db;
            if ("2".equals(r.p("OperType"))) {
                return MallServer.ok(db.all("config"));
            }
            if ("1".equals(r.p("OperType"))) {
                return MallServer.ok(Catalogue.regions(db));
            }
            return MallServer.fail("不支持的操作");
        });
    }
}
