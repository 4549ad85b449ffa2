/*
 * Holds two untyped slots, primary and secondary, whose contents are set by the constructor and
 * tagged by kind. Each method casts the slots to the types it needs, so it works only on an
 * instance built by the matching constructor; otherwise the cast throws ClassCastException. The
 * roles include a grouped LRU map over linked CacheEntry nodes, SQLite readers and writers for
 * handwriting samples and syllable n-grams, and a JSON installation record kept in a file. Others
 * are OkHttp callbacks for GIF searches, fragment lifecycle dispatch, Glide request managers per
 * lifecycle, and transport backend lookup from service metadata. In the methods that serve several
 * roles, kind picks the branch.
 */
package unnamed

import android.animation.Animator
import android.content.ClipDescription
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.util.SparseIntArray
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import android.widget.Toast

import androidx.collection.ArrayMap
import androidx.core.content.FileProvider
import androidx.core.util.Pools
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.util.MultiClassKey
import com.bumptech.glide.util.Util
import com.google.android.datatransport.runtime.backends.BackendFactory
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import mm.technomation.aikeyboard.MyThemesActivity
import mm.technomation.aikeyboard.NinjaKeyboard
import mm.technomation.sqlite.HandwritingSQLiteHelper

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Different kinds serve the implemented interfaces. collect branches on kind 0, the OkHttp
 * callbacks on kind 10, trim needs a trimmer array in primary, and get needs two providers in its
 * slots.
 */
class ContentHolder : ValueFlow, Callback, ThemeListener, StackTraceTrimmer, Provider {

    /**
     * Fixed at construction. The shown branches test 0 in collect, 7, 24 and 29 in toString, 10 in
     * the OkHttp callbacks and 21 in insertMedia; every other value falls to the else branch of
     * those methods.
     */
    @JvmField
    val kind: Int
    /**
     * First slot; its type depends on the constructor used. filesDirPath fills it lazily with the
     * installation File while it is still null.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second slot; getBackendFactory fills it lazily with the backend name map while it is still
     * null.
     */
    @JvmField
    var secondary: Any? = null

