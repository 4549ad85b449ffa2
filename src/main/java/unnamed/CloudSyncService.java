/*
 * Keeps custom keyboard themes and handwriting samples in step with a remote sync server over
 * HTTPS. syncThemes fetches the server's theme list, repairs local themes and compares them by
 * last-modified time, and pushes newer ones through uploadThemes, whose photos follow through
 * uploadThemeImage. It then saves server themes that are new or newer through saveRemoteTheme,
 * which fetches photos with downloadBackground. uploadHandwritingSamples reads unsynced rows from
 * a SQLite helper, posts them as one JSON body and stamps synced_at on the ids the server accepts.
 * The API key comes from tray preferences, and background work runs on one single-thread executor
 * with results posted back through a main-looper Handler.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mm.technomation.sqlite.HandwritingSQLiteHelper;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronizes custom themes and handwriting samples with the server.
 * Themes are uploaded and downloaded and merged by last-write-wins.
 */
public final class CloudSyncService {
    public final Context context;
    /**
     * A single worker thread, so tasks submitted by syncThemeAsync run one after another in
     * submission order and never overlap.
     */
    public final ExecutorService executor;
    /**
     * Bound to the main looper, so runnables posted through runOnMain run on the UI thread
     * whichever thread posts them.
     */
    public final Handler mainHandler;
    public final AppPreferences preferences;

    public CloudSyncService(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.preferences = new AppPreferences(context);
    }

    public CloudSyncService(AppCompatActivity activity) {
        this.context = activity.getApplicationContext();
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.preferences = new AppPreferences(context);
    }

