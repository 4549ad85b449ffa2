package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN SERVER, not the real one. The app's servers (service.example, accounts.example,
 * sync.example, stickers.example, downloads.example, api.klipy.com, api.elevenlabs.io) cannot be
 * had here, so this one serves their paths over TLS on 127.0.0.1:443, keeping its data in memory,
 * seeded from the small files beside this class (users.json, app.json). Clients reach it through
 * the JVM setting -Djdk.net.hosts.file=stubs/standin/hosts and trust its self-signed certificate
 * through -Djavax.net.ssl.trustStore=target/standin/trust.jks. The purchase-status endpoints are
 * billing: they answer unpaid unless a test called {@link #setPaid(String)}.
 */
public final class StandInServer {

    /** Host names in the certificate; the hosts file maps each of them to 127.0.0.1. */
    static final String[] HOSTS = {"service.example", "accounts.example", "sync.example",
            "stickers.example", "downloads.example", "api.klipy.com", "api.elevenlabs.io"};

    /** One request: its method, query and form fields, and raw body. */
    public static final class Request {
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;
        public final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            try (InputStream in = exchange.getRequestBody()) {
                this.body = in.readAllBytes();
            }
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** Adds the fields of a urlencoded string to params. */
        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** The named query or form field, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** An answer: status, content type and body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** A JSON answer with the given status. */
        public static Reply json(int status, JSONObject json) {
            return new Reply(status, "application/json; charset=utf-8",
                    json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** A JSON failure: {"success": false, "message": message}. */
        public static Reply error(int status, String message) {
            return json(status, object("success", false, "message", message));
        }
    }

    /** One endpoint. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static HttpsServer server;
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();

    /** Endpoints by "host/path"; later endpoints are added with one more put. */
    final Map<String, Route> routes = new HashMap<>();
    /** Accounts by email, and emails by apiKey. */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    final Map<String, String> apiKeys = new ConcurrentHashMap<>();
    final JSONObject app;

    StandInServer(File data) throws IOException, JSONException {
        JSONArray list = new JSONArray(read(new File(data, "users.json")));
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.getJSONObject(i);
            users.put(user.getString("email").toLowerCase(), user);
            apiKeys.put(user.getString("apiKey"), user.getString("email").toLowerCase());
        }
        app = new JSONObject(read(new File(data, "app.json")));
        routes.put("service.example/api/login", this::login);
        routes.put("service.example/api/user", this::user);
        routes.put("service.example/api/app-version", this::appVersion);
        routes.put("service.example/api/get-words", this::getWords);
        routes.put("service.example/api/sync-words", this::syncWords);
        routes.put("accounts.example/api/check-pre-status", this::purchaseStatus);
        routes.put("accounts.example/api/check-purchase-status", this::purchaseStatus);
    }

    /**
     * Starts the server once per JVM; later calls do nothing. Robolectric loads classes again in
     * its sandbox, so every copy hands on to the one in the system class loader, which owns the
     * only server and the paid set.
     */
    public static void start() {
        Class<?> home = home();
        if (home != StandInServer.class) {
            call(home, "start", new Class<?>[0]);
            return;
        }
        synchronized (StandInServer.class) {
            if (server == null) {
                try {
                    server = launch();
                } catch (Exception e) {
                    throw new IllegalStateException("stand-in server did not start", e);
                }
                System.setProperty("standin.started", "true");
            }
        }
    }

    /** Billing stand-in: marks an account paid. Only a test's own call does this. */
    public static void setPaid(String email) {
        Class<?> home = home();
        if (home != StandInServer.class) {
            call(home, "setPaid", new Class<?>[]{String.class}, email);
            return;
        }
        paid.add(email.toLowerCase());
    }

    /** Runs the server on its own until the process is stopped. */
    public static void main(String[] args) {
        start();
        System.out.println("Stand-in server on https://127.0.0.1:443 for " + String.join(", ", HOSTS));
    }

    /** The copy of this class in the system class loader, or this one when there is none. */
    private static Class<?> home() {
        try {
            return Class.forName(StandInServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return StandInServer.class;
        }
    }

    private static void call(Class<?> home, String name, Class<?>[] types, Object... args) {
        try {
            home.getMethod(name, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds 127.0.0.1:443 with TLS, waiting up to two minutes while another JVM holds the port. */
    private static HttpsServer launch() throws Exception {
        String hosts = System.getProperty("jdk.net.hosts.file");
        File data = hosts != null ? new File(hosts).getParentFile() : new File("stubs/standin");
        StandInServer handler = new StandInServer(data);
        HttpsServer https = null;
        for (int waited = 0; https == null; waited += 500) {
            try {
                https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
            } catch (BindException e) {
                if (waited >= 120_000) throw e;
                Thread.sleep(500);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/", handler::serve);
        https.start();
        return https;
    }

    /**
     * TLS context with the stand-in's certificate. The key store and the clients' trust store are
     * made once with the JDK's keytool, beside the trust store that javax.net.ssl.trustStore names.
     */
    private static SSLContext tls() throws Exception {
        File trust = new File(System.getProperty("javax.net.ssl.trustStore", "target/standin/trust.jks"));
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "standin");
        File dir = trust.getAbsoluteFile().getParentFile();
        File keys = new File(dir, "server.p12");
        dir.mkdirs();
        // The lock keeps two JVMs from making the stores at the same time.
        try (RandomAccessFile lockFile = new RandomAccessFile(new File(dir, ".lock"), "rw");
             FileLock lock = lockFile.getChannel().lock()) {
            if (!keys.exists() || !trust.exists()) {
                keys.delete();
                trust.delete();
                File cert = new File(dir, "standin.crt");
                StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
                for (String host : HOSTS) san.append(",dns:").append(host);
                keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "36500", "-dname", "CN=standin", "-ext", san.toString(),
                        "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", password);
                keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", keys.getPath(),
                        "-storepass", password, "-file", cert.getPath());
                keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(),
                        "-storetype", "JKS", "-keystore", trust.getPath(), "-storepass", password);
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, password.toCharArray());
        }
        // The JDK's own provider by name, whatever providers a test puts first.
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        factory.init(store, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    /** Routes one exchange by its Host header and path; anything unknown is 404. */
    void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            Route route = routes.get(host + exchange.getRequestURI().getPath());
            reply = route == null ? Reply.error(404, "Not found")
                    : route.handle(new Request(exchange));
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    // ---------------------------------------------------------------- service.example

    /** POST email, password: the account's user object, or 401. */
    Reply login(Request request) throws JSONException {
        JSONObject user = users.get(request.param("email").trim().toLowerCase());
        if (user == null || !user.getString("password").equals(request.param("password"))) {
            return Reply.error(401, "Invalid email or password");
        }
        return Reply.json(200, object("success", true, "message", "Login successful", "user", publicUser(user)));
    }

    /** GET apiKey: the account's current user object, or 401. */
    Reply user(Request request) throws JSONException {
        JSONObject user = byKey(request);
        if (user == null) return Reply.error(401, "Invalid API key");
        return Reply.json(200, object("success", true, "user", publicUser(user)));
    }

    /** GET [apiKey]: the latest release; beta-channel accounts get the beta one. */
    Reply appVersion(Request request) throws JSONException {
        JSONObject user = byKey(request);
        boolean beta = user != null && user.optBoolean("betaChannel");
        return Reply.json(200, object("success", true, "release", app.getJSONObject(beta ? "beta" : "stable")));
    }

    /** GET apiKey: the account's stored word list. Sync is a plan feature. */
    Reply getWords(Request request) throws JSONException {
        JSONObject user = byKey(request);
        if (user == null) return Reply.error(401, "Invalid API key");
        if (!user.getJSONObject("features").optBoolean("sync")) return Reply.error(403, "Cloud sync is a Premium feature");
        synchronized (user) {
            return Reply.json(200, object("success", true, "words", user.getJSONArray("words")));
        }
    }

    /**
     * POST apiKey, words=[{word, frequency}]: merges the list into the account's, keeping the
     * higher frequency of a word, and answers the merged list.
     */
    Reply syncWords(Request request) throws JSONException {
        JSONObject user = byKey(request);
        if (user == null) return Reply.error(401, "Invalid API key");
        if (!user.getJSONObject("features").optBoolean("sync")) return Reply.error(403, "Cloud sync is a Premium feature");
        JSONArray sent = new JSONArray(request.param("words"));
        synchronized (user) {
            JSONArray stored = user.getJSONArray("words");
            Map<String, JSONObject> byWord = new HashMap<>();
            for (int i = 0; i < stored.length(); i++) {
                byWord.put(stored.getJSONObject(i).getString("word"), stored.getJSONObject(i));
            }
            for (int i = 0; i < sent.length(); i++) {
                String word = sent.getJSONObject(i).getString("word");
                int frequency = sent.getJSONObject(i).optInt("frequency", 1);
                JSONObject entry = byWord.get(word);
                if (entry == null) {
                    entry = object("word", word, "frequency", frequency);
                    byWord.put(word, entry);
                    stored.put(entry);
                } else if (frequency > entry.getInt("frequency")) {
                    entry.put("frequency", frequency);
                }
            }
            return Reply.json(200, object("success", true, "count", sent.length(), "words", stored,
                    "syncedAt", System.currentTimeMillis()));
        }
    }

    // ---------------------------------------------------------------- accounts.example

    /**
     * GET sid[, product]: billing status of the account whose apiKey is the session id. Unpaid
     * unless a test called setPaid for that account.
     */
    Reply purchaseStatus(Request request) throws JSONException {
        String email = apiKeys.get(request.param("sid"));
        boolean isPaid = email != null && paid.contains(email);
        JSONObject answer = object("success", true, "paid", isPaid, "status", isPaid ? "paid" : "unpaid");
        if (email == null) answer.put("message", "Unknown session");
        return Reply.json(200, answer);
    }

    // ---------------------------------------------------------------- helpers

    /** The account named by the apiKey field, or null. */
    JSONObject byKey(Request request) {
        String email = apiKeys.get(request.param("apiKey"));
        return email == null ? null : users.get(email);
    }

    /** The user object the app stores: the account without its password and words. */
    static JSONObject publicUser(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        copy.remove("words");
        if (paid.contains(user.getString("email").toLowerCase())) copy.put("canUseKeyboard", true);
        return copy;
    }

    /** A JSON object from alternating keys and values. */
    public static JSONObject object(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
