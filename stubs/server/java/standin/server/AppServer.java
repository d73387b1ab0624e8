// Stand-in for the app's servers (backend.example, api.example, sticker-api.example, gamefeed.example):
// ad unit ids, feedback, game tile, background categories and pages, sticker categories, suit list, auto-cut
// model and the files they name. Every answer is built from a data folder (stubs/server/data).
// HTTPS on 127.0.0.1:443 with the key store made by the build, HTTP on 127.0.0.1:80.
// Run beside the app: java -Dstandin.keystore=target/standin.p12 stubs/server/java/standin/server/AppServer.java stubs/server/data
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every request goes through handle, which routes on the method, the Host header without its port,
 * and the path. The answer is built as nested maps and lists with obj, then written as JSON
 * through json and send. GET requests under /files/ skip the routes and stream the matching file
 * from the data folder, which the URLs made by url point to. The data folder is read afresh on
 * each request, so its files can change while the server runs.
 */
public final class AppServer {
    static final String FILES = "https://backend.example/files/";
    static final int PAGE_SIZE = 2;
    static final List<String> FEEDBACK_FIELDS = Arrays.asList("app_name", "package_name", "title", "description",
            "device_model", "sdk_version", "version_name");
    /** System property under which the running server's stop action is kept, so that a copy of this
     *  class loaded by another class loader (another Robolectric sandbox) frees the ports first. */
    private static final String STOP_KEY = "standin.server.stop";
    private static final Runnable STOP = AppServer::stop;
    private static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    private static HttpsServer https;
    private static HttpServer http;
    private static volatile Path data;
    private static volatile Integer publisher;

    private AppServer() {
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("serving " + data.toAbsolutePath() + " on https://127.0.0.1:443 and http://127.0.0.1:80");
    }

