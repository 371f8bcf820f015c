// Replacement backend (a stand-in for the app's real server, which can't be had): HTTPS, routing on service, envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on 127.0.0.1:443 with the key in stubs/server/backend.p12 (path relative to the working directory, the
 * project root) and answers every host the app calls. GET /app/ and /shucai/ (and the multipart POST of
 * manage.uppics) are routed on the service parameter; other paths go to FileService and PayService.
 */
public class Server {
    public static final String KEYSTORE = "stubs/server/backend.p12";
    static final String KEYSTORE_PASSWORD = "backend";
    public static final String API = "https://api.farm.example";
    public static final String PIC = "https://pic.farm.example";
    public static final String INVALID_LOGIN = "登陆无效，请重新登陆";
    static final int PAGE = 10;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** What one call sent: the decoded query, the multipart parts, and the member its auth names. */
    static class Request {
        final String path;
        final Map<String, String> q;
        final Map<String, Part> parts;
        Store.Member member;

        Request(String path, Map<String, String> q, Map<String, Part> parts) {
            this.path = path;
            this.q = q;
            this.parts = parts;
        }

        String get(String name) {
            String v = q.get(name);
            return v == null ? null : v.trim();
        }

        boolean has(String name) {
            return get(name) != null && !get(name).isEmpty();
        }

        int integer(String name, int dflt) {
            try {
                return Integer.parseInt(get(name));
            } catch (RuntimeException e) {
                return dflt;
            }
        }
    }

    static class Part {
        String name, filename, contentType;
        byte[] bytes;
    }

    /** A raw answer (files, pages); anything else a handler returns is sent as JSON. */
    static class Reply {
        int code = 200;
        String type;
        byte[] bytes;

        Reply(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final Map<String, Handler> SERVICES = new HashMap<>();
    /** Services that answer this HTTP status with no body, as a failing server does; reset() empties it. */
    public static final Map<String, Integer> FAILING = new java.util.concurrent.ConcurrentHashMap<>();
    /** The raw URL query of each service's latest call, which server and proxy logs keep. */
    public static final Map<String, String> QUERIES = new java.util.concurrent.ConcurrentHashMap<>();
    private static Store store;
    private static HttpsServer server;
    static PrivateKey key;

    static void register(String service, Handler handler) {
        SERVICES.put(service, handler);
    }

    /** Starts the server once per JVM (later calls do nothing) and returns the state it holds. */
    public static synchronized Store start() {
        if (server != null) {
            return store;
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            key = (PrivateKey) ks.getKey("backend", KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            store = Seed.build();
            AccountService.register();
            HomeService.register();
            TradeService.register();
            PriceService.register();
            NewsService.register();
            MessageService.register();
            PayService.register();
            FileService.register();

            HttpsServer s = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", Server::exchange);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("backend could not start", e);
        }
    }

    /** The address that the hosts file (-Djdk.net.hosts.file) gives the app's host names, else 127.0.0.1. */
    private static java.net.InetAddress address() {
        try {
            return java.net.InetAddress.getByName("api.farm.example");
        } catch (java.net.UnknownHostException e) {
            return java.net.InetAddress.getLoopbackAddress();
        }
    }

    /** Starts again from the seed: the tests call it before each test class, so no class sees another's changes. */
    public static synchronized Store reset() {
        synchronized (store) {
            store = Seed.build();
        }
        FAILING.clear();
        return store;
    }

    /** The in-memory state; lock on it to read while calls may be running. */
    public static Store store() {
        return store;
    }

    public static void main(String[] args) {
        start();
        System.out.println("[backend] listening on https://127.0.0.1:443 for api.farm.example, api.shop.example, "
                + "pic.farm.example, api.vegmarket.example");
        for (Store.Member m : store.members.values()) {
            System.out.println("[backend] member mid=" + m.mid + " userid=" + m.userid + " phone=" + m.phone
                    + " password=" + m.password);
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, Part> parts = type != null && type.startsWith("multipart/form-data")
                    ? parseMultipart(body, type) : new HashMap<>();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            Request r = new Request(path, q, parts);
            Integer status = r.get("service") == null ? null : FAILING.get(r.get("service"));
            if (r.get("service") != null) {
                QUERIES.put(r.get("service"), String.valueOf(ex.getRequestURI().getRawQuery()));
            }
            synchronized (store) {
                reply = status != null ? new Reply(status, "text/plain", new byte[0]) : toReply(route(r));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = toReply(envelope(500, String.valueOf(e), false, String.valueOf(e), null, false));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static Object route(Request r) throws Exception {
        boolean api = r.path.equals("/app/") || r.path.equals("/shucai/") || r.path.equals("/app")
                || r.path.equals("/shucai");
        if (!api) {
            return FileService.file(r);
        }
        String service = r.get("service");
        Handler handler = service == null ? null : SERVICES.get(service);
        if (handler == null) {
            String msg = "非法请求：服务" + service + "不存在";
            return envelope(400, msg, false, msg, null, false);
        }
        if (service.startsWith("manage.") || service.startsWith("Pay.")) {
            r.member = store.memberByAuth(r.get("auth"));
            if (r.member == null) {
                return fail(INVALID_LOGIN);
            }
        }
        return handler.handle(r);
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply) {
            return (Reply) result;
        }
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- envelope

    static Map<String, Object> envelope(int ret, String msg, boolean status, Object info, Object arr, boolean hasmore) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", status);
        data.put("info", info);
        data.put("arr", arr);
        data.put("hasmore", hasmore);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ret", ret);
        body.put("msg", msg);
        body.put("data", data);
        return body;
    }

    static Map<String, Object> ok(Object arr) {
        return ok("", arr);
    }

    static Map<String, Object> ok(String info, Object arr) {
        return envelope(200, "", true, info, arr, false);
    }

    static Map<String, Object> fail(String info) {
        return envelope(200, "", false, info, null, false);
    }

    /** Page p (0-based) of rows when p was sent; the whole list, hasmore false, when it was not. */
    static Map<String, Object> page(Request r, List<?> rows) {
        if (!r.has("p")) {
            return envelope(200, "", true, "", rows, false);
        }
        int from = Math.max(0, r.integer("p", 0)) * PAGE;
        List<?> part = from >= rows.size() ? new ArrayList<>()
                : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
        return envelope(200, "", true, "", part, from + PAGE < rows.size());
    }

    /** A JSON object from name, value pairs, in that order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- small helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static String empty(String s) {
        return s == null ? "" : s;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(name), decode(value));
        }
        return q;
    }

    /** Percent-decoding only: OkHttp sends a space as %20, so a '+' is a plus. */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    static Map<String, Part> parseMultipart(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<>();
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = NAME.matcher(line);
                    if (n.find()) {
                        part.name = n.group(1);
                    }
                    Matcher f = FILENAME.matcher(line);
                    if (f.find()) {
                        part.filename = f.group(1);
                    }
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.bytes = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            if (part.name != null) {
                parts.put(part.name, part);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
