/*
 * StubServer: a stand-in for the app's servers, for local runs and tests. It is not part of the
 * app and the app's code never names it.
 *
 * It answers, from in-memory state seeded by stubs/server/seed.json (read relative to the working
 * directory), every address the app's code calls:
 *   https://api.example/index.php?r=open/...         the JSON API (every route of api/ApiUrls)
 *   http://games.example/...                          icons, screenshots, avatars, game APKs
 *   https://updates.example/assets/product/...        the update XML and the update APK
 *   http://192.168.1.52:8080/intftest                 the test login (nothing connects there)
 *   https://api.weibo.com/2/users/show.json, /2/statuses/update.json
 *
 * The app reaches it through JVM settings only: http.proxyHost=127.0.0.1, http.proxyPort=PORT,
 * https.proxyHost=127.0.0.1, https.proxyPort=PORT, javax.net.ssl.trustStore=
 * target/stub-server/stub-truststore.p12, javax.net.ssl.trustStorePassword=changeit. The port takes
 * absolute-URI requests (passed to an HttpServer) and CONNECT (tunnelled into an HttpsServer whose
 * self-signed certificate, made once with keytool, names api.weibo.com, api.example and
 * updates.example). No request is forwarded anywhere else. Game APKs are real APKs made with aapt,
 * cached under target/stub-apks/.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {

    public static final int DEFAULT_PORT = 18080;
    static final Path SEED = Paths.get("stubs/server/seed.json");
    static final Path KEY_DIR = Paths.get("target/stub-server");
    static final Path KEYSTORE = KEY_DIR.resolve("stub-keys.p12");
    static final Path TRUSTSTORE = KEY_DIR.resolve("stub-truststore.p12");
    static final Path APK_DIR = Paths.get("target/stub-apks");
    static final char[] STORE_PASS = "changeit".toCharArray();
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    static final String UPDATE_APK_URL = "https://updates.example/assets/product/xunyoubao.apk";
    static final String APP_PACKAGE = "com.garrolin.xunyoubao";
    static final String SMS_TAG = "【寻游宝】";
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    private static volatile int remotePort = -1;
    private static State state;
    private static volatile int updateVersion = 2;

    final ServerSocket front;
    final HttpServer http;
    final HttpsServer https;

    private StubServer(ServerSocket front, HttpServer http, HttpsServer https) {
        this.front = front;
        this.http = http;
        this.https = https;
    }

    /**
     * Starts the stand-in on 127.0.0.1:port (0 = any free port) and returns the port. Does nothing
     * when this JVM already runs it on that port, or when another StubServer already holds it.
     */
    public static synchronized int start(int port) throws Exception {
        if (port != 0 && RUNNING.containsKey(port)) {
            return port;
        }
        ServerSocket front = new ServerSocket();
        front.setReuseAddress(true);
        try {
            front.bind(new InetSocketAddress(LOOPBACK, port));
        } catch (BindException e) {
            front.close();
            if (port != 0 && isStubServer(port)) {
                remotePort = port;
                return port;
            }
            throw e;
        }
        try {
            if (state == null) {
                state = new State();
            }
            HttpHandler handler = StubServer::handle;
            HttpServer http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
            http.createContext("/", handler);
            http.setExecutor(POOL);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.setExecutor(POOL);
            // started from a daemon thread so that their dispatcher threads are daemons too
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            StubServer server = new StubServer(front, http, https);
            int actual = front.getLocalPort();
            RUNNING.put(actual, server);
            POOL.execute(server::acceptLoop);
            return actual;
        } catch (Exception e) {
            front.close();
            throw e;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("StubServer (stand-in for the app's servers) on 127.0.0.1:" + port);
        new CountDownLatch(1).await();
    }

    /** The last SMS text "sent" to this mobile, or null: what a test acting as the carrier delivers. */
    public static String lastSms(String mobile) throws Exception {
        State s = localState();
        if (s == null) {
            return remote("/_stub/sms?mobile=" + URLEncoder.encode(mobile, "UTF-8"));
        }
        synchronized (s) {
            List<String> texts = s.sms.get(mobile);
            return texts == null || texts.isEmpty() ? null : texts.get(texts.size() - 1);
        }
    }

    /** The versionCode that the update XML announces and the update APK carries (default 2). */
    public static void setUpdateVersion(int version) throws Exception {
        if (localState() == null && remotePort > 0) {
            remote("/_stub/update-version?v=" + version);
        }
        updateVersion = version;
    }

    private static synchronized State localState() {
        return RUNNING.isEmpty() ? null : state;
    }

    private static String remote(String path) throws IOException {
        if (remotePort <= 0) {
            throw new IllegalStateException("StubServer is not started");
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + remotePort + path)
                .openConnection(Proxy.NO_PROXY);
        try {
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            c.disconnect();
        }
    }

    private static boolean isStubServer(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/_stub/ping")
                    .openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            c.getResponseCode();
            boolean stub = "StubServer".equals(c.getHeaderField("X-Stand-In"));
            c.disconnect();
            return stub;
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- the proxy front

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                POOL.execute(() -> serveConnection(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** CONNECT goes into the HttpsServer; any other request, as it came, into the HttpServer. */
    private void serveConnection(Socket client) {
        Socket backend = null;
        try {
            InputStream in = client.getInputStream();
            String line = readLine(in);
            if (line == null) {
                client.close();
                return;
            }
            byte[] prefix;
            if (line.startsWith("CONNECT ")) {
                String header;
                do {
                    header = readLine(in);
                } while (header != null && !header.isEmpty());
                // Every CONNECT is tunnelled into the local HttpsServer, whatever host and port it
                // names. A real proxy would open a connection to that host instead.
                backend = new Socket(LOOPBACK, https.getAddress().getPort());
                client.getOutputStream().write(
                        "HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                prefix = new byte[0];
            } else {
                // Any other request goes to the local HttpServer with its absolute-URI request
                // line unchanged, so handle() takes the host from that URI. A real proxy would
                // forward the request to the named origin server.
                backend = new Socket(LOOPBACK, http.getAddress().getPort());
                prefix = (line + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
            }
            Socket b = backend;
            b.getOutputStream().write(prefix);
            POOL.execute(() -> {
                try {
                    client.getInputStream().transferTo(b.getOutputStream());
                    b.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            b.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            closeQuietly(client);
            if (backend != null) {
                closeQuietly(backend);
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            line.write(c);
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        String s = line.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- key material and APKs

    /** Makes the key pair once (keytool), exports its certificate as the trust store, loads the key. */
    private static SSLContext sslContext() throws Exception {
        Files.createDirectories(KEY_DIR);
        try (FileChannel ch = FileChannel.open(KEY_DIR.resolve(".lock"), StandardOpenOption.CREATE,
                StandardOpenOption.WRITE); FileLock ignored = ch.lock()) {
            if (!Files.exists(KEYSTORE) || !Files.exists(TRUSTSTORE)) {
                Files.deleteIfExists(KEYSTORE);
                run(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "3650", "-dname", "CN=api.weibo.com", "-ext", "san=dns:api.weibo.com,dns:api.example,dns:updates.example",
                        "-storetype", "PKCS12", "-keystore", KEYSTORE.toString(),
                        "-storepass", "changeit", "-keypass", "changeit", "-noprompt");
                KeyStore ks = loadStore(KEYSTORE);
                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                trust.setCertificateEntry("stub", ks.getCertificate("stub"));
                Path tmp = Files.createTempFile(KEY_DIR, "trust", ".tmp");
                try (OutputStream out = new FileOutputStream(tmp.toFile())) {
                    trust.store(out, STORE_PASS);
                }
                Files.move(tmp, TRUSTSTORE, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(loadStore(KEYSTORE), STORE_PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // sets up the JDK's TLS tables now, before Robolectric puts Conscrypt first among the
        // security providers (those tables cannot be made with Conscrypt's EC parameters)
        ctx.createSSLEngine();
        return ctx;
    }

    private static KeyStore loadStore(Path p) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p.toFile())) {
            ks.load(in, STORE_PASS);
        }
        return ks;
    }

    /** A real APK (aapt, from a generated manifest) carrying a filler asset, cached by name. */
    static Path makeApk(String name, String pkg, int versionCode, String versionName, String label,
            long seed) throws Exception {
        Files.createDirectories(APK_DIR);
        Path apk = APK_DIR.resolve(name);
        if (Files.exists(apk)) {
            return apk;
        }
        Path work = Files.createTempDirectory(APK_DIR, "build");
        Files.createDirectories(work.resolve("assets"));
        Files.writeString(work.resolve("AndroidManifest.xml"),
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                        + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                        + xml(pkg) + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\""
                        + xml(versionName) + "\">\n  <application android:label=\"" + xml(label)
                        + "\" />\n</manifest>\n");
        // incompressible filler so that a download takes several reads and can be paused
        byte[] filler = new byte[200 * 1024];
        new Random(seed).nextBytes(filler);
        Files.write(work.resolve("assets").resolve("data.bin"), filler);
        Path tmp = work.resolve("out.apk");
        run("aapt", "package", "-f", "-M", work.resolve("AndroidManifest.xml").toString(),
                "-I", FRAMEWORK_RES, "-A", work.resolve("assets").toString(), "-F", tmp.toString());
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
        try (var files = Files.walk(work)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        return apk;
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException(String.join(" ", cmd) + " failed:\n" + out);
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- requests

    private static void handle(HttpExchange ex) {
        try {
            ex.getResponseHeaders().set("X-Stand-In", "StubServer");
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            }
            host = host.toLowerCase(Locale.ROOT);
            String path = uri.getPath() == null ? "" : uri.getPath();
            Request req = new Request(ex);
            if (host.equals("api.example") && path.equals("/index.php")) {
                JSONObject reply;
                synchronized (state) {
                    reply = state.api(req);
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("games.example") || host.equals("updates.example")) {
                state.file(ex, host, path);
            } else if (host.equals("192.168.1.52") && path.equals("/intftest")) {
                JSONObject reply;
                synchronized (state) {
                    reply = state.intfTest(req);
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("api.weibo.com")) {
                synchronized (state) {
                    state.weibo(ex, path, req);
                }
            } else if ((host.equals("127.0.0.1") || host.equals("localhost")) && path.startsWith("/_stub/")) {
                control(ex, path, req);
            } else {
                sendText(ex, 404, "not served by the stand-in: " + host + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendText(ex, 500, String.valueOf(e));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Routes for a test in another JVM than the server's: ping, last SMS, update version. */
    private static void control(HttpExchange ex, String path, Request req) throws Exception {
        switch (path) {
            case "/_stub/ping":
                sendText(ex, 200, "StubServer");
                break;
            case "/_stub/sms":
                String text = lastSms(req.get("mobile"));
                sendText(ex, text == null ? 404 : 200, text == null ? "" : text);
                break;
            case "/_stub/update-version":
                updateVersion = Integer.parseInt(req.get("v"));
                sendText(ex, 200, "" + updateVersion);
                break;
            default:
                sendText(ex, 404, "");
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Query and body parameters (form-urlencoded or multipart); a missing one reads as "". */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final String userAgent;
        final String ip;

        Request(HttpExchange ex) throws IOException {
            userAgent = ex.getRequestHeaders().getFirst("User-Agent");
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1));
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1));
            }
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (file.find()) {
                        files.put(name.group(1), new Part(file.group(1), data));
                    } else {
                        params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    record Part(String filename, byte[] data) {
    }

    // ---------------------------------------------------------------- state

    static final class Game {
        final int index;
        final JSONObject seed;
        final String id;
        final String pkg;
        final double baseLevel;
        final int baseCount;
        int favoritenum;
        int downloadnums;
        int hits;
        final Map<Integer, Integer> ratings = new HashMap<>();

        Game(int index, JSONObject seed) throws Exception {
            this.index = index;
            this.seed = seed;
            id = seed.getString("id");
            pkg = seed.getString("package");
            baseLevel = Double.parseDouble(seed.getString("level"));
            baseCount = Integer.parseInt(seed.getString("levelcount"));
            favoritenum = Integer.parseInt(seed.getString("favoritenum"));
            downloadnums = Integer.parseInt(seed.getString("downloadnums"));
            hits = Integer.parseInt(seed.getString("hits"));
        }

        String s(String key) throws Exception {
            return seed.getString(key);
        }

        double levelValue() {
            int n = ratings.size();
            if (n == 0) {
                return baseLevel;
            }
            int sum = 0;
            for (int r : ratings.values()) {
                sum += r;
            }
            return (baseLevel * baseCount + sum) / (baseCount + n);
        }

        String level() throws Exception {
            return ratings.isEmpty() ? s("level") : String.format(Locale.ROOT, "%.1f", levelValue());
        }

        List<String> tags() throws Exception {
            List<String> out = new ArrayList<>();
            for (String t : s("tags").split(",")) {
                if (!t.trim().isEmpty()) {
                    out.add(t.trim());
                }
            }
            return out;
        }
    }

    static final class User {
        int id;
        String type; // "1" mobile, "2" weibo, "3" qq
        String account;
        String password;
        String sex = "0";
        String nickname;
        String pic;
        String comment;
    }

    static final class Remark {
        int id;
        String gameId;
        int userId;
        String title;
        String content;
        String note;
        String addtime;
        int up;
        int down;
    }

    static final class CustomClass {
        int id;
        int userId;
        String name;
        String content;
    }

    static final class State {
        final Map<String, Game> games = new LinkedHashMap<>();
        final List<JSONObject> categories = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        final Map<Integer, User> users = new LinkedHashMap<>();
        final Map<Integer, Set<String>> favorites = new HashMap<>();
        final Map<Integer, Set<String>> downloads = new HashMap<>();
        final Map<Integer, List<String>> behavior = new HashMap<>();
        final List<Remark> remarks = new ArrayList<>();
        final Map<Integer, CustomClass> classes = new LinkedHashMap<>();
        final Map<String, List<String>> sms = new HashMap<>();
        final List<JSONObject> errorReports = new ArrayList<>();
        final List<JSONObject> weiboStatuses = new ArrayList<>();
        /** games.example paths: uploaded files, and generated images once asked for */
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        final Set<String> imagePaths = ConcurrentHashMap.newKeySet();
        /** host + path of each game APK */
        final Map<String, Path> apks = new HashMap<>();
        int nextUserId = 1;
        int nextRemarkId = 1;
        int nextClassId = 1;
        int nextUpload = 1;

        State() throws Exception {
            if (!Files.exists(SEED)) {
                throw new IOException("seed file not found: " + SEED.toAbsolutePath()
                        + " (run from the project root)");
            }
            JSONObject seed = new JSONObject(Files.readString(SEED, StandardCharsets.UTF_8));
            JSONArray ga = seed.getJSONArray("games");
            for (int i = 0; i < ga.length(); i++) {
                Game g = new Game(i, ga.getJSONObject(i));
                games.put(g.id, g);
                for (String key : new String[] {"icons", "screenshot1", "screenshot2", "screenshot3",
                        "screenshot4", "screenshot5"}) {
                    imagePaths.add(g.s(key));
                }
                URI url = URI.create(g.s("gameurl"));
                apks.put(url.getHost() + url.getPath(), makeApk(g.id + "-" + g.pkg + ".apk", g.pkg, 1,
                        g.s("versions"), g.s("name"), g.id.hashCode()));
            }
            JSONArray ca = seed.getJSONArray("categories");
            for (int i = 0; i < ca.length(); i++) {
                categories.add(ca.getJSONObject(i));
            }
            JSONArray ma = seed.getJSONArray("messages");
            for (int i = 0; i < ma.length(); i++) {
                messages.add(ma.getJSONObject(i));
            }
            messages.sort(Comparator.comparingInt(m -> -m.optInt("id")));
        }

        // ------------------------------------------------------------ API

        JSONObject api(Request q) throws Exception {
            String r = q.get("r");
            switch (r) {
                case "open/game/getRecommendListByUserId":
                    return ok(page(listItems(recommend(user(q)), q), q));
                case "open/game/getListBySystemClassify":
                    return ok(page(listItems(bySystemClass(q.getInt("type", 1)), q), q));
                case "open/game/getListByUserCustomClass": {
                    Predicate<Game> cond = condition(q.get("searchword"));
                    if (cond == null) {
                        return err(-6, "搜索条件无效");
                    }
                    List<Game> found = new ArrayList<>();
                    for (Game g : games.values()) {
                        if (cond.test(g)) {
                            found.add(g);
                        }
                    }
                    return ok(page(listItems(found, q), q));
                }
                case "open/game/getGameSug":
                    return suggestions(q.get("gamename"));
                case "open/game/getGameById":
                    return gameById(q);
                case "open/game/setDownloadNumUp":
                    return downloadUp(q);
                case "open/game/insertGameLevel":
                    return insertLevel(q);
                case "open/game/InitUserBehavior":
                    return initBehavior(q);
                case "open/game/getagp":
                    return ok(new JSONArray());
                case "open/gamefavorite/getFavoriteListByUserId":
                    return favoriteList(q);
                case "open/gamefavorite/insertFavorite":
                    return favorite(q, true);
                case "open/gamefavorite/delFavoriteByUserIdAndGameId":
                    return favorite(q, false);
                case "open/gameremark/getRemarkListByGameId":
                    return remarkList(q);
                case "open/gameremark/insert":
                    return insertRemark(q);
                case "open/gameremark/setGameRemarkUp":
                    return vote(q, true);
                case "open/gameremark/setGameRemarkDown":
                    return vote(q, false);
                case "open/usercustomclass/getListByUserId":
                    return classList(q);
                case "open/usercustomclass/insertUserCustomClass":
                    return insertClass(q);
                case "open/usercustomclass/deluserCustomClassById":
                    return deleteClass(q);
                case "open/user/getUserById": {
                    User u = user(q);
                    return u == null ? err(-3, "用户不存在") : ok(userJson(u));
                }
                case "open/user/getUserByMobileorWeibo":
                    return lookupUser(q);
                case "open/user/loginByMobile":
                    return login(q);
                case "open/user/regUserByMobile":
                    return registerMobile(q);
                case "open/user/updatePasswordByMobile":
                    return resetPassword(q);
                case "open/user/sendSMS":
                    return sendSms(q);
                case "open/user/regUserByWeiBo":
                    return registerThirdParty(q, "2");
                case "open/user/regUserByQQ":
                    return registerThirdParty(q, "3");
                case "open/user/updateUserInfoByUserId":
                    return updateUserInfo(q);
                case "open/user/updateUserPicByUserId":
                    return updateUserPic(q);
                case "open/msg/getSystemMsgList":
                    return ok(page(messages, q));
                case "open/msg/addAppErrorMsg":
                    return errorReport(q);
                default:
                    return err(-100, "接口不存在：" + r);
            }
        }

        static JSONObject ok(Object result) throws Exception {
            return new JSONObject().put("errcode", 0).put("errmsg", "").put("result", result);
        }

        static JSONObject err(int code, String msg) throws Exception {
            return new JSONObject().put("errcode", code).put("errmsg", msg).put("result", JSONObject.NULL);
        }

        static Object nul(String s) {
            return s == null ? JSONObject.NULL : s;
        }

        /** 0-based page currentPage of pageSize items (10 when not given); [] past the end. */
        static JSONArray page(List<JSONObject> items, Request q) {
            int size = Math.max(q.getInt("pageSize", 10), 0);
            int from = Math.max(q.getInt("currentPage", 0), 0) * size;
            JSONArray out = new JSONArray();
            for (int i = from; i < items.size() && i < from + size; i++) {
                out.put(items.get(i));
            }
            return out;
        }

        User user(Request q) {
            try {
                return users.get(Integer.parseInt(q.get("userid").trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        // ------------------------------------------------------------ games

        List<JSONObject> listItems(List<Game> list, Request q) throws Exception {
            User u = user(q);
            List<JSONObject> out = new ArrayList<>();
            for (Game g : list) {
                JSONObject o = new JSONObject();
                o.put("id", g.id).put("name", g.s("name")).put("level", g.level()).put("size", g.s("size"))
                        .put("tags", g.s("tags")).put("favoritenum", "" + g.favoritenum)
                        .put("downloadnums", "" + g.downloadnums).put("gameurl", g.s("gameurl"))
                        .put("favorite", isFavorite(u, g) ? "1" : "0").put("screenshot1", g.s("screenshot1"))
                        .put("icons", g.s("icons")).put("editername", g.s("editername"))
                        .put("editcontent", g.s("editcontent")).put("identifier", g.s("identifier"));
                out.add(o);
            }
            return out;
        }

        boolean isFavorite(User u, Game g) {
            return u != null && favorites.getOrDefault(u.id, Collections.emptySet()).contains(g.id);
        }

        /**
         * Games the user does not have yet (installed per InitUserBehavior, or downloaded), ranked by
         * how many tags and genres they share with the games the user has, likes or rated well; ties
         * keep the seed order, so the ranking only moves when the user's signals change.
         */
        List<Game> recommend(User u) throws Exception {
            Set<String> owned = new HashSet<>();
            Set<String> liked = new HashSet<>();
            if (u != null) {
                for (String token : behavior.getOrDefault(u.id, Collections.emptyList())) {
                    for (Game g : games.values()) {
                        if (token.equals(g.id) || token.equals(g.pkg)) {
                            owned.add(g.id);
                        }
                    }
                }
                owned.addAll(downloads.getOrDefault(u.id, Collections.emptySet()));
                liked.addAll(owned);
                liked.addAll(favorites.getOrDefault(u.id, Collections.emptySet()));
                for (Game g : games.values()) {
                    Integer r = g.ratings.get(u.id);
                    if (r != null && r >= 7) {
                        liked.add(g.id);
                    }
                }
            }
            Map<String, Integer> tagWeight = new HashMap<>();
            Map<String, Integer> genreWeight = new HashMap<>();
            for (String id : liked) {
                Game g = games.get(id);
                for (String t : g.tags()) {
                    tagWeight.merge(t, 1, Integer::sum);
                }
                genreWeight.merge(g.s("genre"), 1, Integer::sum);
            }
            Map<String, Integer> score = new HashMap<>();
            List<Game> out = new ArrayList<>();
            for (Game g : games.values()) {
                if (owned.contains(g.id)) {
                    continue;
                }
                int s = 2 * genreWeight.getOrDefault(g.s("genre"), 0);
                for (String t : g.tags()) {
                    s += tagWeight.getOrDefault(t, 0);
                }
                score.put(g.id, s);
                out.add(g);
            }
            out.sort(Comparator.comparingInt((Game g) -> -score.get(g.id)).thenComparingInt(g -> g.index));
            return out;
        }

        /** The seed's system class of that type (the first one for an unknown type) decides the order. */
        List<Game> bySystemClass(int type) throws Exception {
            String order = categories.get(0).getString("order");
            for (JSONObject c : categories) {
                if (c.getInt("type") == type) {
                    order = c.getString("order");
                }
            }
            List<Game> out = new ArrayList<>(games.values());
            Comparator<Game> cmp;
            switch (order) {
                case "posttime":
                    cmp = Comparator.comparing((Game g) -> {
                        try {
                            return g.s("posttime");
                        } catch (Exception e) {
                            return "";
                        }
                    }).reversed();
                    break;
                case "level":
                    cmp = Comparator.comparingDouble((Game g) -> -g.levelValue());
                    break;
                default:
                    cmp = Comparator.comparingInt((Game g) -> -g.downloadnums);
            }
            out.sort(cmp.thenComparingInt(g -> g.index));
            return out;
        }

        JSONObject suggestions(String name) throws Exception {
            JSONArray out = new JSONArray();
            String needle = name.trim().toLowerCase(Locale.ROOT);
            if (!needle.isEmpty()) {
                for (Game g : games.values()) {
                    if (out.length() < 10 && g.s("name").toLowerCase(Locale.ROOT).contains(needle)) {
                        out.put(new JSONObject().put("id", g.id).put("name", g.s("name")).put("icons", g.s("icons")));
                    }
                }
            }
            return ok(out);
        }

        JSONObject gameById(Request q) throws Exception {
            Game g = games.get(q.get("gameid"));
            if (g == null) {
                return err(-7, "游戏不存在");
            }
            g.hits++;
            JSONObject o = new JSONObject();
            o.put("id", g.id).put("name", g.s("name")).put("level", g.level()).put("size", g.s("size"))
                    .put("tags", g.s("tags")).put("favoritenum", "" + g.favoritenum)
                    .put("downloadnums", "" + g.downloadnums).put("gameurl", g.s("gameurl"))
                    .put("favorite", isFavorite(user(q), g) ? "1" : "0").put("screenshot1", g.s("screenshot1"))
                    .put("editername", g.s("editername")).put("editcontent", g.s("editcontent"))
                    .put("dev", g.s("dev")).put("icons", g.s("icons")).put("platform", g.s("platform"))
                    .put("versions", g.s("versions")).put("language", g.s("language"))
                    .put("levelcount", "" + (g.baseCount + g.ratings.size())).put("cost", g.s("cost"))
                    .put("posttime", g.s("posttime")).put("hasadv", g.s("hasadv"))
                    .put("limitedtimeendtime", g.s("limitedtimeendtime")).put("genre", g.s("genre"))
                    .put("operate", g.s("operate")).put("classify", g.s("classify")).put("frame", g.s("frame"))
                    .put("hits", "" + g.hits).put("screenshot2", g.s("screenshot2"))
                    .put("screenshot3", g.s("screenshot3")).put("screenshot4", g.s("screenshot4"))
                    .put("screenshot5", g.s("screenshot5")).put("note", g.s("note")).put("AddTime", g.s("AddTime"));
            return ok(new JSONArray().put(o));
        }

        JSONObject downloadUp(Request q) throws Exception {
            Game g = games.get(q.get("gameid"));
            if (g == null) {
                return err(-7, "游戏不存在");
            }
            g.downloadnums++;
            User u = user(q);
            if (u != null) {
                downloads.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(g.id);
            }
            return ok("" + g.downloadnums);
        }

        JSONObject insertLevel(Request q) throws Exception {
            User u = user(q);
            if (u == null) {
                return err(-8, "请先登录");
            }
            Game g = games.get(q.get("gameid"));
            if (g == null) {
                return err(-7, "游戏不存在");
            }
            int level = q.getInt("level", -1);
            if (level < 1 || level > 10) {
                return err(-11, "评分无效");
            }
            g.ratings.put(u.id, level);
            return ok(g.level());
        }

        JSONObject initBehavior(Request q) throws Exception {
            User u = user(q);
            if (u == null) {
                return err(-8, "请先登录");
            }
            List<String> tokens = new ArrayList<>();
            for (String t : q.get("gameids").split("[,;|\\s]+")) {
                if (!t.isEmpty()) {
                    tokens.add(t);
                }
            }
            behavior.put(u.id, tokens);
            return ok("" + tokens.size());
        }

        // ------------------------------------------------------------ search conditions

        private static final Pattern EQ_TERM = Pattern.compile("(classify|genre|frame|cost|operate)=([0-9])");
        private static final Pattern LIKE_TERM = Pattern.compile("(tags|name) like '");

        /**
         * Reads the conditions the app builds (CateSearchFragment, SysCateActivity, SearchActivity):
         * terms "key=D" (classify, genre, frame, cost, operate) and "tags|name like '...'" joined by
         * " and ". It is parsed, never run: anything else gives null.
         */
        Predicate<Game> condition(String s) {
            List<Predicate<Game>> terms = new ArrayList<>();
            int pos = 0;
            while (true) {
                Matcher eq = EQ_TERM.matcher(s).region(pos, s.length());
                Matcher like = LIKE_TERM.matcher(s).region(pos, s.length());
                if (eq.lookingAt()) {
                    String key = eq.group(1);
                    String value = eq.group(2);
                    terms.add(g -> {
                        try {
                            return g.s(key).equals(value);
                        } catch (Exception e) {
                            return false;
                        }
                    });
                    pos = eq.end();
                } else if (like.lookingAt()) {
                    String key = like.group(1);
                    StringBuilder literal = new StringBuilder();
                    int i = like.end();
                    boolean closed = false;
                    while (i < s.length()) {
                        char c = s.charAt(i);
                        if (c == '\'' && i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                            literal.append('\'');
                            i += 2;
                        } else if (c == '\'') {
                            closed = true;
                            i++;
                            break;
                        } else if (c == '\\' && i + 1 < s.length()) {
                            literal.append('\\').append(s.charAt(i + 1));
                            i += 2;
                        } else {
                            literal.append(c);
                            i++;
                        }
                    }
                    if (!closed) {
                        return null;
                    }
                    Pattern p = likePattern(literal.toString());
                    terms.add(g -> {
                        try {
                            return p.matcher(g.s(key)).matches();
                        } catch (Exception e) {
                            return false;
                        }
                    });
                    pos = i;
                } else {
                    return null;
                }
                if (pos == s.length()) {
                    break;
                }
                if (!s.startsWith(" and ", pos)) {
                    return null;
                }
                pos += 5;
            }
            return g -> terms.stream().allMatch(t -> t.test(g));
        }

        /** LIKE: % any run, _ any one character, backslash takes the next one as it is; no case. */
        static Pattern likePattern(String like) {
            StringBuilder re = new StringBuilder();
            for (int i = 0; i < like.length(); i++) {
                char c = like.charAt(i);
                if (c == '\\' && i + 1 < like.length()) {
                    re.append(Pattern.quote(String.valueOf(like.charAt(++i))));
                } else if (c == '%') {
                    re.append(".*");
                } else if (c == '_') {
                    re.append('.');
                } else {
                    re.append(Pattern.quote(String.valueOf(c)));
                }
            }
            return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
        }

        // ------------------------------------------------------------ favourites

        JSONObject favoriteList(Request q) throws Exception {
            User u = user(q);
            if (u == null) {
                return err(-8, "请先登录");
            }
            List<Game> list = new ArrayList<>();
            for (String id : favorites.getOrDefault(u.id, Collections.emptySet())) {
                list.add(0, games.get(id));
            }
            return ok(page(listItems(list, q), q));
        }

        JSONObject favorite(Request q, boolean add) throws Exception {
            User u = user(q);
            if (u == null) {
                return err(-8, "请先登录");
            }
            Game g = games.get(q.get("gameid"));
            if (g == null) {
                return err(-7, "游戏不存在");
            }
            Set<String> set = favorites.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
            if (add && set.add(g.id)) {
                g.favoritenum++;
            } else if (!add && set.remove(g.id)) {
                g.favoritenum--;
            }
            return ok("" + g.favoritenum);
        }

        // ------------------------------------------------------------ comments

        JSONObject remarkList(Request q) throws Exception {
            String gameId = q.get("gameid");
            if (!games.containsKey(gameId)) {
                return err(-7, "游戏不存在");
            }
            List<JSONObject> list = new ArrayList<>();
            for (int i = remarks.size() - 1; i >= 0; i--) {
                Remark r = remarks.get(i);
                if (r.gameId.equals(gameId)) {
                    User u = users.get(r.userId);
                    list.add(new JSONObject().put("id", "" + r.id)
                            .put("nickname", u.nickname != null ? u.nickname : u.account)
                            .put("userpic", nul(u.pic)).put("title", r.title).put("content", r.content)
                            .put("up", "" + r.up).put("down", "" + r.down).put("parentid", 0)
                            .put("addtime", r.addtime).put("note", nul(r.note)));
                }
            }
            return ok(page(list, q));
        }

        JSONObject insertRemark(Request q) throws Exception {
            User u = user(q);
            if (u == null) {
                return err(-8, "请先登录");
            }
            if (!games.containsKey(q.get("gameid"))) {
                return err(-7, "游戏不存在");
            }
            if (q.get("content").trim().isEmpty()) {
                return err(-12, "评论内容不能为空");
            }
            Remark r = new Remark();
            r.id = nextRemarkId++;
            r.gameId = q.get("gameid");
            r.userId = u.id;
            r.title = q.get("title");
            r.content = q.get("content");
            r.note = q.params.get("note");
            r.addtime = LocalDateTime.now().format(TIME);
            remarks.add(r);
            return ok("" + r.id).put("id", "" + r.id);
        }

        JSONObject vote(Request q, boolean up) throws Exception {
            for (Remark r : remarks) {
                if (String.valueOf(r.id).equals(q.get("remarkid"))
                        && (q.get("gameid").isEmpty() || r.gameId.equals(q.get("gameid")))) {
                    if (up) {
                        r.up++;
                    } else {
                        r.down++;
                    }
                    return ok("" + (up ? r.up : r.down));
                }
            }
            return err(-9, "评论不存在");
        }

        // ------------------------------------------------------------ custom classes

        JSONObject classList(Request q) throws Exception {
            User u = user(q);
            JSONArray out = new JSONArray();
            for (CustomClass c : classes.values()) {
                if (u != null && c.userId == u.id) {
                    out.put(new JSONObject().put("id", "" + c.id).put("name", c.name).put("content", c.content));
                }
            }
            return ok(out);
        }

        JSONObject insertClass(Request q) throws Exception {
            User u = user(q);
            if (u == null) {
                return err(-8, "请先登录");
            }
            if (q.get("name").trim().isEmpty()) {
                return err(-1, "分类名称不能为空");
            }
            if (condition(q.get("content")) == null) {
                return err(-6, "分类条件无效");
            }
            CustomClass c = new CustomClass();
            c.id = nextClassId++;
            c.userId = u.id;
            c.name = q.get("name");
            c.content = q.get("content");
            classes.put(c.id, c);
            return ok("" + c.id);
        }

        JSONObject deleteClass(Request q) throws Exception {
            int id = q.getInt("id", -1);
            if (classes.remove(id) == null) {
                return err(-10, "分类不存在");
            }
            return ok("" + id);
        }

        // ------------------------------------------------------------ users

        /** The user as parseUser reads it, plus exist/type for parseUserId: [exist, type, Id]. */
        static JSONObject userJson(User u) throws Exception {
            return new JSONObject().put("exist", "true").put("type", u.type).put("Id", "" + u.id)
                    .put("UserName", u.account).put("Sex", u.sex).put("nickname", nul(u.nickname))
                    .put("pic", nul(u.pic)).put("Comment", nul(u.comment));
        }

        User find(String type, String account) {
            for (User u : users.values()) {
                if (u.type.equals(type) && u.account.equals(account)) {
                    return u;
                }
            }
            return null;
        }

        User create(String type, String account) {
            User u = new User();
            u.id = nextUserId++;
            u.type = type;
            u.account = account;
            users.put(u.id, u);
            return u;
        }

        /** type "2" is a Weibo uid; otherwise a mobile number (or a QQ account, as the QQ path sends "1"). */
        JSONObject lookupUser(Request q) throws Exception {
            String name = q.get("name");
            String type = q.get("type");
            User u = "2".equals(type) ? find("2", name) : find("1", name);
            if (u == null && !"2".equals(type)) {
                u = find("3", name);
            }
            if (u != null) {
                return ok(userJson(u));
            }
            return ok(new JSONObject().put("exist", "false").put("type", type).put("Id", "")
                    .put("UserName", name).put("Sex", "0").put("nickname", JSONObject.NULL)
                    .put("pic", JSONObject.NULL).put("Comment", JSONObject.NULL));
        }

        JSONObject login(Request q) throws Exception {
            User u = find("1", q.get("mobile"));
            if (u == null) {
                return err(-3, "用户不存在");
            }
            if (!u.password.equals(q.get("password"))) {
                return err(-4, "密码错误");
            }
            return ok(userJson(u));
        }

        JSONObject registerMobile(Request q) throws Exception {
            String mobile = q.get("mobile").trim();
            if (mobile.isEmpty() || q.get("password").isEmpty()) {
                return err(-1, "手机号和密码不能为空");
            }
            if (find("1", mobile) != null) {
                return err(-5, "该手机号已注册");
            }
            User u = create("1", mobile);
            u.password = q.get("password");
            return ok("" + u.id).put("id", "" + u.id);
        }

        JSONObject resetPassword(Request q) throws Exception {
            User u = find("1", q.get("mobile").trim());
            if (u == null) {
                return err(-3, "该手机号尚未注册");
            }
            if (q.get("newpwd").isEmpty()) {
                return err(-1, "新密码不能为空");
            }
            u.password = q.get("newpwd");
            return ok("" + u.id);
        }

        /** Keeps the text the carrier would deliver; the app reads the code as its last four digits. */
        JSONObject sendSms(Request q) throws Exception {
            String mobile = q.get("mobile").trim();
            String code = q.get("regSMSCode").trim();
            if (mobile.isEmpty() || code.isEmpty()) {
                return err(-1, "手机号或验证码为空");
            }
            String text = SMS_TAG + "您的验证码是" + code + "，请在页面中输入以完成验证。";
            sms.computeIfAbsent(mobile, k -> new ArrayList<>()).add(text);
            return ok("");
        }

        /** Weibo ("2") or QQ ("3") account: created on first sign-in, then the same user. */
        JSONObject registerThirdParty(Request q, String type) throws Exception {
            String account = q.get("account").trim();
            if (account.isEmpty()) {
                return err(-1, "账号不能为空");
            }
            User u = find(type, account);
            if (u == null) {
                u = create(type, account);
                u.sex = q.get("sex").isEmpty() ? "0" : q.get("sex");
                u.nickname = q.params.get("nickname");
                u.comment = q.params.get("comment");
                // an avatar this stand-in serves is kept as its path; nothing is fetched from outside
                String pic = q.get("userpic");
                if (pic.startsWith("http://games.example/")) {
                    u.pic = pic.substring("http://games.example".length());
                }
            }
            return ok(userJson(u));
        }

        JSONObject updateUserInfo(Request q) throws Exception {
            User u = user(q);
            if (u == null) {
                return err(-3, "用户不存在");
            }
            String sex = q.params.get("sex");
            if (sex != null && !sex.matches("[012]")) {
                return err(-1, "性别无效");
            }
            if (q.params.containsKey("comment") && q.get("comment").length() > 140) {
                return err(-1, "简介不能超过140字");
            }
            if (sex != null) {
                u.sex = sex;
            }
            if (q.params.containsKey("nickname")) {
                u.nickname = q.get("nickname");
            }
            if (q.params.containsKey("comment")) {
                u.comment = q.get("comment");
            }
            return ok(userJson(u));
        }

        JSONObject updateUserPic(Request q) throws Exception {
            User u = user(q);
            if (u == null) {
                return err(-3, "用户不存在");
            }
            Part part = q.files.get("userpic");
            if (part == null || part.data().length == 0) {
                return err(-1, "没有收到头像文件");
            }
            Matcher ext = Pattern.compile("\\.(png|jpe?g|gif)$", Pattern.CASE_INSENSITIVE).matcher(part.filename());
            String path = "/uploads/avatar/" + u.id + "_" + (nextUpload++) + "."
                    + (ext.find() ? ext.group(1).toLowerCase(Locale.ROOT) : "png");
            files.put(path, part.data());
            u.pic = path;
            return ok(path);
        }

        JSONObject errorReport(Request q) throws Exception {
            errorReports.add(new JSONObject().put("name", q.get("name")).put("version", q.get("version"))
                    .put("type", q.get("type")).put("content", q.get("content"))
                    .put("time", LocalDateTime.now().format(TIME)).put("ua", nul(q.userAgent)).put("ip", q.ip));
            return ok("" + errorReports.size());
        }

        // ------------------------------------------------------------ other addresses

        /** The debug login the settings screen fires; its raw reply is shown to the user. */
        JSONObject intfTest(Request q) throws Exception {
            if (q.get("username").isEmpty() || q.get("password").isEmpty()) {
                return err(-1, "用户名或密码为空");
            }
            return ok(new JSONObject().put("username", q.get("username")));
        }

        /** Weibo users/show (a profile derived from the uid) and statuses/update (accepted). */
        void weibo(HttpExchange ex, String path, Request q) throws Exception {
            JSONObject reply;
            int status = 200;
            if (q.get("access_token").isEmpty()) {
                status = 403;
                reply = weiboError(21301, "auth faild!", path);
            } else if (path.equals("/2/users/show.json")) {
                String uid = q.get("uid");
                // Only uid is read here, so a request that names the user by screen_name gets the
                // missing-parameter error. Weibo's users/show accepts either uid or screen_name.
                if (uid.isEmpty()) {
                    status = 400;
                    reply = weiboError(10016, "miss required parameter (uid)", path);
                } else {
                    reply = weiboProfile(uid);
                }
            } else if (path.equals("/2/statuses/update.json") && "POST".equals(ex.getRequestMethod())) {
                if (q.get("status").isEmpty()) {
                    status = 400;
                    reply = weiboError(10016, "miss required parameter (status)", path);
                } else {
                    long id = 3700000000000000L + weiboStatuses.size() + 1;
                    // The reply has only id, idstr, text and created_at, and created_at uses the
                    // yyyy-MM-dd HH:mm:ss pattern. Weibo's reply carries the full status object,
                    // with created_at written with weekday, month name and time-zone offset.
                    reply = new JSONObject().put("id", id).put("idstr", "" + id).put("text", q.get("status"))
                            .put("created_at", LocalDateTime.now().format(TIME));
                    weiboStatuses.add(reply);
                }
            } else {
                status = 404;
                reply = weiboError(10014, "request api not found", path);
            }
            send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }

        JSONObject weiboProfile(String uid) throws Exception {
            String safe = uid.replaceAll("[^A-Za-z0-9_]", "");
            if (safe.isEmpty()) {
                safe = Integer.toHexString(uid.hashCode());
            }
            String avatar = "/uploads/weibo/" + safe + ".png";
            imagePaths.add(avatar);
            // The profile is made up from the uid alone. The gender comes from the last character:
            // an even digit gives "m", an odd digit "f", anything else "n". The names use the last
            // four characters of the uid. Weibo returns the account's own profile, with many more
            // fields.
            char last = uid.charAt(uid.length() - 1);
            String gender = Character.isDigit(last) ? ((last - '0') % 2 == 0 ? "m" : "f") : "n";
            String tail = uid.length() > 4 ? uid.substring(uid.length() - 4) : uid;
            Object id = uid.matches("[0-9]{1,18}") ? (Object) Long.parseLong(uid) : uid;
            return new JSONObject().put("id", id).put("idstr", uid).put("screen_name", "微博用户" + tail)
                    .put("description", "微博用户" + tail + "的个人简介")
                    .put("gender", gender).put("avatar_large", "http://games.example" + avatar);
        }

        static JSONObject weiboError(int code, String msg, String path) throws Exception {
            return new JSONObject().put("error", msg).put("error_code", code).put("request", path);
        }

        /** games.example and updates.example: images, uploads, APKs (Range answered with 206), update XML. */
        void file(HttpExchange ex, String host, String path) throws Exception {
            if (host.equals("updates.example") && path.equals("/assets/product/newversion.xml")) {
                int v = updateVersion;
                String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n  <version>" + v
                        + "</version>\n  <description><![CDATA[<b>寻游宝新版本</b><br/>版本号 " + v
                        + "：优化了下载管理，修复了若干问题。]]></description>\n  <apkurl>" + UPDATE_APK_URL
                        + "</apkurl>\n</update>\n";
                send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path apk;
            if ((host + path).equals(URI.create(UPDATE_APK_URL).getHost() + URI.create(UPDATE_APK_URL).getPath())) {
                int v = updateVersion;
                apk = makeApk("update-" + v + ".apk", APP_PACKAGE, v, "1.0.1." + v, "寻游宝", v);
            } else {
                apk = apks.get(host + path);
            }
            if (apk != null) {
                sendRange(ex, Files.readAllBytes(apk), "application/vnd.android.package-archive");
                return;
            }
            if (host.equals("games.example")) {
                byte[] data = files.get(path);
                if (data == null && imagePaths.contains(path)) {
                    data = files.computeIfAbsent(path, StubServer::png);
                }
                if (data != null) {
                    String lower = path.toLowerCase(Locale.ROOT);
                    sendRange(ex, data, lower.endsWith(".png") ? "image/png"
                            : lower.endsWith(".gif") ? "image/gif" : "image/jpeg");
                    return;
                }
            }
            sendText(ex, 404, "not found: " + host + path);
        }
    }

    /** 200 with Content-Length, or 206 for "Range: bytes=N-[M]", or 416 when N is past the end. */
    static void sendRange(HttpExchange ex, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        // Only the "bytes=N-" and "bytes=N-M" forms are read. A suffix range such as "bytes=-500",
        // a list of ranges, or any other unit falls through to a full 200 reply; HTTP lets a
        // server ignore a Range header it does not act on.
        if (m == null || !m.matches()) {
            send(ex, 200, type, data);
            return;
        }
        long start = Long.parseLong(m.group(1));
        long end = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
        if (start >= data.length || start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            ex.sendResponseHeaders(416, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        send(ex, 206, type, Arrays.copyOfRange(data, (int) start, (int) end + 1));
    }

    /** A plain placeholder PNG in one colour taken from the path. */
    static byte[] png(String path) {
        int w = path.contains("icon") || path.startsWith("/uploads/") ? 72 : 240;
        int h = w == 72 ? 72 : 400;
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
