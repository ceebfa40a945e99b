/* Stand-in for the app server, used by tests and for running the app by hand; not part of the app.
 * It answers the app's requests at http://127.0.0.1:3008/mobile/do (app-server.example and
 * w.trackserver.example map to 127.0.0.1 through stubs/hosts; it binds to whatever loopback
 * address the JVM's hosts file gives app-server.example) from the data in
 * stubs/appserver-data.txt, and serves the update files of stubs/update under
 * http://127.0.0.1:80/supergps/androidupdate/ (plus uploaded vehicle photos under /supergps/msphoto/).
 *
 * Run by hand: javac -encoding UTF-8 -d /tmp/srv $(find stubs/server -name '*.java')
 *              java -cp /tmp/srv appserver.AppServer   (from the project root)
 * System properties: appserver.data (data file), appserver.update (update folder), appserver.log=true. */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class AppServer {
    public static final int APP_PORT = 3008, WEB_PORT = 80;
    /** The loopback address that the hosts file gives the app's server name (127.0.0.1 in stubs/hosts). */
    static final String HOST = hostOf("app-server.example");
    static final String PHOTO_URL = "http://app-server.example/supergps/msphoto/";
    private static final String UPDATE_PATH = "/supergps/androidupdate/", PHOTO_PATH = "/supergps/msphoto/";
    private static final Charset GBK = Charset.forName("GBK"), GB2312 = Charset.forName("GB2312");

    private static AppServer instance;
    private static volatile String updateVersion, updateType;

    private final Object lock = new Object();
    private Store store;
    private final Path updateDir;
    private final boolean log;
    private HttpServer app, web;

    private AppServer(Store store, Path updateDir) {
        this.store = store;
        this.updateDir = updateDir;
        this.log = Boolean.getBoolean("appserver.log");
    }

    /** Starts the server once per JVM (127.0.0.1:3008 and 127.0.0.1:80) and returns it. */
    public static synchronized AppServer start() {
        if (instance != null) return instance;
        AppServer s = new AppServer(loadStore(), Paths.get(System.getProperty("appserver.update", "stubs/update")));
        s.listen();
        instance = s;
        return s;
    }

    /** Reloads the data file (dropping every edit, command, upload and update override); the server keeps running. */
    public static synchronized void reset() {
        if (instance == null) { start(); return; }
        Store fresh = loadStore();
        synchronized (instance.lock) { instance.store = fresh; }
        updateVersion = null;
        updateType = null;
    }

    /** Makes the version file offer this version (null = the file's own, "1.0"); reset() clears it. */
    public static void setUpdateVersion(String version) {
        updateVersion = version;
    }

    /** Same, and forced = the app updates without asking (UPDATETYPE 1). */
    public static void setUpdateVersion(String version, boolean forced) {
        updateVersion = version;
        updateType = forced ? "1" : "0";
    }

    /** Mails the server "sent" (600017), each "address|userid|text", oldest first. */
    public static synchronized List<String> sentMails() {
        if (instance == null) return new ArrayList<>();
        synchronized (instance.lock) { return new ArrayList<>(instance.store.sentMails); }
    }

    public static void main(String[] args) throws InterruptedException {
        if (System.getProperty("appserver.log") == null) System.setProperty("appserver.log", "true");
        start();
        System.out.println("appserver: http://" + HOST + ":" + APP_PORT + "/mobile/do and http://" + HOST + ":" + WEB_PORT + UPDATE_PATH);
        Thread.currentThread().join();
    }

    private static Store loadStore() {
        Path file = Paths.get(System.getProperty("appserver.data", "stubs/appserver-data.txt"));
        if (!Files.isRegularFile(file))
            throw new IllegalStateException("appserver: data file " + file.toAbsolutePath() + " not found (run from the project folder or set -Dappserver.data)");
        try {
            return Store.load(file);
        } catch (IOException e) {
            throw new UncheckedIOException("appserver: cannot load " + file, e);
        }
    }

    private static String hostOf(String name) {
        try {
            return java.net.InetAddress.getByName(name).getHostAddress();
        } catch (java.net.UnknownHostException e) {
            return "127.0.0.1";
        }
    }

    /** Binds both ports; the servers are started from a daemon thread so their own threads are daemons too. */
    private void listen() {
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver-http");
            t.setDaemon(true);
            return t;
        });
        AtomicReference<RuntimeException> error = new AtomicReference<>();
        Thread starter = new Thread(() -> {
            try {
                app = HttpServer.create(new InetSocketAddress(HOST, APP_PORT), 50);
                app.createContext("/mobile/do", this::appRequest);
                app.setExecutor(pool);
                app.start();
            } catch (IOException e) {
                error.set(new IllegalStateException("appserver: cannot listen on " + HOST + ":" + APP_PORT + ": " + e, e));
                return;
            }
            try {
                web = HttpServer.create(new InetSocketAddress(HOST, WEB_PORT), 50);
                web.createContext("/", this::webRequest);
                web.setExecutor(pool);
                web.start();
            } catch (IOException e) {
                System.err.println("appserver: cannot listen on " + HOST + ":" + WEB_PORT + " (update files unavailable): " + e);
            }
        }, "appserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (error.get() != null) throw error.get();
    }

    private void appRequest(HttpExchange ex) throws IOException {
        String reply, funcode = "?";
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), GBK);
            Api.Request r = Api.parse(body);
            funcode = r.funcode;
            synchronized (lock) {
                reply = new Api(store).handle(r);
            }
        } catch (Api.Fail f) {
            reply = Api.fail(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Api.fail("服务器内部错误");
        }
        if (log) System.err.println("appserver " + funcode + " -> " + (reply.length() > 300 ? reply.substring(0, 300) + "..." : reply));
        send(ex, 200, "text/xml; charset=GB2312", reply.getBytes(GB2312));
    }

    private void webRequest(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (log) System.err.println("appserver GET " + path);
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.contains("..")) {
            body = null;
        } else if (path.startsWith(UPDATE_PATH)) {
            Path f = updateDir.resolve(path.substring(UPDATE_PATH.length()));
            if (Files.isRegularFile(f)) {
                String name = f.getFileName().toString();
                if (name.endsWith(".xml")) {
                    body = versionFile(Files.readString(f, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    type = "text/xml; charset=UTF-8";
                } else if (name.endsWith(".txt")) {
                    body = withoutComments(Files.readString(f, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain; charset=UTF-8";
                } else {
                    body = Files.readAllBytes(f);
                    if (name.endsWith(".apk")) type = "application/vnd.android.package-archive";
                }
            }
        } else if (path.startsWith(PHOTO_PATH)) {
            synchronized (lock) { body = store.photos.get(path.substring(PHOTO_PATH.length())); }
            type = "image/png";
        }
        if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, body);
    }

    /** The version file with the overrides applied and APKFILESIZE set to the size of the APK beside it. */
    private String versionFile(String xml) throws IOException {
        if (updateVersion != null) xml = xml.replaceFirst("<VERCODE>[^<]*</VERCODE>", "<VERCODE>" + updateVersion + "</VERCODE>");
        if (updateType != null) xml = xml.replaceFirst("<UPDATETYPE>[^<]*</UPDATETYPE>", "<UPDATETYPE>" + updateType + "</UPDATETYPE>");
        Path apk = updateDir.resolve("apkzzzx/apkzzzx.apk");
        if (Files.isRegularFile(apk)) xml = xml.replaceFirst("<APKFILESIZE>[^<]*</APKFILESIZE>", "<APKFILESIZE>" + Files.size(apk) + "</APKFILESIZE>");
        return xml;
    }

    /** Text files may start with "#" comment lines; the app is sent the rest. */
    private static String withoutComments(String text) {
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\r?\n")) if (!line.startsWith("#") && !line.isBlank()) sb.append(line).append('\n');
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        ex.close();
    }
}