    constructor(kind: Int, primary: Any?) {
        this.kind = kind
        this.primary = primary
        secondary = null
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The boolean is never read; it only gives this overload a signature apart from (kind,
     * primary). primary stays null.
     */
    constructor(kind: Int, secondary: Any?, boolean: Boolean) {
        this.kind = kind
        this.secondary = secondary
    }

    /**
     * Both slots stay null, so any method that reads them needs them assigned afterwards.
     */
    constructor(kind: Int, boolean: Boolean) {
        this.kind = kind
    }

    /**
     * The argument order differs: secondary comes before primary, unlike the three-argument
     * constructor above.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int, boolean: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 24 text builder for toString. add appends "name=value" strings to the list in primary,
     * and the simple class name of secondary opens the text.
     */
    constructor(secondary: Any?) {
        kind = 24
        this.secondary = secondary
        primary = ArrayList<String>()
    }

    /**
     * Kind 12: an empty map in primary and the given factory in secondary.
     */
    constructor(factory: SharedDelegate) {
        kind = 12
        primary = HashMap<Any?, Any?>()
        secondary = factory
    }

    /**
     * Kind 8: creates the helper for "handwriting.db" at version 1 and keeps it for close().
     * primary is left null, while the query methods read primary as an open SQLiteDatabase, so it
     * must be assigned before they run.
     */
    constructor(primary: Context) {
        kind = 8
        secondary = HandwritingSQLiteHelper(primary, "handwriting.db", null, 1)
    }

    /**
     * Kind 17: a fresh registry with an empty entry list and used-entry set, sharing the caller's
     * pool for throwable lists. findInstances reads it from primary.
     */
    constructor(pool: Pools.Pool<List<Throwable>>) {
        kind = 17
        val defaultFactory = LoaderFactoryRegistry.DEFAULT_FACTORY
        val registry = LoaderFactoryRegistry()
        registry.entries = ArrayList<Any?>()
        registry.usedEntries = HashSet<Any?>()
        registry.pool = pool
        registry.defaultFactory = defaultFactory
        secondary = LoaderCache(3)
        this.primary = registry
    }

    /**
     * Kind 16. trim tries the first strategy of this array and hands a still-long result to the
     * SharedDelegate(5) placed in secondary.
     */
    constructor(primary: Array<StackTraceTrimmer>) {
        kind = 16
        this.primary = primary
        val es = SharedDelegate(5)
        secondary = es
    }

    /**
     * Kind 3: primary holds the callback list that the dispatch methods walk, and secondary holds
     * the manager they serve.
     */
    constructor(fragmentManager: FragmentManager) {
        kind = 3
        this.primary = CopyOnWriteArrayList<Any?>()
        secondary = fragmentManager
        // Registers this dispatcher so dispatcherOf finds it for the manager. Both key and value
        // are weak, so the entry keeps neither alive. dispatcherOf calls this constructor while it
        // already holds the dispatchers lock; JVM monitors are reentrant, so the nested
        // synchronized does not block.
        synchronized(dispatchers) { dispatchers[fragmentManager] = WeakReference(this) }
    }

    /**
     * Kind 2: only the animator is kept, in secondary.
     */
    constructor(animator: Animator) {
        kind = 2
        primary = null
        secondary = animator
    }

    /**
     * Kind 5: builds parallel arrays, with values in primary and their fractions in secondary. The
     * length comes from startValuesList, so endValuesList needs at least as many items or get
     * throws IndexOutOfBoundsException. Example: [10, 20] and [0f, 1f] give primary [10, 20] and
     * secondary [0.0, 1.0].
     */
    constructor(startValuesList: ArrayList<Int>, endValuesList: ArrayList<Float>) {
        kind = 5
        val size = startValuesList.size
        val IArr = IntArray(size)
        primary = IArr
        secondary = FloatArray(size)
        for (i in 0 until size) {
            val s = (primary as IntArray)
            s[i] = startValuesList.get(i)
            (secondary as FloatArray)[i] = endValuesList.get(i)
        }
    }

    /**
     * Kind 5 with two values spread evenly: start at fraction 0 and end at 1.
     */
    constructor(start: Int, end: Int) {
        kind = 5
        val s = intArrayOf(start, end)
        primary = s
        secondary = floatArrayOf(0f, 1f)
    }

    /**
     * Kind 5 with three values: first at 0, middle at 0.5 and last at 1, so (0, 50, 100) puts 50
     * at the halfway point.
     */
    constructor(first: Int, middle: Int, last: Int) {
        kind = 5
        val s = intArrayOf(first, middle, last)
        primary = s
        secondary = floatArrayOf(0f, 0.5f, 1f)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only 7, 18 and 25 get special slots. Any other kind, including values the other
        // constructors use, gets two empty SparseIntArrays.
        when (kind) {
            7 -> {
                // Kind 7: a sentinel head node with a null key anchors the circular list, and the
                // map finds each key's node. getLruItem moves nodes to head.next, and eviction
                // walks from head.prev, so head.next is the most recent end.
                primary = CacheEntry(null)
                secondary = HashMap<Any, Any>()
            }
            18 -> {
                // Kind 18: cacheLoadPaths writes into the ArrayMap in secondary while holding a
                // lock on that map.
                primary = AtomicReference<Any?>()
                secondary = ArrayMap<Any, Any?>()
            }
            25 -> {
                // Kind 25: two independent counters, both starting at zero.
                val k = AtomicInteger(0)
                primary = k
                val rq = AtomicInteger(0)
                secondary = rq
            }
            else -> {
                // clearCache empties the first of these.
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
        }
    }

    /**
     * Locks on this holder so registry lookups do not interleave. Needs the kind 17 registry in
     * primary.
     */
    @Synchronized
    fun <T> findInstances(clazz: Class<T>): ArrayList<T> = (primary as LoaderFactoryRegistry).findAll(clazz)

    /**
     * Lazily builds the path of the installation record once and caches it in primary.
     * persistInstallation renames its temp file onto this path, and readInstallation reads from
     * it. secondary must hold an AppHandle, and checkActive runs before its context is touched.
     */
    fun filesDirPath(): File {
        if (primary == null) {
            // The second null check inside the lock keeps two threads that both saw null from each
            // creating the File.
            synchronized(this) {
                if (primary == null) {
                    val app = secondary as AppHandle
                    app.checkActive()
                    val filesDir = app.context.filesDir
                    // With a persistenceKey of "abc", the name is "PersistedInstallation.abc.json"
                    // inside filesDir.
                    val fileName = "PersistedInstallation." + (secondary as AppHandle).persistenceKey() + ".json"
                    primary = File(filesDir, fileName)
                }
            }
        }
        return (primary as File)
    }

    /**
     * Returns the one RequestManager per Lifecycle key held in the map in primary, creating and
     * remembering it on the first request. The map is a plain HashMap without a lock; the
     * main-thread assertion keeps all access on one thread.
     */
    @Suppress("UNCHECKED_CAST")
    fun getRequestManager(
        context: Context,
        glide: Glide,
        key: Lifecycle,
        fragmentManager: FragmentManager,
        isParentVisible: Boolean
    ): RequestManager {
        Util.assertMainThread()
        Util.assertMainThread()
        val map = primary as HashMap<Any, Any>
        // A hit returns the cached manager as is; isParentVisible matters only when a manager is
        // created.
        var requestManager: RequestManager? = map[key] as RequestManager?
        requestManager ?: run {
            // The new manager gets a LifecycleTracker for the key and a SharedDelegate(3) carrying
            // this holder and the fragment manager. A LifecycleRemovalListener holding this holder
            // and the key is attached to the tracker.
            val requestTracker = LifecycleTracker(key)
            requestManager = RequestManager(
                glide, requestTracker, SharedDelegate(3, this, fragmentManager), context
            )
            map[key] = requestManager!!
            requestTracker.addListener(LifecycleRemovalListener(this, key))
            // onStart is called here only when the parent is visible; otherwise the new manager is
            // returned without it.
            if (isParentVisible) {
                requestManager!!.onStart()
            }
        }
        return requestManager!!
    }

    /**
     * Counts the stored samples for one character with a single COUNT(*) row. The id is passed as
     * a bound argument rather than joined into the SQL text. When no row comes back, the count
     * stays 0. primary must be an open SQLiteDatabase.
     */
    fun countSamples(characterId: String): Int {
        val cursor = (primary as SQLiteDatabase).query(
            "hw_samples",
            arrayOf("COUNT(*)"),
            "character_id = ?",
            arrayOf(characterId),
            null,
            null,
            null
        )
        var count = 0
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0)
        }
        cursor.close()
        return count
    }

