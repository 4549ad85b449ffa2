/*
 * Ranks dictionary suggestions for a typed or decoded query against the current swipes list. Each
 * rank method filters entries by length difference and by a key-aware Damerau-Levenshtein cost
 * from editDistance, fills pooled ScoredCandidate objects, adds context boosts keyed by the
 * previous one or two words, scores each as cost * 10 / weight, sorts, and hands the list to
 * selectTop. selectTop splits Myanmar and other suggestions into one fixed six-slot array.
 * buildKeyDistances fills keyIndex and keyDistances, so substitutions cost 1.0 until it has run.
 * The candidate pool, the candidates list, the results array and the edit-distance rows are
 * reused, so each call overwrites what the previous one returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class SwipeSuggester {

    /**
     * Thresholds and cap in key units: buildKeyDistances divides a pixel distance by the scale it
     * is given before comparing it with the first two and capping it with the third.
     */
    private static final double W_KEYBOARD_VERY_CLOSE = 1.2;
    private static final double W_KEYBOARD_CLOSE = 2.0;
    private static final double W_KEYBOARD_FAR = 1.5;

    /**
     * Multipliers applied by ngramScore to bigram, trigram, skip-gram and quadgram counts; unigram
     * counts are added unweighted.
     */
    private static final long W_BIGRAM = 2L;
    private static final long W_TRIGRAM = 10L;
    private static final long W_SKIPGRAM = 4L;
    private static final long W_QUADGRAM = 20L;

    /**
     * rankCandidates multiplies a final score by one of these when the suggestion's script differs
     * from the previous word's; since lower scores rank first, the product acts as a penalty.
     */
    private static final double PROPER_NOUN_BONUS = 5.0;
    /**
     * Subtracted from the cost when a longer word starts with the query, ignoring case.
     */
    private static final double PREFIX_MATCH_BONUS = 0.5;
    private static final double MYANMAR_UNPACK_MULTIPLIER = 5.0;

    /**
     * Used both for a swap of two neighbouring characters in editDistance and for a substitution
     * between keys 1.2 to 2.0 key units apart in buildKeyDistances.
     */
    private static final double TRANSPOSITION_COST = 0.8;

    /**
     * Length of the results array that selectTop fills.
     */
    private static final int MAX_SUGGESTIONS = 6;
    private static final double APOSTROPHE_PERFECT_SCORE = 0;

    /**
     * Reference keyboard size; scalePoints maps reference points to the live size by scaleX / 1000
     * and scaleY / 1000.
     */
    private static final float SCALE_X = 1000f;
    private static final float SCALE_Y = 1000f;

    /**
     * Multipliers for a context count before it is added to a candidate's frequency: 5000, 10000
     * and 50000 per count.
     */
    private static final int BOOST_BIGRAM_FREQ_SIGHT = 5000;
    private static final int BOOST_BIGRAM_ADJ = 10000;
    private static final int BOOST_BIGRAM_DEFAULT = 50000;

    // Bonuses for common word pairs, looked up by the lowercased previous word
    public static final HashMap WORD_PAIR_BOOSTS;

    static {
        // The map is created after the helper; every pair below is written in lowercase, matching
        // the lowercased previous word that rankCandidates and rankFuzzy look up.
        MultiRoleHelper helper = new MultiRoleHelper(14);
        WORD_PAIR_BOOSTS = new HashMap();

        MultiRoleHelper.use(helper, "of", "the", 200);
        MultiRoleHelper.use(helper, "in", "the", 180);
        MultiRoleHelper.use(helper, "to", "the", 160);
        MultiRoleHelper.use(helper, "on", "the", 140);
        MultiRoleHelper.use(helper, "and", "the", 120);
        MultiRoleHelper.use(helper, "for", "the", 100);
        MultiRoleHelper.use(helper, "at", "the", 90);
        MultiRoleHelper.use(helper, "from", "the", 80);
        MultiRoleHelper.use(helper, "with", "the", 70);
        MultiRoleHelper.use(helper, "is", "a", 60);

        MultiRoleHelper.use(helper, "it", "is", 150);
        MultiRoleHelper.use(helper, "i", "am", 100);
        MultiRoleHelper.use(helper, "i", "have", 90);
        MultiRoleHelper.use(helper, "i", "will", 80);
        MultiRoleHelper.use(helper, "you", "are", 100);
        MultiRoleHelper.use(helper, "he", "is", 90);
        MultiRoleHelper.use(helper, "she", "is", 90);
        MultiRoleHelper.use(helper, "they", "are", 80);
        MultiRoleHelper.use(helper, "we", "are", 80);
        MultiRoleHelper.use(helper, "do", "you", 70);
    }

    public final double W_SUB_ADJACENT;
    public final double W_SUB_HALF;
    public final double W_INSERT;
    public final double W_DELETE;
    public final double W_FREQUENCY;
    public final double W_CONTEXT;
    public final double W_NEAR_KEY;
    public final double W_PREFIX_INVERSE;
    public final double W_NGRAM;
    public final double W_KEYBOARD_ADJACENT;
    /**
     * Largest score gap at which selectTop still gives the trailing group three slots rather than
     * one.
     */
    public final double closeRankGap;

    /**
     * Next free slot in candidatePool; each rank method resets it to 0.
     */
    public int poolIndex;
    /**
     * Key centres indexed directly by char value, so any char can be stored without a map; they
     * are read only for keys marked in keyPresent.
     */
    public final float[] keyX = new float[65536];
    public final float[] keyY = new float[65536];
    /**
     * Row and column of a char in keyDistances, or -1 when the layout has no such key.
     */
    public final int[] keyIndex = new int[65536];

    public final Suggestion[] results;
    public final ArrayList candidates;

    public final boolean[] keyPresent = new boolean[65536];

    /**
     * Preallocated candidates handed out by obtainCandidate.
     */
    public final ScoredCandidate[] candidatePool;

    /**
     * Dynamic-programming rows for editDistance, rotated within a call and grown when a target
     * needs more than 128 columns.
     */
    public double[] prevRow = new double[128];
    public double[] currRow = new double[128];
    public double[] prevPrevRow = new double[128];
    /**
     * Dictionary entries each rank method scans; replaced by setSwipes.
     */
    public ArrayList swipes;
    public float keyScale = 100f;
    /**
     * Size of the live keyboard the gesture was drawn on. Templates are kept in the 1000 x 1000
     * reference space and scaled by scaleX / 1000 and scaleY / 1000 to compare with a gesture.
     */
    public float scaleX = SCALE_X;
    public float scaleY = SCALE_Y;

    /**
     * Weights of the swipe decoder's final score for word forms 1 and 2 (SwipeHandler.decodeSwipe):
     * score = shapeWeight * shape distance + (endpointWeight * endpoint gaps + path distance) /
     * keyScale - frequencyWeight * log10(frequency + 10) - contextWeight * context score, plus a
     * penalty for a template in the wrong script. Lower scores rank higher.
     */
    public double shapeWeight = 1.0;
    public double endpointWeight = 0.5;
    public double frequencyWeight = 0.1;
    public double contextWeight = 0.3;
    /** Added to a template whose script (Myanmar or not) differs from the previous word's. */
    public double scriptMismatchPenalty = 2.0;
    /** Added in word form 2 (Myanmar layout) to a non-Myanmar template after a non-Myanmar word. */
    public double nonMyanmarPenalty = 1.0;
    /** The same weights for word forms 0 and 4, which score context by n-gram counts. */
    public double ngramShapeWeight = 1.0;
    public double ngramEndpointWeight = 0.5;
    public double ngramFrequencyWeight = 0.1;
    public double ngramContextWeight = 0.5;

    /**
     * Substitution cost between two keys, indexed by keyIndex values; null until buildKeyDistances
     * runs with a non-null map.
     */
    public double[][] keyDistances;

    public SwipeSuggester(ArrayList swipes) {
        this.swipes = swipes;

        this.results = new Suggestion[MAX_SUGGESTIONS];
        this.candidates = new ArrayList();

        // 6000 candidates are allocated once, so a rank call allocates only when it keeps more
        // than that.
        ScoredCandidate[] pool = new ScoredCandidate[6000];
        for (int i = 0; i < pool.length; i++) {
            pool[i] = new ScoredCandidate();
        }
        this.candidatePool = pool;

        // With every index at -1, editDistance charges 1.0 for any substitution until a layout is
        // loaded.
        Arrays.fill(keyIndex, -1);

        this.W_SUB_ADJACENT = 0.1;
        this.W_SUB_HALF = 0.5;
        this.W_INSERT = 2.0;
        this.W_DELETE = 2.0;
        // Being positive, it lets frequencyScore go past its first guard.
        this.W_FREQUENCY = 0.2;
        this.W_CONTEXT = 0.05;
        this.W_NEAR_KEY = 0.5;
        this.W_PREFIX_INVERSE = 2.0;
        // Being positive, it lets ngramScore go past its first guard.
        this.W_NGRAM = 0.2;
        this.W_KEYBOARD_ADJACENT = 0.5;
        this.closeRankGap = 2.0;
    }

    /**
     * Adds context counts to a candidate's frequency from up to three maps keyed by the exact
     * word. Every call site in this class passes the previous-word map first, the two-word map
     * second and null third, so a count of 3 in the first map adds 15000 and a count of 3 in the
     * second adds 30000.
     */
    public static void applyFrequencyBoosts(ScoredCandidate c, Map langBoosts, Map pairBoosts, Map swipeBoosts) {
        if (swipeBoosts != null) {
            Integer freq = (Integer) swipeBoosts.get(c.word);
            if (freq != null) {
                c.frequency += freq * BOOST_BIGRAM_DEFAULT;
            }
        }

        if (pairBoosts != null) {
            Integer freq = (Integer) pairBoosts.get(c.word);
            if (freq != null) {
                c.frequency += freq * BOOST_BIGRAM_ADJ;
            }
        }

        if (langBoosts != null) {
            Integer freq = (Integer) langBoosts.get(c.word);
            if (freq != null) {
                c.frequency += freq * BOOST_BIGRAM_FREQ_SIGHT;
            }
        }
    }

    // Gives a perfect cost when the candidate equals the typed text apart from apostrophes
    public static void applyApostropheMatch(ScoredCandidate c, String typed) {
        String cand = c.word;
        // An empty typed string, or a candidate with no apostrophe, keeps its edit cost.
        if (cand == null || typed == null || typed.length() == 0) {
            return;
        }
        // Apostrophes are only skipped in the candidate, so a candidate shorter than the typed
        // text cannot match it.
        if (cand.length() < typed.length()) {
            return;
        }
        if (cand.indexOf('\'') < 0) {
            return;
        }

        int i = 0, j = 0;
        int candLen = cand.length();
        int typedLen = typed.length();

        // Walks both strings, skipping apostrophes in the candidate and comparing the rest
        // case-insensitively; any mismatch leaves the cost unchanged.
        while (i < candLen && j < typedLen) {
            char cc = cand.charAt(i);
            if (cc == '\'') {
                i++;
                continue;
            }
            char tc = typed.charAt(j);
            if (Character.toLowerCase(cc) != Character.toLowerCase(tc)) {
                return;
            }
            i++;
            j++;
        }

        // Trailing apostrophes are skipped so a candidate ending in one can still match fully.
        while (i < candLen && cand.charAt(i) == '\'') {
            i++;
        }

        // Both strings must be used up: typed "dont" against "Don't" reaches i = 5 and j = 4 and
        // gets cost 0, while against "don'ts" i stops at 5 of 6 and nothing changes.
        if (i == candLen && j == typedLen) {
            // The linked Suggestion gets the same cost, since rankCandidates and rankFuzzy have
            // already copied the edit cost into it.
            c.cost = APOSTROPHE_PERFECT_SCORE;
            if (c.suggestion != null) {
                c.suggestion.cost = APOSTROPHE_PERFECT_SCORE;
            }
        }
    }

    /**
     * Looks the word up as written, then lowercased with the root locale, and adds count * 10000
     * to the frequency; a null map or word does nothing.
     */
    public static void applyLowercaseBoost(ScoredCandidate c, Map boosts) {
        if (boosts == null || c.word == null) return;
        Integer freq = (Integer) boosts.get(c.word);
        if (freq == null) {
            freq = (Integer) boosts.get(c.word.toLowerCase(Locale.ROOT));
        }
        if (freq != null) {
            c.frequency += freq * BOOST_BIGRAM_ADJ;
        }
    }

    /**
     * Returns true as soon as one char lies in the Unicode Myanmar block, U+1000 to U+109F; null
     * or empty gives false.
     */
    public static boolean containsMyanmar(String s) {
        if (s == null || s.length() == 0) return false;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c >= 0x1000 && c <= 0x109F) {
                return true;
            }
        }
        return false;
    }

    /**
     * The length check lets a short string return false before regionMatches compares the prefix
     * case-insensitively.
     */
    public static boolean startsWithIgnoreCase(String s, String prefix) {
        if (s.length() < prefix.length()) return false;
        return s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * Resets the pooled object's fields because it still holds values from an earlier call; past
     * 6000 a new, unpooled object is returned.
     */
    public final ScoredCandidate obtainCandidate() {
        if (poolIndex >= candidatePool.length) {
            return new ScoredCandidate();
        }
        ScoredCandidate c = candidatePool[poolIndex++];
        c.cost = 0;
        c.score = 0;
        c.frequency = 0;
        c.word = null;
        c.suggestion = null;
        return c;
    }

    /**
     * With the costs from buildKeyDistances, a cost of 0.8 or less means the keys are at most 2.0
     * key units apart, for example 0.5 at 1.0 units or 0.8 at 1.8 units, while 1.5 at 3.0 units is
     * not adjacent; equal chars count as adjacent even when the layout lacks them.
     */
    public final boolean keysAdjacent(char a, char b) {
        if (a == b) return true;
        int indexA = keyIndex[a];
        int indexB = keyIndex[b];
        return indexA >= 0 && indexB >= 0
                && keyDistances != null
                && keyDistances[indexA][indexB] <= 0.8;
    }

    // 0 for the same character, 1 for a neighbouring key, -1 otherwise
    public final int charCost(char a, char b, boolean isLang) {

        if (a == b) {
            return 0;
        }

        // When isLang is true, b must be in U+1000 to U+1021 or be U+1031; any other b gives -1
        // whatever its key position.
        if (isLang) {
            if ((b >= 0x1000 && b <= 0x1021)
                    ||
                    b == 0x1031) {
                // Myanmar consonant or vowel sign E: compared by key position below
            } else {
                return -1;
            }

        }

        if (keysAdjacent(a, b)) {
            return 1;
        }
        return -1;
    }

    /**
     * Gives log10 of a combined count, or 0 when the word is missing, the suggestion is Myanmar or
     * nothing is found.
     */
    public final double frequencyScore(Suggestion s, Map boosts, Map swipeBoosts, Map langBoosts) {
        if (W_FREQUENCY <= 0 || s.isMyanmar()) {
            return 0;
        }
        if (s.word == null) {
            return 0;
        }

        long freq = 0;
        // boosts takes precedence; langBoosts is consulted only when boosts is null.
        if (boosts != null) {
            Integer val = (Integer) boosts.get(s.word);
            freq = val != null ? val : 0;
        } else if (langBoosts != null) {
            Integer val = (Integer) langBoosts.get(s.word);
            freq = val != null ? val : 0;
        }

        if (swipeBoosts != null) {
            Integer swipeFreq = (Integer) swipeBoosts.get(s.word);
            if (swipeFreq != null) {
                // Each swipe count is worth 20: a boost of 99 plus a swipe count of 5 gives 199
                // and log10(200) of about 2.30.
                freq += swipeFreq * 20L;
            }
        }

        if (freq == 0) {
            return 0;
        }

        return Math.log10(freq + 1);
    }

    /**
     * Expects the list sorted with the best candidate first: the first entry kept in each group
     * sets that group's best score, and lower scores are treated as better.
     */
    public final Suggestion[] selectTop(ArrayList scored) {
        Suggestion[] results = this.results;
        // The same array is returned on every call, so old entries must be cleared before
        // refilling.
        for (int j = 0; j < results.length; j++) results[j] = null;

        if (scored.isEmpty()) {
            return results;
        }

        ArrayList properNouns = new ArrayList();
        ArrayList suggestions = new ArrayList();

        HashSet seenWords = new HashSet();
        double bestProperNounScore = Double.POSITIVE_INFINITY;
        double bestSuggestionScore = Double.POSITIVE_INFINITY;

        Iterator iterator = scored.iterator();
        while (iterator.hasNext()) {
            ScoredCandidate sc = (ScoredCandidate) iterator.next();
            Suggestion s = sc.suggestion;

            // Keep only the first candidate per key
            Object key = s.key != null ? s.key : s.word;
            // Entries without key or word are never deduplicated.
            if (key != null && !seenWords.add(key)) continue;

            // Myanmar suggestions go into properNouns and the rest into suggestions; an empty
            // group keeps an infinite best score and so always loses.
            if (s.isMyanmar()) {
                if (properNouns.isEmpty()) bestProperNounScore = sc.score;
                properNouns.add(s);
            } else {
                if (suggestions.isEmpty()) bestSuggestionScore = sc.score;
                suggestions.add(s);
            }
        }

        // Ties go to the proper nouns
        boolean properNounsWin = bestProperNounScore <= bestSuggestionScore;

        ArrayList winners = properNounsWin ? properNouns : suggestions;
        ArrayList losers = properNounsWin ? suggestions : properNouns;

        // With only one group present it takes up to all six slots.
        if (losers.isEmpty()) {
            int total = Math.min(MAX_SUGGESTIONS, winners.size());
            for (int i = 0; i < total; i++) results[i] = (Suggestion) winners.get(i);
            return results;
        }

        double loserBestScore = properNounsWin ? bestSuggestionScore : bestProperNounScore;
        // The difference between the two groups' best scores. Example: winners best 3.0 and losers
        // best 4.5 give a gap of 1.5, within closeRankGap of 2.0, so losers get up to three slots
        // and winners up to the other three.
        double gap = loserBestScore - Math.min(bestSuggestionScore, bestProperNounScore);

        // The other group gets three slots when its best score is close to the leader, else one
        int defaultLoserSlots = gap <= closeRankGap ? 3 : 1;

        int loserSlots = Math.min(defaultLoserSlots, losers.size());
        // Winners fill first and losers follow straight after them, so with fewer candidates than
        // slots the trailing entries stay null.
        int winnerSlots = Math.min(MAX_SUGGESTIONS - loserSlots, winners.size());

        for (int i = 0; i < winnerSlots; i++) {
            results[i] = (Suggestion) winners.get(i);
        }
        for (int i = 0; i < loserSlots; i++) {
            results[winnerSlots + i] = (Suggestion) losers.get(i);
        }

        return results;
    }

    // Damerau-Levenshtein distance where substitutions cost by key distance
    public final double editDistance(String source, String target) {
        // A null or empty side costs the other side's length, one per inserted char.
        if (source == null || source.equals("")) return target == null ? 0 : target.length();
        if (target == null || target.equals("")) return source.length();

        // Swapping makes source the shorter string, so the prefix and suffix loops below cannot
        // run past either string.
        if (source.length() > target.length()) {
            String tmp = source;
            source = target;
            target = tmp;
        }

        int sourceLength = source.length();
        int targetLength = target.length();

        // Stripping a shared suffix and then a shared prefix leaves only the differing middle for
        // the table; an equal pair strips to nothing and returns 0.
        int suffixLength = 0;
        while (suffixLength < sourceLength
                && source.charAt(sourceLength - 1 - suffixLength) == target.charAt(targetLength - 1 - suffixLength)) {
            suffixLength++;
        }
        sourceLength -= suffixLength;
        targetLength -= suffixLength;

        int prefixLength = 0;
        if (sourceLength > 0 && source.charAt(0) == target.charAt(0)) {
            while (prefixLength < sourceLength
                    && source.charAt(prefixLength) == target.charAt(prefixLength)) {
                prefixLength++;
            }
            sourceLength -= prefixLength;
            targetLength -= prefixLength;
        }

        // When all of source is matched, the rest of target costs 1 per inserted char.
        if (sourceLength == 0) return targetLength;

        int neededSize = targetLength + 1;
        // All three rows share one length, so checking prevRow is enough; they are rebuilt only
        // when too short.
        if (prevRow.length < neededSize) {
            prevPrevRow = new double[neededSize];
            prevRow = new double[neededSize];
            currRow = new double[neededSize];
        }

        // Row 0 is the cost of building the first j target chars from nothing: j insertions.
        for (int j = 0; j <= targetLength; j++) prevRow[j] = j;

        for (int i = 1; i <= sourceLength; i++) {
            currRow[0] = i;
            char sourceChar = source.charAt(i - 1 + prefixLength);
            char prevSourceChar = i > 1 ? source.charAt(i - 2 + prefixLength) : 0;

            for (int j = 1; j <= targetLength; j++) {
                char targetChar = target.charAt(j - 1 + prefixLength);
                char prevTargetChar = j > 1 ? target.charAt(j - 2 + prefixLength) : 0;

                double substitutionCost;
                if (sourceChar == targetChar) {
                    substitutionCost = 0;
                } else {
                    int keyA = keyIndex[sourceChar];
                    int keyB = keyIndex[targetChar];
                    // A char missing from the layout costs a flat 1.0; otherwise the cost comes
                    // from keyDistances, between 0.5 and 1.5.
                    substitutionCost = (keyA == -1 || keyB == -1) ? 1.0 : keyDistances[keyA][keyB];
                }

                double delete = prevRow[j] + 1.0;
                double insert = currRow[j - 1] + 1.0;
                double substitution = prevRow[j - 1] + substitutionCost;
                currRow[j] = Math.min(insert, Math.min(delete, substitution));

                // prevPrevRow holds the row from two steps back. For "teh" against "the" the
                // shared 't' is stripped, and "eh" against "he" swaps to 0.8 from prevPrevRow[0],
                // cheaper than two substitutions.
                if (i > 1 && j > 1
                        && sourceChar == prevTargetChar
                        && prevSourceChar == targetChar) {
                    currRow[j] = Math.min(currRow[j], prevPrevRow[j - 2] + TRANSPOSITION_COST);
                }
            }

            // Rotating the three arrays avoids copying; after the last rotation prevRow holds the
            // final row.
            double[] tmp = prevPrevRow;
            prevPrevRow = prevRow;
            prevRow = currRow;
            currRow = tmp;
        }

        return prevRow[targetLength];
    }

    /**
     * All five maps are keyed by the suggested word. Example: unigram 5, bigram 3 and trigram 1
     * add to 5 + 6 + 10 = 21, giving log10(22) of about 1.34.
     */
    public final double ngramScore(String suggestedWord, Map unigrams,
                                   Map bigrams, Map trigrams,
                                   Map skipgrams, Map quadgrams) {
        if (W_NGRAM <= 0 || suggestedWord == null) {
            return 0.0;
        }

        long score = 0;

        if (unigrams != null) {
            Integer freq = (Integer) unigrams.get(suggestedWord);
            if (freq != null) score += freq;
        }

        if (bigrams != null) {
            Integer freq = (Integer) bigrams.get(suggestedWord);
            if (freq != null) score += freq * W_BIGRAM;
        }

        if (trigrams != null) {
            Integer freq = (Integer) trigrams.get(suggestedWord);
            if (freq != null) score += freq * W_TRIGRAM;
        }

        if (skipgrams != null) {
            Integer freq = (Integer) skipgrams.get(suggestedWord);
            if (freq != null) score += freq * W_SKIPGRAM;
        }

        if (quadgrams != null) {
            Integer freq = (Integer) quadgrams.get(suggestedWord);
            if (freq != null) score += freq * W_QUADGRAM;
        }

        if (score == 0) return 0.0;
        return Math.log10(score + 1);
    }

    /**
     * Returns the same list when it is empty or the live size equals the reference size, else a
     * new list, for example a point at (400, 200) becomes (200, 100) on a 500 x 500 keyboard.
     */
    public final ArrayList scalePoints(ArrayList points) {
        if (points.isEmpty()) return points;

        if (this.scaleX == SCALE_X && this.scaleY == SCALE_Y) {
            return points;
        }

        float ratioX = this.scaleX / SCALE_X;
        float ratioY = this.scaleY / SCALE_Y;

        ArrayList scaled = new ArrayList(points.size());
        Iterator iterator = points.iterator();
        while (iterator.hasNext()) {
            Point p = (Point) iterator.next();
            scaled.add(new Point(p.x * ratioX, p.y * ratioY));
        }
        return scaled;
    }

    // Turns key positions into substitution costs between every pair of keys
    public final void buildKeyDistances(HashMap keyPositions, float scale) {
        // Every key's presence and index is cleared first, so keys from an earlier layout drop
        // out; keyX and keyY keep old values but are read only for keys marked present.
        this.keyScale = scale;
        boolean[] present = this.keyPresent;
        for (int j = 0; j < present.length; j++) present[j] = false;
        int[] index = this.keyIndex;
        Arrays.fill(index, -1);

        // A null map leaves all keys unindexed, so editDistance never reads keyDistances and
        // charges 1.0 per substitution.
        if (keyPositions == null) return;

        ArrayList keyList = new ArrayList();
        int idx = 0;
        Iterator iterator = keyPositions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            char c = (Character) entry.getKey();
            Point p = (Point) entry.getValue();
            // Entries with a null position are skipped and get no index; indices follow the map's
            // iteration order.
            if (p != null) {
                keyX[c] = p.x;
                keyY[c] = p.y;
                keyPresent[c] = true;
                keyIndex[c] = idx++;
                keyList.add(c);
            }
        }

        int keyCount = keyList.size();
        double[][] distances = new double[keyCount][];
        int j = 0;
        while (j < keyCount) { distances[j] = new double[keyCount]; j++; }
        this.keyDistances = distances;
        j = 0;
        while (j < keyCount) {
            char a = (Character) keyList.get(j);
            int k = 0;
            while (k < keyCount) {
                char b = (Character) keyList.get(k);
                float dx = keyX[a] - keyX[b];
                float dy = keyY[a] - keyY[b];
                // Distance in key units. With scale 100, keys 100 pixels apart are 1.0 units and
                // cost 0.5, 180 pixels is 1.8 units and costs 0.8, and 300 pixels is 3.0 units and
                // is capped to 1.5.
                double dist = Math.sqrt(dy * dy + dx * dx) / scale;

                if (a == b) {
                    distances[j][k] = 0.0;
                } else if (dist <= W_KEYBOARD_VERY_CLOSE) {
                    distances[j][k] = W_SUB_HALF;
                } else if (dist <= W_KEYBOARD_CLOSE) {
                    distances[j][k] = TRANSPOSITION_COST;
                } else {
                    // Reached only above 2.0 units, so the minimum is always the 1.5 cap.
                    distances[j][k] = Math.min(W_KEYBOARD_FAR, dist);
                }
                k++;
            }
            j++;
        }
    }

    public final void setSwipes(ArrayList swipes) {
        this.swipes = swipes;
    }

    /**
     * Each boost map comes from different context: langBoosts from WORD_PAIR_BOOSTS by the
     * lowercased previous word, swipeBoosts from the two previous words joined by a tab and not
     * lowercased, and prevBoosts from the previous word as written.
     */
    public final Suggestion[] rankCandidates(String query, HashMap ngramSuggestionBoosts, HashMap swipeNextWordBoosts, String prevWord, String prevPrevWord) {
        String prevWordLowerCase = prevWord != null ? prevWord.toLowerCase(Locale.ROOT) : null;
        Map langBoosts = prevWordLowerCase != null ? (Map) WORD_PAIR_BOOSTS.get(prevWordLowerCase) : null;
        Map swipeBoosts = (prevPrevWord != null && prevWord != null && swipeNextWordBoosts != null) ? (Map) swipeNextWordBoosts.get((prevPrevWord + "\t" + prevWord)) : null;
        Map prevBoosts = (prevWord != null && ngramSuggestionBoosts != null) ? (Map) ngramSuggestionBoosts.get(prevWord) : null;

        ArrayList scored = this.candidates;
        scored.clear();
        this.poolIndex = 0;

        // Tests the previous word, not the query: it decides which script the score multipliers
        // below penalise.
        boolean queryContainsMyanmar = containsMyanmar(prevWord);
        int queryLength = query.length();
        int j = 0;
        int swipeCount = this.swipes.size();
        while (j < swipeCount) {
            Suggestion s = (Suggestion) this.swipes.get(j);

            String word = s.word;
            if (word == null) {
                j++;
                continue;
            }
            int wordLength = word.length();
            int diff = Math.abs(queryLength - wordLength);
            // Filters by length before the costlier edit distance: query length 14 with word
            // length 7 passes since 7 is half of 14, but length 12 with 5 fails because 7 is more
            // than both 4 and 6.
            if (diff <= 4 || diff <= queryLength / 2) {
                double cost = editDistance(query, word);
                if (!(cost > 5.0)) {

                    boolean isNoun = s.isMyanmar();
                    int firstChar;
                    if (query.length() == 0 || word.length() == 0) {
                        firstChar = -1;
                    } else {
                        firstChar = charCost(query.charAt(0), word.charAt(0), isNoun);
                    }

                    // Only a first char on a neighbouring key adds 0.3; a matching or distant
                    // first char adds nothing.
                    if (firstChar == 1) {
                        cost += 0.3;
                    }

                    if (wordLength > queryLength && startsWithIgnoreCase(word, query)) {
                        cost -= PREFIX_MATCH_BONUS;
                    }

                    ScoredCandidate candidate = obtainCandidate();
                    candidate.cost = cost;
                    candidate.frequency = s.frequency;
                    candidate.word = word;
                    candidate.suggestion = s;
                    // Writes the cost into the shared Suggestion, so it reflects the latest
                    // ranking call.
                    s.cost = cost;

                    if (isNoun) {
                        applyFrequencyBoosts(candidate, prevBoosts, swipeBoosts, null);
                    } else {
                        applyLowercaseBoost(candidate, langBoosts);
                        applyApostropheMatch(candidate, query);
                    }

                    // Example: cost 0.8 and weight 2 give 4.0, which the multipliers below can
                    // raise to 20.0.
                    double finalScore = ((candidate.cost * 10.0) / s.weight());
                    candidate.score = finalScore;

                    // After a Myanmar previous word, non-Myanmar words are multiplied by 5;
                    // otherwise Myanmar words are.
                    if (queryContainsMyanmar) {
                        if (!isNoun) candidate.score = finalScore * MYANMAR_UNPACK_MULTIPLIER;
                    } else if (isNoun) {
                        candidate.score = finalScore * PROPER_NOUN_BONUS;
                    }

                    scored.add(candidate);
                }
            }
            j++;
        }

        Collections.sort(scored, new ScoreComparator(16));
        return selectTop(scored);
    }

    /**
     * Scores only Myanmar suggestions with a cost of at most 5.0, without the length filter,
     * first-key penalty, prefix bonus or script multipliers of rankCandidates.
     */
    public final Suggestion[] rankProperNouns(String query, HashMap ngramSuggestionBoosts, HashMap swipeNextWordBoosts, HashMap bigrams, String prevWord, String prevPrevWord) {
        Map swipeBoosts = (prevPrevWord != null && prevWord != null && swipeNextWordBoosts != null) ? (Map) swipeNextWordBoosts.get(prevPrevWord + "\t" + prevWord) : null;
        Map prevBoosts = (prevWord != null && ngramSuggestionBoosts != null) ? (Map) ngramSuggestionBoosts.get(prevWord) : null;

        ArrayList scored = this.candidates;
        scored.clear();
        this.poolIndex = 0;

        int j = 0;
        int swipeCount = this.swipes.size();
        while (j < swipeCount) {
            Suggestion s = (Suggestion) this.swipes.get(j);
            String word = s.word;
            if (word != null && s.isMyanmar()) {
                double cost = editDistance(query, word);
                if (!(cost > 5.0)) {

                    ScoredCandidate candidate = obtainCandidate();
                    candidate.cost = cost;
                    candidate.frequency = s.frequency;
                    candidate.word = word;
                    candidate.suggestion = s;
                    s.cost = cost;
                    applyFrequencyBoosts(candidate, prevBoosts, swipeBoosts, null);
                    double finalScore = ((candidate.cost * 10.0) / s.weight());
                    candidate.score = finalScore;
                    scored.add(candidate);
                }
            }
            j++;
        }

        Collections.sort(scored, new ScoreComparator(15));
        return selectTop(scored);
    }

    /**
     * The looser fuzzy pass: lengths within 3 of the query and a cost limit of max(2.0,
     * queryLength / 2), so a 6-char query allows 3.0 and a 3-char query 2.0.
     */
    public final Suggestion[] rankFuzzy(String query, HashMap ngramSuggestionBoosts, HashMap swipeNextWordBoosts, HashMap bigrams, String prevWord, String prevPrevWord) {
        String prevWordLowerCase = prevWord != null ? prevWord.toLowerCase(Locale.ROOT) : null;
        Map langBoosts = prevWordLowerCase != null ? (Map) WORD_PAIR_BOOSTS.get(prevWordLowerCase) : null;

        Map swipeBoosts = (prevPrevWord != null && prevWord != null && swipeNextWordBoosts != null) ? (Map) swipeNextWordBoosts.get((prevPrevWord + "\t" + prevWord)) : null;

        Map prevBoosts = (prevWord != null && ngramSuggestionBoosts != null) ? (Map) ngramSuggestionBoosts.get(prevWord) : null;
        ArrayList scored = this.candidates;
        scored.clear();
        this.poolIndex = 0;

        boolean queryContainsMyanmar = containsMyanmar(prevWord);
        int queryLength = query.length();
        int j = 0;
        int swipeCount = this.swipes.size();
        while (j < swipeCount) {
            Suggestion s = (Suggestion) this.swipes.get(j);

            String candidateWord = s.word;
            if (candidateWord != null) {
                int candidateLength = candidateWord.length();
                if (candidateLength != 0 && Math.abs(candidateLength - queryLength) <= 3) {
                    // After a Myanmar previous word, non-Myanmar suggestions are skipped entirely
                    // instead of penalised.
                    if (queryContainsMyanmar && !s.isMyanmar()) {
                    } else {
                        double cost = editDistance(query, candidateWord);
                        if (!(cost > Math.max(2.0, queryLength / 2.0))) {

                            ScoredCandidate candidate = obtainCandidate();
                            candidate.cost = cost;
                            candidate.frequency = s.frequency;
                            candidate.word = candidateWord;
                            candidate.suggestion = s;

                            s.cost = cost;

                            // Every kept candidate gets the word-pair, context and apostrophe
                            // adjustments, whatever its script, and no script multiplier.
                            applyLowercaseBoost(candidate, langBoosts);

                            applyFrequencyBoosts(candidate, prevBoosts, swipeBoosts, null);
                            applyApostropheMatch(candidate, query);
                            double finalScore = ((candidate.cost * 10.0) / s.weight());
                            candidate.score = finalScore;
                            scored.add(candidate);
                        }
                    }
                }
            }
            j++;
        }

        Collections.sort(scored, new ScoreComparator(14));
        return selectTop(scored);
    }

}
