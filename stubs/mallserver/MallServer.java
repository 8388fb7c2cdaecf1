/*
 * Stand-in for the app's ASP.NET backend (MyApplication.IPCONFIG + *.ashx), which can't be had here.
 * A small working replacement: only the endpoints and operations the app calls, each doing its work
 * on an in-memory store seeded from seed.json (and seed-*.json). Paths and parameter names match case-insensitively,
 * query string, form body and multipart fields are merged (the first of a name wins), the caller is
 * known by a session cookie set at log-in, and every reply is {"SUCCESS","MESSAGE","DATA"}.
 * Uploaded images are kept and served back under Upload/. SMS codes are printed on the console.
 */
package mallserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MallServer {
    public static final int DEFAULT_PORT = 8099;
    static final String COOKIE = "MALLSESSION";

    /**
     * What a call answers with: a reply map. A Req.Refused it throws becomes SUCCESS=F with the
     * refusal's message; any other exception is answered with HTTP 500.
     */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final HttpServer http;
    volatile Store store;
    final File uploads;

    public MallServer(int port) throws IOException {
        store = Store.seeded();
        Items.fillAll(store, port);
        uploads = Files.createTempDirectory("mall-uploads").toFile();
        Accounts.register(this);
        Home.register(this);
        // catalogue and publishing
        Catalogue.register(this);
        Publishing.register(this);
        Profile.register(this);

        // cart, orders and the member centre
        Member.register(this);
        Cart.register(this);
        Orders.register(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static MallServer start(int port) throws IOException {
        MallServer s = new MallServer(port);
        s.http.start();
        return s;
    }

    /** Back to the seeded store, with no one logged in. */
    public void reset() throws IOException {
        Store seeded = Store.seeded();
        Items.fillAll(seeded, http.getAddress().getPort());
        store = seeded;
        sessions.clear();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("mall stand-in server on http://127.0.0.1:" + port + "/");
    }

    /** Registers a call, for example on("UserInfo/LogIn.ashx", ...). */
    public void on(String path, Handler h) {
        handlers.put(path.toLowerCase(), h);
    }

    public Store store() {
        return store;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.toLowerCase().startsWith("upload/")) {
                File f = new File(uploads, new File(path.substring(7)).getName());
                if (!f.isFile()) {
                    // the seed's images and update package
                    f = new File("stubs/mallserver/upload", f.getName());
                }
                String type = f.getName().endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                send(ex, f.isFile() ? 200 : 404, type, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
                return;
            }
            if (path.toLowerCase().startsWith("rule/") && path.endsWith(".html")) {
                String name = path.substring(5, path.length() - 5);
                String page = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + ruleTitle(name)
                        + "</h3><p>发布信息须真实有效，违规信息将被下架。</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = handlers.get(path.toLowerCase());
            if (h == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(this, ex);
            byte[] body;
            try {
                // one call at a time works on the store (a test reading it waits too), reply written out included
                synchronized (r.db) {
                    body = json.writeValueAsBytes(h.handle(r));
                }
            } catch (Req.Refused e) {
                body = json.writeValueAsBytes(fail(e.getMessage()));
            }
            if (r.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.newSession + "; Path=/");
            }
            send(ex, 200, "application/json; charset=utf-8", body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String ruleTitle(String name) {
        switch (name.toLowerCase()) {
            case "lingshou": return "零售发布规则";
            case "pifa": return "批发发布规则";
            case "qiugou": return "求购发布规则";
            case "huoyuan": return "货源发布规则";
            default: return "规则";
        }
    }

    /* ---------------- replies ---------------- */

    public static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SUCCESS", "T");
        m.put("MESSAGE", message);
        m.put("DATA", data);
        return m;
    }

    public static Map<String, Object> ok(Object data) {
        return ok("操作成功", data);
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SUCCESS", "F");
        m.put("MESSAGE", message);
        m.put("DATA", "");
        return m;
    }

    /* ---------------- sessions and files ---------------- */

    String userOf(String session) {
        return session == null ? null : sessions.get(session);
    }

    String newSession(String userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        return token;
    }

    /** Keeps an uploaded file and gives the name it is served under. */
    String saveUpload(byte[] content, String originalName) throws IOException {
        String ext = originalName != null && originalName.contains(".") ? originalName.substring(originalName.lastIndexOf('.')) : ".png";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        Files.write(new File(uploads, name).toPath(), content);
        return name;
    }
}
