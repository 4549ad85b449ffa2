/*
 * Runs one deferred job, chosen by the kind value set at construction, on up to three untyped
 * objects held in arg1, arg2 and arg3. The jobs cover a header fling animation step, a delayed
 * report send, a callable whose result is posted to a handler, loading swipe-typing dictionaries
 * and n-gram tables into a SwipeHandler, recording a personal bigram, starting an animator,
 * replaying lifecycle callbacks, and several analytics upload and service calls. Each kind casts
 * the three slots to its own types, so the caller must fill them in the order that kind expects.
 * Kinds 0 and 3 write their results back into the objects they were given, while the service kinds
 * log failures and return rather than throwing, except kind 7, which rethrows an SQLite error when
 * its update of the associated row fails.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Consumer;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.appbar.AppBarLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import mm.technomation.sqlite.PersonalBigramSQLiteHelper;

/**
 * Runnable that performs one of several deferred jobs, selected by {@link #kind},
 * on the objects held in {@code arg1}, {@code arg2} and {@code arg3}.
 */
public final class BackgroundTask2 implements Runnable {
    /**
     * First slot; its type depends on kind. For example, it holds the View for kind 0, a
     * TaskCompletionSource for kind 1, the comma-separated asset list for kind 3 and the
     * Transaction for the analytics kinds.
     */
    public Object arg1;
    /**
     * Second slot, cast per kind. For example, it holds the CoordinatorLayout for kind 0, the
     * Callable for kind 2, the Context for kind 3, the previous word for kind 4 and the shared
     * AtomicReference for kind 13.
     */
    public Object arg2;
    /**
     * Third slot, usually the object that owns the work: the ScrollFlingBehavior,
     * CrashReportQueue, Handler, SwipeHandler, ServiceHub or DatabaseWriter, depending on kind.
     */
    public Object arg3;
    /**
     * Selects the branch in run; any value outside 0 to 15 falls through to the default
     * job-finished branch.
     */
    public final int kind;

