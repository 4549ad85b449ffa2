/*
 * Gathers unrelated callbacks in one class whose only instance state is mode, which
 * getDefaultValue uses to pick a stored setting; the other instance methods build ViewModels by
 * reflection, summarize list preferences, write GIF bytes to a file, hand out SHA-256 digest
 * holders, create an asset loader and read the boot clock. The static helpers handle strokes and
 * candidates: copying and keying stroke groups, measuring group distance, keeping one-character
 * digit candidates and recording word-pair boosts in the shared SwipeSuggester.WORD_PAIR_BOOSTS
 * map. composeSyllable reorders its input through sortByCategory before a state machine walks each
 * character, rejecting categories that arrive out of order.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public class MultiRoleHelper implements
        Defaultable,
        Creatable,
        Clearable,
        Named,
        Encodable,
        MetadataLoaderProvider,
        Summarizable,
        ViewModelFactory,
        ExtrasFactory,
        ValueSupplier {

    public static MultiRoleHelper sharedInstance;
    public static MultiRoleHelper defaultInstance;
    public static MultiRoleHelper fallbackInstance;
    public static MultiRoleHelper cachedInstance;

    /**
     * Read only by getDefaultValue in this class: 23 through 28 select a specific setting, and
     * every other value, including 0, falls through to the capacity setting.
     */
    public final int mode;

    public MultiRoleHelper(int mode) {
        this.mode = mode;
    }

    /**
     * Casts to ListPreference, so any other Preference type throws ClassCastException. The
     * selected entry's label is shown as is; when it is null or empty the library's
     * SimpleSummaryProvider supplies the summary instead.
     */
    @Override
    public CharSequence provideSummary(Preference preference) {
        ListPreference lp = (ListPreference) preference;
        if (TextUtils.isEmpty(lp.getEntry())) {
            return ListPreference.SimpleSummaryProvider.getInstance().provideSummary(lp);
        }
        return lp.getEntry();
    }

    /**
     * Each case first calls the matching holder's SUPPLIER.get(), discarding the result, then
     * reads one key. Mode 23 returns the Long as stored; 24 to 27 unbox the Boolean, so a null
     * stored value would throw NullPointerException, and box it again for the Object return; 28
     * and the default narrow the Long to an int.
     */
    @Override
    public Object getDefaultValue() {
        switch (mode) {
            case 23: {
                NumericSettingsHolder.SUPPLIER.get();
                Long value = (Long) NumericSettingKeys.baseSetting.getValue();
                return value;
            }
            case 24: {
                KeyboardSettingsHolder.SUPPLIER.get();
                Boolean value = (Boolean) KeyboardSettingKeys.primaryToggle.getValue();
                return value.booleanValue();
            }
            case 25: {
                KeyboardSettingsHolder.SUPPLIER.get();
                Boolean value = (Boolean) KeyboardSettingKeys.secondaryToggle.getValue();
                return value.booleanValue();
            }
            case 26: {
                FeatureSettingsHolder.SUPPLIER.get();
                Boolean value = (Boolean) FeatureSettingKeys.enabled.getValue();
                return value.booleanValue();
            }
            case 27: {
                ToggleSettingsHolder.SUPPLIER.get();
                Boolean value = (Boolean) ToggleSettingKeys.enabled.getValue();
                return value.booleanValue();
            }
            case 28: {
                NumericSettingsHolder.SUPPLIER.get();
                // Narrowing keeps only the low 32 bits: a stored 4294967301 (2^32 + 5) comes back
                // as 5.
                return (int) ((Long) NumericSettingKeys.limitSetting.getValue()).longValue();
            }
            default: {
                NumericSettingsHolder.SUPPLIER.get();
                return (int) ((Long) NumericSettingKeys.capacitySetting.getValue()).longValue();
            }
        }
    }

    /**
     * Returns null regardless of state, as resolveKey does for any pair of arguments.
     */
    @Override
    public String getName() {
        return null;
    }

    @Override
    public String resolveKey(String fallback, String primary) {
        return null;
    }

    /**
     * Nothing is released here; reset, onEvent and onChanged below are likewise empty for any
     * input.
     */
    @Override
    public void onCleared() {
    }

    /**
     * Builds the model through its no-argument constructor; a missing one, an abstract class or an
     * inaccessible constructor becomes a RuntimeException whose message names the class.
     */
    @Override
    public ViewModel create(Class modelClass) {
        try {
            try {
                Object instance = modelClass.getDeclaredConstructor().newInstance();
                Checks.checkNotNullExpressionValue("{\n            modelClass…).newInstance()\n        }", instance);
                return (ViewModel) instance;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * The cast to the type parameter is unchecked after erasure, so a checked exception escapes
     * without a throws clause; the method never returns, and its RuntimeException return type only
     * lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * The extras are ignored; creation is the same as create(modelClass).
     */
    @Override
    public ViewModel createWithExtras(Class modelClass, CreationExtras extras) {
        return create(modelClass);
    }

    /**
     * A new AssetModelLoader is made on every call around the Uri to AssetFileDescriptor loader
     * that the provider returns; nothing is cached here.
     */
    @Override
    public TypeLoader createLoader(ClockProvider clockProvider) {
        return new AssetModelLoader(clockProvider.getLoader(Uri.class, AssetFileDescriptor.class), 0);
    }

    /**
     * Converts the Kotlin class to its Java class and takes the same path, so all three factory
     * entry points end in create.
     */
    @Override
    public ViewModel createForModel(KClass modelClass, CreationExtras extras) {
        return createWithExtras(JvmClassMappingKt.getJavaClass(modelClass), extras);
    }

    /**
     * Writes the GIF's raw bytes as the drawable holds them, without re-encoding; the resource
     * must hold a GifDrawable or the cast throws. Returns true once the file is written and false
     * on IOException.
     */
    @Override
    public boolean encodeTo(Object resourceHolder, File outputFile, Options options) {
        Resource holder = (Resource) resourceHolder;
        GifDrawable wrapper = (GifDrawable) holder.get();
        try {
            // A read-only view has its own position and limit, so writing it out does not move the
            // drawable's buffer, and the bytes cannot be changed through it.
            ByteBuffer buf = wrapper.getBuffer().asReadOnlyBuffer();
            ByteBufferUtil.toFile(buf, outputFile);
            return true;
        } catch (IOException e) {
            // Level 5 is Log.WARN; the warning appears only when that level is enabled for the
            // tag, while false is returned either way.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public int getVersion(Options options) {
        return 1;
    }

    /**
     * Each call makes a fresh MessageDigest, so holders never share digest state. Java platforms
     * are required to provide SHA-256, so the wrapped NoSuchAlgorithmException is not expected in
     * practice.
     */
    @Override
    public Object newDigest() {
        try {
            return new DigestHolder(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void onEvent(long value, String label) {
    }

    @Override
    public void onChanged(int index, Object value) {
    }

    /**
     * Milliseconds since boot, including deep sleep, from a clock that changes to the wall clock
     * do not move.
     */
    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Stores index in the nested map firstWord to secondWord to index. The inner map is created
     * the first time a first word is seen, and a repeated pair overwrites the earlier index. The
     * map is static, so entries outlive the call and are seen by every caller.
     */
    public static final void use(MultiRoleHelper helper,
                                           String firstWord, String secondWord, int index) {
        HashMap scoreMap = SwipeSuggester.WORD_PAIR_BOOSTS;
        Object scoreRef = scoreMap.get(firstWord);
        if (scoreRef == null) {
            Map entry = new HashMap<>();
            scoreMap.put(firstWord, entry);
            scoreRef = entry;
        }
        ((Map) scoreRef).put(secondWord, index);
    }

    /**
     * Reads only element 0; an empty list returns Float.MAX_VALUE, the same value minDistance
     * gives when nothing could be measured.
     */
    public static final float firstScore(List candidates) {
        if (candidates.isEmpty()) {
            return Float.MAX_VALUE;
        }
        Candidate first = (Candidate) candidates.get(0);
        return first.score;
    }

    /**
     * Makes new StrokeGroup containers but adds the same Stroke objects, so a change to a stroke
     * itself shows in both the source and the copy.
     */
    public static final ArrayList copyCandidates(ArrayList sourceGroups) {
        ArrayList copies = new ArrayList<>();
        Iterator iter = sourceGroups.iterator();
        while (iter.hasNext()) {
            Object next = iter.next();
            StrokeGroup src = (StrokeGroup) next;
            StrokeGroup copy = new StrokeGroup();
            Iterator sIter = src.strokes.iterator();
            while (sIter.hasNext()) {
                Object sNext = sIter.next();
                copy.addStroke((Stroke) sNext);
            }
            // These fields are set after every stroke is added, so the copy ends with the source's
            // values whatever addStroke may have set along the way.
            copy.zone = src.zone;
            copy.isDot = src.isDot;
            copy.dotCount = src.dotCount;
            copy.mergeBonus = src.mergeBonus;
            copies.add(copy);
        }
        return copies;
    }

    /**
     * Keeps candidates whose label is exactly one character inside one of two digit ranges; empty
     * and longer labels are dropped. For example "7" is kept, while "a" and "12" are not.
     * Survivors stay in input order.
     */
    public static final ArrayList filterSingleLetters(List candidates) {
        ArrayList result = new ArrayList();
        Iterator iter = candidates.iterator();
        while (iter.hasNext()) {
            Object next = iter.next();
            Candidate candidate = (Candidate) next;
            String word = candidate.label;
            if (word.length() == 1) {
                char ch = word.charAt(0);
                // Both bounds are inclusive: U+1040 to U+1049, or the ASCII digits 0x30 to 0x39.
                if ((Checks.compareChars(ch, 0x1040) >= 0 && Checks.compareChars(ch, 0x1049) <= 0)
                        || (Checks.compareChars(ch, 0x0030) >= 0 && Checks.compareChars(ch, 0x0039) <= 0)) {
                    result.add(candidate);
                }
            }
        }
        return result;
    }

    /**
     * Builds a lookup key from the strokes' hash codes and the zone, so two groups match when
     * their stroke hashes form the same multiset and their zones print alike, even if the strokes
     * are different objects. An empty group gives "[]|" followed by the zone.
     */
    public static final String buildKey(StrokeGroup group) {
        try {
            int count = group.strokes.size();
            int[] hashes = new int[count];
            for (int i = 0; i < count; i++) {
                Stroke stroke = (Stroke) group.strokes.get(i);
                hashes[i] = stroke.hashCode();
            }
            // Sorting makes the key independent of stroke order: hashes 7 and 3 in either order
            // give "[3, 7]|zone". A null zone ends the key with "|null".
            if (count > 1) {
                Arrays.sort(hashes);
            }
            // Hashes are joined with ", " inside brackets, the same layout Arrays.toString gives
            // an int array.
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            int idx = 0;
            for (int h : hashes) {
                idx++;
                if (idx > 1) {
                    sb.append(", ");
                }
                sb.append(String.valueOf(h));
            }
            sb.append("]");
            return sb.toString() + "|" + group.zone;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Returns the words reordered by a rank taken from each word's category ordinal, leaving the
     * input list untouched. Ranks run 0 to 12: ordinals 11 and 12 rank 8, ordinal 8 ranks 10,
     * ordinals 9 and 10 rank 11, and any unlisted ordinal ranks last.
     */
    public static ArrayList sortByCategory(ArrayList items) {
        ArrayList indexed = new ArrayList();
        int count = items.size();
        boolean hasConsonant = false;
        for (int i = 0; i < count; i++) {
            String word = (String) items.get(i);
            CharCategory cat = CharClassifier.classifyWord(word);
            int rank;
            switch (cat.ordinal()) {
                case 0: rank = 0; break;
                // Only the first word of ordinal 1 gets rank 1; any later one gets 9 and lands
                // after ranks 0 to 8. For [x, y], both of ordinal 1, the ranks are 1 and 9.
                case 1: rank = hasConsonant ? 9 : 1; break;
                case 2: rank = 2; break;
                case 3: rank = 3; break;
                case 4: rank = 4; break;
                case 5: rank = 5; break;
                case 6: rank = 6; break;
                case 7: rank = 7; break;
                case 8: rank = 10; break;
                case 9: case 10: rank = 11; break;
                case 11: case 12: rank = 8; break;
                default: rank = 12; break;
            }
            if (rank == 1) hasConsonant = true;
            indexed.add(new int[]{rank, i});
        }
        // Each entry is {rank, original index}; ScoreComparator, built with 8, decides the order
        // of these pairs, and slot 1 maps each pair back to its word below.
        Collections.sort(indexed, new ScoreComparator(8));
        ArrayList sorted = new ArrayList();
        Iterator iter = indexed.iterator();
        Checks.checkNotNullExpressionValue("iterator(...)", iter);
        while (iter.hasNext()) {
            Object next = iter.next();
            Checks.checkNotNullExpressionValue("next(...)", next);
            sorted.add(items.get(((int[]) next)[1]));
        }
        return sorted;
    }

    /**
     * Combines separately recognized pieces into one string, or returns null when they cannot form
     * one. An empty list returns null: nothing passes the state machine, the result stays empty,
     * and the single-word fallback needs exactly one word.
     */
    public static String composeSyllable(ArrayList words) {
        int size = words.size();

        // One DIGIT or UNKNOWN word is returned unchanged, skipping every later check.
        if (size == 1) {
            String solo = (String) words.get(0);
            CharCategory cat = CharClassifier.classifyWord(solo);
            if (cat == CharCategory.DIGIT || cat == CharCategory.UNKNOWN) {
                return solo;
            }
        } else {
            // With any other count, a single DIGIT or UNKNOWN word rejects the whole list.
            for (int i = 0; i < words.size(); i++) {
                Object next = words.get(i);
                Checks.checkNotNullExpressionValue("next(...)", next);
                CharCategory cat = CharClassifier.classifyWord((String) next);
                if (cat == CharCategory.DIGIT || cat == CharCategory.UNKNOWN) {
                    return null;
                }
            }
        }

        // A non-consonant word that occurs more than once cannot be composed
        for (int i = 0; i < words.size(); i++) {
            String candidate = (String) words.get(i);
            // The indexOf test fires only at a word's first copy, so [v, c, v] with v
            // non-consonant returns null as soon as i is 0.
            if (CharClassifier.classifyWord(candidate) != CharCategory.CONSONANT
                    && words.lastIndexOf(candidate) != i && words.indexOf(candidate) == i) {
                return null;
            }
        }

        ArrayList medials = new ArrayList();
        ArrayList topVowels = new ArrayList();
        ArrayList bottomVowels = new ArrayList();
        ArrayList tones = new ArrayList();
        ArrayList trailingVowels = new ArrayList();
        ArrayList allChars = new ArrayList();

        // Sort by category
        ArrayList sorted = sortByCategory(words);

        String baseConsonant = null;
        String eVowel = null;
        String killerConsonant = null;
        String asat = null;

        // The machine relies on the sorted order, since each state accepts only the categories
        // allowed to follow it.
        SyllableState state = SyllableState.START;

        // State machine for syllable composition, keyed by state and character category ordinals
        for (int idx = 0; idx < sorted.size(); idx++) {
            String charStr = (String) sorted.get(idx);
            // A null or empty word anywhere ends the whole call with null.
            if (charStr == null || charStr.length() == 0) return null;

            for (int pos = 0; pos < charStr.length(); pos++) {
                char ch = charStr.charAt(pos);
                String chStr = String.valueOf(ch);
                // Words were ranked by classifyWord, but here each character is classified on its
                // own, so a multi-character word is checked char by char.
                CharCategory cat = CharClassifier.classifyChar(ch);
                allChars.add(chStr);
                int catOrdinal = cat.ordinal();

                // Most states accept a narrower set of categories than the one before, and any
                // category not listed for the current state returns null at once. In state ordinal
                // 0 the first char must have ordinal 0, kept as eVowel, or 1, kept as the base
                // consonant.
                switch (state.ordinal()) {
                    case 0:
                        if (catOrdinal == 0) {
                            eVowel = chStr;
                            state = SyllableState.AFTER_E_VOWEL;
                        } else if (catOrdinal == 1) {
                            baseConsonant = chStr;
                            state = SyllableState.AFTER_CONSONANT;
                        } else {
                            return null;
                        }
                        break;

                    case 1:
                        if (cat != CharCategory.CONSONANT) return null;
                        baseConsonant = chStr;
                        state = SyllableState.AFTER_CONSONANT;
                        break;

                    case 2:
                        switch (catOrdinal) {
                            case 1: killerConsonant = chStr; state = SyllableState.AFTER_KILLER_CONSONANT; break;
                            case 2: medials.add(chStr); state = SyllableState.AFTER_MEDIAL_RA; break;
                            case 3: medials.add(chStr); state = SyllableState.AFTER_MEDIAL_YA; break;
                            case 4: medials.add(chStr); state = SyllableState.AFTER_MEDIAL_WA; break;
                            case 5: medials.add(chStr); state = SyllableState.AFTER_MEDIAL_HA; break;
                            case 6: topVowels.add(chStr); state = SyllableState.AFTER_VOWEL_TOP; break;
                            case 7: bottomVowels.add(chStr); state = SyllableState.AFTER_VOWEL_BOTTOM; break;
                            case 8: asat = chStr; state = SyllableState.AFTER_ASAT; break;
                            case 9: case 10: tones.add(chStr); state = SyllableState.AFTER_TONE; break;
                            case 11: case 12: trailingVowels.add(chStr); state = SyllableState.AFTER_VOWEL_BOTTOM; break;
                            default: return null;
                        }
                        break;

                    case 3:
                    case 4:
                        switch (catOrdinal) {
                            case 1: killerConsonant = chStr; state = SyllableState.AFTER_KILLER_CONSONANT; break;
                            case 4: medials.add(chStr); state = SyllableState.AFTER_MEDIAL_WA; break;
                            case 5: medials.add(chStr); state = SyllableState.AFTER_MEDIAL_HA; break;
                            case 6: topVowels.add(chStr); state = SyllableState.AFTER_VOWEL_TOP; break;
                            case 7: bottomVowels.add(chStr); state = SyllableState.AFTER_VOWEL_BOTTOM; break;
                            case 8: asat = chStr; state = SyllableState.AFTER_ASAT; break;
                            case 9: case 10: tones.add(chStr); state = SyllableState.AFTER_TONE; break;
                            case 11: case 12: trailingVowels.add(chStr); state = SyllableState.AFTER_VOWEL_BOTTOM; break;
                            default: return null;
                        }
                        break;

                    case 5:
                        switch (catOrdinal) {
                            case 1: killerConsonant = chStr; state = SyllableState.AFTER_KILLER_CONSONANT; break;
                            case 5: medials.add(chStr); state = SyllableState.AFTER_MEDIAL_HA; break;
                            case 6: topVowels.add(chStr); state = SyllableState.AFTER_VOWEL_TOP; break;
                            case 7: bottomVowels.add(chStr); state = SyllableState.AFTER_VOWEL_BOTTOM; break;
                            case 8: asat = chStr; state = SyllableState.AFTER_ASAT; break;
                            case 9: case 10: tones.add(chStr); state = SyllableState.AFTER_TONE; break;
                            case 11: case 12: trailingVowels.add(chStr); state = SyllableState.AFTER_VOWEL_BOTTOM; break;
                            default: return null;
                        }
                        break;

                    case 6:
                        switch (catOrdinal) {
                            case 1: killerConsonant = chStr; state = SyllableState.AFTER_KILLER_CONSONANT; break;
                            case 6: topVowels.add(chStr); state = SyllableState.AFTER_VOWEL_TOP; break;
                            case 7: bottomVowels.add(chStr); state = SyllableState.AFTER_VOWEL_BOTTOM; break;
                            case 8: asat = chStr; state = SyllableState.AFTER_ASAT; break;
                            case 9: case 10: tones.add(chStr); state = SyllableState.AFTER_TONE; break;
                            case 11: case 12: trailingVowels.add(chStr); state = SyllableState.AFTER_VOWEL_BOTTOM; break;
                            default: return null;
                        }
                        break;

                    case 7:
                        switch (catOrdinal) {
                            case 1: killerConsonant = chStr; state = SyllableState.AFTER_KILLER_CONSONANT; break;
                            // A repeated top vowel is collected without leaving this state, so
                            // several may come in a row.
                            case 6: topVowels.add(chStr); break;
                            case 7: bottomVowels.add(chStr); state = SyllableState.AFTER_VOWEL_BOTTOM; break;
                            case 8: asat = chStr; state = SyllableState.AFTER_ASAT; break;
                            case 9: case 10: tones.add(chStr); state = SyllableState.AFTER_TONE; break;
                            case 11: case 12: trailingVowels.add(chStr); state = SyllableState.AFTER_VOWEL_BOTTOM; break;
                            default: return null;
                        }
                        break;

                    case 8:
                        switch (catOrdinal) {
                            case 1: killerConsonant = chStr; state = SyllableState.AFTER_KILLER_CONSONANT; break;
                            // Further bottom and trailing vowels are collected here without a
                            // state change.
                            case 7: bottomVowels.add(chStr); break;
                            case 8: asat = chStr; state = SyllableState.AFTER_ASAT; break;
                            case 9: case 10: tones.add(chStr); state = SyllableState.AFTER_TONE; break;
                            case 11: case 12: trailingVowels.add(chStr); break;
                            default: return null;
                        }
                        break;

                    case 9:
                        // Only an asat may follow in this state.
                        if (cat != CharCategory.ASAT) return null;
                        asat = chStr;
                        state = SyllableState.AFTER_ASAT;
                        break;

                    case 10:
                        // From here on only tones of ordinal 9 or 10 are accepted; case 11 keeps
                        // collecting them in place.
                        if (catOrdinal != 9 && catOrdinal != 10) return null;
                        tones.add(chStr);
                        state = SyllableState.AFTER_TONE;
                        break;

                    case 11:
                        if (catOrdinal != 9 && catOrdinal != 10) return null;
                        tones.add(chStr);
                        break;

                    default:
                        return null;
                }
            }
        }

        // Build result
        String result;
        // A usable result needs a base consonant and an end state other than the four listed;
        // ending right after an e-vowel or a killer consonant gives the empty result.
        if (state != SyllableState.ERROR && state != SyllableState.START
                && state != SyllableState.AFTER_E_VOWEL
                && state != SyllableState.AFTER_KILLER_CONSONANT
                && baseConsonant != null) {
            // Output order is fixed whatever the input order: base, medials, top vowels U+102D and
            // U+102E, the e-vowel, U+1032, bottom vowels, trailing vowels, U+1036, then the final
            // cluster and the remaining tones. A top vowel with any other first char is collected
            // but never appended.
            StringBuilder sb = new StringBuilder(baseConsonant);

            for (Object c : medials) {
                Checks.checkNotNullExpressionValue("next(...)", c);
                sb.append((String) c);
            }
            for (Object c : topVowels) {
                Checks.checkNotNullExpressionValue("next(...)", c);
                String s = (String) c;
                char ch = s.charAt(0);
                if (ch == 0x102D || ch == 0x102E) {
                    sb.append(s);
                }
            }
            if (eVowel != null) {
                sb.append(eVowel);
            }
            for (Object c : topVowels) {
                Checks.checkNotNullExpressionValue("next(...)", c);
                String s = (String) c;
                if (s.charAt(0) == 0x1032) {
                    sb.append(s);
                }
            }
            for (Object c : bottomVowels) {
                Checks.checkNotNullExpressionValue("next(...)", c);
                sb.append((String) c);
            }
            for (Object c : trailingVowels) {
                Checks.checkNotNullExpressionValue("next(...)", c);
                sb.append((String) c);
            }
            for (Object c : topVowels) {
                Checks.checkNotNullExpressionValue("next(...)", c);
                String s = (String) c;
                if (s.charAt(0) == 0x1036) {
                    sb.append(s);
                }
            }

            // Dot-below marks go before the asat, all other tone marks at the end
            StringBuilder dotBelow = new StringBuilder();
            StringBuilder otherTones = new StringBuilder();
            for (Object c : tones) {
                Checks.checkNotNullExpressionValue("next(...)", c);
                String s = (String) c;
                if (s.charAt(0) == 0x1037) {
                    dotBelow.append(s);
                } else {
                    otherTones.append(s);
                }
            }
            // With both a killer consonant and an asat the cluster is killer, dot-below tones,
            // asat: for killer K, dot-below D and asat A the result ends K D A before any other
            // tones.
            if (killerConsonant != null && asat != null) {
                sb.append(killerConsonant);
                sb.append(dotBelow);
                sb.append(asat);
            } else if (asat != null) {
                sb.append(dotBelow);
                sb.append(asat);
            } else {
                sb.append(dotBelow);
            }

            result = sb.append(otherTones).toString();
            Checks.checkNotNullExpressionValue("toString(...)", result);
        } else {
            result = "";
        }

        // When the machine produced nothing, a lone word classified CONSONANT is still returned as
        // is; everything else gives null.
        if (result.length() > 0) return result;
        if (words.size() == 1 && CharClassifier.classifyWord((String) words.get(0)) == CharCategory.CONSONANT) {
            return (String) words.get(0);
        }
        return null;
    }

    /**
     * Smallest distance from the first and the last point of each group1 stroke to any group2
     * point. Squared distances are compared and one root taken:
     * (0,0) to (3,4) gives 25, then 5.
     */
    public static float minDistance(StrokeGroup group1, StrokeGroup group2) {
        // Holds the smallest squared distance so far; squaring keeps the order of non-negative
        // distances, so comparing squares finds the same nearest pair.
        float best = Float.MAX_VALUE;
        for (Object so : group1.strokes) {
            Stroke s = (Stroke) so;
            ArrayList pts = s.points;
            // Strokes with no points are skipped; if either group has no points at all,
            // Float.MAX_VALUE is returned without a root.
            if (!pts.isEmpty()) {
                Point2 startT = (Point2) pts.get(0);
                Point2 endT = (Point2) pts.get(pts.size() - 1);
                // Only group1's stroke ends are tested against every group2 point, so swapping the
                // arguments can give a different result. A one-point stroke is tested twice
                // against the same points.
                for (Point2 gp : new Point2[]{startT, endT}) {
                    for (Object so2 : group2.strokes) {
                        Stroke s2 = (Stroke) so2;
                        for (Object pop : s2.points) {
                            Point2 p = (Point2) pop;
                            float dx = gp.x - p.x;
                            float dy = gp.y - p.y;
                            float distSq = dx * dx + dy * dy;
                            if (distSq < best) best = distSq;
                        }
                    }
                }
            }
        }
        if (best == Float.MAX_VALUE) return best;
        return (float) Math.sqrt(best);
    }
}
