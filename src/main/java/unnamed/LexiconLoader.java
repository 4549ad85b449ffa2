/*
 * Both loaders share readCounts, which turns each "word,count" line into one entry of an ordered
 * map. loadSyllables copies the counts and sums them, while loadWords lower-cases the words first
 * and scales each count into a weight from 0 to 1.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the swipe word lists (word,count,... per line) into the lexicons the handwriting
 * recogniser uses.
 */
public final class LexiconLoader {
    private LexiconLoader() {
    }

    /** Syllable counts from the Myanmar one-gram list, with their log total. */
    public static SyllableLexicon loadSyllables(Reader reader) throws IOException {
        SyllableLexicon lexicon = new SyllableLexicon();
        long sum = 0;
        for (Map.Entry<String, Integer> e : readCounts(reader, false).entrySet()) {
            lexicon.entries.put(e.getKey(), e.getValue());
            sum += e.getValue();
        }
        // Adding one keeps the log at zero for an empty list. Counts of 3 and 4 sum to 7, giving
        // ln 8 ≈ 2.08.
        lexicon.total = (float) Math.log(sum + 1);
        return lexicon;
    }

    /**
     * Lower-case word weights from the English list: log(count + 1) over log(largest count + 1),
     * so the commonest word weighs 1.
     */
    public static WordLexicon loadWords(Reader reader) throws IOException {
        WordLexicon lexicon = new WordLexicon();
        Map<String, Integer> counts = readCounts(reader, true);
        int max = 0;
        for (int c : counts.values()) max = Math.max(max, c);
        double norm = Math.log(max + 1);
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            // With a largest count of 99, a word seen 9 times weighs ln 10 / ln 100 = 0.5. If
            // every count is 0, norm is 0 and the guard gives 0 instead of NaN.
            float weight = norm > 0 ? (float) (Math.log(e.getValue() + 1) / norm) : 0f;
            lexicon.words.put(e.getKey(), weight);
        }
        return lexicon;
    }

    /**
     * First and second column of each line. An unparsable count reads as 0 and, as in the swipe
     * loader, -1 stands for the top count 975180; a repeated word keeps its largest count.
     */
    private static Map<String, Integer> readCounts(Reader in, boolean lowerCase) throws IOException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        BufferedReader reader = new BufferedReader(in);
        String line;
        while ((line = reader.readLine()) != null) {
            String[] columns = line.trim().split(",");
            // Lines without a comma, or with an empty first column, are skipped; any columns after
            // the second are ignored.
            if (columns.length < 2 || columns[0].isEmpty()) continue;
            int count;
            try {
                count = Integer.parseInt(columns[1].trim());
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (count == -1) count = 975180;
            // Any other negative count is clamped to 0.
            if (count < 0) count = 0;
            String word = lowerCase ? columns[0].toLowerCase(Locale.ROOT) : columns[0];
            Integer old = counts.get(word);
            // The LinkedHashMap keeps first-seen order, so a later duplicate can raise a word's
            // count but not move it. Lower-casing makes "The" and "the" duplicates.
            if (old == null || old < count) counts.put(word, count);
        }
        return counts;
    }
}