    /**
     * Returns samples not yet synced, oldest first, parsed from the JSON in the data column. Rows
     * whose data is null are skipped. Any error ends the read early: it is logged, and the samples
     * parsed before it are returned. The cursor is closed in finally either way.
     */
    fun getUnsyncedSamples(): ArrayList<HandwritingSample> {
        val array = ArrayList<HandwritingSample>()
        val cursor = (primary as SQLiteDatabase).query(
            "hw_samples", null,
            "synced_at IS NULL",
            null, null, null,
            "created_at ASC"
        )
        try {
            while (cursor.moveToNext()) {
                val dataStr = cursor.getString(cursor.getColumnIndexOrThrow("data"))
                if (dataStr != null) {
                    array.add(HandwritingSample.fromJson(JSONObject(dataStr)))
                }
            }
        } catch (e: Exception) {
            Log.e("HandwritingDataSource", "Error reading unsynced samples: ${e.message}")
        } finally {
            cursor.close()
        }
        return array
    }

    /**
     * Writes the entry as a JSON object to a temp file in filesDir, then renames it onto
     * filesDirPath, so the record file is replaced whole rather than rewritten in place. JSON and
     * IO failures are swallowed, so the caller cannot tell whether the write took effect; a failed
     * rename also ends in that swallowed IOException.
     */
    fun persistInstallation(n: InstallationEntry) {
        try {
            // Status is stored as EnumUtils.ordinal of the status, and readInstallation maps it
            // back through EnumUtils.codes(5). The key names here must match the ones
            // readInstallation reads.
            val fidJson = JSONObject().put("Fid", n.fid)
                .put("Status", EnumUtils.ordinal(n.status))
                .put("AuthToken", n.authToken)
                .put("RefreshToken", n.refreshToken)
                .put("TokenCreationEpochInSecs", n.tokenCreationEpochInSecs)
                .put("ExpiresInSecs", n.expiresInSecs)
                .put("FisError", n.fisError)
            val m = secondary as AppHandle
            m.checkActive()
            val filesDir = m.context.filesDir
            // The temp file sits in the same directory as the target, so renameTo moves it within
            // one filesystem. Its name is the prefix, a random part and "tmp".
            val createTempFile = File.createTempFile("PersistedInstallation", "tmp", filesDir)
            val fileOutputStream = FileOutputStream(createTempFile)
            fileOutputStream.write(fidJson.toString().toByteArray(charset("UTF-8")))
            fileOutputStream.close()
            if (!createTempFile.renameTo(filesDirPath()))
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
        } catch (_: JSONException) {
        } catch (_: IOException) {
        }
    }

    /**
     * Needs a SparseIntArray in primary, as the default branch of the kind constructor provides.
     */
    fun clearCache() {
        (primary as SparseIntArray).clear()
    }

