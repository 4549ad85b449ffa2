/*
 * Loads a JSON asset of emoji groups into arrays once per process and answers two kinds of queries
 * on them. getInstance creates and fills the shared instance under a class lock. load builds data
 * and groupNames together, so row i of one matches name i of the other. search scans every entry
 * for a substring, while lookup builds a keyword map on first use and answers exact-word queries
 * from it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The emoji data of the emoji panel and emoji search: groups of entries written "emoji:name
 * keywords", read once from the asset emoji/emoji.json and shared by the whole process.
 */
public final class EmojiDictionary {

    /** Asset holding the groups; each entry is "emoji:name keywords" (English and Myanmar). */
    public static final String ASSET = "emoji/emoji.json";

    /** The loaded dictionary, or null until getInstance has run once. */
    public static volatile EmojiDictionary instance;

    /** Entries per group, in panel order; an entry is "emoji:name keywords". */
    public String[][] data;

    /** Group names, one per row of data. */
    public String[] groupNames;

    /**
     * Returns the shared dictionary, loading it from the assets on first use. A missing or broken
     * asset gives an empty dictionary, so callers never get null.
     */
    public static EmojiDictionary getInstance(Context context) {
        EmojiDictionary dictionary = instance;
        if (dictionary == null) {
            synchronized (EmojiDictionary.class) {
                // Checked again inside the lock, because another thread may have finished loading
                // while this one waited.
                dictionary = instance;
                if (dictionary == null) {
                    dictionary = new EmojiDictionary();
                    // The application context is preferred so the shared instance does not hold on
                    // to a shorter-lived context; the given context is used when that is null.
                    dictionary.load(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                    // Published only after load returns, so other threads never see a half-filled
                    // dictionary.
                    instance = dictionary;
                }
            }
        }
        return dictionary;
    }

    /** Reads the groups from the asset into data and groupNames. */
    public final void load(Context context) {
        ArrayList<String[]> groups = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        try {
            InputStream stream = context.getAssets().open(ASSET);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // The whole asset is read into memory before parsing, because JSONObject needs the
                // complete text.
                builder.append(line).append('\n');
            }
            reader.close();
            // Reads {"groups":[{"name":..., "emoji":[...]}, ...]}; a group without a name gets an
            // empty one, but a missing emoji array throws.
            JSONArray array = new JSONObject(builder.toString()).getJSONArray("groups");
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.getJSONObject(i);
                JSONArray entries = group.getJSONArray("emoji");
                String[] row = new String[entries.length()];
                for (int j = 0; j < row.length; j++) {
                    row[j] = entries.getString(j);
                }
                groups.add(row);
                names.add(group.optString("name", ""));
            }
        } catch (Exception e) {
            // A failure partway through keeps the groups already parsed; only a failure before the
            // first group leaves the fallback row below.
            Log.e("EmojiDictionary", "Could not load " + ASSET, e);
        }
        // Callers read data[0] for the default group, so an empty load still has one empty row.
        if (groups.isEmpty()) {
            groups.add(new String[0]);
            names.add("");
        }
        data = groups.toArray(new String[0][]);
        groupNames = names.toArray(new String[0]);
    }

    /** The emoji of group index, without their keywords. */
    public final ArrayList<String> emojiOf(int index) {
        ArrayList<String> list = new ArrayList<>();
        // index must be within data; EmojiPagerAdapter passes its pager position minus one.
        for (String entry : data[index]) {
            list.add(emojiPart(entry));
        }
        return list;
    }

    /**
     * Adds to results every emoji whose name or keywords contain query (lower case), those with a
     * keyword starting with query first; emoji already in results are not added twice.
     */
    public final void search(String query, ArrayList results) {
        if (query == null || query.isEmpty()) return;
        ArrayList<String> partial = new ArrayList<>();
        for (String[] group : data) {
            for (String entry : group) {
                int colon = entry.indexOf(':');
                if (colon < 0) continue;
                // Everything after the first colon is searched in lower case, the name included;
                // query is not lowered here, so it must arrive in lower case to match.
                String keywords = entry.substring(colon + 1).toLowerCase();
                if (!keywords.contains(query)) continue;
                String emoji = entry.substring(0, colon);
                // Each emoji is checked against both lists, so an emoji found in several groups
                // appears once.
                if (results.contains(emoji) || partial.contains(emoji)) continue;
                // A match at the start of a word ranks first: for the query "cat", "cat face" or
                // "happy cat" goes to results, while "bobcat" waits in partial.
                if (keywords.startsWith(query) || keywords.contains(" " + query)) {
                    results.add(emoji);
                } else {
                    partial.add(emoji);
                }
            }
        }
        // Partial matches come after all word-start matches, each set in panel order.
        results.addAll(partial);
    }

    /** The emoji of an "emoji:keywords" entry. */
    public static String emojiPart(String entry) {
        int colon = entry.indexOf(':');
        return colon < 0 ? entry : entry.substring(0, colon);
    }

    /** Emoji by lower-case keyword, built on the first lookup. */
    private HashMap<String, ArrayList<String>> keywordIndex;

    /**
     * The emoji that a typed or swiped word stands for, as suggestions to offer beside it: those
     * with a name or keyword equal to key, ignoring case, in panel order. The swipe decoder also
     * looks up two or three words run together ("thankyou"), so keywords are matched without
     * their spaces too. Null when none match.
     */
    public final Suggestion[] lookup(String key) {
        if (key == null || key.isEmpty()) return null;
        HashMap<String, ArrayList<String>> index = keywordIndex;
        if (index == null) {
            index = new HashMap<>();
            for (String[] group : data) {
                for (String entry : group) {
                    int colon = entry.indexOf(':');
                    if (colon < 0) continue;
                    String emoji = entry.substring(0, colon);
                    // trim removes edge spaces, so the split below yields no empty leading word.
                    String keywords = entry.substring(colon + 1).toLowerCase().trim();
                    // For the entry "E:thank you", the keys are "thankyou", "thank" and "you", all
                    // pointing to E.
                    addKeyword(index, keywords.replace(" ", ""), emoji);
                    for (String keyword : keywords.split("\\s+")) {
                        addKeyword(index, keyword, emoji);
                    }
                }
            }
            keywordIndex = index;
        }
        // Only whole keys match: "than" finds nothing for "thank you".
        ArrayList<String> emoji = index.get(key.toLowerCase());
        if (emoji == null || emoji.isEmpty()) return null;
        Suggestion[] results = new Suggestion[emoji.size()];
        for (int i = 0; i < results.length; i++) {
            Suggestion suggestion = new Suggestion();
            suggestion.word = emoji.get(i);
            results[i] = suggestion;
        }
        return results;
    }

    /** Files emoji under keyword once. */
    private static void addKeyword(HashMap<String, ArrayList<String>> index, String keyword, String emoji) {
        // An empty keyword, from an entry with nothing after its colon, is not indexed.
        if (keyword.isEmpty()) return;
        ArrayList<String> list = index.get(keyword);
        if (list == null) {
            list = new ArrayList<>();
            index.put(keyword, list);
        }
        // contains keeps one copy per emoji, so a keyword repeated within an entry does not list
        // it twice.
        if (!list.contains(emoji)) list.add(emoji);
    }
}
