package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN SERVER, not the real one. The app's servers (service.example, accounts.example,
 * sync.example, stickers.example, downloads.example, api.klipy.com, api.elevenlabs.io) cannot be
 * had here, so this one serves their paths over TLS on 127.0.0.1:443, keeping its data in memory,
 * seeded from the small files beside this class (users.json, plans.json, app.json). Clients reach it
 * through the JVM setting -Djdk.net.hosts.file=stubs/standin/hosts and trust its self-signed
 * certificate through -Djavax.net.ssl.trustStore=target/standin/trust.jks. Every seeded account is
 * unpaid (free plan, no keyboard access); only a test's own {@link #setPaid(String, String)} makes one
 * paid, for the account server and the purchase-status endpoints (billing) alike.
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
    /** The running server's handler, whose stores a test may read. */
    private static StandInServer instance;
    /** Hosts that a test took down: they answer every request with 503. */
    private static final Set<String> down = ConcurrentHashMap.newKeySet();

    /** Endpoints by "host/path"; later endpoints are added with one more put. */
    final Map<String, Route> routes = new HashMap<>();
    /** Accounts by email, and emails by apiKey. */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    final Map<String, String> apiKeys = new ConcurrentHashMap<>();
    final JSONObject app;
    /** Each paid plan's features, by plan name (plans.json). */
    final JSONObject plans;

    StandInServer(File data) throws IOException, JSONException {
        JSONArray list = new JSONArray(read(new File(data, "users.json")));
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.getJSONObject(i);
            users.put(user.getString("email").toLowerCase(), user);
            apiKeys.put(user.getString("apiKey"), user.getString("email").toLowerCase());
        }
        app = new JSONObject(read(new File(data, "app.json")));
        plans = new JSONObject(read(new File(data, "plans.json")));
        addReleaseRoutes();
        routes.put("service.example/api/login", this::login);
        routes.put("service.example/api/user", this::user);
        routes.put("service.example/api/app-version", this::appVersion);
        routes.put("service.example/api/get-words", this::getWords);
        routes.put("service.example/api/sync-words", this::syncWords);
        routes.put("accounts.example/api/check-pre-status", this::purchaseStatus);
        routes.put("accounts.example/api/check-purchase-status", this::purchaseStatus);
        routes.put("accounts.example/purchase", this::purchasePage);
        catalogue = new JSONObject(read(new File(data, "catalogue.json")));
        addContentRoutes();
        addVoiceRoutes(new JSONObject(read(new File(data, "models.json"))));
    }

    /**
     * Starts the server once per JVM; later calls do nothing. Robolectric loads classes again in
     * its sandbox, so every copy hands on to the one in the system class loader, which owns the
     * only server and its accounts.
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

    /**
     * Billing stand-in: from now on the account is paid on the plan named in plans.json, so the
     * account server answers it with keyboard access, that plan's subscriptionType and features, and
     * the purchase status answers paid. Only a test's own call does this.
     */
    public static void setPaid(String email, String plan) {
        Class<?> home = home();
        if (home != StandInServer.class) {
            call(home, "setPaid", new Class<?>[]{String.class, String.class}, email, plan);
            return;
        }
        start();
        JSONObject user = instance.users.get(email.toLowerCase());
        try {
            user.put("canUseKeyboard", true).put("subscriptionType", plan)
                    .put("features", new JSONObject(instance.plans.getJSONObject(plan).toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException("no plan " + plan, e);
        }
    }

    /** Outage stand-in: takes the host down (every request answers 503) or brings it back; only tests call it. */
    public static void setDown(String host, boolean isDown) {
        Class<?> home = home();
        if (home != StandInServer.class) {
            call(home, "setDown", new Class<?>[]{String.class, boolean.class}, host, isDown);
            return;
        }
        if (isDown) down.add(host.toLowerCase()); else down.remove(host.toLowerCase());
    }

    /** The sampleIds of the voice recordings the stand-in holds for the account, in upload order; only tests call it. */
    @SuppressWarnings("unchecked")
    public static List<String> voiceSampleIds(String email) {
        Class<?> home = home();
        if (home != StandInServer.class) {
            try {
                return (List<String>) home.getMethod("voiceSampleIds", String.class).invoke(null, email);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        synchronized (instance) {
            Map<String, JSONObject> stored = instance.voiceSamples.get(email.toLowerCase());
            return stored == null ? new ArrayList<>() : new ArrayList<>(stored.keySet());
        }
    }

    /** The sampleIds of the handwriting samples the stand-in holds for the account, in upload order; only tests call it. */
    @SuppressWarnings("unchecked")
    public static List<String> handwritingSampleIds(String email) {
        Class<?> home = home();
        if (home != StandInServer.class) {
            try {
                return (List<String>) home.getMethod("handwritingSampleIds", String.class).invoke(null, email);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        synchronized (instance) {
            Map<String, JSONObject> stored = instance.handwriting.get(email.toLowerCase());
            return stored == null ? new ArrayList<>() : new ArrayList<>(stored.keySet());
        }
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
        instance = handler;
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
            if (down.contains(host)) route = request -> Reply.error(503, "Service unavailable");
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

    /**
     * Each release's APK file in app.json, under its url (downloads.example/app/...), of its listed
     * size: a fixed pattern made from its path, as no real app is built here.
     */
    void addReleaseRoutes() throws JSONException {
        for (java.util.Iterator<String> channels = app.keys(); channels.hasNext();) {
            JSONObject release = app.getJSONObject(channels.next());
            java.net.URI url = java.net.URI.create(release.getString("url"));
            final String path = url.getPath();
            final int size = release.getInt("size");
            routes.put(url.getHost() + path, request -> modelFile(path, size));
        }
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
     * GET sid, product, method: the purchase page the home screen opens in a browser. Billing is
     * not served here, so the page only says so and the account stays unpaid.
     */
    Reply purchasePage(Request request) {
        String page = "<html><body><h1>Purchase</h1><p>Payments are not taken by this stand-in ("
                + request.param("method").replaceAll("[^a-z]", "") + "). The account stays unpaid.</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GET sid[, product]: billing status of the account whose apiKey is the session id: paid once
     * a test's setPaid gave it keyboard access (every seeded account has none).
     */
    Reply purchaseStatus(Request request) throws JSONException {
        String email = apiKeys.get(request.param("sid"));
        boolean isPaid = email != null && users.get(email).optBoolean("canUseKeyboard");
        JSONObject answer = object("success", true, "paid", isPaid, "status", isPaid ? "paid" : "unpaid");
        if (email == null) answer.put("message", "Unknown session");
        return Reply.json(200, answer);
    }

    // ---------------------------------------------------------------- api.klipy.com, stickers.example

    /** The GIF paths under the key the app's requests carry. */
    static final String KLIPY = "api.klipy.com/api/v1/YOUR_KLIPY_API_KEY/gifs/";

    /** GIFs and sticker packs, from catalogue.json; their pictures are drawn on first request. */
    final JSONObject catalogue;
    final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    /** The GIF, sticker, theme, market and handwriting endpoints. */
    void addContentRoutes() {
        routes.put(KLIPY + "trending", this::gifsTrending);
        routes.put(KLIPY + "search", this::gifsSearch);
        routes.put(KLIPY + "categories", this::gifCategories);
        routes.put("api.klipy.com/standin/gif", this::gifFile);
        routes.put("stickers.example/api/sticker-collections", this::stickerCollections);
        routes.put("stickers.example/api/stickers", this::stickers);
        routes.put("stickers.example/standin/sticker", this::stickerFile);
        routes.put("sync.example/api/my-themes", this::myThemes);
        routes.put("sync.example/api/sync-themes", this::syncThemes);
        routes.put("sync.example/api/upload-theme-image", this::uploadThemeImage);
        routes.put("sync.example/api/theme-image", this::themeImage);
        routes.put("sync.example/api/delete-theme", this::deleteTheme);
        routes.put("sync.example/api/publish-theme", this::publishTheme);
        routes.put("sync.example/api/unpublish-theme", this::unpublishTheme);
        routes.put("sync.example/api/market-themes", this::marketThemes);
        routes.put("sync.example/api/market-download", this::marketDownload);
        routes.put("sync.example/api/rate-theme", this::rateTheme);
        routes.put("sync.example/api/upload-handwriting-samples", this::uploadHandwriting);
    }

    /** GET [page, per_page]: the GIFs, most viewed first. */
    Reply gifsTrending(Request request) throws JSONException {
        List<JSONObject> gifs = list(catalogue.getJSONArray("gifs"));
        gifs.sort(Comparator.comparingInt((JSONObject gif) -> gif.optInt("views")).reversed());
        return gifPage(request, gifs);
    }

    /** GET q[, page, per_page]: the GIFs whose title, category and tags hold every word of q, in any case. */
    Reply gifsSearch(Request request) throws JSONException {
        String[] words = request.param("q").trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (words[0].isEmpty()) return Reply.json(400, object("result", false, "message", "q is required"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject gif : list(catalogue.getJSONArray("gifs"))) {
            String text = (gif.getString("title") + " " + gif.getString("category") + " "
                    + gif.getJSONArray("tags").join(" ")).toLowerCase(Locale.ROOT);
            if (Arrays.stream(words).allMatch(text::contains)) found.add(gif);
        }
        return gifPage(request, found);
    }

    /** One page of GIFs as Klipy lists them, each with a small (sm) and a medium (md) picture. */
    Reply gifPage(Request request, List<JSONObject> gifs) throws JSONException {
        int perPage = Math.min(50, intParam(request, "per_page", 24));
        int page = Math.min(1000, intParam(request, "page", 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(gifs.size(), page * perPage); i++) {
            String id = gifs.get(i).getString("id");
            JSONObject file = new JSONObject();
            for (String size : new String[]{"sm", "md"}) {
                int px = "sm".equals(size) ? 24 : 48;
                file.put(size, object("gif", object("url", "https://api.klipy.com/standin/gif?id=" + id
                        + "&size=" + size, "width", px, "height", px)));
            }
            data.put(object("id", id, "title", gifs.get(i).getString("title"), "file", file));
        }
        return Reply.json(200, object("result", true, "data", object("data", data, "current_page", page,
                "per_page", perPage, "has_next", page * perPage < gifs.size())));
    }

    /** GET: the categories of the GIFs, in catalogue order; each name is also a search term. */
    Reply gifCategories(Request request) throws JSONException {
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject gif : list(catalogue.getJSONArray("gifs"))) names.add(gif.getString("category"));
        JSONArray categories = new JSONArray();
        for (String name : names) categories.put(object("category", name));
        return Reply.json(200, object("result", true, "data", object("categories", categories)));
    }

    /** GET id, size (sm or md): the GIF's picture, a square of its colour. */
    Reply gifFile(Request request) throws JSONException, IOException {
        JSONObject gif = find(catalogue.getJSONArray("gifs"), "id", request.param("id"));
        int px = "sm".equals(request.param("size")) ? 24 : "md".equals(request.param("size")) ? 48 : 0;
        if (gif == null || px == 0) return Reply.error(404, "Not found");
        return new Reply(200, "image/gif", picture("gif", gif.getString("color"), px));
    }

    /** GET: the sticker packs, each with its sticker count and first sticker as cover. */
    Reply stickerCollections(Request request) throws JSONException {
        JSONArray collections = new JSONArray();
        for (JSONObject pack : list(catalogue.getJSONArray("stickerCollections"))) {
            JSONArray stickers = stickersOf(Set.of(pack.optString("id")));
            JSONObject copy = new JSONObject(pack.toString());
            copy.put("stickerCount", stickers.length());
            copy.put("coverUrl", stickers.length() == 0 ? JSONObject.NULL : stickers.getJSONObject(0).getString("url"));
            collections.put(copy);
        }
        return Reply.json(200, object("collections", collections));
    }

    /** GET collectionId or author: the stickers of that pack, or of all that author's packs (any case). */
    Reply stickers(Request request) throws JSONException {
        String collectionId = request.param("collectionId");
        String author = request.param("author").trim();
        if (collectionId.isEmpty() == author.isEmpty()) return Reply.error(400, "Give collectionId or author");
        Set<String> packs = new HashSet<>();
        for (JSONObject pack : list(catalogue.getJSONArray("stickerCollections"))) {
            if (pack.optString("id").equals(collectionId) || pack.getString("author").equalsIgnoreCase(author)) {
                packs.add(pack.optString("id"));
            }
        }
        if (!collectionId.isEmpty() && packs.isEmpty()) return Reply.error(404, "No such collection");
        return Reply.json(200, object("stickers", stickersOf(packs)));
    }

    /** The stickers of the given packs, as the sticker list sends them. */
    JSONArray stickersOf(Set<String> packs) throws JSONException {
        JSONArray stickers = new JSONArray();
        for (JSONObject sticker : list(catalogue.getJSONArray("stickers"))) {
            if (!packs.contains(sticker.optString("collectionId"))) continue;
            stickers.put(object("id", sticker.getInt("id"), "name", sticker.getString("name"),
                    "url", "https://stickers.example/standin/sticker?id=" + sticker.getInt("id"), "mime", "image/png"));
        }
        return stickers;
    }

    /** GET id: the sticker's picture, a PNG square of its colour. */
    Reply stickerFile(Request request) throws JSONException, IOException {
        JSONObject sticker = find(catalogue.getJSONArray("stickers"), "id", request.param("id"));
        if (sticker == null) return Reply.error(404, "Not found");
        return new Reply(200, "image/png", picture("png", sticker.getString("color"), 64));
    }

    // ---------------------------------------------------------------- sync.example: themes, market, handwriting

    /** A synced theme of one account; clientUpdatedAt in ms; image is the id of its photo, or null. */
    static final class Theme {
        String clientId, name, data, image;
        long updatedAt;

        JSONObject json() {
            return object("clientId", clientId, "name", name, "data", data, "clientUpdatedAt", updatedAt,
                    "imageUrl", image == null ? JSONObject.NULL : "https://sync.example/api/theme-image?id=" + image);
        }
    }

    /** A theme in the market: its owner's synced theme, with downloads, and stars by email. */
    static final class Listing {
        String id, owner, clientId;
        long publishedAt;
        int downloads;
        final Set<String> downloadedBy = new HashSet<>();
        final Map<String, Integer> ratings = new HashMap<>();

        double rating() {
            double average = ratings.values().stream().mapToInt(Integer::intValue).average().orElse(0);
            return Math.round(average * 10) / 10.0;
        }
    }

    /** Synced themes by email, then clientId; theme photos by id; the market by id, oldest first. */
    final Map<String, Map<String, Theme>> themes = new HashMap<>();
    final Map<String, byte[]> themeImages = new ConcurrentHashMap<>();
    final Map<String, Listing> market = new LinkedHashMap<>();
    /** Handwriting samples by email, then sampleId. */
    final Map<String, Map<String, JSONObject>> handwriting = new HashMap<>();
    int lastId;

    /** The account's synced themes. */
    Map<String, Theme> themesOf(JSONObject user) throws JSONException {
        return themes.computeIfAbsent(user.getString("email").toLowerCase(), email -> new LinkedHashMap<>());
    }

    /** {success, message, themes: every synced theme of the account}. */
    JSONObject themeList(JSONObject user, String message) throws JSONException {
        JSONArray list = new JSONArray();
        for (Theme theme : themesOf(user).values()) list.put(theme.json());
        return object("success", true, "message", message, "themes", list);
    }

    /** GET apiKey: the account's synced themes. Themes are a plan feature. */
    synchronized Reply myThemes(Request request) throws JSONException {
        JSONObject user = byKey(request);
        Reply refused = refuse(user, "themes");
        if (refused != null) return refused;
        return Reply.json(200, themeList(user, "OK"));
    }

    /**
     * POST apiKey, themes=[{clientId, name, data, updatedAt (ms)}]: stores each theme unless the
     * stored copy is newer (last write wins; the photo stays), and answers every stored theme.
     */
    synchronized Reply syncThemes(Request request) throws JSONException {
        JSONObject user = byKey(request);
        Reply refused = refuse(user, "themes");
        if (refused != null) return refused;
        if (!request.param("themes").startsWith("[")) return Reply.error(400, "themes is a JSON array");
        List<JSONObject> sent = list(new JSONArray(request.param("themes")));
        for (JSONObject theme : sent) {
            if (theme.optString("clientId").isEmpty() || theme.optString("data").isEmpty()) {
                return Reply.error(400, "Each theme needs a clientId and data");
            }
        }
        Map<String, Theme> stored = themesOf(user);
        int saved = 0;
        for (JSONObject sentTheme : sent) {
            Theme theme = stored.computeIfAbsent(sentTheme.getString("clientId"), id -> new Theme());
            long updatedAt = sentTheme.optLong("updatedAt");
            if (theme.clientId != null && updatedAt < theme.updatedAt) continue;
            theme.clientId = sentTheme.getString("clientId");
            theme.name = sentTheme.optString("name");
            theme.data = sentTheme.getString("data");
            theme.updatedAt = updatedAt;
            saved++;
        }
        return Reply.json(200, themeList(user, saved + " theme(s) saved"));
    }

    /** POST multipart apiKey, clientId, image: the photo of a synced theme, replacing any earlier one. */
    synchronized Reply uploadThemeImage(Request request) throws JSONException {
        byte[] image = multipart(request).get("image");
        JSONObject user = byKey(request);
        Reply refused = refuse(user, "themes");
        if (refused != null) return refused;
        Theme theme = themesOf(user).get(request.param("clientId"));
        if (theme == null) return Reply.error(404, "Sync the theme before its photo");
        if (image == null || image.length == 0) return Reply.error(400, "No image");
        if (image.length > 5_000_000) return Reply.error(413, "The photo is larger than 5 MB");
        if (theme.image != null) themeImages.remove(theme.image);
        theme.image = "p" + (++lastId);
        themeImages.put(theme.image, image);
        return Reply.json(200, object("success", true, "message", "Photo saved", "imageUrl", theme.json().get("imageUrl")));
    }

    /** GET id: a theme photo's bytes. */
    Reply themeImage(Request request) {
        byte[] image = themeImages.get(request.param("id"));
        if (image == null) return Reply.error(404, "Not found");
        boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        return new Reply(200, png ? "image/png" : "image/jpeg", image);
    }

    /** POST apiKey, clientId: deletes a synced theme, its photo and its market listing. */
    synchronized Reply deleteTheme(Request request) throws JSONException {
        JSONObject user = byKey(request);
        Reply refused = refuse(user, "themes");
        if (refused != null) return refused;
        Theme theme = themesOf(user).remove(request.param("clientId"));
        if (theme == null) return Reply.error(404, "No such theme");
        if (theme.image != null) themeImages.remove(theme.image);
        Listing listing = listingOf(user, theme.clientId);
        if (listing != null) market.remove(listing.id);
        return Reply.json(200, object("success", true, "message", "Theme deleted"));
    }

    /** The market listing of an account's theme, or null. */
    Listing listingOf(JSONObject user, String clientId) throws JSONException {
        for (Listing listing : market.values()) {
            if (listing.owner.equals(user.getString("email").toLowerCase()) && listing.clientId.equals(clientId)) {
                return listing;
            }
        }
        return null;
    }

    /** POST apiKey, clientId: puts a synced theme in the market (once). */
    synchronized Reply publishTheme(Request request) throws JSONException {
        JSONObject user = byKey(request);
        Reply refused = refuse(user, "themes");
        if (refused != null) return refused;
        String clientId = request.param("clientId");
        if (!themesOf(user).containsKey(clientId)) return Reply.error(404, "Sync the theme before publishing it");
        Listing listing = listingOf(user, clientId);
        if (listing != null) return Reply.json(200, object("success", true, "message", "Already in the Theme Market", "id", listing.id));
        listing = new Listing();
        listing.id = "m" + (++lastId);
        listing.owner = user.getString("email").toLowerCase();
        listing.clientId = clientId;
        listing.publishedAt = System.currentTimeMillis();
        market.put(listing.id, listing);
        return Reply.json(200, object("success", true, "message", "Now in the Theme Market", "id", listing.id));
    }

    /** POST apiKey, clientId: takes the account's theme out of the market. */
    synchronized Reply unpublishTheme(Request request) throws JSONException {
        JSONObject user = byKey(request);
        Reply refused = refuse(user, "themes");
        if (refused != null) return refused;
        Listing listing = listingOf(user, request.param("clientId"));
        if (listing == null) return Reply.error(404, "The theme is not in the Theme Market");
        market.remove(listing.id);
        return Reply.json(200, object("success", true, "message", "Removed from the Theme Market"));
    }

    /**
     * GET sort (popular, rating or new)[, apiKey]: the published themes, as their owners last
     * synced them; the key marks the caller's own, downloaded and rated ones. Open to anyone.
     */
    synchronized Reply marketThemes(Request request) throws JSONException {
        String sort = request.param("sort").isEmpty() ? "popular" : request.param("sort");
        Comparator<Listing> order = "new".equals(sort) ? Comparator.comparingLong((Listing l) -> l.publishedAt)
                : "rating".equals(sort) ? Comparator.comparingDouble(Listing::rating).thenComparingInt(l -> l.ratings.size())
                : "popular".equals(sort) ? Comparator.comparingInt((Listing l) -> l.downloads) : null;
        if (order == null) return Reply.error(400, "sort is popular, rating or new");
        List<Listing> listings = new ArrayList<>(market.values());
        listings.sort(order.thenComparingLong(l -> l.publishedAt).reversed());
        JSONObject user = byKey(request);
        String email = user == null ? "" : user.getString("email").toLowerCase();
        JSONArray list = new JSONArray();
        for (Listing listing : listings) {
            Theme theme = themes.get(listing.owner).get(listing.clientId);
            list.put(object("id", listing.id, "name", theme.name, "author", users.get(listing.owner).optString("displayName"),
                    "data", theme.data, "imageUrl", theme.json().get("imageUrl"), "downloads", listing.downloads,
                    "rating", listing.rating(), "ratingCount", listing.ratings.size(), "isOwn", listing.owner.equals(email),
                    "downloaded", listing.downloadedBy.contains(email), "userRating", listing.ratings.getOrDefault(email, 0),
                    "publishedAt", listing.publishedAt));
        }
        return Reply.json(200, object("success", true, "themes", list));
    }

    /** POST [apiKey], id: counts a download of a market theme, and remembers it for the account. */
    synchronized Reply marketDownload(Request request) throws JSONException {
        Listing listing = market.get(request.param("id"));
        if (listing == null) return Reply.error(404, "No such theme in the Theme Market");
        listing.downloads++;
        JSONObject user = byKey(request);
        if (user != null) listing.downloadedBy.add(user.getString("email").toLowerCase());
        return Reply.json(200, object("success", true, "downloads", listing.downloads));
    }

    /** POST apiKey, id, rating (1-5): the account's stars for a theme it downloaded and does not own. */
    synchronized Reply rateTheme(Request request) throws JSONException {
        JSONObject user = byKey(request);
        if (user == null) return Reply.error(401, "Invalid API key");
        Listing listing = market.get(request.param("id"));
        if (listing == null) return Reply.error(404, "No such theme in the Theme Market");
        int stars = intParam(request, "rating", 0);
        if (stars < 1 || stars > 5) return Reply.error(400, "rating is 1 to 5");
        String email = user.getString("email").toLowerCase();
        if (listing.owner.equals(email)) return Reply.error(403, "You cannot rate your own theme");
        if (!listing.downloadedBy.contains(email)) return Reply.error(403, "Download the theme before rating it");
        listing.ratings.put(email, stars);
        return Reply.json(200, object("success", true, "rating", listing.rating(), "ratingCount", listing.ratings.size(),
                "userRating", stars, "message", "Thanks for rating"));
    }

    /**
     * POST JSON {apiKey, deviceIdHash, appVersion, samples: [{sampleId, characterId, unicode,
     * strokeCount, features, featureVersion, data, createdAt (s), qualityScore}]}: stores the
     * well-formed samples for the account (beta testers only) and answers their ids.
     */
    synchronized Reply uploadHandwriting(Request request) throws JSONException {
        JSONObject sent = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
        request.params.put("apiKey", sent.optString("apiKey"));
        JSONObject user = byKey(request);
        if (user == null) return Reply.error(401, "Invalid API key");
        if (!user.optBoolean("betaChannel")) return Reply.error(403, "Handwriting data is available to beta testers only");
        JSONArray samples = sent.optJSONArray("samples");
        if (samples == null) return Reply.error(400, "No samples");
        Map<String, JSONObject> stored = handwriting.computeIfAbsent(user.getString("email").toLowerCase(), email -> new LinkedHashMap<>());
        JSONArray accepted = new JSONArray();
        for (JSONObject sample : list(samples)) {
            JSONArray features = sample.optJSONArray("features");
            boolean wellFormed = !sample.optString("sampleId").isEmpty() && !sample.optString("unicode").isEmpty()
                    && sample.optInt("strokeCount") > 0 && features != null && features.length() > 0
                    && sample.optString("data").startsWith("{");
            if (!wellFormed) continue;
            sample.put("deviceIdHash", sent.optString("deviceIdHash"));
            sample.put("receivedAt", System.currentTimeMillis());
            stored.put(sample.getString("sampleId"), sample);
            accepted.put(sample.getString("sampleId"));
        }
        return Reply.json(200, object("success", true, "acceptedSampleIds", accepted,
                "rejected", samples.length() - accepted.length(), "stored", stored.size()));
    }

    /** Answers 401 without an account, 403 without the plan feature, null when the account may go on. */
    static Reply refuse(JSONObject user, String feature) throws JSONException {
        if (user == null) return Reply.error(401, "Invalid API key");
        if (!user.getJSONObject("features").optBoolean(feature)) return Reply.error(403, "This is not part of your plan");
        return null;
    }

    /**
     * The parts of a multipart/form-data body by name; text parts also go into the request's params.
     * The body is read as ISO-8859-1, one char a byte, so file bytes come back unchanged.
     */
    static Map<String, byte[]> multipart(Request request) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = request.exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return parts;
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find() || !part.endsWith("\r\n")) continue;
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), value);
            if (!part.substring(0, head).contains("filename=")) {
                request.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    /** A square of the colour ("#rrggbb") as a GIF or PNG file, drawn once and kept. */
    byte[] picture(String format, String colour, int size) throws IOException {
        String key = format + colour + size;
        byte[] bytes = pictures.get(key);
        if (bytes != null) return bytes;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, Integer.parseInt(colour.substring(1), 16));
        image.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        pictures.put(key, out.toByteArray());
        return out.toByteArray();
    }

    /** The objects of a JSON array, in order; other elements are skipped. */
    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) objects.add(array.optJSONObject(i));
        }
        return objects;
    }

    /** The first object of the array whose field, as text, is value; or null. */
    static JSONObject find(JSONArray array, String field, String value) {
        for (JSONObject object : list(array)) {
            if (object.optString(field).equals(value)) return object;
        }
        return null;
    }

    /** The named field as a positive number, the fallback when absent or not a positive number. */
    static int intParam(Request request, String name, int fallback) {
        try {
            int value = Integer.parseInt(request.param(name).trim());
            return value > 0 ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- voice: sync.example, api.elevenlabs.io, downloads.example

    /** Voice recordings per account (email), by sampleId: their fields and audio size. */
    final Map<String, Map<String, JSONObject>> voiceSamples = new HashMap<>();
    /** Speech-to-text answers that tests registered, by the fingerprint of the audio. */
    private static final Map<String, String> speech = new ConcurrentHashMap<>();

    /**
     * Speech-to-text stand-in: decoding this audio (16-bit samples, leading and trailing silence
     * ignored) gives the text. Meant for tests: the stand-in can't listen, so it is told what was
     * said; other audio gives "".
     */
    public static void registerSpeech(short[] pcm, String text) {
        Class<?> home = home();
        if (home != StandInServer.class) {
            call(home, "registerSpeech", new Class<?>[]{short[].class, String.class}, pcm, text);
            return;
        }
        speech.put(fingerprint(pcm, pcm.length), text);
    }

    /**
     * The voice-sample upload, the speech-to-text endpoint, and each model file named in
     * models.json ({model: {file: size}}) under downloads.example/models/model/file.
     */
    void addVoiceRoutes(JSONObject models) throws JSONException {
        routes.put("sync.example/api/upload-voice-samples", this::uploadVoice);
        routes.put("api.elevenlabs.io/v1/speech-to-text", this::speechToText);
        for (java.util.Iterator<String> modelNames = models.keys(); modelNames.hasNext();) {
            String model = modelNames.next();
            JSONObject files = models.getJSONObject(model);
            for (java.util.Iterator<String> fileNames = files.keys(); fileNames.hasNext();) {
                String file = fileNames.next();
                final int size = files.getInt(file);
                final String name = model + "/" + file;
                routes.put("downloads.example/models/" + name, request -> modelFile(name, size));
            }
        }
    }

    /**
     * GET: a model file of its listed size. The stand-in engine runs no model, so the bytes are
     * only a fixed pattern made from the file's name.
     */
    static Reply modelFile(String name, int size) {
        byte[] bytes = new byte[size];
        int seed = name.hashCode();
        for (int i = 0; i < size; i++) bytes[i] = (byte) (seed + i * 31);
        return new Reply(200, "application/octet-stream", bytes);
    }

    /**
     * POST multipart apiKey, sampleId, promptId, promptText, durationMs, sampleRate, createdAt,
     * [qualityScore], audio (a WAV file): stores one training recording for the account (beta
     * accounts with voice) and answers how many it holds.
     */
    synchronized Reply uploadVoice(Request request) throws JSONException {
        Map<String, byte[]> parts = multipart(request);
        JSONObject user = byKey(request);
        if (user == null) return Reply.error(401, "Invalid API key");
        if (!user.optBoolean("betaChannel") || !user.getJSONObject("features").optBoolean("voice")) {
            return Reply.error(403, "Voice data is available to beta testers with voice access only");
        }
        byte[] audio = parts.get("audio");
        String sampleId = request.param("sampleId");
        if (sampleId.isEmpty() || audio == null || pcm(audio) == null) return Reply.error(400, "A sampleId and a WAV file are needed");
        JSONObject sample = object("sampleId", sampleId, "promptId", request.param("promptId"),
                "promptText", request.param("promptText"), "durationMs", request.param("durationMs"),
                "sampleRate", request.param("sampleRate"), "createdAt", request.param("createdAt"),
                "qualityScore", request.param("qualityScore"), "audioBytes", audio.length,
                "receivedAt", System.currentTimeMillis());
        Map<String, JSONObject> stored = voiceSamples.computeIfAbsent(user.getString("email").toLowerCase(), email -> new LinkedHashMap<>());
        stored.put(sampleId, sample);
        return Reply.json(200, object("success", true, "sampleId", sampleId, "stored", stored.size()));
    }

    /**
     * POST multipart model_id, language_code, file (a WAV file), with an xi-api-key header: the
     * text registered for that audio (registerSpeech), or "".
     */
    Reply speechToText(Request request) throws JSONException {
        // Any non-empty key passes, whereas ElevenLabs answers invalid_api_key for a key it does
        // not know; model_id is never read, though the service needs it to pick the model.
        String key = request.exchange.getRequestHeaders().getFirst("xi-api-key");
        if (key == null || key.isEmpty()) return Reply.json(401, object("detail", object("status", "invalid_api_key")));
        short[] pcm = pcm(multipart(request).get("file"));
        if (pcm == null) return Reply.json(400, object("detail", object("status", "invalid_audio")));
        String text = speech.get(fingerprint(pcm, pcm.length));
        // language_code is echoed from the request, so it is empty when none was sent, whereas
        // ElevenLabs then names the language it detected; the service's language_probability and
        // words are not sent.
        return Reply.json(200, object("language_code", request.param("language_code"), "text", text == null ? "" : text));
    }

    /** The 16-bit samples of a WAV file's data chunk, or null when it is no WAV file. */
    static short[] pcm(byte[] wav) {
        if (wav == null || wav.length < 12 || !new String(wav, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")) return null;
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int at = 12; at + 8 <= wav.length; at += 8 + Math.max(0, buffer.getInt(at + 4))) {
            if (new String(wav, at, 4, StandardCharsets.ISO_8859_1).equals("data")) {
                short[] pcm = new short[Math.min(buffer.getInt(at + 4), wav.length - at - 8) / 2];
                for (int i = 0; i < pcm.length; i++) pcm[i] = buffer.getShort(at + 8 + i * 2);
                return pcm;
            }
        }
        return null;
    }

    /**
     * Identifies audio by its samples with leading and trailing silence (zero samples) cut; the
     * sherpa-onnx stand-in identifies its audio the same way.
     */
    public static String fingerprint(short[] pcm, int length) {
        int start = 0;
        int end = length;
        while (start < end && pcm[start] == 0) start++;
        while (end > start && pcm[end - 1] == 0) end--;
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            for (int i = start; i < end; i++) {
                digest.update((byte) pcm[i]);
                digest.update((byte) (pcm[i] >> 8));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