    /**
     * Dispatches on kind. Each case returns on its own, so exactly one job runs per call, though
     * kind 0 reposts this same object until its scroller finishes.
     */
    @Override
    public final void run() {



        switch (kind) {
            case 0: {
                // Kind 0 steps one frame of a header fling. The method does nothing when the child
                // or the behavior's scroller is null.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.arg2;
                ScrollFlingBehavior baseBehavior = (ScrollFlingBehavior) this.arg3;
                View child = (View) this.arg1;
                if (child != null) {
                    OverScroller overScroller = baseBehavior.scroller;
                    if (overScroller != null) {
                        // While the scroller still has offset left, the header moves to the
                        // current Y and this runnable is posted for the next animation frame. This
                        // repeats the step until computeScrollOffset returns false.
                        if (overScroller.computeScrollOffset()) {
                            baseBehavior.setHeaderOffset(coordinatorLayout, child, baseBehavior.scroller.getCurrY());
                            child.postOnAnimation(this);
                            return;
                        }
                        // Reached once the fling has ended. The child is cast to AppBarLayout
                        // here, so kind 0 needs an AppBarLayout child.
                        baseBehavior.onFlingFinished(coordinatorLayout, (AppBarLayout) child);
                        AppBarLayout appBarLayout = (AppBarLayout) child;
                        if (appBarLayout.isLiftOnScroll()) {
                            // The lifted state is recomputed from the first scrolling child only
                            // when lift-on-scroll is enabled. Otherwise the lifted state is left
                            // unchanged.
                            appBarLayout.setLifted(ScrollFlingBehavior.shouldLift(appBarLayout, ScrollFlingBehavior.findFirstScrollingChild(coordinatorLayout)));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                // Kind 1 sends one report, resets the on-demand counter to zero, and then blocks
                // the current thread for a computed delay.
                CrashReportQueue queue = (CrashReportQueue) this.arg3;
                ReportWithSessionId report = (ReportWithSessionId) this.arg2;
                queue.sendReport(report, (TaskCompletionSource) this.arg1);
                ((AtomicInteger) queue.onDemandCounter.count).set(0);
                // The delay in milliseconds is 60000 divided by ratePerMinute, multiplied by base
                // raised to retryStep. For example, with ratePerMinute 10, base 2 and retryStep 3,
                // the delay is 6000 times 8, which is 48000 ms.
                double pow = (60000.0d / queue.ratePerMinute) * Math.pow(queue.base, queue.retryStep());
                // The delay is capped at 3600000 ms, one hour, so large retry steps never sleep
                // longer than that.
                double min = Math.min(3600000.0d, pow);
                // The delay is formatted in seconds to two decimals with Locale.US, so the decimal
                // separator is a dot on every device locale.
                String format = String.format(Locale.US, "%.2f", Double.valueOf(min / 1000.0d));
                String message = "Delay for: " + format + " s for report: " + report.sessionId;
                // Level 3 is Log.DEBUG, so the message is built but written only when debug
                // logging is enabled for that tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                // An interrupt cuts the sleep short and the method simply returns.
                try {
                    Thread.sleep((long) min);
                    return;
                } catch (InterruptedException ignored) {
                    return;
                }
            }
            case 2: {
                // Kind 2 runs the Callable on this thread. Any exception it throws leaves result
                // null, and the consumer then receives null.
                Object result = null;
                try {
                    result = ((Callable) this.arg2).call();
                } catch (Exception ignored) {
                }
                ((Handler) this.arg3).post(new DialogRunnable(14, (Consumer) this.arg1, result));
                return;
            }
            case 3: {
                // Kind 3 rebuilds the SwipeHandler's candidate list, word sets, scorers and n-gram
                // maps from the comma-separated asset names in arg1. Each name is trimmed before
                // use.
                SwipeHandler handler = (SwipeHandler) this.arg3;
                Context context = (Context) this.arg2;
                String[] fileNames = ((String) arg1).split(",");
                ArrayList<Suggestion> candidates = new ArrayList<>();
                HashSet<String> lowerWords = new HashSet<>();
                HashSet<String> exactWords = new HashSet<>();
                // Each asset is processed in list order. The n-gram side loads run at most once
                // per handler, because flagS and flagR stay true after their first load.
                for (String fileEntry : fileNames) {
                    String fileName = fileEntry.trim();
                    context.getAssets();
                    // The first set of tab-separated n-gram assets loads only when flagS is still
                    // false and the file name contains one of the four markers listed.
                    if (!handler.flagS && (fileName.contains("_mm.csv") || fileName.contains("mm1gram_swipes.csv") || fileName.contains("normal_myanmar_swipes.csv") || fileName.contains("_mr.csv"))) {
                        context.getAssets();
                        try {
                            // The asset is opened through EmptyConstants.openAsset, not directly
                            // through AssetManager. Its content is read here as plain lines.
                            InputStream stream = EmptyConstants.openAsset(context, "datasets_encrypted/mm2gram.txt");
                            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                            HashMap bigrams = new HashMap();
                            int lineCount = 0;
                            while (true) {
                                String line = reader.readLine();
                                // At most 10000 lines are parsed. Reading stops at that count or
                                // at end of file, whichever comes first, and the finished map is
                                // stored on the handler.
                                if (line != null && lineCount < 10000) {
                                    lineCount++;
                                    // A line must be "first TAB second TAB count". Lines missing
                                    // either tab are skipped, and lines whose count is not an
                                    // integer are dropped by the NumberFormatException catch.
                                    int firstTab = line.indexOf('\t');
                                    if (firstTab != -1) {
                                        int secondStart = firstTab + 1;
                                        int secondTab = line.indexOf(9, secondStart);
                                        if (secondTab != -1) {
                                            String first = line.substring(0, firstTab);
                                            String second = line.substring(secondStart, secondTab);
                                            try {
                                                int count = Integer.parseInt(line.substring(secondTab + 1));
                                                // The outer map is keyed by the first word and the
                                                // inner map by the following word. For example, the
                                                // line "a\tb\t12" gives map["a"]["b"] = 12. A
                                                // repeated pair keeps the last count read.
                                                Map followers = (Map) bigrams.get(first);
                                                if (followers == null) {
                                                    followers = new HashMap();
                                                    bigrams.put(first, followers);
                                                }
                                                followers.put(second, Integer.valueOf(count));
                                            } catch (NumberFormatException ignored) {}
                                        }
                                    }
                                } else {
                                    // The map is assigned to handler.unigramMap even when the file
                                    // is empty, in which case the map is empty too.
                                    handler.unigramMap = bigrams;
                                    reader.close();
                                    stream.close();
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            // If opening or reading fails, the error is logged and the handler's
                            // map is left as it was. flagS is still set below, so the load is not
                            // retried.
                            Log.e("SwipeHandler", "Error loading bigrams", e);
                        }
                        context.getAssets();
                        try {
                            InputStream stream = EmptyConstants.openAsset(context, "datasets_encrypted/mm3gram.txt");
                            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                            HashMap trigrams = new HashMap();
                            int lineCount = 0;
                            while (true) {
                                String line = reader.readLine();
                                // The 10000-line cap applies again, this time to the three-word
                                // table.
                                if (line != null && lineCount < 10000) {
                                    lineCount++;
                                    int firstTab = line.indexOf('\t');
                                    if (firstTab != -1) {
                                        int secondStart = firstTab + 1;
                                        int secondTab = line.indexOf(9, secondStart);
                                        if (secondTab != -1) {
                                            int thirdStart = secondTab + 1;
                                            int thirdTab = line.indexOf(9, thirdStart);
                                            // A line needs three tabs: "w1 TAB w2 TAB w3 TAB
                                            // count".
                                            if (thirdTab != -1) {
                                                String first = line.substring(0, firstTab);
                                                String second = line.substring(secondStart, secondTab);
                                                String third = line.substring(thirdStart, thirdTab);
                                                try {
                                                    int count = Integer.parseInt(line.substring(thirdTab + 1));
                                                    // The key joins the first two words with a tab. For
                                                    // example, "a\tb\tc\t5" gives map["a\tb"]["c"] = 5.
                                                    String key = first + "\t" + second;
                                                    Map followers = (Map) trigrams.get(key);
                                                    if (followers == null) {
                                                        followers = new HashMap();
                                                        trigrams.put(key, followers);
                                                    }
                                                    followers.put(third, Integer.valueOf(count));
                                                } catch (NumberFormatException ignored) {}
                                            }
                                        }
                                    }
                                } else {
                                    // The three-word map is stored in handler.bigramMap.
                                    handler.bigramMap = trigrams;
                                    reader.close();
                                    stream.close();
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            Log.e("SwipeHandler", "Error loading trigrams", e);
                        }
                        // This is set after both loads, even if either one failed, so neither is
                        // attempted again for this handler.
                        handler.flagS = true;
                    }
                    // The lowercase English n-grams load once, when a name contains
                    // english_swipes.csv. Unlike the earlier loads, these have no line cap.
                    if (!handler.flagR && fileName.contains("english_swipes.csv")) {
                        try {
                            InputStream stream = EmptyConstants.openAsset(context, "datasets_encrypted/english2gram.txt");
                            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                            HashMap bigrams = new HashMap();
                            int lineCount = 0;
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                lineCount++;
                                int firstTab = line.indexOf('\t');
                                if (firstTab != -1) {
                                    int secondStart = firstTab + 1;
                                    int secondTab = line.indexOf(9, secondStart);
                                    if (secondTab != -1) {
                                        // Both words are lowercased, so "The" and "the" share one
                                        // entry, and the count read last wins.
                                        String first = line.substring(0, firstTab).toLowerCase();
                                        String second = line.substring(secondStart, secondTab).toLowerCase();
                                        try {
                                            int count = Integer.parseInt(line.substring(secondTab + 1));
                                            Map followers = (Map) bigrams.get(first);
                                            if (followers == null) {
                                                followers = new HashMap();
                                                bigrams.put(first, followers);
                                            }
                                            followers.put(second, Integer.valueOf(count));
                                        } catch (NumberFormatException ignored) {
                                        }
                                    }
                                }
                            }
                            // The reader and stream are closed only on this success path. A read
                            // error jumps to the catch, which logs at debug level.
                            handler.lowerUnigramMap = bigrams;
                            reader.close();
                            stream.close();
                            // lineCount includes skipped and malformed lines, so the logged number
                            // is lines read, not entries stored.
                            Log.d("SwipeHandler", "Loaded " + lineCount + " English bigrams");
                        } catch (IOException e) {
                            Log.d("SwipeHandler", "English bigrams not available (optional)");
                        }
                        try {
                            InputStream stream = EmptyConstants.openAsset(context, "datasets_encrypted/english3gram.txt");
                            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                            HashMap trigrams = new HashMap();
                            int lineCount = 0;
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                lineCount++;
                                int firstTab = line.indexOf('\t');
                                if (firstTab != -1) {
                                    int secondStart = firstTab + 1;
                                    int secondTab = line.indexOf(9, secondStart);
                                    if (secondTab != -1) {
                                        int thirdStart = secondTab + 1;
                                        int thirdTab = line.indexOf(9, thirdStart);
                                        if (thirdTab != -1) {
                                            // All three words are lowercased, and the first two
                                            // form the tab-joined key, as in the other three-word
                                            // table.
                                            String first = line.substring(0, firstTab).toLowerCase();
                                            String second = line.substring(secondStart, secondTab).toLowerCase();
                                            String third = line.substring(thirdStart, thirdTab).toLowerCase();
                                            try {
                                                int count = Integer.parseInt(line.substring(thirdTab + 1));
                                                String key = first + "\t" + second;
                                                Map followers = (Map) trigrams.get(key);
                                                if (followers == null) {
                                                    followers = new HashMap();
                                                    trigrams.put(key, followers);
                                                }
                                                followers.put(third, Integer.valueOf(count));
                                            } catch (NumberFormatException ignored) {
                                            }
                                        }
                                    }
                                }
                            }
                            handler.lowerBigramMap = trigrams;
                            reader.close();
                            stream.close();
                            Log.d("SwipeHandler", "Loaded " + lineCount + " English trigrams");
                        } catch (IOException e) {
                            Log.d("SwipeHandler", "English trigrams not available (optional)");
                        }
                        // Set even when both English assets were missing, which stops later runs
                        // from trying again.
                        handler.flagR = true;
                    }
                    try {
                        // The asset named in the list is then read as comma-separated rows. Blank
                        // lines are ignored.
                        InputStream stream = EmptyConstants.openAsset(context, fileName);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            String trimmed = line.trim();
                            if (!trimmed.isEmpty()) {
                                // A row with a number of columns other than 4, or whose third
                                // column contains ":", goes to the path branch. Rows with exactly
                                // 4 columns and no ":" in the third go to the hint branch below.
                                String[] columns = trimmed.split(",");
                                if (columns.length != 4 || columns[2].contains(":")) {
                                    // Rows with fewer than 3 columns are skipped entirely.
                                    if (columns.length >= 3) {
                                        Suggestion suggestion = new Suggestion();
                                        suggestion.word = columns[0];
                                        try {
                                            // A frequency that does not parse becomes 0.
                                            suggestion.setFrequency(Integer.parseInt(columns[1]));
                                        } catch (NumberFormatException ignored) {
                                            suggestion.setFrequency(0);
                                        }
                                        // The value -1 is replaced with 975180 before any variant
                                        // copies the frequency.
                                        if (suggestion.frequency == -1) {
                                            suggestion.setFrequency(975180);
                                        }
                                        // The third column is a path of "x:y" pairs separated by
                                        // "|". Pairs that are not exactly two numbers are dropped.
                                        if (columns[2].contains(":")) {
                                            ArrayList<Point> rawPoints = new ArrayList<>();
                                            for (String pair : columns[2].split("\\|")) {
                                                String[] coordinates = pair.split(":");
                                                if (coordinates.length == 2) {
                                                    try {
                                                        rawPoints.add(new Point(Float.parseFloat(coordinates[0]), Float.parseFloat(coordinates[1])));
                                                    } catch (NumberFormatException ignored) {
                                                    }
                                                }
                                            }
                                            // The raw points are normalized, then resampled to 30
                                            // points, and bounds are computed from them, so every
                                            // template from a path row has the same point count.
                                            ArrayList<Point> normalized = CurveUtils.normalize(rawPoints);
                                            suggestion.points = normalized;
                                            suggestion.resampled = PointUtils.resample(normalized, 30);
                                            SwipeHandler.computeBounds(suggestion);
                                            // This marker test omits "_mr.csv", unlike the n-gram
                                            // gate above, so those files take the non-isMyanmar
                                            // output handling.
                                            boolean isMyanmar = fileName.contains("_mm.csv") || fileName.contains("mm1gram_swipes.csv") || fileName.contains("normal_myanmar_swipes.csv");
                                            if (columns.length == 4) {
                                                // Several outputs separated by "|" give one variant
                                                // each, with frequency decreasing by its index. For
                                                // example, base 500 and "p|q|r" give 500, 499 and
                                                // 498. The base suggestion itself is not added,
                                                // because of the continue.
                                                if (columns[3].contains("|")) {
                                                    String[] outputs = columns[3].split("\\|");
                                                    for (int i = 0; i < outputs.length; i++) {
                                                        Suggestion variant = new Suggestion();
                                                        variant.word = columns[0];
                                                        try {
                                                            variant.setFrequency(suggestion.frequency - i);
                                                        } catch (NumberFormatException ignored) {
                                                            variant.setFrequency(0);
                                                        }
                                                        // The variants share the normalized point list and
                                                        // the resampled list with the base suggestion rather
                                                        // than copying them.
                                                        variant.points = normalized;
                                                        variant.resampled = suggestion.resampled;
                                                        SwipeHandler.computeBounds(variant);
                                                        // For isMyanmar files, the output becomes rawWord.
                                                        // For other files, it becomes displayWord, and
                                                        // rawWord keeps the first column.
                                                        if (isMyanmar) {
                                                            variant.rawWord = outputs[i];
                                                        } else {
                                                            variant.displayWord = outputs[i];
                                                            variant.rawWord = columns[0];
                                                        }
                                                        candidates.add(variant);
                                                    }
                                                    continue;
                                                } else if (isMyanmar) {
                                                    suggestion.rawWord = columns[3];
                                                } else {
                                                    suggestion.displayWord = columns[3];
                                                    suggestion.rawWord = columns[0];
                                                }
                                            } else if (isMyanmar) {
                                                // Move the vowel sign U+1031 in front of its consonant cluster and normalise mark order
                                                suggestion.rawWord = columns[0].replaceAll("([\\u1000-\\u1021][\\u103b\\u103c\\u103d\\u103e]*)\\u1031", "\u1031$1").replace("\u103a\u1037", "TEMP").replace("\u1037\u103a", "\u103a\u1037").replace("TEMP", "\u1037\u103a").replace("\u102f\u1036", "\u1036\u102f");
                                            } else {
                                                // Three-column path rows from other files use the
                                                // word itself as rawWord.
                                                suggestion.rawWord = columns[0];
                                            }
                                            candidates.add(suggestion);
                                        } else {
                                            // Without a path, the third column holds variants
                                            // separated by "#", and each becomes its own
                                            // suggestion with the same frequency.
                                            for (String variantText : columns[2].split("#")) {
                                                Suggestion variant = new Suggestion();
                                                variant.word = columns[0];
                                                variant.setFrequency(suggestion.frequency);
                                                variant.rawWord = variantText;
                                                if (variantText.contains("\t")) {
                                                    StringBuilder builder = new StringBuilder();
                                                    for (String part : variantText.split("\t")) {
                                                        String[] charAndWeight = part.split("@");
                                                        if (charAndWeight.length == 2) {
                                                            builder.append(charAndWeight[0]);
                                                            CharWeight charWeight = new CharWeight();
                                                            // Only the first character of the part before "@" is
                                                            // kept as the weighted char. A weight that does not
                                                            // parse becomes 0.0.
                                                            charWeight.ch = charAndWeight[0].charAt(0);
                                                            try {
                                                                charWeight.weight = Double.valueOf(charAndWeight[1]);
                                                            } catch (NumberFormatException ignored) {
                                                                charWeight.weight = 0.0d;
                                                            }
                                                            variant.charWeights.add(charWeight);
                                                        }
                                                    }
                                                    variant.rawWord = builder.toString();
                                                }
                                                candidates.add(variant);
                                            }
                                        }
                                    }
                                } else if (!columns[2].equals("")) {
                                    if (columns[3].contains("|")) {
                                        String[] hints = columns[3].split("\\|");
                                        // Each "|" hint becomes a variant whose frequency is the
                                        // second column minus its index, or 0 if the second column
                                        // is not a number.
                                        for (int i = 0; i < hints.length; i++) {
                                            Suggestion variant = new Suggestion();
                                            variant.word = columns[0];
                                            try {
                                                variant.setFrequency(Integer.parseInt(columns[1]) - i);
                                            } catch (NumberFormatException ignored) {
                                                variant.setFrequency(0);
                                            }
                                            variant.displayWord = hints[i];
                                            variant.rawWord = columns[2];
                                            candidates.add(variant);
                                        }
                                    } else {
                                        Suggestion suggestion = new Suggestion();
                                        suggestion.word = columns[0];
                                        try {
                                            suggestion.setFrequency(Integer.parseInt(columns[1]));
                                        } catch (NumberFormatException ignored) {
                                            suggestion.setFrequency(0);
                                        }
                                        suggestion.displayWord = columns[3];
                                        suggestion.rawWord = columns[2];
                                        candidates.add(suggestion);
                                    }
                                }
                            }
                        }
                        reader.close();
                        stream.close();
                    } catch (IOException e) {
                        // A missing or unreadable asset is logged and skipped, and the remaining
                        // names are still processed.
                        Log.i("SwipeHandler", "Resource file not found: " + fileName);
                    }
                }
                // Two sets are built: one of lowercased words for case-insensitive lookups, and
                // one of the exact spellings.
                for (Suggestion candidate : candidates) {
                    lowerWords.add(candidate.word.toLowerCase());
                    exactWords.add(candidate.word);
                }
                // Personal dictionary words are merged only when the handler is enabled, and only
                // words not already present with the same exact spelling.
                if (handler.enabled) {
                    try {
                        handler.suggestionCache.open();
                        ArrayList<String> personalWords = handler.suggestionCache.loadWords();
                        for (String personalWord : personalWords) {
                            if (!exactWords.contains(personalWord)) {
                                Suggestion personal = new Suggestion();
                                personal.word = personalWord;
                                // Personal words get a fixed frequency of 40000. computeTemplate
                                // gives them a swipe template, since they have no recorded path,
                                // and they are also tracked in addedSwipes.
                                personal.setFrequency(40000);
                                personal.rawWord = personalWord;
                                handler.computeTemplate(personal);
                                handler.addedSwipes.add(personal);
                                candidates.add(personal);
                                lowerWords.add(personalWord.toLowerCase());
                                exactWords.add(personalWord);
                            }
                        }
                        // close is skipped if open or loadWords throws. The exception is only
                        // logged, and the words merged before the error stay in the lists.
                        handler.suggestionCache.close();
                    } catch (Exception e) {
                        Log.e("SwipeHandler", "Error loading personal dictionary", e);
                    }
                }
                // The handler's fields are replaced with the new lists as a whole, so the
                // candidates are not appended to earlier results.
                handler.candidates = candidates;
                handler.dictionaryWords = lowerWords;
                handler.words = exactWords;
                // A scorer is created on the first load, with key distances built from the
                // handler's key coordinates and penalty weight and scaled to the reference size.
                // Later loads only swap in the new candidates.
                if (handler.scorer == null) {
                    handler.scorer = new SwipeSuggester(handler.candidates);
                    handler.scorer.buildKeyDistances(handler.keyCoordinates, handler.penaltyWeight);
                    handler.scorer.scaleX = handler.referenceWidth;
                    handler.scorer.scaleY = handler.referenceHeight;
                } else {
                    handler.scorer.setSwipes(handler.candidates);
                }
                // The secondary scorer follows the same create-once-then-update rule over the same
                // candidate list.
                if (handler.secondaryScorer == null) {
                    handler.secondaryScorer = new SwipeSuggester(handler.candidates);
                    handler.secondaryScorer.buildKeyDistances(handler.keyCoordinates, handler.penaltyWeight);
                    handler.secondaryScorer.scaleX = handler.referenceWidth;
                    handler.secondaryScorer.scaleY = handler.referenceHeight;
                } else {
                    handler.secondaryScorer.setSwipes(handler.candidates);
                }
                context.getAssets();
                try {
                    InputStream stream = EmptyConstants.openAsset(context, "datasets_encrypted/mm4gram.txt");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    HashMap fourGrams = new HashMap();
                    int lineCount = 0;
                    while (true) {
                        String line = reader.readLine();
                        // The four-word table is capped at 8000 lines and split with String.split,
                        // so extra columns beyond the fifth are ignored.
                        if (line != null && lineCount < 8000) {
                            lineCount++;
                            String[] columns = line.split("\t");
                            // Lines with fewer than 5 tab-separated columns are skipped.
                            if (columns.length < 5) {
                                continue;
                            }
                            String first = columns[0];
                            String second = columns[1];
                            String third = columns[2];
                            String fourth = columns[3];
                            try {
                                int count = Integer.parseInt(columns[4]);
                                StringBuilder sb = new StringBuilder();
                                sb.append(first);
                                sb.append("\t");
                                sb.append(second);
                                sb.append("\t");
                                sb.append(third);
                                // The key joins the first three words with tabs. For example,
                                // "a\tb\tc\td\t3" gives map["a\tb\tc"]["d"] = 3.
                                String key = sb.toString();
                                Map followers = (Map) fourGrams.get(key);
                                if (followers == null) {
                                    followers = new HashMap();
                                    fourGrams.put(key, followers);
                                }
                                followers.put(fourth, Integer.valueOf(count));
                            } catch (NumberFormatException ignored) {
                            }
                        } else {
                            // The four-word map is stored in handler.trigramMap once reading
                            // stops.
                            handler.trigramMap = fourGrams;
                            reader.close();
                            stream.close();
                            Log.d("SwipeHandler", "Loaded " + lineCount + " 4-grams");
                            break;
                        }
                    }
                } catch (IOException e) {
                    Log.d("SwipeHandler", "4-grams not available (optional)");
                }
                try {
                    ContentHolder contentHolder = handler.ngramModel;
                    // A writable database is opened into primary before the loads, which
                    // presumably read through it, and the helper is closed afterwards. An
                    // exception skips the close and is only logged.
                    contentHolder.primary = ((PersonalBigramSQLiteHelper) contentHolder.secondary).getWritableDatabase();
                    // The personal two-word and three-word groups replace languageMap and
                    // aliasMap. The log line below reports their sizes.
                    handler.languageMap = handler.ngramModel.loadBigrams();
                    handler.aliasMap = handler.ngramModel.loadTrigrams();
                    ((PersonalBigramSQLiteHelper) handler.ngramModel.secondary).close();
                    Log.d("SwipeHandler", "Loaded " + handler.languageMap.size() + " personal bigram groups, " + handler.aliasMap.size() + " personal trigram groups");
                } catch (Exception e) {
                    Log.e("SwipeHandler", "Error loading personal n-grams", e);
                }
                try {
                    // The template database is created only on first use and then reused.
                    if (handler.templateDb == null) {
                        handler.templateDb = new SampleDatabase(context, 10);
                    }
                    handler.templateDb.open();
                    ArrayList<LearnedTemplate> templates = handler.templateDb.loadTemplates();
                    handler.templateDb.close();
                    for (LearnedTemplate learnedTemplate : templates) {
                        ArrayList<Point> templatePoints = CurveUtils.parsePoints(learnedTemplate.path);
                        // Learned templates whose stored path parses to null or to fewer than 2
                        // points are skipped. The rest are added through addSwipeEntry.
                        if (templatePoints != null && templatePoints.size() >= 2) {
                            handler.addSwipeEntry(learnedTemplate.word, templatePoints);
                        }
                    }
                    // The logged count is every template loaded, including the ones skipped above.
                    Log.d("SwipeHandler", "Loaded " + templates.size() + " learned swipe templates");
                } catch (Exception e) {
                    Log.e("SwipeHandler", "Error loading learned templates", e);
                }
                return;
            }
            case 4: {
                try {
                    // Kind 4 records that arg1 followed arg2. The pair is written to the personal
                    // database first, and then the count in languageMap is bumped.
                    ContentHolder contentHolder = ((SwipeHandler) this.arg3).ngramModel;
                    contentHolder.primary = ((PersonalBigramSQLiteHelper) contentHolder.secondary).getWritableDatabase();
                    ((SwipeHandler) this.arg3).ngramModel.recordBigram((String) this.arg2, (String) this.arg1);
                    ((PersonalBigramSQLiteHelper) ((SwipeHandler) this.arg3).ngramModel.secondary).close();
                    // The in-memory count rises by one, starting from 0 when absent. For example,
                    // a stored 3 becomes 4, and a new pair starts at 1. If the database write
                    // throws, the in-memory count is not changed.
                    Map followers = (Map) ((SwipeHandler) this.arg3).languageMap.get(arg2);
                    if (followers == null) {
                        followers = new HashMap();
                        ((SwipeHandler) this.arg3).languageMap.put((String) this.arg2, followers);
                    }
                    Integer num = (Integer) followers.get(arg1);
                    followers.put((String) this.arg1, Integer.valueOf((num != null ? num.intValue() : 0) + 1));
                    return;
                } catch (Exception e) {
                    Log.e("SwipeHandler", "Error recording personal bigram", e);
                    return;
                }
            }
            case 5:
                // Kind 5 prepares the view with the database, then starts the animator. This
                // branch can run on a thread that is allowed to start the animator.
                ViewAnimationHelper.prepareView((View) this.arg1, (SampleDatabase) this.arg2);
                ((ValueAnimator) this.arg3).start();
                return;
            case 6: {
                // Kind 6 brings a newly added callback up to the owner's current state by calling
                // the lifecycle methods in order.
                LifecycleCallback callback = (LifecycleCallback) this.arg2;
                AudioLevelCallback audioLevelCallback = (AudioLevelCallback) this.arg3;
                // For state 1 and above, onCreate receives the child bundle saved under the key in
                // arg1, or null when there is no saved state.
                if (audioLevelCallback.state > 0) {
                    Bundle savedState = (Bundle) audioLevelCallback.savedState;
                    Bundle childState = savedState != null ? savedState.getBundle((String) this.arg1) : null;
                    callback.onCreate(childState);
                }
                // State 2 adds onStart, state 3 adds onResume, and state 4 or higher also calls
                // onStop, each in that order.
                if (audioLevelCallback.state >= 2) {
                    callback.onStart();
                }
                if (audioLevelCallback.state >= 3) {
                    callback.onResume();
                }
                if (audioLevelCallback.state >= 4) {
                    callback.onStop();
                    return;
                }
                return;
            }
            case 7: {
                // Kind 7 applies an upload result to a queued batch. The whole branch runs only
                // when the upload-queue flag is enabled.
                ServiceHub serviceHub = (ServiceHub) this.arg2;
                Transaction transaction = (Transaction) this.arg1;
                UploadStatus uploadStatus = (UploadStatus) this.arg3;
                MeasurementUploader measurementUploader = serviceHub.uploader;
                measurementUploader.verifyOnWorkerThread();
                String appId = transaction.appId;
                Preconditions.checkNotEmpty(appId);
                Map<String, RetryState> pendingBatches = measurementUploader.pendingBatches;
                if (measurementUploader.getConfig().isEnabled(null, FeatureFlags.UPLOAD_QUEUE)) {
                    Preconditions.checkNotNull(measurementUploader);
                    com.google.android.gms.measurement.internal.a store = measurementUploader.store;
                    MeasurementUploader.requireInitialized(store);
                    long rowId = uploadStatus.rowId;
                    long associatedRowId = uploadStatus.associatedRowId;
                    QueueEntry queueEntry = null;
                    // The flag is checked again on the store's own runtime config. If it is off,
                    // queueEntry stays null and the method returns after the warning below.
                    if (((AnalyticsRuntime) store.k).config.isEnabled(null, FeatureFlags.UPLOAD_QUEUE)) {
                        store.i();
                        store.n();
                        Cursor cursor = null;
                        try {
                            // The row is looked up by rowId with a limit of 1. The column order in
                            // this array fixes the cursor indexes read below.
                            cursor = store.q().query("upload_queue", new String[]{"rowId", "app_id", "measurement_batch", "upload_uri", "upload_headers", "upload_type", "retry_count", "creation_timestamp", "associated_row_id"}, "rowId=?", new String[]{String.valueOf(rowId)}, null, null, null, "1");
                            if (cursor.moveToFirst()) {
                                String entryAppId = cursor.getString(1);
                                Preconditions.checkNotEmpty(entryAppId);
                                byte[] batch = cursor.getBlob(2);
                                String uploadUri = cursor.getString(3);
                                String uploadHeaders = cursor.getString(4);
                                int uploadType = cursor.getInt(5);
                                int retryCount = cursor.getInt(6);
                                // The creation timestamp is read but not passed on.
                                cursor.getLong(7);
                                queueEntry = store.E(entryAppId, rowId, batch, uploadUri, uploadHeaders, uploadType, retryCount, cursor.getLong(8));
                            }
                        } catch (SQLiteException e) {
                            // A query error is logged and treated like a missing row, and the
                            // cursor is closed in finally either way.
                            store.c().errorLog.logWithArgs(rowId, e, "Error to querying MeasurementBatch from upload_queue. rowId");
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    if (queueEntry == null) {
                        measurementUploader.logger().warningLog.logWithArgs(appId, rowId, "Queued batch doesn't exist. appId, rowId");
                        return;
                    }
                    String destination = queueEntry.destination;
                    // Status 1 clears any retry state kept for the batch's destination and passes
                    // rowId to store2.H.
                    if (uploadStatus.status == 1) {
                        if (pendingBatches.containsKey(destination)) {
                            pendingBatches.remove(destination);
                        }
                        com.google.android.gms.measurement.internal.a store2 = measurementUploader.store;
                        MeasurementUploader.requireInitialized(store2);
                        store2.H(rowId);
                        // A positive associatedRowId makes the associated row, matched on app id
                        // and upload_type 4, switch to upload_type 1 with a fresh creation time.
                        if (associatedRowId > 0) {
                            com.google.android.gms.measurement.internal.a store3 = measurementUploader.store;
                            MeasurementUploader.requireInitialized(store3);
                            AnalyticsRuntime runtime = (AnalyticsRuntime) store3.k;
                            if (runtime.config.isEnabled(null, FeatureFlags.UPLOAD_QUEUE)) {
                                store3.i();
                                store3.n();
                                ContentValues values = new ContentValues();
                                values.put("upload_type", Integer.valueOf(1));
                                values.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));
                                try {
                                    // Any update count other than exactly 1 is logged as a
                                    // warning. An SQLite error is logged and then rethrown to the
                                    // caller.
                                    if (store3.q().update("upload_queue", values, "rowid=? AND app_id=? AND upload_type=?", new String[]{String.valueOf(associatedRowId), appId, String.valueOf(4)}) != 1L) {
                                        store3.c().warningLog.logWithArgs(appId, associatedRowId, "Google Signal pending batch not updated. appId, rowId");
                                    }
                                } catch (SQLiteException e) {
                                    store3.c().errorLog.logArgs("Failed to update google Signal pending batch. appid, rowId", appId, associatedRowId, e);
                                    throw e;
                                }
                            }
                        }
                        return;
                    }
                    // Any other status counts as a failed attempt. The first failure creates a
                    // RetryState, and later failures raise attempts and recompute the next attempt
                    // time.
                    RetryState retryState = pendingBatches.get(destination);
                    if (retryState == null) {
                        pendingBatches.put(destination, new RetryState(measurementUploader));
                    } else {
                        retryState.attempts++;
                        retryState.nextAttemptTime = retryState.computeNextAttemptTime();
                    }
                    com.google.android.gms.measurement.internal.a store4 = measurementUploader.store;
                    MeasurementUploader.requireInitialized(store4);
                    // On the failure path, rowId is then passed to store4.d0.
                    store4.d0(rowId);
                    return;
                }
                return;
            }
            case 8: {
                Transaction transaction = (Transaction) this.arg1;
                ((ServiceHub) this.arg3).uploader.verifyOnWorkerThread();
                ConditionalUserProperty property = (ConditionalUserProperty) this.arg2;
                if (property.userAttribute.getValue() == null) {
                    ((ServiceHub) this.arg3).uploader.removeConditionalProperty(property, transaction);
                    return;
                } else {
                    ((ServiceHub) this.arg3).uploader.setConditionalProperty(property, transaction);
                    return;
                }
            }
            case 9: {
                ServiceHub serviceHub = (ServiceHub) this.arg3;
                MeasurementUploader measurementUploader = serviceHub.uploader;
                AnalyticsEvent event = (AnalyticsEvent) this.arg2;
                String originalName = event.name;
                MoneyBundle moneyBundle = event.params;
                // Kind 9 filters campaign events. A "_cmp" event whose "_cis" param is one of the
                // two referrer sources is renamed "_cmpx" before any further handling.
                if ("_cmp".equals(originalName) && moneyBundle != null) {
                    BaseBundle paramsBundle = moneyBundle.bundle;
                    if (paramsBundle.size() != 0) {
                        String campaignSource = paramsBundle.getString("_cis");
                        if ("referrer broadcast".equals(campaignSource) || "referrer API".equals(campaignSource)) {
                            measurementUploader.logger().infoLog.logValue("Event has been filtered ", event.toString());
                            event = new AnalyticsEvent("_cmpx", event.params, event.origin, event.timestamp);
                        }
                    }
                }
                String eventName = event.name;
                Transaction transaction = (Transaction) this.arg1;
                ConfigStore configStore = measurementUploader.configStore;
                UploadGate uploadGate = measurementUploader.uploadGate;
                MeasurementUploader.requireInitialized(configStore);
                String appId = transaction.appId;
                // Event-editing rules apply only when the app id is non-empty and its config has
                // at least one rule. Otherwise the event is processed unchanged at the end.
                if (!TextUtils.isEmpty(appId)) {
                    EesConfig eesConfig = (EesConfig) configStore.eesConfigs.getOrDefault(appId, null);
                    if (eesConfig != null && eesConfig.getRuleCount() != 0) {
                        measurementUploader.logger().verboseLog.logValue("EES config found for", appId);
                        ConfigStore configStore2 = measurementUploader.configStore;
                        MeasurementUploader.requireInitialized(configStore2);
                        EesEngine engine = null;
                        if (!TextUtils.isEmpty(appId)) {
                            engine = (EesEngine) configStore2.eesEngines.lookup(appId);
                        }
                        // If the rule engine is not loaded for the app, the event is processed
                        // unchanged.
                        if (engine == null) {
                            measurementUploader.logger().verboseLog.logValue("EES not loaded for", appId);
                            serviceHub.processEvent(event, transaction);
                            return;
                        }
                        boolean applied;
                        try {
                            MeasurementUploader.requireInitialized(uploadGate);
                            // The params are converted to a map, and the name is mapped to its
                            // external form when a mapping exists. The original name is used
                            // otherwise.
                            HashMap paramsMap = UploadGate.bundleToMap(event.params.copyBundle(), true);
                            String mappedName = NameMapper.mapName(eventName, NameMapper.INTERNAL_NAMES, NameMapper.EXTERNAL_NAMES);
                            String sampleName = mappedName == null ? eventName : mappedName;
                            applied = engine.evaluate(new Sample(sampleName, event.timestamp, paramsMap));
                        } catch (EesException e) {
                            measurementUploader.logger().errorLog.logWithArgs(transaction.gmpAppId, eventName, "EES error. appId, eventName");
                            applied = false;
                        }
                        if (!applied) {
                            measurementUploader.logger().verboseLog.logValue("EES was not applied to event", eventName);
                            serviceHub.processEvent(event, transaction);
                            return;
                        }
                        EventEditState state = engine.state;
                        // The edited sample is processed only when it differs from the original.
                        // Otherwise the original event is processed.
                        if (!((Sample) state.current).equals((Sample) state.original)) {
                            measurementUploader.logger().verboseLog.logValue("EES edited event", eventName);
                            MeasurementUploader.requireInitialized(uploadGate);
                            serviceHub.processEvent(UploadGate.toEvent((Sample) engine.state.current), transaction);
                        } else {
                            serviceHub.processEvent(event, transaction);
                        }
                        // Events created by the rules are processed after the main event, in list
                        // order, with the same transaction.
                        if (!((ArrayList) engine.state.createdEvents).isEmpty()) {
                            ArrayList createdEvents = (ArrayList) engine.state.createdEvents;
                            for (Object created : createdEvents) {
                                Sample createdEvent = (Sample) created;
                                measurementUploader.logger().verboseLog.logValue("EES logging created event", createdEvent.name);
                                MeasurementUploader.requireInitialized(uploadGate);
                                serviceHub.processEvent(UploadGate.toEvent(createdEvent), transaction);
                            }
                        }
                        return;
                    }
                }
                serviceHub.processEvent(event, transaction);
                return;
            }
            case 10:
                ((ServiceHub) this.arg3).uploader.verifyOnWorkerThread();
                ((ServiceHub) this.arg3).uploader.logEvent((String) this.arg1, (AnalyticsEvent) this.arg2);
                return;
            case 11: {
                Transaction transaction = (Transaction) this.arg1;
                ((ServiceHub) this.arg3).uploader.verifyOnWorkerThread();
                // Kind 11 clears the user attribute by name when its value is null, and sets it
                // otherwise.
                if (((UserAttribute) this.arg2).getValue() == null) {
                    ((ServiceHub) this.arg3).uploader.clearUserAttribute(((UserAttribute) this.arg2).name, transaction);
                    return;
                } else {
                    ((ServiceHub) this.arg3).uploader.setUserAttribute((UserAttribute) this.arg2, transaction);
                    return;
                }
            }
            case 12: {
                DatabaseWriter databaseWriter = (DatabaseWriter) this.arg2;
                Transaction transaction = (Transaction) this.arg1;
                UploadStatus uploadStatus = (UploadStatus) this.arg3;
                MeasurementService service = databaseWriter.service;
                // Kind 12 reports a batch status to the bound service. With no service, the data
                // is discarded and only logged.
                if (service == null) {
                    databaseWriter.logger().errorLog.logMessage("[sgtm] Discarding data. Failed to update batch upload status.");
                    return;
                }
                try {
                    service.updateBatchStatus(transaction, uploadStatus);
                    // The idle timer is reset only after a successful call. A RemoteException is
                    // logged with the rowId.
                    databaseWriter.resetIdleTimer();
                    return;
                } catch (RemoteException e) {
                    databaseWriter.logger().errorLog.logWithArgs(Long.valueOf(uploadStatus.rowId), e, "[sgtm] Failed to update batch upload status, rowId, exception");
                    return;
                }
            }
            case 13: {
                AtomicReference atomicReference = (AtomicReference) this.arg2;
                // Kind 13 fills the shared AtomicReference under its own monitor. The finally
                // block notifies a thread waiting on it, including after the early return and
                // after a RemoteException.
                synchronized (atomicReference) {
                    try {
                        // The id is fetched only when analytics storage consent is granted. When
                        // it is denied, the id is cleared in identity, in preferences and in the
                        // reference.
                        if (((DatabaseWriter) this.arg3).getPreferences().getConsent().isGranted(ConsentKey.ANALYTICS_STORAGE)) {
                            DatabaseWriter databaseWriter = (DatabaseWriter) this.arg3;
                            MeasurementService service = databaseWriter.service;
                            if (service == null) {
                                databaseWriter.logger().errorLog.logMessage("Failed to get app instance id");
                                return;
                            }
                            atomicReference.set(service.getAppInstanceId((Transaction) this.arg1));
                            String appInstanceId = (String) ((AtomicReference) this.arg2).get();
                            // A null id from the service stays in the reference but is not written
                            // to identity or preferences.
                            if (appInstanceId != null) {
                                ((DatabaseWriter) this.arg3).getIdentity().setAppInstanceId(appInstanceId);
                                ((DatabaseWriter) this.arg3).getPreferences().appInstanceIdPref.setValue(appInstanceId);
                            }
                            ((DatabaseWriter) this.arg3).resetIdleTimer();
                        } else {
                            ((DatabaseWriter) this.arg3).logger().debugLog.logMessage("Analytics storage consent denied; will not get app instance id");
                            ((DatabaseWriter) this.arg3).getIdentity().setAppInstanceId(null);
                            ((DatabaseWriter) this.arg3).getPreferences().appInstanceIdPref.setValue(null);
                            ((AtomicReference) this.arg2).set(null);
                        }
                    } catch (RemoteException e) {
                        ((DatabaseWriter) this.arg3).logger().errorLog.logValue("Failed to get app instance id", e);
                    } finally {
                        ((AtomicReference) this.arg2).notify();
                    }
                }
                return;
            }
            case 14: {
                // Kind 14 does the same lookup as kind 13, but hands the result to the listener
                // instead of a shared reference.
                Transaction transaction = (Transaction) this.arg2;
                StringResultListener listener = (StringResultListener) this.arg1;
                DatabaseWriter databaseWriter = (DatabaseWriter) this.arg3;
                String appInstanceId = null;
                try {
                    if (databaseWriter.getPreferences().getConsent().isGranted(ConsentKey.ANALYTICS_STORAGE)) {
                        MeasurementService service = databaseWriter.service;
                        if (service == null) {
                            databaseWriter.logger().errorLog.logMessage("Failed to get app instance id");
                            return;
                        }
                        // The early returns below still run the finally block, so the listener
                        // always receives a result. That result is null when there is no service,
                        // when consent is denied or when the call fails.
                        appInstanceId = service.getAppInstanceId(transaction);
                        if (appInstanceId != null) {
                            databaseWriter.getIdentity().setAppInstanceId(appInstanceId);
                            databaseWriter.getPreferences().appInstanceIdPref.setValue(appInstanceId);
                        }
                        databaseWriter.resetIdleTimer();
                        return;
                    }
                    databaseWriter.logger().debugLog.logMessage("Analytics storage consent denied; will not get app instance id");
                    databaseWriter.getIdentity().setAppInstanceId(null);
                    databaseWriter.getPreferences().appInstanceIdPref.setValue(null);
                } catch (RemoteException e) {
                    databaseWriter.logger().errorLog.logValue("Failed to get app instance id", e);
                } finally {
                    // Delivery happens once, with whatever appInstanceId holds at that point.
                    databaseWriter.getResultSender().deliverString(appInstanceId, listener);
                }
                return;
            }
            case 15: {
                // Kind 15 sends the default event parameters bundle to the service. A missing
                // service or a RemoteException is logged only.
                MeasurementService service = ((DatabaseWriter) this.arg3).service;
                if (service == null) {
                    ((DatabaseWriter) this.arg3).logger().errorLog.logMessage("Failed to send default event parameters to service");
                    return;
                } else {
                    try {
                        service.setDefaultEventParameters((Bundle) this.arg1, (Transaction) this.arg2);
                        return;
                    } catch (RemoteException e) {
                        ((DatabaseWriter) this.arg3).logger().errorLog.logValue("Failed to send default event parameters to service", e);
                        return;
                    }
                }
            }
            default: {
                // Every other kind is treated as the end of a job. The job parameters are reported
                // as finished to the service, which must implement JobCompletionHandler.
                LogDispatcher logDispatcher = (LogDispatcher) this.arg1;
                JobParameters jobParameters = (JobParameters) this.arg3;
                logDispatcher.verboseLog.logMessage("AppMeasurementJobService processed last upload request.");
                ((JobCompletionHandler) ((Service) ((CallbackDispatcher) this.arg2).target)).onJobFinished(jobParameters);
                return;
            }
        }



    }

    /**
     * Leaves all three slots null. The caller must set the fields that the chosen kind reads
     * before run is called.
     */
    public BackgroundTask2(int kind) {
        this.kind = kind;
    }

    /**
     * The parameters map to the slots in reverse order: the first object goes to arg3, the second
     * to arg2 and the third to arg1.
     */
    public BackgroundTask2(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.arg3 = obj;
        this.arg2 = obj2;
        this.arg1 = obj3;
    }

    /**
     * Fixes kind at 5 and fills the slots read by that branch. The AnimationCompat argument is not
     * stored.
     */
    public BackgroundTask2(View view, AnimationCompat animationCompat, SampleDatabase sampleDatabase, ValueAnimator valueAnimator) {
        this.kind = 5;
        this.arg1 = view;
        this.arg2 = sampleDatabase;
        this.arg3 = valueAnimator;
    }
}
