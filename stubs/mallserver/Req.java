/* Part of the stand-in backend (see MallServer): one call's merged parameters, files and caller. */
package mallserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Req {
    /** Thrown by a handler to answer SUCCESS=F with its message. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    final MallServer server;
    /** The server's tables. */
    public final Store db;
    final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /** Uploaded files by field name (case-insensitive): content and the name sent with it. */
    final Map<String, byte[]> files = new TreeMap<String, byte[]>(String.CASE_INSENSITIVE_ORDER);
    final Map<String, String> fileNames = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    final String baseUrl;
    private final String session;
    String newSession;

    Req(MallServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.db = server.store;
        String host = ex.getRequestHeaders().getFirst("Host");
        baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + MallServer.DEFAULT_PORT) + "/";
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        String s = null;
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(MallServer.COOKIE)) {
                    s = kv[1];
                }
            }
        }
        session = s;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void put(String name, String value) {
        if (!params.containsKey(name)) {
            params.put(name, value);
        }
    }

    private void parseMultipart(byte[] body, String type) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next boundary
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    if (!files.containsKey(name)) {
                        files.put(name, content);
                        fileNames.put(name, fileName);
                    }
                } else {
                    put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A parameter, or "" when it wasn't sent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name) && !params.get(name).isEmpty();
    }

    /** The calling user's id, or null when no one is logged in. */
    public String user() {
        return server.userOf(session);
    }

    /** The calling user's row; refuses when no one is logged in. */
    public Map<String, Object> needUser() {
        String id = user();
        Map<String, Object> u = id == null ? null : db.find("user", "USERID", id);
        if (u == null) {
            throw new Refused("请先登录");
        }
        return u;
    }

    /** Starts a session for this user: the reply sets its cookie. */
    public void login(String userId) {
        newSession = server.newSession(userId);
    }

    /** Keeps the uploaded file of this field and gives its URL, or null when none was sent. */
    public String saveFile(String field) throws IOException {
        byte[] content = files.get(field);
        if (content == null) {
            return null;
        }
        return baseUrl + "Upload/" + server.saveUpload(content, fileNames.get(field));
    }

    /** Files sent as PREFIX1, PREFIX2, ... in order, kept; their URLs. */
    public java.util.List<String> saveFiles(String prefix) throws IOException {
        java.util.List<String> urls = new java.util.ArrayList<String>();
        for (int i = 1; files.containsKey(prefix + i); i++) {
            urls.add(saveFile(prefix + i));
        }
        return urls;
    }

    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
