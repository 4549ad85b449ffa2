/*
 * Turns swipe gestures into ranked word suggestions by comparing the gesture path with one
 * template path per word, and keeps those templates and the word sets current. Templates come from
 * key coordinates through computeTemplate or from user gestures through learnTemplate, which also
 * stores them in the learned_templates table. Every change is published by replacing the
 * candidates list, which the two SwipeSuggester scorers read as their swipes. decodeSwipe scores
 * each template with endpoint, path, shape, frequency and context terms, keeps the top picks in
 * suggestions, and splices EmojiDictionary lookup results in after slot 0. scoreCandidates and
 * getSuggestions rank typed input through the scorer's rank methods instead, and the scorer is
 * created lazily from whatever candidates list exists at that moment.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.sqlite.PersonalBigramSQLiteHelper;

public final class SwipeHandler {
    // Contractions written without an apostrophe; isDictionaryWord never accepts them
    public static final HashSet<String> contractions = new HashSet<>();
    /**
     * Lowercased forms of the known words. addWord replaces the whole set rather than changing it,
     * so a reader holding the old set never sees it change. It is not set in the constructor, and
     * isDictionaryWord treats null as an empty set.
     */
    public volatile HashSet<String> dictionaryWords;
    /**
     * Created lazily by scoreCandidates or decodeSwipe. It captures the candidates list, key
     * distances and reference size as they are at that moment.
     */
    public volatile SwipeSuggester scorer;
    /**
     * Never created in this class. While it is null, getSuggestions returns an array of six null
     * slots.
     */
    public volatile SwipeSuggester secondaryScorer;
    /**
     * Latest ranked results. Slot 0 holds the chosen word, and emoji lookups are inserted from
     * slot 1 onward.
     */
    public Suggestion[] suggestions;
    public SampleDatabase templateDb;
    /**
     * Known words in their original case. While this is null, addWord does nothing.
     */
    public volatile HashSet<String> words;
    /**
     * Set from the constructor's enableCache flag. Only addWord reads it.
     */
    public boolean enabled = true;
    public final ContentHolder ngramModel;
    /**
     * Passed to buildKeyDistances when the primary scorer is created. Changes made after that have
     * no effect on that scorer.
     */
    public float penaltyWeight = 100.0f;
    /**
     * Keyed by the word before the previous one, a tab and the previous word, as decodeSwipe
     * builds the key. Each value is a Map.
     */
    public volatile HashMap bigramMap;
    public final SyncWorker suggestionCache;
    /**
     * Word templates shared with both scorers. Every update builds a new list and swaps it in, so
     * an iteration over the old list is never disturbed.
     */
    public volatile ArrayList candidates;
    public final Context context;
    public volatile HashMap languageMap;
    /**
     * Lowercase counterparts of unigramMap and bigramMap. Only word form 1 uses them.
     */
    public volatile HashMap lowerBigramMap;
    public volatile HashMap lowerUnigramMap;
    /**
     * Keyed by the previous word. Each value is a Map that the n-gram and frequency scoring read.
     */
    public volatile HashMap unigramMap;
    public volatile HashMap aliasMap;
    /**
     * Entries created by addWord, appended here as well as to candidates.
     */
    public final CopyOnWriteArrayList addedSwipes;
    /**
     * Screen width and height of the layout. Templates are stored in a 1000 by 1000 space, and
     * these sizes convert between the two in both directions.
     */
    public float referenceWidth = 1000.0f;
    public float referenceHeight = 1000.0f;
    /**
     * Learned template per word. Guarded by its own monitor, so a newer entry can find and replace
     * the earlier one in candidates.
     */
    public final HashMap swipeByWord = new HashMap();
    /**
     * Key centre per character, looked up with an autoboxed char. Points are in screen units.
     */
    public HashMap keyCoordinates;
    public boolean flagS = false;
    public boolean flagR = false;
    /**
     * Keyed by the three words before the input, joined by tabs with the oldest first.
     */
    public volatile HashMap trigramMap = new HashMap();

    static {
        // Fills the contraction set once, when the class loads.
        for (String str : new String[]{
            "dont", "cant", "wont", "didnt", "doesnt", "isnt", "arent", 
            "wasnt", "werent", "havent", "hasnt", "hadnt", "couldnt", 
            "shouldnt", "wouldnt", "youre", "theyre", "ive", "youve", 
            "weve", "theyve", "youll", "theyll", "youd", "theyd", 
            "whats", "wheres", "whens", "whys", "hows", "lets", "im"
        }) {
            contractions.add(str);
        }
    }

    public static String cleanString(String str) {
        return str == null ? "" : str.replace("\u200B", "").trim();
    }

    /**
     * Builds new Suggestion objects that carry only word, frequency and the given weight. Path
     * data is not copied, so the originals from lookup results are never altered when the copies
     * are placed into suggestion arrays.
     */
    public static Suggestion[] copyCandidates(Suggestion[] suggestions, int weight) {
        Suggestion[] copied = new Suggestion[suggestions.length];
        for (int i = 0; i < suggestions.length; i++) {
            Suggestion copy = new Suggestion();
            copy.word = suggestions[i].word;
            copy.setFrequency(suggestions[i].frequency);
            copy.weight = weight;
            copied[i] = copy;
        }
        return copied;
    }

    /**
     * Two independent steps. Bounds come from the full points list, and the flat coordinate arrays
     * come from the resampled list. Either step is skipped when its list is null or empty, leaving
     * the earlier values in place.
     */
    public static void computeBounds(Suggestion suggestion) {
        if (suggestion.points != null && !suggestion.points.isEmpty()) {
            ArrayList points = suggestion.points;
            float minX = Float.MAX_VALUE;
            float maxX = Float.MIN_VALUE;
            float minY = Float.MAX_VALUE;
            float maxY = Float.MIN_VALUE;

            for (Object p : points) {
                Point pt = (Point) p;
                float xValue = pt.x;
                
                // Track min and max coordinates
                if (xValue < minX) {
                    minX = xValue;
                }
                if (xValue > maxX) {
                    maxX = xValue;
                }
                float yValue = pt.y;
                
                // Track min and max coordinates
                if (yValue < minY) {
                    minY = yValue;
                }
                if (yValue > maxY) {
                    maxY = yValue;
                }
            }

            suggestion.minX = minX;
            suggestion.maxX = maxX;
            suggestion.minY = minY;
            suggestion.maxY = maxY;
        }

        // Splits the resampled points into parallel x and y arrays. decodeSwipe prefers these
        // arrays for the path distance.
        if (suggestion.resampled != null && !suggestion.resampled.isEmpty()) {
            ArrayList resampled = suggestion.resampled;
            int size = resampled.size();
            float[] xs = new float[size];
            float[] ys = new float[size];

            for (int i = 0; i < size; i++) {
                xs[i] = ((Point) resampled.get(i)).x;
                ys[i] = ((Point) resampled.get(i)).y;
            }

            suggestion.xs = xs;
            // Clears the scaled and normalized caches and sets the last scale to -1, so nothing
            // derived from an earlier path is kept after xs and ys change.
            suggestion.scaledXs = null;
            suggestion.lastScaleX = -1.0f;
            suggestion.ys = ys;
            suggestion.scaledYs = null;
            suggestion.lastScaleY = -1.0f;
            suggestion.normXs = null;
            suggestion.normYs = null;
        }
    }

    /**
     * Sets up empty n-gram maps and a six-slot suggestion array. The remaining loading runs on a
     * new thread, so words, dictionaryWords and keyCoordinates may still be null when the first
     * calls arrive.
     */
    public SwipeHandler(NinjaKeyboard keyboard, String layoutName, boolean enableCache) {
        this.addedSwipes = new CopyOnWriteArrayList();
        this.candidates = new ArrayList();
        this.suggestions = new Suggestion[6];
        this.unigramMap = new HashMap();
        this.bigramMap = new HashMap();
        this.lowerUnigramMap = new HashMap();
        this.lowerBigramMap = new HashMap();
        new HashMap();
        new HashMap();
        trigramMap = new HashMap();
        languageMap = new HashMap();
        aliasMap = new HashMap();
        this.suggestionCache = new SyncWorker(keyboard);
        // The n-gram holder gets its secondary store from a personal database file opened through
        // the keyboard context.
        ContentHolder holder = new ContentHolder(27, false);
        holder.secondary = new PersonalBigramSQLiteHelper(keyboard, "personal_ngrams.db", null, 1);
        this.ngramModel = holder;

        this.context = keyboard.getApplicationContext();
        this.enabled = enableCache;
        // Background work starts only after every final field is assigned, so the task sees a
        // fully built handler.
        new Thread(new BackgroundTask2(this, keyboard, layoutName, 3)).start();
    }

    /**
     * Adds a word typed by the user. It does nothing when disabled, before words is loaded, or
     * when the exact-case word is already known. New words get a default frequency of 40000.
     */
    public final void addWord(String word) {
        if (!this.enabled) return;
        
        if (this.words == null) return;
        if (this.words.contains(word)) return;

        Suggestion newEntry = new Suggestion();
        newEntry.word = word;
        newEntry.setFrequency(40000);
        newEntry.rawWord = word;
        // If a key is missing or the word has fewer than two distinct key changes, points stays
        // null. decodeSwipe then scores this entry with the rawWord edit-distance branch instead
        // of the path branch.
        computeTemplate(newEntry);
        
        this.addedSwipes.add(newEntry);

        // Copy, add, then swap in each shared collection, so that concurrent readers of the
        // volatile fields always see a complete set.
        ArrayList updatedCandidates = new ArrayList(this.candidates);
        updatedCandidates.add(newEntry);
        this.candidates = updatedCandidates;
        
        HashSet updatedDictionary = new HashSet(this.dictionaryWords);
        updatedDictionary.add(word.toLowerCase());
        this.dictionaryWords = updatedDictionary;
        
        HashSet updatedWords = new HashSet(this.words);
        updatedWords.add(word);
        this.words = updatedWords;

        // The scorers keep their own reference to the list, so they must be pointed at the new
        // one. Without this they would keep ranking the old list.
        if (this.scorer != null) {
            this.scorer.setSwipes(this.candidates);
        }
        if (this.secondaryScorer != null) {
            this.secondaryScorer.setSwipes(this.candidates);
        }
    }

    /**
     * Case-insensitive lookup that rejects listed contractions before checking the dictionary. For
     * example, "Dont" lowercases to "dont", is found in contractions and returns false even if the
     * dictionary holds it.
     */
    public final boolean isDictionaryWord(String word) {
        if (word == null) return false;
        if (contractions.contains(word.toLowerCase())) return false;
        if (this.dictionaryWords == null) return false;
        return this.dictionaryWords.contains(word.toLowerCase());
    }

    /**
     * Returns silently when either word is empty. Otherwise each call starts its own thread.
     */
    public final void saveBigramAsync(String word1, String word2) {
        if (word1.isEmpty() || word2.isEmpty()) return;
        new Thread(new BackgroundTask2(this, word1, word2, 4)).start();
    }

    /**
     * Needs all three words to be non-empty. The work runs on a new thread.
     */
    public final void saveTrigramAsync(String word1, String word2, String word3) {
        if (word1.isEmpty() || word2.isEmpty() || word3.isEmpty()) return;
        new Thread(new TemplateTask(this, word1, word2, word3, 2)).start();
    }

    /**
     * Builds a template by joining the key centres of the word's letters, converted into the 1000
     * by 1000 space. It needs a word, key coordinates and a positive reference size. If any is
     * missing, the entry is returned unchanged.
     */
    public final void computeTemplate(Suggestion entry) {
        ArrayList pathPoints = null;

        if (entry.word != null 
            && this.keyCoordinates != null 
            && !this.keyCoordinates.isEmpty() 
            && this.referenceWidth > 0.0f 
            && this.referenceHeight > 0.0f) {
            
            // Converts screen units to reference units. With referenceWidth 1080, scaleX is about
            // 0.926, so a key centre at x 540 becomes 500.
            float scaleX = 1000.0f / this.referenceWidth;
            float scaleY = 1000.0f / this.referenceHeight;
            ArrayList tempPath = new ArrayList();
            String lowerWord = entry.word.toLowerCase();
            char lastChar = 0;

            int i = 0;
            while (i < lowerWord.length()) {
                char currentChar = lowerWord.charAt(i);
                // Repeated letters add only one point. "hello" yields points for h, e, l and o,
                // which is four points.
                if (currentChar != lastChar) {
                    Point pt = (Point) this.keyCoordinates.get(currentChar);
                    // One letter without a key drops the whole template, because a path with a gap
                    // would be misleading.
                    if (pt == null) {
                        tempPath = null;
                        break;
                    }
                    tempPath.add(new Point(pt.x * scaleX, pt.y * scaleY));
                    lastChar = currentChar;
                }
                i++;
            }
            // A single point has no direction, so "aa", which reduces to one point, gets no
            // template.
            if (tempPath != null && tempPath.size() >= 2) {
                pathPoints = tempPath;
            }
        }

        if (pathPoints == null) {
            return;
        }

        // The smoothed curve becomes the template's points. The 30-point resample is the size
        // every distance comparison expects, and computeBounds then fills the bounds and
        // coordinate arrays from both.
        entry.points = CurveUtils.smoothCurve(pathPoints);
        entry.resampled = PointUtils.resample(entry.points, 30);
        computeBounds(entry);
    }

    /**
     * Installs a learned template for a word and replaces any earlier learned one. The frequency
     * comes from the first candidate with the same word, or defaults to 40000.
     */
    public final void addSwipeEntry(String word, ArrayList points) {
        Suggestion entry = new Suggestion();
        entry.word = word;
        int frequency = 40000;

        // Only the frequency is borrowed. A dictionary template for the same word stays in the
        // list next to the learned one.
        if (this.candidates != null) {
            for (Object obj : this.candidates) {
                Suggestion s = (Suggestion) obj;
                if (word.equals(s.word)) {
                    frequency = s.frequency;
                    break;
                }
            }
        }

        entry.setFrequency(frequency);
        entry.rawWord = word;
        entry.points = points;
        // Lists already holding 30 points are used as they are, as they are when learnTemplate
        // passes its blended result.
        entry.resampled = points.size() != 30 
            ? PointUtils.resample(points, 30) 
            : points;
        computeBounds(entry);

        Suggestion previous;
        // The map swap is atomic, so of two concurrent calls for one word, each sees the other's
        // entry as previous.
        synchronized (this.swipeByWord) {
            previous = (Suggestion) this.swipeByWord.put(word, entry);
        }

        // Removes only the previous learned entry for this word, then adds the new one, and
        // publishes the result as a fresh list.
        ArrayList updatedCandidates = new ArrayList(this.candidates);
        if (previous != null) {
            updatedCandidates.remove(previous);
        }
        updatedCandidates.add(entry);
        this.candidates = updatedCandidates;

        // Assigns the field directly, whereas addWord calls setSwipes. Either way the scorers read
        // the new list on the next decode.
        if (this.scorer != null) {
            this.scorer.swipes = updatedCandidates;
        }
        if (this.secondaryScorer != null) {
            this.secondaryScorer.swipes = updatedCandidates;
        }
    }

    /**
     * Learns a template from a gesture that was accepted. Gestures with fewer than 3 points and a
     * non-positive reference size are ignored. The gesture is converted into reference space,
     * blended with any stored template, written to the database and installed in memory.
     */
    public final void learnTemplate(String word, ArrayList points, NinjaKeyboard keyboard) {
        if (word == null || word.isEmpty() || points == null || points.size() < 3) return;
        if (this.referenceWidth <= 0.0f || this.referenceHeight <= 0.0f) return;

        // Same screen-to-reference conversion as computeTemplate, so learned and built templates
        // can be compared directly.
        float scaleX = 1000.0f / this.referenceWidth;
        float scaleY = 1000.0f / this.referenceHeight;

        try {
            ArrayList scalePoints = new ArrayList(points.size());
            for (Object obj : points) {
                Point pt = (Point) obj;
                scalePoints.add(new Point(pt.x * scaleX, pt.y * scaleY));
            }

            // Resampling to 30 points matches the length that the stored template must have before
            // it can be blended.
            ArrayList resampled = PointUtils.resample(scalePoints, 30);
            
            // The database helper is created on first use and then opened and closed around each
            // call.
            if (templateDb == null) {
                templateDb = new SampleDatabase(keyboard, 10);
            }
            
            templateDb.open();
            LearnedTemplate learned = null;
            // Reads the stored path and sample count for this exact word. At most the first row is
            // used.
            Cursor cursor = ((SQLiteDatabase) templateDb.db).query(
                "learned_templates", 
                new String[]{"path", "sample_count"}, 
                "word = ?", 
                new String[]{word}, 
                null, null, null
            );

            if (cursor.moveToFirst()) {
                learned = new LearnedTemplate(word, cursor.getString(0), cursor.getInt(1));
            }
            cursor.close();

            // The count starts at 1 for a fresh template. It only grows when a stored path parses
            // to exactly 30 points. Otherwise the new sample replaces the stored path and the
            // count starts again at 1.
            int sampleCount = 1;
            if (learned != null) {
                ArrayList parsedPoints = CurveUtils.parsePoints(learned.path);
                if (parsedPoints != null && parsedPoints.size() == 30) {
                    sampleCount = learned.sampleCount + 1;
                    // The rate falls with each sample but stops at 0.2. For example, one stored
                    // sample gives 1/2 = 0.5, four give 1/5 = 0.2, and nine give 1/10, which is
                    // clamped to 0.2.
                    float learningRate = Math.max(0.2f, 1.0f / sampleCount);
                    resampled = CurveUtils.blendTemplate(parsedPoints, resampled, learningRate);
                }
            }

            // The path is written as text through encodeTemplate, which is the format parsePoints
            // reads back on the next call.
            templateDb.saveTemplate(word, sampleCount, SampleDatabase.encodeTemplate(resampled));
            templateDb.close();
            // The in-memory update comes after the database write. If the write throws, the catch
            // logs the error and the in-memory template is left unchanged.
            addSwipeEntry(word, resampled);
        } catch (Exception e) {
            Log.e("SwipeHandler", "Error learning swipe template", e);
        }
    }

    /**
     * Deletes the learned template from the database and from memory. A database error is only
     * logged, and the in-memory removal still runs.
     */
    public final void unlearnWord(String word, NinjaKeyboard keyboard) {
        if (word != null && !word.isEmpty()) {
            try {
                if (this.templateDb == null) {
                    this.templateDb = new SampleDatabase(keyboard, 10);
                }
                this.templateDb.open();
                ((SQLiteDatabase) this.templateDb.db).delete("learned_templates", "word = ?", new String[]{word});
                this.templateDb.close();
            } catch (Exception e) {
                Log.e("SwipeHandler", "Error unlearning swipe template", e);
            }

            Suggestion removed;
            synchronized (this.swipeByWord) {
                removed = (Suggestion) this.swipeByWord.remove(word);
            }

            // Only a learned entry is removed. A dictionary-built template for the same word stays
            // in candidates.
            if (removed != null) {
                ArrayList updatedCandidates = new ArrayList(this.candidates);
                updatedCandidates.remove(removed);
                this.candidates = updatedCandidates;

                if (this.scorer != null) {
                    this.scorer.swipes = updatedCandidates;
                }
                if (this.secondaryScorer != null) {
                    this.secondaryScorer.swipes = updatedCandidates;
                }
            }
        }
    }

    /**
     * Looks up EmojiDictionary entries for the typed input and inserts them into swipeResults from
     * slot 1, so slot 0 keeps the top result. Empty input or a null array leaves swipeResults
     * untouched.
     */
    public final void mergeSuggestions(String input, Suggestion[] swipeResults, int wordForm, String context1, String context2) {
        if (input == null || input.isEmpty() || swipeResults == null) return;

        Suggestion[] dictResults = null;
        EmojiDictionary emojiDict = EmojiDictionary.getInstance(this.context);
        
        // Forms 0 and 4 also look up the input joined to one and to two context words. The other
        // forms look up the raw input alone.
        if (wordForm == 0 || wordForm == 4) {
            String cleanInput = cleanString(input);
            String cleanContext1 = cleanString(context1);
            String cleanContext2 = cleanString(context2);
            
            Suggestion[] trigramResults = null;
            // The keys are joined with no separator and the oldest word comes first. With context2
            // "a", context1 "b" and input "c", the keys are "abc", "bc" and "c".
            if (!cleanContext2.isEmpty() && !cleanContext1.isEmpty()) {
                trigramResults = emojiDict.lookup(cleanContext2 + cleanContext1 + cleanInput);
            }
            
            Suggestion[] bigramResults = null;
            if (!cleanContext1.isEmpty()) {
                bigramResults = emojiDict.lookup(cleanContext1 + cleanInput);
            }
            
            Suggestion[] unigramResults = emojiDict.lookup(cleanInput);
            
            if (trigramResults != null || bigramResults != null || unigramResults != null) {
                ArrayList combined = new ArrayList();
                HashSet seen = new HashSet();
                
                // Longer matches come first and carry higher weights. If the trigram lookup gives
                // a and b, the bigram lookup gives b and c, and the unigram lookup gives d, the
                // result is a(3), b(3), c(2), d(1), and the second b is dropped by the seen set.
                Suggestion[][] allResults = {trigramResults, bigramResults, unigramResults};
                int[] weights = {3, 2, 1};
                
                for (int i = 0; i < allResults.length; i++) {
                    if (allResults[i] != null) {
                        Suggestion[] weighted = copyCandidates(allResults[i], weights[i]);
                        
                        for (Suggestion s : weighted) {
                            // No more than 8 entries are kept. Once full, each remaining inner
                            // loop stops at its first element.
                            if (combined.size() >= 8) break;
                            if (seen.add(s.word)) {
                                combined.add(s);
                            }
                        }
                    }
                }
                
                if (!combined.isEmpty()) {
                    dictResults = (Suggestion[]) combined.toArray(new Suggestion[0]);
                }
            }
        } else {
            // Other forms copy the lookup results with weight 1 and do not remove duplicates.
            Suggestion[] lookupResults = emojiDict.lookup(input);
            if (lookupResults != null) {
                dictResults = copyCandidates(lookupResults, 1);
            }
        }

        // Each insertion shifts the later slots right and drops the last one. Six slots s0 to s5
        // plus results a and b become s0, a, b, s1, s2, s3. At most length minus 1 results are
        // inserted.
        if (dictResults != null && dictResults.length > 0) {
            int insertIndex = 1;
            for (Suggestion result : dictResults) {
                if (insertIndex >= swipeResults.length) break;
                
                for (int i = swipeResults.length - 1; i > insertIndex; i--) {
                    swipeResults[i] = swipeResults[i - 1];
                }
                
                swipeResults[insertIndex] = result;
                insertIndex++;
            }
        }
    }

    /**
     * Ranks typed input with the primary scorer according to wordForm, then adds emoji matches.
     * Any other wordForm keeps the previous suggestions, and emoji results are still merged into
     * them.
     */
    public final void scoreCandidates(int wordForm, String input, String context1, String context2) {
        // The scorer captures the candidates list and reference size at this moment. Later
        // reference changes reach it only through a new scorer.
        if (this.scorer == null) {
            this.scorer = new SwipeSuggester(this.candidates);
            this.scorer.buildKeyDistances(this.keyCoordinates, this.penaltyWeight);
            SwipeSuggester swipeSug = this.scorer;
            swipeSug.scaleX = this.referenceWidth;
            swipeSug.scaleY = this.referenceHeight;
        }

        // Form 1 uses the lowercase maps, forms 0 and 4 rank as proper nouns with trigram context,
        // and form 2 ranks fuzzily with the mixed-case maps.
        if (wordForm == 1) {
            this.suggestions = this.scorer.rankCandidates(
                input, this.lowerUnigramMap, this.lowerBigramMap, context1, context2);
        } else if (wordForm == 0 || wordForm == 4) {
            this.suggestions = this.scorer.rankProperNouns(
                input, this.unigramMap, this.bigramMap, this.trigramMap, context1, context2);
        } else if (wordForm == 2) {
            this.suggestions = this.scorer.rankFuzzy(
                input, this.unigramMap, this.bigramMap, this.trigramMap, context1, context2);
        }

        mergeSuggestions(input, this.suggestions, wordForm, context1, context2);
    }

    // Scores every template against the gesture, stores the ranked suggestions and returns the best word
    public final String decodeSwipe(String input, ArrayList points, int wordForm, String context, String context1, String context2) {
        // Same lazy creation as in scoreCandidates. Whichever method runs first builds the shared
        // scorer.
        if (this.scorer == null) {
            this.scorer = new SwipeSuggester(this.candidates);
            this.scorer.buildKeyDistances(this.keyCoordinates, this.penaltyWeight);
            SwipeSuggester swipeSug = this.scorer;
            swipeSug.scaleX = this.referenceWidth;
            swipeSug.scaleY = this.referenceHeight;
        }

        if (wordForm == 1) {
            // Uses the lowercase unigram and bigram maps
            SwipeSuggester swipeSug = this.scorer;
            HashMap lowerUnigrams = this.lowerUnigramMap;
            HashMap lowerBigrams = this.lowerBigramMap;
            double mismatchPenalty = swipeSug.scriptMismatchPenalty;
            double contextWeight = swipeSug.contextWeight;
            double frequencyWeight = swipeSug.frequencyWeight;
            double shapeWeight = swipeSug.shapeWeight;
            ArrayList scored = swipeSug.candidates;

            // The previous word in lowercase selects the pair boosts and the lowercase n-gram
            // rows. The next two lookups keep the original case of the context words.
            String lowerContext = context != null ? context.toLowerCase(Locale.ROOT) : null;
            Map pairBoosts = null;
            if (lowerContext != null) {
                pairBoosts = (Map) SwipeSuggester.WORD_PAIR_BOOSTS.get(lowerContext);
            }
            Map lowerUnigramFreq = null;
            if (lowerContext != null && lowerUnigrams != null) {
                lowerUnigramFreq = (Map) lowerUnigrams.get(lowerContext);
            }
            Map lowerBigramFreq = null;
            if (lowerContext != null && context1 != null && lowerBigrams != null) {
                // The bigram key is the earlier word, a tab and the previous word, so "I" and "am"
                // become "i\tam".
                lowerBigramFreq = (Map) lowerBigrams.get(context1.toLowerCase(Locale.ROOT) + "\t" + lowerContext);
            }
            Map bigramFreq = null;
            // These mixed-case keys still index the lowercase maps. They feed only
            // applyFrequencyBoosts for Myanmar-script candidates, while frequencyScore reads the
            // lowercased rows.
            if (context1 != null && context != null && lowerBigrams != null) {
                bigramFreq = (Map) lowerBigrams.get(context1 + "\t" + context);
            }
            Map unigramFreq = null;
            if (context != null && lowerUnigrams != null) {
                unigramFreq = (Map) lowerUnigrams.get(context);
            }

            // The scorer's candidate list and its pool index are reset together at the start of
            // each pass, before any obtainCandidate call.
            scored.clear();
            swipeSug.poolIndex = 0;
            double keyScale = swipeSug.keyScale;
            // Endpoint filters compare squared distances to skip a square root. With keyScale 50
            // the tolerance is 100 and its square is 10000, so a start offset of (60, 80) gives
            // exactly 10000 and passes, while (61, 80) is rejected.
            double startTolerance = 2.0 * keyScale;
            double startToleranceSq = startTolerance * startTolerance;
            // Margin for the bounding-box test. With keyScale 50 it is 150, so a gesture whose
            // minX is 700 rejects a template whose scaled maxX is 500, because 700 > 650.
            double maxExcursion = keyScale * 3.0;
            boolean contextIsMyanmar = SwipeSuggester.containsMyanmar(context);

            ArrayList resampledPoints = null;
            float[] inputXs = null;
            float[] inputYs = null;
            float minX = Float.MAX_VALUE;
            float maxX = Float.MIN_VALUE;
            float minY = Float.MAX_VALUE;
            float maxY = Float.MIN_VALUE;
            // The input is resampled to 30 points for the array and template distances, but its
            // bounds come from the raw points.
            if (points != null && points.size() > 0) {
                resampledPoints = PointUtils.resample(points, 30);
                inputXs = new float[30];
                inputYs = new float[30];
                for (int i = 0; i < 30; i++) {
                    Point point = (Point) resampledPoints.get(i);
                    inputXs[i] = point.x;
                    inputYs[i] = point.y;
                }
                for (Object obj : points) {
                    Point point = (Point) obj;
                    float x = point.x;
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    float y = point.y;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }

            // Converts reference units back to screen units for templates. A scorer width of 1080
            // gives 1.08, so a template x of 500 lands at 540.
            float scaleX = swipeSug.scaleX / 1000.0F;
            float scaleY = swipeSug.scaleY / 1000.0F;
            float[] normalizedXs = null;
            float[] normalizedYs = null;
            // Shape matching needs the input in reference space, so it divides the scale back out
            // before fitting. It is skipped when the shape weight is 0 or there is no gesture.
            if (shapeWeight > 0.0 && inputXs != null) {
                float[] unscaledXs = new float[30];
                float[] unscaledYs = new float[30];
                for (int i = 0; i < 30; i++) {
                    unscaledXs[i] = inputXs[i] / scaleX;
                    unscaledYs[i] = inputYs[i] / scaleY;
                }
                float[][] curve = CurveUtils.fitCurve(unscaledXs, unscaledYs);
                normalizedXs = curve[0];
                normalizedYs = curve[1];
            }

            int swipesSize = swipeSug.swipes.size();
            for (int i = 0; i < swipesSize; i++) {
                Suggestion swipe = (Suggestion) swipeSug.swipes.get(i);
                ArrayList swipePoints = swipe.points;
                // The path branch needs both a template and a gesture. Otherwise the candidate
                // falls to the edit-distance branch on rawWord.
                if (swipePoints != null && swipePoints.size() > 0 && points != null && points.size() > 0) {
                    Point templateStart = (Point) swipePoints.get(0);
                    Point templateEnd = (Point) swipePoints.get(swipePoints.size() - 1);
                    float templateStartX = templateStart.x * scaleX;
                    float templateStartY = templateStart.y * scaleY;
                    float templateEndX = templateEnd.x * scaleX;
                    float templateEndY = templateEnd.y * scaleY;
                    Point inputStart = (Point) points.get(0);
                    Point inputEnd = (Point) points.get(points.size() - 1);
                    float startDiffX = inputStart.x - templateStartX;
                    float startDiffY = inputStart.y - templateStartY;
                    float endDiffX = inputEnd.x - templateEndX;
                    float endDiffY = inputEnd.y - templateEndY;

                    // Skip templates whose endpoints are too far from the gesture's
                    double startDistSq = startDiffY * startDiffY + startDiffX * startDiffX;
                    if (startDistSq > startToleranceSq) {
                        continue;
                    }
                    // The end of the gesture must meet the same tolerance as the start, measured
                    // to the template's last point.
                    double endDistSq = endDiffY * endDiffY + endDiffX * endDiffX;
                    if (endDistSq > startToleranceSq) {
                        continue;
                    }

                    // Skip templates whose bounds do not overlap the gesture's
                    float templateMinX = swipe.minX * scaleX;
                    float templateMaxX = swipe.maxX * scaleX;
                    float templateMinY = swipe.minY * scaleY;
                    float templateMaxY = swipe.maxY * scaleY;
                    // Templates whose box, widened by maxExcursion, does not overlap the gesture's
                    // box are skipped before any costly distance is computed.
                    if (minX > templateMaxX + maxExcursion || maxX < templateMinX - maxExcursion
                            || minY > templateMaxY + maxExcursion || maxY < templateMinY - maxExcursion) {
                        continue;
                    }

                    // The distance prefers the cached coordinate arrays scaled by scaleTo. It then
                    // falls back to the scaled resampled list, and finally to the raw scaled
                    // points. The fallbacks also work when computeBounds never filled xs.
                    double pathDistance;
                    if (swipe.xs != null && inputXs != null) {
                        swipe.scaleTo(scaleX, scaleY);
                        float[] templateXs = swipe.scaledXs;
                        swipe.scaleTo(scaleX, scaleY);
                        float[] templateYs = swipe.scaledYs;
                        if (templateXs != null && templateYs != null) {
                            pathDistance = PointUtils.curveDistance(inputXs, inputYs, templateXs, templateYs);
                        } else {
                            pathDistance = PointUtils.pathDistance(points, swipePoints);
                        }
                    } else {
                        ArrayList templateResampled = swipe.resampled;
                        if (templateResampled != null) {
                            if (scaleX != 1.0F || scaleY != 1.0F) {
                                templateResampled = swipeSug.scalePoints(templateResampled);
                            }
                            pathDistance = PointUtils.templateDistance(resampledPoints, templateResampled);
                        } else {
                            if (scaleX != 1.0F || scaleY != 1.0F) {
                                swipePoints = swipeSug.scalePoints(swipePoints);
                            }
                            pathDistance = PointUtils.pathDistance(points, swipePoints);
                        }
                    }
                    // Endpoint offsets are added to the path distance. With a start offset of 30,
                    // an end offset of 40, an endpointWeight of 0.5 and a path distance of 200,
                    // the base score is 235.
                    double baseScore = (Math.sqrt(endDistSq) + Math.sqrt(startDistSq)) * swipeSug.endpointWeight + pathDistance;

                    double shapeDistance = 0.0;
                    // The template's normalized arrays come from normalize. Candidates without
                    // them add no shape term.
                    if (normalizedXs != null) {
                        swipe.normalize();
                        float[] normXsArray = swipe.normXs;
                        swipe.normalize();
                        float[] normYsArray = swipe.normYs;
                        if (normXsArray != null && normYsArray != null) {
                            shapeDistance = PointUtils.curveDistance(normalizedXs, normalizedYs, normXsArray, normYsArray);
                        }
                    }

                    ScoredCandidate candidate = swipeSug.obtainCandidate();
                    candidate.cost = baseScore;
                    candidate.frequency = swipe.frequency;
                    candidate.word = swipe.word;
                    candidate.suggestion = swipe;

                    // These calls run before the score is computed, so any change they make to
                    // cost or frequency is reflected in it.
                    if (swipe.isMyanmar()) {
                        SwipeSuggester.applyFrequencyBoosts(candidate, unigramFreq, bigramFreq, null);
                    } else {
                        SwipeSuggester.applyApostropheMatch(candidate, input);
                    }

                    // Distance terms raise the score, and frequency and context lower it. Adding
                    // 10 keeps the log defined at frequency 0: a frequency of 0 gives log10(10) =
                    // 1, and 40000 gives about 4.6.
                    candidate.score = shapeDistance * shapeWeight
                        + candidate.cost / swipeSug.keyScale
                        - Math.log10(candidate.frequency + 10) * frequencyWeight
                        - swipeSug.frequencyScore(swipe, lowerUnigramFreq, lowerBigramFreq, pairBoosts) * contextWeight;

                    // Penalize script mismatch
                    if (contextIsMyanmar != swipe.isMyanmar()) {
                        candidate.score += mismatchPenalty;
                    }

                    scored.add(candidate);
                } else {
                    // Edit-distance branch for entries with no path or when there is no gesture.
                    // It compares the input text with rawWord.
                    String rawWord = swipe.rawWord;
                    if (rawWord == null || rawWord.length() == 0 || input.length() == 0) {
                        continue;
                    }

                    boolean swipeIsMyanmar = swipe.isMyanmar();
                    // A negative start cost rejects the candidate. A cost of 1 adds 0.3 to the
                    // edit cost.
                    int startMatch = swipeSug.charCost(input.charAt(0), rawWord.charAt(0), swipeIsMyanmar);
                    char inputLast = input.charAt(input.length() - 1);
                    char templateLast = rawWord.charAt(rawWord.length() - 1);
                    int endMatch;
                    // The last letters must match exactly or be adjacent keys. Any other pair
                    // rejects the candidate.
                    if (inputLast == templateLast) {
                        endMatch = 0;
                    } else if (swipeSug.keysAdjacent(inputLast, templateLast)) {
                        endMatch = 1;
                    } else {
                        endMatch = -1;
                    }

                    if (startMatch < 0 || endMatch < 0) {
                        continue;
                    }

                    // Completions get a 0.5 bonus. With an edit distance of 1.0, a start cost of
                    // 1, matching ends and a longer word that starts with the input, the cost is
                    // 1.0 + 0.3 - 0.5 = 0.8.
                    double editCost = swipeSug.editDistance(input, rawWord);
                    if (startMatch == 1) editCost += 0.3;
                    if (endMatch == 1) editCost += 0.3;
                    if (SwipeSuggester.startsWithIgnoreCase(rawWord, input) && rawWord.length() > input.length()) {
                        editCost -= 0.5;
                    }

                    ScoredCandidate candidate = swipeSug.obtainCandidate();
                    candidate.cost = editCost;
                    candidate.frequency = swipe.frequency;
                    candidate.word = swipe.word;
                    candidate.suggestion = swipe;

                    if (swipeIsMyanmar) {
                        SwipeSuggester.applyFrequencyBoosts(candidate, unigramFreq, bigramFreq, null);
                    } else {
                        SwipeSuggester.applyApostropheMatch(candidate, input);
                    }

                    // No shape or keyScale division applies here, so the cost is added directly to
                    // the score.
                    candidate.score = candidate.cost
                        - Math.log10(candidate.frequency + 10) * frequencyWeight
                        - swipeSug.frequencyScore(swipe, lowerUnigramFreq, lowerBigramFreq, pairBoosts) * contextWeight;

                    if (contextIsMyanmar != swipeIsMyanmar) {
                        candidate.score += mismatchPenalty;
                    }

                    scored.add(candidate);
                }
            }

            // The comparator with 17 orders the pooled candidates, and selectTop takes the final
            // suggestions from that order.
            Collections.sort(scored, new ScoreComparator(17));
            this.suggestions = swipeSug.selectTop(scored);
        } else if (wordForm == 0 || wordForm == 4) {
            // Uses the unigram, bigram and trigram maps for every candidate
            SwipeSuggester swipeSug = this.scorer;
            HashMap unigrams = this.unigramMap;
            HashMap bigrams = this.bigramMap;
            HashMap trigrams = this.trigramMap;
            // Forms 0 and 4 use a separate set of weights and no script penalty.
            double contextWeight = swipeSug.ngramContextWeight;
            double frequencyWeight = swipeSug.ngramFrequencyWeight;
            double shapeWeight = swipeSug.ngramShapeWeight;
            ArrayList scored = swipeSug.candidates;

            Map bigramFreq = null;
            if (context1 != null && context != null && bigrams != null) {
                bigramFreq = (Map) bigrams.get(context1 + "\t" + context);
            }
            Map unigramFreq = null;
            if (context != null && unigrams != null) {
                unigramFreq = (Map) unigrams.get(context);
            }
            Map trigramFreq = null;
            if (context2 != null && context1 != null && context != null && trigrams != null) {
                trigramFreq = (Map) trigrams.get(context2 + "\t" + context1 + "\t" + context);
            }
            // Every U+25CC character is removed before the edit-distance comparison.
            String cleanedInput = input.replace("\u25cc", "");

            scored.clear();
            swipeSug.poolIndex = 0;
            double keyScale = swipeSug.keyScale;
            double startTolerance = 2.0 * keyScale;
            double startToleranceSq = startTolerance * startTolerance;
            double maxExcursion = 3.0 * keyScale;

            ArrayList resampledPoints = null;
            float[] inputXs = null;
            float[] inputYs = null;
            float minX = Float.MAX_VALUE;
            float maxX = Float.MIN_VALUE;
            float minY = Float.MAX_VALUE;
            float maxY = Float.MIN_VALUE;
            if (points != null && points.size() > 0) {
                resampledPoints = PointUtils.resample(points, 30);
                inputXs = new float[30];
                inputYs = new float[30];
                for (int i = 0; i < 30; i++) {
                    Point point = (Point) resampledPoints.get(i);
                    inputXs[i] = point.x;
                    inputYs[i] = point.y;
                }
                for (Object obj : points) {
                    Point point = (Point) obj;
                    float x = point.x;
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    float y = point.y;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }

            float scaleX = swipeSug.scaleX / 1000.0F;
            float scaleY = swipeSug.scaleY / 1000.0F;
            float[] normalizedXs = null;
            float[] normalizedYs = null;
            if (shapeWeight > 0.0 && inputXs != null) {
                float[] unscaledXs = new float[30];
                float[] unscaledYs = new float[30];
                for (int i = 0; i < 30; i++) {
                    unscaledXs[i] = inputXs[i] / scaleX;
                    unscaledYs[i] = inputYs[i] / scaleY;
                }
                float[][] curve = CurveUtils.fitCurve(unscaledXs, unscaledYs);
                normalizedXs = curve[0];
                normalizedYs = curve[1];
            }

            int swipesSize = swipeSug.swipes.size();
            for (int i = 0; i < swipesSize; i++) {
                Suggestion swipe = (Suggestion) swipeSug.swipes.get(i);
                ArrayList swipePoints = swipe.points;
                if (swipePoints != null && swipePoints.size() > 0 && points != null && points.size() > 0) {
                    Point templateStart = (Point) swipePoints.get(0);
                    Point templateEnd = (Point) swipePoints.get(swipePoints.size() - 1);
                    float templateStartX = templateStart.x * scaleX;
                    float templateStartY = templateStart.y * scaleY;
                    float templateEndX = templateEnd.x * scaleX;
                    float templateEndY = templateEnd.y * scaleY;
                    Point inputStart = (Point) points.get(0);
                    Point inputEnd = (Point) points.get(points.size() - 1);
                    float startDiffX = inputStart.x - templateStartX;
                    float startDiffY = inputStart.y - templateStartY;
                    float endDiffX = inputEnd.x - templateEndX;
                    float endDiffY = inputEnd.y - templateEndY;

                    // Skip templates whose endpoints are too far from the gesture's
                    double startDistSq = startDiffY * startDiffY + startDiffX * startDiffX;
                    if (startDistSq > startToleranceSq) {
                        continue;
                    }
                    double endDistSq = endDiffY * endDiffY + endDiffX * endDiffX;
                    if (endDistSq > startToleranceSq) {
                        continue;
                    }

                    // Skip templates whose bounds do not overlap the gesture's
                    float templateMinX = swipe.minX * scaleX;
                    float templateMaxX = swipe.maxX * scaleX;
                    float templateMinY = swipe.minY * scaleY;
                    float templateMaxY = swipe.maxY * scaleY;
                    if (minX > templateMaxX + maxExcursion || maxX < templateMinX - maxExcursion
                            || minY > templateMaxY + maxExcursion || maxY < templateMinY - maxExcursion) {
                        continue;
                    }

                    double pathDistance;
                    if (swipe.xs != null && inputXs != null) {
                        swipe.scaleTo(scaleX, scaleY);
                        float[] templateXs = swipe.scaledXs;
                        swipe.scaleTo(scaleX, scaleY);
                        float[] templateYs = swipe.scaledYs;
                        if (templateXs != null && templateYs != null) {
                            pathDistance = PointUtils.curveDistance(inputXs, inputYs, templateXs, templateYs);
                        } else {
                            pathDistance = PointUtils.pathDistance(points, swipePoints);
                        }
                    } else {
                        ArrayList templateResampled = swipe.resampled;
                        if (templateResampled != null) {
                            if (scaleX != 1.0F || scaleY != 1.0F) {
                                templateResampled = swipeSug.scalePoints(templateResampled);
                            }
                            pathDistance = PointUtils.templateDistance(resampledPoints, templateResampled);
                        } else {
                            if (scaleX != 1.0F || scaleY != 1.0F) {
                                swipePoints = swipeSug.scalePoints(swipePoints);
                            }
                            pathDistance = PointUtils.pathDistance(points, swipePoints);
                        }
                    }
                    // Same base score as form 1, but with the separate endpoint weight for this
                    // form.
                    double baseScore = (Math.sqrt(endDistSq) + Math.sqrt(startDistSq)) * swipeSug.ngramEndpointWeight + pathDistance;

                    double shapeDistance = 0.0;
                    if (normalizedXs != null) {
                        swipe.normalize();
                        float[] normXsArray = swipe.normXs;
                        swipe.normalize();
                        float[] normYsArray = swipe.normYs;
                        if (normXsArray != null && normYsArray != null) {
                            shapeDistance = PointUtils.curveDistance(normalizedXs, normalizedYs, normXsArray, normYsArray);
                        }
                    }

                    ScoredCandidate candidate = swipeSug.obtainCandidate();
                    candidate.cost = baseScore;
                    candidate.frequency = swipe.frequency;
                    candidate.word = swipe.word;
                    candidate.suggestion = swipe;
                    // The context term comes from ngramScore over the unigram, bigram and trigram
                    // rows. Apostrophe matching and frequency boosts are not applied in this form.
                    candidate.score = shapeDistance * shapeWeight
                        + baseScore / swipeSug.keyScale
                        - Math.log10(candidate.frequency + 10) * frequencyWeight
                        - swipeSug.ngramScore(candidate.word, unigramFreq, bigramFreq, trigramFreq, null, null) * contextWeight;
                    scored.add(candidate);
                } else {
                    String rawWord = swipe.rawWord;
                    // Unlike form 1, this fallback has no start and end letter filter and no
                    // prefix bonus. Each template with a rawWord is scored by edit distance alone.
                    if (rawWord != null && rawWord.length() != 0 && cleanedInput.length() != 0) {
                        double editCost = swipeSug.editDistance(cleanedInput, rawWord);
                        ScoredCandidate candidate = swipeSug.obtainCandidate();
                        candidate.cost = editCost;
                        candidate.frequency = swipe.frequency;
                        candidate.word = swipe.word;
                        candidate.suggestion = swipe;
                        candidate.score = editCost
                            - Math.log10(candidate.frequency + 10) * frequencyWeight
                            - swipeSug.ngramScore(candidate.word, unigramFreq, bigramFreq, trigramFreq, null, null) * contextWeight;
                        scored.add(candidate);
                    }
                }
            }

            Collections.sort(scored, new ScoreComparator(19));
            this.suggestions = swipeSug.selectTop(scored);
        } else if (wordForm == 2) {
            // Myanmar candidates use the n-gram maps, others the word pair boosts
            SwipeSuggester swipeSug = this.scorer;
            HashMap unigrams = this.unigramMap;
            HashMap bigrams = this.bigramMap;
            HashMap trigrams = this.trigramMap;
            // Form 2 adds a penalty for non-Myanmar-script candidates, and its size depends on the
            // context's script.
            double nonMyanmarPenalty = swipeSug.nonMyanmarPenalty;
            double mismatchPenalty = swipeSug.scriptMismatchPenalty;
            double contextWeight = swipeSug.contextWeight;
            double frequencyWeight = swipeSug.frequencyWeight;
            double shapeWeight = swipeSug.shapeWeight;
            ArrayList scored = swipeSug.candidates;

            String lowerContext = context != null ? context.toLowerCase(Locale.ROOT) : null;
            Map pairBoosts = null;
            if (lowerContext != null) {
                pairBoosts = (Map) SwipeSuggester.WORD_PAIR_BOOSTS.get(lowerContext);
            }
            Map bigramFreq = null;
            if (context1 != null && context != null && bigrams != null) {
                bigramFreq = (Map) bigrams.get(context1 + "\t" + context);
            }
            Map unigramFreq = null;
            if (context != null && unigrams != null) {
                unigramFreq = (Map) unigrams.get(context);
            }
            Map trigramFreq = null;
            if (context2 != null && context1 != null && context != null && trigrams != null) {
                trigramFreq = (Map) trigrams.get(context2 + "\t" + context1 + "\t" + context);
            }

            scored.clear();
            swipeSug.poolIndex = 0;
            double keyScale = swipeSug.keyScale;
            double startTolerance = 2.0 * keyScale;
            double startToleranceSq = startTolerance * startTolerance;
            double maxExcursion = keyScale * 3.0;
            boolean contextIsMyanmar = SwipeSuggester.containsMyanmar(context);

            ArrayList resampledPoints = null;
            float[] inputXs = null;
            float[] inputYs = null;
            float minX = Float.MAX_VALUE;
            float maxX = Float.MIN_VALUE;
            float minY = Float.MAX_VALUE;
            float maxY = Float.MIN_VALUE;
            if (points != null && points.size() > 0) {
                resampledPoints = PointUtils.resample(points, 30);
                inputXs = new float[30];
                inputYs = new float[30];
                for (int i = 0; i < 30; i++) {
                    Point point = (Point) resampledPoints.get(i);
                    inputXs[i] = point.x;
                    inputYs[i] = point.y;
                }
                for (Object obj : points) {
                    Point point = (Point) obj;
                    float x = point.x;
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    float y = point.y;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }

            float scaleX = swipeSug.scaleX / 1000.0F;
            float scaleY = swipeSug.scaleY / 1000.0F;
            float[] normalizedXs = null;
            float[] normalizedYs = null;
            if (shapeWeight > 0.0 && inputXs != null) {
                float[] unscaledXs = new float[30];
                float[] unscaledYs = new float[30];
                for (int i = 0; i < 30; i++) {
                    unscaledXs[i] = inputXs[i] / scaleX;
                    unscaledYs[i] = inputYs[i] / scaleY;
                }
                float[][] curve = CurveUtils.fitCurve(unscaledXs, unscaledYs);
                normalizedXs = curve[0];
                normalizedYs = curve[1];
            }

            int swipesSize = swipeSug.swipes.size();
            for (int i = 0; i < swipesSize; i++) {
                Suggestion swipe = (Suggestion) swipeSug.swipes.get(i);
                ArrayList swipePoints = swipe.points;
                if (swipePoints != null && swipePoints.size() > 0 && points != null && points.size() > 0) {
                    Point templateStart = (Point) swipePoints.get(0);
                    Point templateEnd = (Point) swipePoints.get(swipePoints.size() - 1);
                    float templateStartX = templateStart.x * scaleX;
                    float templateStartY = templateStart.y * scaleY;
                    float templateEndX = templateEnd.x * scaleX;
                    float templateEndY = templateEnd.y * scaleY;
                    Point inputStart = (Point) points.get(0);
                    Point inputEnd = (Point) points.get(points.size() - 1);
                    float startDiffX = inputStart.x - templateStartX;
                    float startDiffY = inputStart.y - templateStartY;
                    float endDiffX = inputEnd.x - templateEndX;
                    float endDiffY = inputEnd.y - templateEndY;

                    // Skip templates whose endpoints are too far from the gesture's
                    double startDistSq = startDiffY * startDiffY + startDiffX * startDiffX;
                    if (startDistSq > startToleranceSq) {
                        continue;
                    }
                    double endDistSq = endDiffY * endDiffY + endDiffX * endDiffX;
                    if (endDistSq > startToleranceSq) {
                        continue;
                    }

                    // Skip templates whose bounds do not overlap the gesture's
                    float templateMinX = swipe.minX * scaleX;
                    float templateMaxX = swipe.maxX * scaleX;
                    float templateMinY = swipe.minY * scaleY;
                    float templateMaxY = swipe.maxY * scaleY;
                    if (minX > templateMaxX + maxExcursion || maxX < templateMinX - maxExcursion
                            || minY > templateMaxY + maxExcursion || maxY < templateMinY - maxExcursion) {
                        continue;
                    }

                    double pathDistance;
                    if (swipe.xs != null && inputXs != null) {
                        swipe.scaleTo(scaleX, scaleY);
                        float[] templateXs = swipe.scaledXs;
                        swipe.scaleTo(scaleX, scaleY);
                        float[] templateYs = swipe.scaledYs;
                        if (templateXs != null && templateYs != null) {
                            pathDistance = PointUtils.curveDistance(inputXs, inputYs, templateXs, templateYs);
                        } else {
                            pathDistance = PointUtils.pathDistance(points, swipePoints);
                        }
                    } else {
                        ArrayList templateResampled = swipe.resampled;
                        if (templateResampled != null) {
                            if (scaleX != 1.0F || scaleY != 1.0F) {
                                templateResampled = swipeSug.scalePoints(templateResampled);
                            }
                            pathDistance = PointUtils.templateDistance(resampledPoints, templateResampled);
                        } else {
                            if (scaleX != 1.0F || scaleY != 1.0F) {
                                swipePoints = swipeSug.scalePoints(swipePoints);
                            }
                            pathDistance = PointUtils.pathDistance(points, swipePoints);
                        }
                    }
                    double baseScore = (Math.sqrt(endDistSq) + Math.sqrt(startDistSq)) * swipeSug.endpointWeight + pathDistance;

                    double shapeDistance = 0.0;
                    if (normalizedXs != null) {
                        swipe.normalize();
                        float[] normXsArray = swipe.normXs;
                        swipe.normalize();
                        float[] normYsArray = swipe.normYs;
                        if (normXsArray != null && normYsArray != null) {
                            shapeDistance = PointUtils.curveDistance(normalizedXs, normalizedYs, normXsArray, normYsArray);
                        }
                    }

                    ScoredCandidate candidate = swipeSug.obtainCandidate();
                    candidate.cost = baseScore;
                    candidate.frequency = swipe.frequency;
                    candidate.word = swipe.word;
                    candidate.suggestion = swipe;

                    // Only non-Myanmar-script candidates get apostrophe matching. The frequency
                    // boosts are not used in this form.
                    if (!swipe.isMyanmar()) {
                        SwipeSuggester.applyApostropheMatch(candidate, input);
                    }

                    double contextScore;
                    // Myanmar-script candidates are scored on the full n-gram context, and others
                    // only on the pair boosts for the previous word.
                    if (swipe.isMyanmar()) {
                        contextScore = swipeSug.ngramScore(candidate.word, unigramFreq, bigramFreq, trigramFreq, null, null);
                    } else {
                        contextScore = swipeSug.frequencyScore(swipe, null, null, pairBoosts);
                    }

                    candidate.score = shapeWeight * shapeDistance
                        + candidate.cost / swipeSug.keyScale
                        - Math.log10(candidate.frequency + 10) * frequencyWeight
                        - contextWeight * contextScore;

                    // Myanmar-script candidates are never penalized. Others pay mismatchPenalty
                    // after a Myanmar-script context and nonMyanmarPenalty otherwise.
                    if (!swipe.isMyanmar()) {
                        candidate.score += contextIsMyanmar ? mismatchPenalty : nonMyanmarPenalty;
                    }

                    scored.add(candidate);
                } else {
                    // Same start and end letter filters and prefix bonus as form 1, with the
                    // context and penalty rules of form 2.
                    String rawWord = swipe.rawWord;
                    if (rawWord == null || rawWord.length() == 0 || input.length() == 0) {
                        continue;
                    }

                    boolean swipeIsMyanmar = swipe.isMyanmar();
                    int startMatch = swipeSug.charCost(input.charAt(0), rawWord.charAt(0), swipeIsMyanmar);
                    char inputLast = input.charAt(input.length() - 1);
                    char templateLast = rawWord.charAt(rawWord.length() - 1);
                    int endMatch;
                    if (inputLast == templateLast) {
                        endMatch = 0;
                    } else if (swipeSug.keysAdjacent(inputLast, templateLast)) {
                        endMatch = 1;
                    } else {
                        endMatch = -1;
                    }

                    if (startMatch < 0 || endMatch < 0) {
                        continue;
                    }

                    double editCost = swipeSug.editDistance(input, rawWord);
                    if (startMatch == 1) editCost += 0.3;
                    if (endMatch == 1) editCost += 0.3;
                    if (SwipeSuggester.startsWithIgnoreCase(rawWord, input) && rawWord.length() > input.length()) {
                        editCost -= 0.5;
                    }

                    ScoredCandidate candidate = swipeSug.obtainCandidate();
                    candidate.cost = editCost;
                    candidate.frequency = swipe.frequency;
                    candidate.word = swipe.word;
                    candidate.suggestion = swipe;

                    if (!swipeIsMyanmar) {
                        SwipeSuggester.applyApostropheMatch(candidate, input);
                    }

                    double contextScore;
                    if (swipeIsMyanmar) {
                        contextScore = swipeSug.ngramScore(candidate.word, unigramFreq, bigramFreq, trigramFreq, null, null);
                    } else {
                        contextScore = swipeSug.frequencyScore(swipe, null, null, pairBoosts);
                    }

                    candidate.score = candidate.cost
                        - Math.log10(candidate.frequency + 10) * frequencyWeight
                        - contextWeight * contextScore;

                    if (!swipeIsMyanmar) {
                        candidate.score += contextIsMyanmar ? mismatchPenalty : nonMyanmarPenalty;
                    }

                    scored.add(candidate);
                }
            }

            // The comparator with 18 orders this form's candidates before selectTop picks the
            // results.
            Collections.sort(scored, new ScoreComparator(18));
            this.suggestions = swipeSug.selectTop(scored);
        }


        // Unlike mergeSuggestions, this looks up emoji for the chosen word rather than the typed
        // input, and only as a single-word lookup with weight 1.
        Suggestion best = this.suggestions[0];
        if (best != null) {
            String word = best.displayWord != null ? best.displayWord : best.word;
            if (word != null && !word.isEmpty() && this.suggestions != null) {
                EmojiDictionary dict = EmojiDictionary.getInstance(this.context);
                String cleanWord = cleanString(word);
                Suggestion[] dictResults = dict.lookup(cleanWord);
                if (dictResults != null) {
                    dictResults = copyCandidates(dictResults, 1);
                }

                // Same shift-and-insert as mergeSuggestions. The chosen word stays in slot 0 and
                // the tail slots are dropped.
                if (dictResults != null && dictResults.length > 0) {
                    int insertIndex = 1;

                    for (Suggestion result : dictResults) {
                        if (insertIndex >= this.suggestions.length) break;

                        for (int i = this.suggestions.length - 1; i > insertIndex; i--) {
                            this.suggestions[i] = this.suggestions[i - 1];
                        }

                        this.suggestions[insertIndex] = result;
                        insertIndex++;
                    }
                }
            }
        }

        // Returns the display form when one is set, and "" when slot 0 is empty.
        Suggestion finalBest = this.suggestions[0];
        if (finalBest != null) {
            String resultWord = finalBest.displayWord != null ? finalBest.displayWord : finalBest.word;
            Log.d("SwipeHandler", "Final chosen: " + resultWord);
            return resultWord;
        }
        return "";
    }

    /**
     * Ranks typed input with the secondary scorer and merges emoji results into its output. Unlike
     * the primary scorer, this scorer is never created here, so a null scorer returns six empty
     * slots with nothing merged.
     */
    public final Suggestion[] getSuggestions(int wordForm, String input, String context, String context2) {
        if (this.secondaryScorer == null) {
            return new Suggestion[6];
        }

        Suggestion[] result;

        if (wordForm == 1) {
            result = this.secondaryScorer.rankCandidates(
                input, this.lowerUnigramMap, this.lowerBigramMap, context, context2);
        } else if (wordForm == 0 || wordForm == 4) {
            result = this.secondaryScorer.rankProperNouns(
                input, this.unigramMap, this.bigramMap, this.trigramMap, context, context2);
        } else if (wordForm == 2) {
            result = this.secondaryScorer.rankFuzzy(
                input, this.unigramMap, this.bigramMap, this.trigramMap, context, context2);
        } else {
            // An unknown form yields six null slots, which still go through mergeSuggestions.
            // Emoji results can fill slots 1 onward while slot 0 stays null.
            result = new Suggestion[6];
        }

        mergeSuggestions(input, (Suggestion[])result, wordForm, context, context2);
        return (Suggestion[])result;
    }
}