    /** Starts both servers on the data folder; when they run already, only the data folder changes. */
    public static synchronized void start(Path dataDir) throws IOException, GeneralSecurityException {
        data = dataDir;
        if (https != null) {
            return;
        }
        Object other = System.getProperties().get(STOP_KEY);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        char[] pass = System.getProperty("standin.storepass", "standin").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("standin.keystore", "target/standin.p12")))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        // first provider's TLS: under Robolectric that is Conscrypt, where SunJSSE's handshake cannot start
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress local = InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"));
        https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", AppServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        System.getProperties().put(STOP_KEY, STOP);
    }

    /** Stops both servers and forgets the recorded feedback and the publisher set by a test. */
    public static synchronized void stop() {
        if (https == null) {
            return;
        }
        https.stop(0);
        http.stop(0);
        https = null;
        http = null;
        publisher = null;
        feedback.clear();
        System.getProperties().remove(STOP_KEY, STOP);
    }

    /** The publisher id the ads answer carries instead of the data file's; null goes back to the file's. */
    public static void setPublisher(Integer id) {
        publisher = id;
    }

    /** The feedback forms received, oldest first (field name to value). */
    public static List<Map<String, String>> feedback() {
        return feedback;
    }

    static void handle(HttpExchange x) throws IOException {
        try (x) {
            // A Host of "host:443" becomes "host". With no Host header the key starts with "null"
            // and gets the 404 answer.
            String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/files/") && x.getRequestMethod().equals("GET")) {
                sendFile(x, data.resolve(path.substring(7)).normalize());
                return;
            }
            Object answer;
            String at = x.getRequestMethod() + " " + host + path;
            switch (at) {
                case "POST backend.example/api/get-ads-list": answer = ads(form(x)); break;
                case "POST backend.example/api/feedback": answer = feedback(form(x)); break;
                case "GET gamefeed.example/api/game": answer = game(); break;
                case "GET api.example/api/auto-cut/category": answer = categories(); break;
                case "GET sticker-api.example/category": answer = stickers(); break;
                case "GET backend.example/api/autocut/model": answer = model(); break;
                case "GET backend.example/api/autocut/suits": answer = suits(); break;
                default:
                    String bg = "GET api.example/api/auto-cut/background/";
                    if (!at.startsWith(bg)) {
                        send(x, 404, obj("status", false, "message", "no such request: " + at));
                        return;
                    }
                    String page = query(x).get("page");
                    // The category number is the rest of the path with its slashes removed, so
                    // ".../background/3/" reads category 3; with no page parameter, page 1 is
                    // used.
                    answer = backgrounds(Integer.parseInt(at.substring(bg.length()).replace("/", "")),
                            page == null ? 1 : Integer.parseInt(page));
            }
            send(x, 200, answer);
        } catch (RuntimeException e) {
            send(x, 500, obj("status", false, "message", String.valueOf(e)));
        }
    }

    static Object ads(Map<String, String> form) throws IOException {
        Path file = data.resolve("ads/" + form.get("app_id") + ".properties");
        if (!Files.isRegularFile(file)) {
            return obj("status", false, "message", "unknown app_id " + form.get("app_id"), "data", null);
        }
        Properties p = props(file);
        Map<String, Object> admob = new LinkedHashMap<>();
        for (String unit : new String[]{"banner", "interstitial", "native", "open"}) {
            if (p.getProperty(unit) != null) {
                admob.put(unit, obj("id", p.getProperty(unit), "show_time", Integer.parseInt(p.getProperty("show_time", "0"))));
            }
        }
        int id = publisher != null ? publisher : Integer.parseInt(p.getProperty("publisher_id"));
        return obj("status", true, "message", "ads of app " + form.get("app_id"), "data", obj("publisher_id", id,
                "publisher_name", p.getProperty("publisher_name"), "publishers", obj("admob", admob)));
    }

    static Object feedback(Map<String, String> form) {
        List<String> missing = FEEDBACK_FIELDS.stream().filter(f -> !form.containsKey(f)).collect(Collectors.toList());
        if (!missing.isEmpty()) {
            return obj("status", false, "message", "missing " + missing);
        }
        feedback.add(form);
        return obj("status", true, "message", "feedback " + feedback.size() + " saved");
    }

    static Object game() throws IOException {
        Properties p = props(data.resolve("game.properties"));
        return obj("status", true, "data", obj("flage", Boolean.parseBoolean(p.getProperty("flage")),
                "url", url(data.resolve(p.getProperty("url"))), "image", url(data.resolve(p.getProperty("image"))),
                "title", p.getProperty("title")));
    }

    static Object categories() throws IOException {
        List<Path> dirs = list(data.resolve("backgrounds"), true, "");
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < dirs.size(); i++) {
            // Category ids are 1-based places in the sorted list of folder names, so adding a
            // folder can renumber the folders after it.
            out.add(obj("id", String.valueOf(i + 1), "category_name", dirs.get(i).getFileName().toString()));
        }
        return obj("status", true, "data", out);
    }

    static Object backgrounds(int categoryId, int page) throws IOException {
        List<Path> dirs = list(data.resolve("backgrounds"), true, "");
        if (categoryId < 1 || categoryId > dirs.size()) {
            return obj("status", false, "data", null);
        }
        List<Path> files = list(dirs.get(categoryId - 1), false, "");
        List<Object> out = new ArrayList<>();
        // With PAGE_SIZE 2 and five files, page 2 gives files 2 and 3 (0-based) and last_page is
        // 3; page 0 or below gives an empty list.
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(files.size(), page * PAGE_SIZE); i++) {
            out.add(obj("image", url(files.get(i)), "thumb", url(files.get(i))));
        }
        return obj("status", true, "data", obj("data", out, "last_page", Math.max(1, (files.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
    }

    static Object stickers() throws IOException {
        List<Object> out = new ArrayList<>();
        for (Path zip : list(data.resolve("stickers"), false, ".zip")) {
            String name = zip.getFileName().toString().replaceFirst("\\.zip$", "");
            String thumb = url(zip.resolveSibling(name + ".png"));
            out.add(obj("category_name", name, "category_small_thumb", thumb, "category_big_thumb", thumb,
                    "category_zip_url", url(zip)));
        }
        return obj("status", true, "message", out.size() + " categories", "data", out);
    }

    static Object suits() throws IOException {
        List<Object> out = new ArrayList<>();
        for (Path png : list(data.resolve("suits"), false, ".png")) {
            out.add(obj("image", url(png)));
        }
        return obj("status", true, "data", obj("data", out, "last_page", 1));
    }

    static Object model() {
        Path model = data.resolve("autocut/model.pb");
        return obj("status", Files.isRegularFile(model), "data", Files.isRegularFile(model) ? url(model) : null);
    }

    static List<Path> list(Path dir, boolean dirs, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> Files.isDirectory(p) == dirs && p.getFileName().toString().endsWith(suffix)
                    && !p.getFileName().toString().startsWith(".")).sorted().collect(Collectors.toList());
        }
    }

    static String url(Path file) {
        return FILES + data.relativize(file).toString().replace('\\', '/');
    }

    static Properties props(Path file) throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    static Map<String, String> form(HttpExchange x) throws IOException {
        return decode(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    static Map<String, String> query(HttpExchange x) {
        return decode(x.getRequestURI().getRawQuery());
    }

    static Map<String, String> decode(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        // A pair without "=" maps its name to an empty value, and a repeated name keeps its last
        // value.
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static String json(Object o) {
        if (o instanceof Map) {
            return ((Map<?, ?>) o).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (o instanceof List) {
            return ((List<?>) o).stream().map(AppServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        if (!(o instanceof String)) {
            return String.valueOf(o);
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : ((String) o).toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    static void send(HttpExchange x, int code, Object answer) throws IOException {
        byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendFile(HttpExchange x, Path file) throws IOException {
        // The path was normalized, so a request using ".." that leads outside the data folder
        // answers 404, the same as a missing file.
        if (!file.startsWith(data.normalize()) || !Files.isRegularFile(file)) {
            send(x, 404, obj("status", false, "message", "no such file"));
            return;
        }
        String name = file.getFileName().toString();
        x.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".zip")
                ? "application/zip" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        x.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = x.getResponseBody()) {
            Files.copy(file, out);
        }
    }
}