    /**
     * Commits a GIF (kind 21) or a sticker (any other kind) file to the focused editor as rich
     * content. primary holds the item and secondary holds the NinjaKeyboard service. The
     * before-insert hook runs first, then the current connection and editor info are read; if
     * either is missing, the method returns without any message. An exception while building the
     * URI or committing shows a short toast instead of propagating.
     */
    fun insertMedia(file: File) {
        val currentLayoutMode: Int
        val inputConnection: InputConnection?
        val editorInfo: EditorInfo?
        val imageUri: Uri
        when (kind) {
            21 -> {
                val keyboard = secondary as NinjaKeyboard
                val gif = primary as GifItem
                currentLayoutMode = NinjaKeyboard.inputMode2
                keyboard.beforeGifInsert()
                inputConnection = keyboard.currentInputConnection
                editorInfo = keyboard.currentInputEditorInfo
                if (inputConnection == null || editorInfo == null) return
                try {
                    // The authority is the package name plus ".provider". It must match a
                    // FileProvider declared for the app, and the file must lie under that
                    // provider's paths; otherwise getUriForFile throws and the toast path runs.
                    imageUri = FileProvider.getUriForFile(
                        keyboard,
                        "${keyboard.packageName}.provider",
                        file
                    )
                    // The clip description labels the content "GIF" with the image/gif MIME type,
                    // telling the editor what it receives.
                    val inputContentInfo = InputContentInfoCompat(
                        imageUri,
                        ClipDescription("GIF", arrayOf("image/gif")),
                        null
                    )
                    // Before API 25 the read permission is granted directly instead of through the commit flag.
                    var flags = 1
                    if (Build.VERSION.SDK_INT < 25) {
                        keyboard.grantUriPermission(editorInfo.packageName, imageUri, 1)
                        flags = 0
                    }
                    // onGifInserted runs only when the editor accepts the content; a rejected
                    // commit passes silently.
                    if (InputConnectionCompat.commitContent(inputConnection, editorInfo, inputContentInfo, flags, null)) {
                        keyboard.onGifInserted(gif)
                    }
                } catch (e: Exception) {
                    Toast.makeText(keyboard, "Could not insert GIF", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                val keyboard = secondary as NinjaKeyboard
                // A sticker carries its own MIME type, which the clip description below uses.
                val sticker = primary as StickerItem
                currentLayoutMode = NinjaKeyboard.inputMode2
                keyboard.beforeStickerInsert()
                inputConnection = keyboard.currentInputConnection
                editorInfo = keyboard.currentInputEditorInfo
                if (inputConnection == null || editorInfo == null) return
                try {
                    imageUri = FileProvider.getUriForFile(
                        keyboard,
                        "${keyboard.packageName}.provider",
                        file
                    )
                    val inputContentInfo = InputContentInfoCompat(
                        imageUri,
                        ClipDescription("Sticker", arrayOf(sticker.mime)),
                        null
                    )
                    // Same permission handling as the GIF branch.
                    var flags = 1
                    if (Build.VERSION.SDK_INT < 25) {
                        keyboard.grantUriPermission(editorInfo.packageName, imageUri, 1)
                        flags = 0
                    }
                    // onStickerInserted runs only when the editor accepts the commit.
                    if (InputConnectionCompat.commitContent(inputConnection, editorInfo, inputContentInfo, flags, null)) {
                        keyboard.onStickerInserted(sticker)
                    }
                } catch (e: Exception) {
                    Toast.makeText(keyboard, "Could not insert sticker", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Stores value under key in the kind 7 grouped LRU map, where each key holds a list of values.
     * A new key gets a node linked at the least recent end, just before the head. An existing key
     * keeps its node and place, and the passed key is recycled because the map already holds an
     * equal one. Values are appended, and both readers take from the end, so a key's newest value
     * comes out first.
     */
    @Suppress("UNCHECKED_CAST")
    fun putLruItem(key: PoolableKey, value: Any?) {
        val entries = secondary as HashMap<PoolableKey, CacheEntry>
        var entry = entries[key]
        if (entry == null) {
            entry = CacheEntry(key)
            entry.prev = entry
            val head = primary as CacheEntry
            // Splices the node in before the head. With head and A linked, adding B sets B.prev =
            // A, B.next = head, head.prev = B and A.next = B, giving head -> A -> B -> head.
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            entries[key] = entry
        } else {
            key.recycle()
        }
        // The value list is made on the first put, because a node created by getLruItem may have
        // none.
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        entry.values.add(value)
    }

    /**
     * Stores the list under a key built from the three classes; a null list is stored as null. The
     * lock guards the ArrayMap, which is not thread-safe, against concurrent writers.
     */
    fun <Data, TResource, Transcode> cacheLoadPaths(
        schemeClass: Class<Data>,
        resourceClass: Class<TResource>,
        roleClass: Class<Transcode>,
        message: List<*>?
    ) {
        @Suppress("UNCHECKED_CAST")
        synchronized(secondary as ArrayMap<Any, Any?>) {
            (secondary as ArrayMap<Any, Any?>).put(MultiClassKey(schemeClass, resourceClass, roleClass), message)
        }
    }

    /**
     * Reads the installation record written by persistInstallation and rebuilds the entry. A
     * missing, unreadable or malformed file yields an empty JSON object, so every field falls back
     * to its default: null strings, zero longs and status index 0.
     */
    fun readInstallation(): InstallationEntry {
        val baoS = ByteArrayOutputStream()
        // Reads in 16384-byte chunks until read returns -1. A 40000-byte file arrives as 16384,
        // 16384 and 7232 bytes, then -1 ends the loop.
        val bArr = ByteArray(16384)
        val fidJson = try {
            val fis = FileInputStream(filesDirPath())
            // use closes the stream whether parsing succeeds or throws.
            fis.use {
                while (true) {
                    val counter = it.read(bArr, 0, 16384)
                    if (counter < 0) break
                    baoS.write(bArr, 0, counter)
                    continue
                }
                JSONObject(baoS.toString())
            }
        } catch (_: IOException) {
            JSONObject()
        } catch (_: JSONException) {
            JSONObject()
        }
        val fid = fidJson.optString("Fid", null)
        val status = fidJson.optInt("Status", 0)
        val auth = fidJson.optString("AuthToken", null)
        val refresh = fidJson.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = fidJson.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = fidJson.optLong("ExpiresInSecs", 0L)
        val error = fidJson.optString("FisError", null)
        // The stored index selects a code from EnumUtils.codes(5). An index outside that array
        // throws ArrayIndexOutOfBoundsException, which is not caught here.
        val registrationStatus = EnumUtils.codes(5)[status]
        // A code of 0 is treated as a missing status and rejected with NullPointerException.
        if (registrationStatus == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing = if (registrationStatus == 0) " registrationStatus" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return InstallationEntry(fid, registrationStatus, auth, refresh, expiresInSecs, tokenCreationEpochInSecs, error)
    }

    /**
     * Counts one occurrence of a syllable pair in personal_bigrams. The row key joins both
     * syllables with a tab between them. The first call inserts the row with frequency 1; each
     * later call reads the old count and writes it back plus one, so a third call leaves 3. An
     * empty syllable makes the call do nothing.
     */
    fun recordBigram(syllable1: String, syllable2: String) {
        if (syllable1.isEmpty() || syllable2.isEmpty()) return
        val key = "$syllable1\t$syllable2"
        // Only _id and frequency are fetched, which puts frequency at column index 1 below.
        val cursor = (primary as SQLiteDatabase).query(
            "personal_bigrams",
            arrayOf("_id", "frequency"),
            "bigram_key = ?", arrayOf(key), null, null, null
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            val oldFreq = cursor.getInt(1)
            val cv = android.content.ContentValues()
            cv.put("frequency", oldFreq + 1)
            (primary as SQLiteDatabase).update(
                "personal_bigrams",
                cv,
                "bigram_key = ?",
                arrayOf(key)
            )
        } else {
            val cv = android.content.ContentValues()
            cv.put("bigram_key", key)
            cv.put("syllable1", syllable1)
            cv.put("syllable2", syllable2)
            cv.put("frequency", 1)
            (primary as SQLiteDatabase).insert("personal_bigrams", null, cv)
        }
        cursor.close()
    }

    /**
     * Same counting for syllable triples in personal_trigrams. The key joins the three syllables
     * with tabs, and loadTrigrams later groups rows by the first two.
     */
    fun recordTrigram(s1: String, s2: String, s3: String) {
        if (s1.isEmpty() || s2.isEmpty() || s3.isEmpty()) return
        val key = "$s1\t$s2\t$s3"
        val cursor = (primary as SQLiteDatabase).query(
            "personal_trigrams",
            arrayOf("_id", "frequency"),
            "trigram_key = ?", arrayOf(key), null, null, null
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            val oldFreq = cursor.getInt(1)
            val cv = android.content.ContentValues()
            cv.put("frequency", oldFreq + 1)
            (primary as SQLiteDatabase).update(
                "personal_trigrams",
                cv,
                "trigram_key = ?",
                arrayOf(key)
            )
        } else {
            val cv = android.content.ContentValues()
            cv.put("trigram_key", key)
            cv.put("syllable1", s1)
            cv.put("syllable2", s2)
            cv.put("syllable3", s3)
            cv.put("frequency", 1)
            (primary as SQLiteDatabase).insert("personal_trigrams", null, cv)
        }
        cursor.close()
    }

    /**
     * Removes and returns one value from the least recently used end of the kind 7 map. The walk
     * starts at head.prev and moves toward the head. A node with values gives up its newest value
     * and stays linked. An empty node is unlinked, dropped from the map and its key recycled, and
     * the walk goes on. Returns null once the walk is back at the head. Example: head, A[x], B[]
     * in that order removes B, then returns x from A.
     */
    @Suppress("UNCHECKED_CAST")
    fun evictLeastRecent(): Any? {
        val head = primary as CacheEntry
        var last = head.prev
        while (true) {
            val reachedHead = last == head
            val key = last.key
            var value: Any? = null
            if (reachedHead) {
                return null
            }
            val values = last.values
            var size = if (values != null) values.size else 0
            if (size > 0) {
                size--
                value = last.values.removeAt(size)
            }
            if (value != null) {
                return value
            }
            val previous = last.prev
            previous.next = last.next
            last.next.prev = previous
            (secondary as HashMap<Any?, Any?>).remove(key)
            (key as PoolableKey).recycle()
            // last.prev is still valid after the unlink, because only the neighbours' pointers
            // changed, so the walk steps to the previous node.
            last = last.prev
        }
    }

    /**
     * Sends what with the bundle to the Messenger in primary, with arg1 set to 1 and replyTo set
     * so the receiver can answer. Message.obtain takes a message from the shared pool. When the
     * receiving side is gone, the RemoteException from send reaches the caller.
     */
    @Throws(RemoteException::class)
    fun sendMessage(what: Int, data: Bundle, replyTo: Messenger) {
        val obtain = Message.obtain()
        obtain.what = what
        obtain.arg1 = 1
        obtain.data = data
        obtain.replyTo = replyTo
        (primary as Messenger).send(obtain)
    }

    /**
     * Adds one accepted sample to the character's row in hw_progress and stamps last_trained_at
     * with the current epoch milliseconds. A row holding 4 is updated to 5. A character with no
     * row gets a new one with a count of 1.
     */
    fun recordTrainingSample(characterId: String) {
        val cursor = (primary as SQLiteDatabase).query(
            "hw_progress",
            null,
            "character_id = ?",
            arrayOf(characterId), null, null, null
        )
        if (cursor.moveToFirst()) {
            val oldCount = cursor.getInt(cursor.getColumnIndexOrThrow("accepted_samples"))
            val cv = android.content.ContentValues()
            cv.put("accepted_samples", oldCount + 1)
            cv.put("last_trained_at", System.currentTimeMillis())
            (primary as SQLiteDatabase).update(
                "hw_progress",
                cv,
                "character_id = ?",
                arrayOf(characterId)
            )
        } else {
            val cv = android.content.ContentValues()
            cv.put("character_id", characterId)
            cv.put("accepted_samples", 1)
            cv.put("last_trained_at", System.currentTimeMillis())
            (primary as SQLiteDatabase).insert("hw_progress", null, cv)
        }
        cursor.close()
    }

    /**
     * Theme sync callbacks: primary is a TextView and secondary is a ThemeAdapter whose host must
     * be MyThemesActivity. Both callbacks reset the text to "Sync" and touch views, so they must
     * run on the main thread.
     */
    override fun onSyncComplete(result: Any?) {
        (primary as TextView).text = "Sync"
        ((secondary as ThemeAdapter).host as MyThemesActivity).syncAllThemes()
    }

    /**
     * On a message, the text resets and the message shows in a long toast over the host activity;
     * no sync is started.
     */
    override fun onMessage(message: String) {
        (primary as TextView).text = "Sync"
        (Toast.makeText(
            (secondary as ThemeAdapter).host as MyThemesActivity, message,
            Toast.LENGTH_LONG
        )).show()
    }

    /**
     * Arrays of 1024 elements or fewer come back unchanged. Longer ones go through the first
     * strategy in primary. If that result still exceeds 1024, the SharedDelegate in secondary
     * trims it. Example: 3000 frames cut to 1500 by the strategy go on to secondary, while 3000
     * cut to 800 are returned as they are.
     */
    @Suppress("UNCHECKED_CAST")
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }
        val strategies = primary as Array<StackTraceTrimmer>
        var trimmed = elements
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.trim(elements)
        }
        if (trimmed.size > 1024) {
            return (secondary as SharedDelegate).trim(trimmed)
        }
        return trimmed
    }

    /**
     * Used with kind 24 toString: add("id", 5) then add("ok", true) prints as "Name{id=5,
     * ok=true}", where Name is the simple class name of secondary. A null value prints as "null".
     */
    @Suppress("UNCHECKED_CAST")
    fun add(name: String, value: Any?) {
        val entry = "$name=$value"
        (primary as ArrayList<String>).add(entry)
    }

    /**
     * Closes the helper kept by the Context constructor; databases opened from it must not be used
     * afterwards.
     */
    fun close() {
        (secondary as HandwritingSQLiteHelper).close()
    }

    /**
     * Kind 0 runs the upstream flow in primary through FlowErrors.catchErrors. When that returns a
     * throwable, it is handed with the collector to the CatchAction in secondary; a null result
     * means the flow ended normally. Other kinds collect primary through a ForwardingCollector
     * built from the collector, the transform in secondary (which may be null) and the constant 2.
     */
    override suspend fun collect(collector: ValueCollector) {
        when (kind) {
            0 -> {
                val e = FlowErrors.catchErrors(primary as ValueFlow, collector)
                if (e != null) {
                    (secondary as CatchAction).handle(collector, e)
                }
            }

            else -> {
                (primary as ValueFlow).collect(
                    ForwardingCollector(
                        collector,
                        secondary as CollectorTransform?, 2
                    )
                )
            }
        }
    }

    // Each dispatch forwards to the parent manager's dispatcher before the registered callbacks.
    fun dispatchPreCreated(onlyRecursive: Boolean) {
        // The walk climbs first. Each parent dispatcher also forwards to its own parent before its
        // callbacks, so the outermost manager's dispatcher runs first and this one runs last.
        // Forwarded calls pass true.
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            // dispatcherOf makes and registers a dispatcher for the parent's manager if it has
            // none yet.
            dispatcherOf(parent.parentFragmentManager).dispatchPreCreated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    override fun get(): Any {
        val context = (primary as Provider).get() as Context
        val pool = (secondary as Provider).get()
        return MetadataBackendRegistry_Factory.newInstance(context, pool)
    }

    fun dispatchPreAttached(onlyRecursive: Boolean) {
        val fragmentManager = secondary as FragmentManager
        // Requires the manager to be attached to a host whose onGetHost returns a
        // FragmentActivity; otherwise the !! or the cast throws before anything is dispatched.
        val activity = fragmentManager.host!!.onGetHost() as FragmentActivity
        val parent = parentOf(fragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchPreAttached(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun dispatchCreated(onlyRecursive: Boolean) {
        // parentOf searches the fragment tree from the activity's manager on every call, so each
        // dispatch level repeats that search.
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchCreated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun dispatchActivityCreated(onlyRecursive: Boolean) {
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchActivityCreated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun dispatchViewCreated(onlyRecursive: Boolean) {
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchViewCreated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun dispatchStarted(onlyRecursive: Boolean) {
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchStarted(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun dispatchAttached(onlyRecursive: Boolean) {
        val fragmentManager = secondary as FragmentManager
        // Same host requirement as dispatchPreAttached: a detached manager or a host that is not a
        // FragmentActivity throws here.
        val activity = fragmentManager.host!!.onGetHost() as FragmentActivity
        val parent = parentOf(fragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchAttached(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun dispatchResumed(onlyRecursive: Boolean) {
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchResumed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun dispatchPaused(onlyRecursive: Boolean) {
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchPaused(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * OkHttp calls this off the main thread, so the callback is posted to the client's main
     * handler. Kind 10 reports status 0 to its GifSearchContext; other kinds call onSearchFailed.
     */
    override fun onFailure(call: Call, e: IOException) {
        when (kind) {
            10 -> {
                val handler = (secondary as GifApiClient).mainHandler
                val callback = primary as GifSearchContext
                handler.post(Runnable { callback.onStatus(0) })
            }

            else -> {
                val handler = (secondary as GifApiClient).mainHandler
                val callback = primary as GifResultCallback
                handler.post(Runnable { callback.onSearchFailed() })
            }
        }
    }

    /**
     * Kind 10 handles a GIF search. A successful response with a body is parsed as JSON: result
     * false posts status 1, otherwise the parsed items reach the callback through
     * TaskRunnable(15). A failed HTTP status posts TaskRunnable(14) with the response. Any
     * exception from reading or parsing posts status 2. With onFailure, status 0 means a network
     * failure, 1 a refused result and 2 an unreadable reply.
     */
    override fun onResponse(call: Call, response: Response) {
        when (kind) {
            10 -> {
                val callback = primary as GifSearchContext
                val api = secondary as GifApiClient
                try {
                    // use closes the response, and with it the body, whichever way the block
                    // exits.
                    response.use {
                        if (response.isSuccessful && response.body != null) {
                            val json = JSONObject(response.body!!.string())
                            if (!json.optBoolean("result", false)) {
                                api.mainHandler.post(Runnable { callback.onStatus(1) })
                            } else {
                                val items = GifApiClient.parseItems(json)
                                api.mainHandler.post(TaskRunnable(15, callback, items))
                            }
                        } else {
                            api.mainHandler.post(TaskRunnable(14, callback, response))
                        }
                    }
                } catch (e: Exception) {
                    api.mainHandler.post(Runnable { callback.onStatus(2) })
                }
            }

            else -> {
                // Other kinds load category names. The names are gathered into a list and posted
                // through TaskRunnable(17); a failed HTTP status posts TaskRunnable(16), and any
                // exception posts onSearchFailed to the main handler.
                val callback = primary as GifResultCallback
                val api = secondary as GifApiClient
                try {
                    response.use {
                        if (response.isSuccessful && response.body != null) {
                            val json = JSONObject(response.body!!.string())
                            // The list may sit in three places: a top-level data array, or inside
                            // a data object either as categories or as its own data array.
                            // optJSONArray returns null when data is an object, and that null
                            // sends the lookup into the object.
                            var array: JSONArray? = json.optJSONArray("data")
                            val dataObject = json.optJSONObject("data")
                            if (array == null && dataObject != null) {
                                array = dataObject.optJSONArray("categories")
                                if (array == null) {
                                    array = dataObject.optJSONArray("data")
                                }
                            }
                            val categories = ArrayList<String>()
                            if (array != null) {
                                for (i in 0 until array.length()) {
                                    // Items may be strings or objects. For an object, the first
                                    // non-blank value among category, name and title wins.
                                    // Example: [" Cats ", {"name": "Dogs"}, {"title": ""}, 3]
                                    // yields ["Cats", "Dogs"], since the empty title and the
                                    // number give no name.
                                    val item = array.opt(i)
                                    val name: String? = when (item) {
                                        is String -> item.trim()
                                        is JSONObject -> {
                                            var found: String? = null
                                            for (field in arrayOf("category", "name", "title")) {
                                                val candidate = item.optString(field, "").trim()
                                                if (candidate.isNotEmpty()) {
                                                    found = candidate
                                                    break
                                                }
                                            }
                                            found
                                        }
                                        else -> null
                                    }
                                    if (name != null && name.isNotEmpty()) {
                                        categories.add(name)
                                    }
                                }
                            }
                            api.mainHandler.post(TaskRunnable(17, callback, categories))
                        } else {
                            api.mainHandler.post(TaskRunnable(16, callback, response))
                        }
                    }
                } catch (e: Exception) {
                    api.mainHandler.post(Runnable { callback.onSearchFailed() })
                }
            }
        }
    }

    fun dispatchStopped(onlyRecursive: Boolean) {
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchStopped(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun dispatchSaveInstanceState(onlyRecursive: Boolean) {
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchSaveInstanceState(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun dispatchViewDestroyed(onlyRecursive: Boolean) {
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchViewDestroyed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun dispatchDestroyed(onlyRecursive: Boolean) {
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchDestroyed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    override fun toString(): String {
        when (kind) {
            7 -> {
                // Kind 7 lists nodes from most recent to least, each as key and value count, e.g.
                // "GroupedLinkedMap( {a:2}, {b:0} )". An empty map prints "GroupedLinkedMap(  )".
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as CacheEntry
                var entry = head.next
                var hasEntries = false
                while (entry != head) {
                    builder.append('{')
                    builder.append(entry.key)
                    builder.append(':')
                    val values = entry.values
                    builder.append(if (values != null) values.size else 0)
                    builder.append("}, ")
                    entry = entry.next
                    hasEntries = true
                }
                if (hasEntries) {
                    // Drops the trailing ", " left after the last node.
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }

            24 -> {
                // Kind 24: the collected name=value strings joined by ", " inside braces, after
                // the simple class name of secondary.
                val builder = StringBuilder(100)
                builder.append(secondary!!.javaClass.simpleName)
                builder.append('{')
                val fields = primary as ArrayList<*>
                val size = fields.size
                for (i in 0 until size) {
                    builder.append(fields[i] as String)
                    if (i < size - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append('}').toString()
            }

            29 -> {
                // Kind 29 prints the first nine grid values separated by spaces, then the grid
                // itself; a null grid gives "[ ] null".
                val grid = primary as ValueGrid?
                var text = "[ "
                if (grid != null) {
                    for (i in 0 until 9) {
                        text = StringBuilder(text).append((primary as ValueGrid).values[i]).append(" ").toString()
                    }
                }
                return text + "] " + primary
            }

            else -> return super.toString()
        }
    }

    fun dispatchDetached(onlyRecursive: Boolean) {
        val parent = parentOf(secondary as FragmentManager)
        if (parent != null) {
            dispatcherOf(parent.parentFragmentManager).dispatchDetached(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Returns a new BackendFactory for a backend name, or null when the name is unknown or the
     * class cannot be built. The first call reads the metadata of the TransportBackendDiscovery
     * service through the Context in primary and caches a name-to-class map in secondary; later
     * calls reuse that map.
     */
    fun getBackendFactory(name: String): BackendFactory? {
        if (secondary == null) {
            val context = primary as Context
            val bundle: BaseBundle? = try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    null
                } else {
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), 128
                    )
                    if (serviceInfo != null) {
                        serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                null
            }
            val map: Map<String, String>
            // When the metadata is unavailable, an empty map is cached, so later calls return null
            // without reading the package data again.
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                map = Collections.emptyMap()
            } else {
                val backends = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    // Only string values under keys starting with "backend:" count, and
                    // substring(8) strips that 8-character prefix. Example: key "backend:p.Q" with
                    // value "one, two" maps both one and two to p.Q. A name listed under two keys
                    // keeps whichever key the loop reaches last.
                    if (value is String && key.startsWith("backend:")) {
                        val names = value.split(",")
                        for (part in names) {
                            val backendName = part.trim()
                            if (backendName.isNotEmpty()) {
                                backends[backendName] = key.substring(8)
                            }
                        }
                    }
                }
                map = backends
            }
            secondary = map
        }
        // An unknown name returns null here, before any reflection.
        val className = (secondary as Map<*, *>)[name] as String? ?: return null
        try {
            // The class needs a no-argument constructor. A class that is not a BackendFactory
            // makes asSubclass throw ClassCastException, which the catches below do not cover. The
            // listed failures are logged and end in null.
            return Class.forName(className).asSubclass(BackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    /**
     * Fetches a value for key from the kind 7 map and marks the key most recently used. A missing
     * key gets a new empty node, which stays in the map and the list, so a later putLruItem
     * appends to it; evictLeastRecent drops the node if it is still empty when reached. The newest
     * stored value is removed and returned, or null when the node has none. Example: after put(k,
     * a) and put(k, b), calls return b, then a, then null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getLruItem(key: PoolableKey): Any? {
        val entries = secondary as HashMap<PoolableKey, CacheEntry>
        var entry = entries[key]
        if (entry == null) {
            entry = CacheEntry(key)
            entries[key] = entry
        } else {
            // The map already holds an equal key, so the one passed in is recycled.
            key.recycle()
        }
        // Move the entry right behind the head.
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        // Linking at head.next puts the node where evictLeastRecent, walking from head.prev,
        // reaches it last.
        val head = primary as CacheEntry
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        var size = if (values != null) values.size else 0
        if (size > 0) {
            size--
            return entry.values.removeAt(size)
        }
        return null
    }

    /**
     * Loads at most 5000 bigrams, highest frequency first, as syllable1 to (syllable2 to
     * frequency). On an empty table the cursor is already past the last row, so the map comes back
     * empty. Example: rows (ka, ba, 7) and (ka, la, 3) give {ka: {ba: 7, la: 3}}.
     */
    fun loadBigrams(): HashMap<String?, MutableMap<String?, Int>> {
        val map = HashMap<String?, MutableMap<String?, Int>>()
        val cursor = (primary as SQLiteDatabase).query(
            "personal_bigrams",
            arrayOf("syllable1", "syllable2", "frequency"),
            null, null, null, null,
            "frequency DESC", "5000"
        )
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val first = cursor.getString(0)
            val second = cursor.getString(1)
            val frequency = cursor.getInt(2)
            var followers = map[first]
            if (followers == null) {
                followers = HashMap()
                map[first] = followers
            }
            followers[second] = frequency
            cursor.moveToNext()
        }
        cursor.close()
        return map
    }

    /**
     * Same parsing as getUnsyncedSamples over every row, newest first. An error stops the read and
     * returns what was parsed so far.
     */
    fun getAllSamples(): ArrayList<HandwritingSample> {
        val array = ArrayList<HandwritingSample>()
        val cursor = (primary as SQLiteDatabase).query(
            "hw_samples", null, null, null, null, null,
            "created_at DESC"
        )
        try {
            while (cursor.moveToNext()) {
                val dataStr = cursor.getString(cursor.getColumnIndexOrThrow("data"))
                if (dataStr != null) {
                    array.add(HandwritingSample.fromJson(JSONObject(dataStr)))
                }
            }
        } catch (e: Exception) {
            Log.e("HandwritingDataSource", "Error reading all samples: ${e.message}")
        } finally {
            cursor.close()
        }
        return array
    }

    /**
     * Loads at most 3000 trigrams, highest frequency first, grouped under the first two syllables
     * joined by a tab, the same join recordTrigram uses. Example: rows (a, b, c, 4) and (a, b, d,
     * 2) give one key of a, a tab and b, mapping to {c: 4, d: 2}.
     */
    fun loadTrigrams(): HashMap<String, MutableMap<String?, Int>> {
        val map = HashMap<String, MutableMap<String?, Int>>()
        val cursor = (primary as SQLiteDatabase).query(
            "personal_trigrams",
            arrayOf("syllable1", "syllable2", "syllable3", "frequency"),
            null, null, null, null,
            "frequency DESC", "3000"
        )
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val first = cursor.getString(0)
            val second = cursor.getString(1)
            val third = cursor.getString(2)
            val frequency = cursor.getInt(3)
            val key = "$first\t$second"
            var followers = map[key]
            if (followers == null) {
                followers = HashMap()
                map[key] = followers
            }
            followers[third] = frequency
            cursor.moveToNext()
        }
        cursor.close()
        return map
    }

    companion object {
        /**
         * For a positive width, the count rises each time a row fills exactly, and the row
         * restarts at 0, so the result is wholeCnt / width rounded down. Example: 10 cells at
         * width 4 fill rows at the 4th and 8th cells and give 2. The else-if and the final check
         * fire only when width is zero or negative. Then every cell adds a line and the final
         * check adds one more, so wholeCnt 5 gives 6.
         */
        @JvmStatic
        fun countWrappedLines(wholeCnt : Int, width : Int) : Int{
            var roomLeftInRow= 0
            var wrappedLineCount = 0
            for (i in 0 until wholeCnt){
                roomLeftInRow++
                if(roomLeftInRow == width){
                    wrappedLineCount++
                    roomLeftInRow=0
                }else if (roomLeftInRow > width){
                    wrappedLineCount++
                    roomLeftInRow=1
                }
            }
            if (roomLeftInRow+1 > width){
                wrappedLineCount++
            }
            return wrappedLineCount
        }

        /** The lifecycle-callback dispatchers (kind 3) of the fragment managers, one per manager. */
        private val dispatchers = WeakHashMap<FragmentManager, WeakReference<ContentHolder>>()

        /** The dispatcher of [manager], made when it has none yet. */
        private fun dispatcherOf(manager: FragmentManager): ContentHolder =
            synchronized(dispatchers) { dispatchers[manager]?.get() ?: ContentHolder(manager) }

        /**
         * The fragment whose child manager [manager] is, found from its host activity down; null for
         * the activity's own manager.
         */
        private fun parentOf(manager: FragmentManager): Fragment? {
            // A missing host, or one that is not a FragmentActivity, yields null, so such a
            // manager forwards nothing upward.
            val activity = manager.host?.onGetHost() as? FragmentActivity ?: return null
            return findParent(activity.supportFragmentManager, manager)
        }

        /**
         * Depth-first search over each fragment's child manager, compared by identity; the first
         * fragment whose child manager is the target is returned. Every call walks the tree from
         * the activity's manager, so its cost grows with the number of fragments.
         */
        private fun findParent(from: FragmentManager, manager: FragmentManager): Fragment? {
            for (fragment in from.fragments) {
                val child = fragment.childFragmentManager
                if (child === manager) return fragment
                findParent(child, manager)?.let { return it }
            }
            return null
        }
    }

}