    /**
     * Pairs arguments as key, value, key, value; an odd trailing key is dropped and a repeated key
     * keeps its last value, so mapOf("a", "1", "b") gives {a=1}.
     */
    public static HashMap mapOf(String... args) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) map.put(args[i], args[i + 1]);
        return map;
    }

    /**
     * Issues a GET, the HttpURLConnection default, with 15 s connect and 30 s read timeouts; path
     * is appended to the host as given, so it must start with a slash and carry any query already
     * encoded.
     */
    public static JSONObject getJsonFromPath(String path) throws Exception {
        URL url = new URL("https://sync.example" + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            return readJsonResponse(conn);
        } finally {
            conn.disconnect();
        }
    }

    public static JSONObject postForm(String path, HashMap params) throws Exception {
        URL url = new URL("https://sync.example".concat(path));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        StringBuilder form = new StringBuilder();
        // Keys and values are cast to String and URL-encoded as UTF-8, then joined with &, so
        // {a=1, b=x y} becomes a=1&b=x+y, in HashMap iteration order.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode((String) entry.getKey(), "UTF-8"));
            form.append('=');
            form.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
        }
        // Closing the output stream completes the request body before readJsonResponse asks for
        // the status.
        try (OutputStream os = conn.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try {
            return readJsonResponse(conn);
        } finally {
            conn.disconnect();
        }
    }

    /** Read an HTTP response, parse it as JSON, and surface HTTP errors uniformly. */
    public static JSONObject readJsonResponse(HttpURLConnection conn) throws Exception {
        // getResponseCode sends the request if needed; statuses of 400 and above are read from the
        // error stream, which can be null, and that case becomes an "HTTP <code>" exception.
        int responseCode = conn.getResponseCode();
        InputStream is = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (is == null) throw new Exception("HTTP " + responseCode);
        // The whole body is buffered in memory; a read of 0 or -1 ends the copy loop.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int c;
        while ((c = is.read(buf)) > 0) body.write(buf, 0, c);
        is.close();
        // An error status whose body is a valid JSON object is returned, not thrown, so callers
        // must check its success field; any other body becomes "HTTP <code>: unexpected response".
        try {
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new Exception("HTTP " + responseCode + ": unexpected response");
        }
    }

    /**
     * A null array yields an empty map and non-object entries are skipped. An entry without
     * clientId is keyed under the empty string that optString returns, and a later duplicate
     * replaces an earlier one.
     */
    public static HashMap indexThemesByClientId(JSONArray array) {
        HashMap<String, JSONObject> byId = new HashMap<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject theme = array.optJSONObject(i);
            if (theme != null) byId.put(theme.optString("clientId"), theme);
        }
        return byId;
    }

    /**
     * Writes one multipart part: boundary line, Content-Disposition header, blank line and value,
     * each ended by CRLF; the caller adds later parts and the closing boundary.
     */
    public static void writeFormField(OutputStream os, String boundary, String name, String value) throws IOException {
        os.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
        os.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        os.write((value + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    public String getApiKey() {
        return preferences.getString("apiKey", null);
    }

    public boolean isThemeFeatureEnabled() {
        // Theme sync needs both a stored API key and the featureThemes flag; if either is missing,
        // sync is off.
        return getApiKey() != null && preferences.getBoolean("featureThemes", false);
    }

    /**
     * Sync all custom themes with the server.
     * 1. Upload any new/changed local custom themes
     * 2. Download server themes not present locally (or newer than local)
     *
     * @return total number of themes synced
     */
    public int syncThemes() throws Exception {
        // 1. Fetch server themes
        String url = "/api/my-themes?apiKey=" + URLEncoder.encode(getApiKey(), "UTF-8");
        // The response must carry success equal to "true", which optString also yields for a JSON
        // boolean true; otherwise the server's message, or "Sync failed", is thrown.
        JSONObject response = getJsonFromPath(url);

        if (!"true".equals(response.optString("success"))) {
            throw new Exception(response.optString("message", "Sync failed"));
        }
        HashMap<String, JSONObject> serverThemes = indexThemesByClientId(response.optJSONArray("themes"));

        // Repair pass: re-save any local theme whose file field is unset before anything is uploaded below.
        for (ThemeEntry restoreEntry : (List<ThemeEntry>) ThemeUtils.listCustomThemes(context)) {
            KeyboardTheme restoreTheme = restoreEntry.theme;
            if (restoreTheme.file == null) ThemeUtils.saveCustomTheme(context, restoreEntry.key, restoreTheme);
        }

        // 2. Find local themes to push (new, or locally-newer than the server's copy)
        List<ThemeEntry> localThemes = ThemeUtils.listCustomThemes(context);
        // localThemes is listed afresh after the repair pass, so themes re-saved above are
        // compared in their saved state.
        List<ThemeEntry> toUpload = new ArrayList<>();
        for (ThemeEntry entry : localThemes) {
            KeyboardTheme theme = entry.theme;
            String key = entry.key;
            // Keys have the form custom:<clientId>, and "custom:" is seven characters, so
            // custom:abc gives clientId abc; the pull step adds the same prefix back.
            String clientId = key.substring(7);
            JSONObject serverTheme = serverThemes.get(clientId);
            long localMod = ThemeUtils.getCustomThemeLastModified(context, key);
            // A theme is pushed when the server lacks it or the server's clientUpdatedAt (0 when
            // absent) is older: server 1000 against local 1200 uploads, 1200 against 1200 does
            // not.
            if (serverTheme == null || serverTheme.optLong("clientUpdatedAt") < localMod) {
                toUpload.add(entry);
            } else if (theme.background.imagePath != null && serverTheme.isNull("imageUrl")) {
                // Server has no photo but one exists locally: re-upload it.
                try {
                    // A failure here is only logged, so one bad photo does not stop the sync.
                    uploadThemeImage(clientId, theme.background.imagePath);
                } catch (Exception e) {
                    android.util.Log.w("ThemeSyncService", "Photo re-upload failed for " + clientId + ": " + e.getMessage());
                }
            }
        }

        // 3. Push local → server; the server's returned versions replace the fetched ones
        JSONArray serverVersions = uploadThemes(toUpload, false);
        HashMap<String, JSONObject> syncableThemes = serverVersions != null
                ? indexThemesByClientId(serverVersions)
                : serverThemes;

        // 4. Pull server → local: save themes new to this device, or refresh the local
        // copy when the server's version is newer.
        int totalSynced = toUpload.size();
        for (Map.Entry<String, JSONObject> entry : syncableThemes.entrySet()) {
            String clientId = (String) entry.getKey();
            JSONObject st = (JSONObject) entry.getValue();
            String localKey = "custom:" + clientId;
            long localMod = ThemeUtils.getCustomThemeLastModified(context, localKey);
            long serverMod = st.optLong("clientUpdatedAt");
            // A localMod of 0 is treated as no local copy, so the theme is saved; otherwise it is
            // saved only when strictly newer: server 2000 against local 1500 saves, 2000 against
            // 2000 skips.
            if (localMod != 0 && serverMod <= localMod) continue;
            if (saveRemoteTheme(clientId, st, 0)) totalSynced++;
        }

        // The total is the number of themes pushed plus each pulled theme that saveRemoteTheme
        // reported as saved.
        return totalSynced;
    }

    /** Download a photo from a URL into internal storage and return the local path. */
    public String downloadBackground(String url) throws IOException {
        // No status check is made here; HttpURLConnection.getInputStream throws an IOException for
        // error statuses, which reaches the caller.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        try (InputStream is = conn.getInputStream()) {
            File dir = new File(context.getFilesDir(), "custom_themes");
            if (!dir.exists()) dir.mkdirs();
            // Each download gets a new bg<millis>.jpg file under files/custom_themes; the previous
            // photo file is not removed here.
            File out = new File(dir, "bg" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int c;
                while ((c = is.read(buf)) > 0) fos.write(buf, 0, c);
            }
            return out.getAbsolutePath();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Get a SHA-256 hash of the Android ID, truncated to 32 chars.
     */
    public String getDeviceIdHash() {
        // Hashes the ANDROID_ID as UTF-8 with SHA-256 and hex-encodes the 32 bytes into 64
        // characters, keeping the first 32, which is the first 16 bytes. Any exception, including
        // a null id, returns "unknown-device".
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(androidId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) sb.append(String.format("%02x", b));
            return sb.toString().substring(0, 32);
        } catch (Exception e) {
            return "unknown-device";
        }
    }

    public void runOnMain(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * When the feature is off, the listener is answered on the main thread through SuccessRunnable
     * with 3 and no network call. Otherwise the key's clientId and the skipUpload flag go to a
     * SyncTask on the executor.
     */
    public void syncThemeAsync(String key, boolean skipUpload, ThemeListener listener) {
        if (!isThemeFeatureEnabled()) {
            runOnMain(new SuccessRunnable(listener, 3));
        } else {
            final String str = key.substring(7);
            executor.execute(new SyncTask(this, key, str, skipUpload, listener));
        }
    }

    /**
     * Upload themes to the server. Returns null when the list is empty, otherwise the
     * server's {@code themes} array. Photos are uploaded separately afterwards; when
     * {@code throwOnPhotoError} is true a photo-upload failure is rethrown, otherwise it is logged.
     */
    public JSONArray uploadThemes(List localThemes, boolean showSnackbar) throws Exception {
        // The second parameter decides whether a photo-upload failure aborts the call (true) or is
        // only logged (false).
        boolean throwOnPhotoError = showSnackbar;
        if (localThemes.isEmpty()) return null;

        JSONArray themesArray = new JSONArray();
        int i = 0;
        while (true) {
            List list = localThemes;
            if (i >= list.size()) break;
            ThemeEntry t = (ThemeEntry) list.get(i);
            KeyboardTheme theme = t.theme;
            String key = t.key;
            // The photo path is cleared before serializing; photos are sent by uploadThemeImage() below.
            KeyboardTheme forSend = KeyboardTheme.fromData(theme.toDataString());
            if (forSend != null) theme = forSend;
            theme.background.imagePath = null;
            JSONObject tj = new JSONObject();
            tj.put("clientId", key.substring(7));
            tj.put("name", t.theme.name);
            tj.put("data", theme.toDataString());
            tj.put("updatedAt", ThemeUtils.getCustomThemeLastModified(context, key));
            themesArray.put(tj);
            i++;
        }

        // 2. POST to server
        String url = "/api/sync-themes";
        // The API key and the serialized themes array travel as two form fields of one POST.
        Map<String, String> params = mapOf("apiKey", getApiKey(), "themes", themesArray.toString());

        JSONObject response = postForm(url, (HashMap) params);
        if (!"true".equals(response.optString("success"))) {
            throw new Exception(response.optString("message", "Sync failed"));
        }

        // 3. Photos are carried separately from the theme JSON: upload each photo-bearing
        // theme now that its record exists on the server.
        for (ThemeEntry uploaded : (List<ThemeEntry>) localThemes) {
            KeyboardTheme orig = uploaded.theme;
            // Photos are sent only after the themes POST succeeded. When failures are rethrown,
            // the first failing photo stops the remaining ones.
            if (orig.background.imagePath != null) {
                try {
                    uploadThemeImage(uploaded.key.substring(7), uploaded.theme.background.imagePath);
                } catch (Exception e) {
                    if (throwOnPhotoError) throw e;
                    android.util.Log.w("ThemeSyncService", "Photo upload failed for " + uploaded.key + ": " + e.getMessage());
                }
            }
        }

        // Returns the server's themes array, or null when the response has none, which makes
        // syncThemes fall back to the list it fetched.
        return response.optJSONArray("themes");
    }

    /**
     * Save a server theme locally; returns true if saved.
     * The server's timestamp is applied to the saved file after saving.
     */
    public boolean saveRemoteTheme(String clientId, JSONObject st, int dataVersion) {
        Context ctx = this.context;
        try {
            String data = st.optString("data");
            KeyboardTheme theme = KeyboardTheme.fromData(data);
            if (theme == null) return false;
            // A positive dataVersion overrides the parsed version; 0, as syncThemes passes, keeps
            // it.
            if (dataVersion > 0) theme.version = dataVersion;
            // The server's name is used when present; otherwise the parsed name stays.
            theme.name = st.optString("name", theme.name);
            // Download the theme's photo (if any) and point the saved theme at the local copy.
            String imageUrl = st.isNull("imageUrl") ? null : st.optString("imageUrl");
            if (imageUrl != null) theme.background.imagePath = downloadBackground(imageUrl);
            else theme.background.imagePath = null;
            String key = "custom:" + clientId;
            ThemeUtils.saveCustomTheme(ctx, key, theme);
            // After saving: adopt the server's updatedAt as the file's last-modified time
            long serverUpdated = st.optLong("clientUpdatedAt");
            // The time is set after saving because the file must exist first and the save would
            // give it a fresh modification time.
            if (ThemeUtils.isCustomThemeName(key)) {
                // clientUpdatedAt is in milliseconds, the unit updatedAt is uploaded in and
                // setLastModified takes.
                ThemeUtils.getCustomThemeFile(ctx, key.substring(7)).setLastModified(serverUpdated);
            }
            return true;
        } catch (Exception e) {
            android.util.Log.w("ThemeSyncService", "Failed to save remote theme " + clientId + ": " + e.getMessage());
            return false;
        }
    }

    /** Upload a theme's photo to the server. */
    public void uploadThemeImage(String clientId, String imagePath) throws Exception {
        File imgFile = new File(imagePath);
        // A path that is not an existing regular file is skipped silently, with no request sent.
        if (!imgFile.isFile()) return;
        // The boundary is built from the current time; multipart requires that it not occur inside
        // any part.
        String boundary = "----theme" + System.currentTimeMillis();
        URL url = new URL("https://sync.example/api/upload-theme-image");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream os = conn.getOutputStream()) {
            writeFormField(os, boundary, "apiKey", getApiKey());
            writeFormField(os, boundary, "clientId", clientId);
            os.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
            os.write(("Content-Disposition: form-data; name=\"image\"; filename=\"bg.jpg\"\r\n").getBytes(StandardCharsets.UTF_8));
            os.write(("Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            try (FileInputStream fis = new FileInputStream(imgFile)) {
                byte[] buf = new byte[8192];
                int c;
                while ((c = fis.read(buf)) > 0) os.write(buf, 0, c);
            }
            // A CRLF ends the binary part, then the boundary followed by -- closes the body.
            os.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try {
            // A response whose success is not "true" becomes an exception carrying the server's
            // message, or "rejected".
            JSONObject response = readJsonResponse(conn);
            if (!"true".equals(response.optString("success"))) {
                throw new Exception("Photo upload failed: " + response.optString("message", "rejected"));
            }
        } finally {
            conn.disconnect();
        }
    }
    /**
     * Sent unchanged as featureVersion with every uploaded sample.
     */
    private static final int HW_FEATURE_VERSION = 2;

    /**
     * Upload unsynced handwriting samples to the server.
     * Features are extracted client-side and sent with each sample.
     * Returns the number of samples the server accepted, or 0 otherwise.
     */
    public int uploadHandwritingSamples() throws IOException, JSONException {
        // The holder's secondary is cast to HandwritingSQLiteHelper and its writable database is
        // stored in primary, which the synced_at updates below use; the finally block closes the
        // holder on every exit.
        ContentHolder empty = new ContentHolder(this.context);
        empty.primary = ((HandwritingSQLiteHelper) empty.secondary).getWritableDatabase();
        try {
            ArrayList unsyncedSamples = empty.getUnsyncedSamples();
            if (unsyncedSamples.isEmpty()) {
                Log.d("HWSyncService", "No unsynced samples to upload");
                return 0;
            }
            Log.d("HWSyncService", "Uploading " + unsyncedSamples.size() + " samples");
            String deviceIdHash = getDeviceIdHash();
            String stringPref = this.preferences.getString("apiKey", null);
            int versionCode = 0;
            try {
                // A failed lookup leaves appVersion at 0 instead of aborting the upload.
                versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
            }
            JSONArray jSONArray = new JSONArray();
            Iterator it = unsyncedSamples.iterator();
            while (true) {
                boolean hasNext = it.hasNext();
                if (!hasNext) {
                    break;
                }
                HandwritingSample sample = (HandwritingSample) it.next();
                // Features are computed per sample; the JSON from featuresToJson must hold a
                // features array, or getJSONArray throws JSONException out of the method.
                FeatureSet extractFeatures = EmptyConstants.extractFeatures(sample);
                JSONObject featuresToJson = EmptyConstants.featuresToJson(extractFeatures);
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("sampleId", sample.sampleId);
                jSONObject.put("characterId", sample.characterId);
                jSONObject.put("unicode", sample.unicode);
                jSONObject.put("strokeCount", sample.strokes.size());
                jSONObject.put("features", featuresToJson.getJSONArray("features"));
                jSONObject.put("featureVersion", HW_FEATURE_VERSION);
                jSONObject.put("data", sample.toJson().toString());
                // createdAt is held in milliseconds and sent in whole seconds, so 5500 becomes 5.
                jSONObject.put("createdAt", sample.createdAt / 1000L);
                jSONObject.put("qualityScore", sample.qualityScore);
                jSONArray.put(jSONObject);
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("deviceIdHash", deviceIdHash);
            jSONObject2.put("appVersion", versionCode);
            jSONObject2.put("samples", jSONArray);
            // apiKey is added only when one is stored; the device hash and app version are sent
            // either way.
            if (stringPref != null) {
                jSONObject2.put("apiKey", stringPref);
            }
            URL url = new URL("https://sync.example" + "/api/upload-handwriting-samples");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            try (OutputStream os = conn.getOutputStream()) {
                String payload = jSONObject2.toString();
                os.write(payload.getBytes("UTF-8"));
            }
            int responseCode = conn.getResponseCode();
            // Only a 200 body is read; any other status is logged and the method returns 0,
            // leaving every sample unsynced.
            if (responseCode == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                bufferedReader.close();
                JSONObject jSONObject3 = new JSONObject(sb.toString());
                // Rows are marked only when success is "true" and acceptedSampleIds is non-empty;
                // each listed sample_id gets the same synced_at time.
                if ("true".equals(jSONObject3.optString("success"))) {
                    JSONArray optJSONArray = jSONObject3.optJSONArray("acceptedSampleIds");
                    if (optJSONArray != null) {
                        if (optJSONArray.length() > 0) {
                            ArrayList arrayList = new ArrayList();
                            for (int i = 0; i < optJSONArray.length(); i++) {
                                arrayList.add(optJSONArray.getString(i));
                            }
                            long currentTimeMillis = System.currentTimeMillis();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("synced_at", Long.valueOf(currentTimeMillis));
                            Iterator it2 = arrayList.iterator();
                            while (it2.hasNext()) {
                                ((SQLiteDatabase) empty.primary).update("hw_samples", contentValues, "sample_id = ?", new String[]{(String) it2.next()});
                            }
                            Log.d("HWSyncService", "Marked " + arrayList.size() + " samples as synced");
                            // The count is of ids the server listed, whether or not each matched a
                            // row.
                            return arrayList.size();
                        }
                    }
                }
            } else {
                Log.e("HWSyncService", "Upload failed with response code: " + responseCode);
            }
            conn.disconnect();
        } finally {
            empty.close();
        }
        return 0;
    }
}
