/*
 * Turns groups of handwritten strokes into scored text candidates, using predictions from the
 * ClockProvider held in core. mergeSimilar joins neighbouring groups in the same zone when the
 * joined group scores about as well as its parts. getCandidates supplies each group's candidate
 * list: fixed lists for dots, and cached model predictions for everything else. collectCandidates
 * then takes one candidate per group to compose strings, and adjusts each path's weight by
 * syllableLexicon frequencies when a lexicon is set. strictMode changes how predictions are
 * filtered and how merges are judged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CandidateGenerator {
    /**
     * Maps each group's buildKey string to the list getCandidates produced for it; later hits
     * return that same list object, and this class only adds entries.
     */
    public final HashMap cache;
    public final ClockProvider core;
    public SyllableLexicon syllableLexicon;
    public ClockProvider latinTemplates;
    public volatile boolean latinMode;
    public WordLexicon wordLexicon;
    public final StringBuilder logBuffer;
    public volatile boolean strictMode;
    public boolean logEnabled;

    public CandidateGenerator(ClockProvider core) {
        Checks.requireNotNull("core", core);
        this.core = core;
        this.logBuffer = new StringBuilder();
        this.cache = new HashMap();
    }

    /**
     * Takes the smaller of the two one-way minDistance values and returns -0.1 if it is within 8%
     * of mergeThreshold, otherwise 0.2; for example, a threshold of 50 gives a cut-off of 4.0, so
     * a distance of 3 yields -0.1.
     */
    public final float computeMergeBonus(StrokeGroup group1, StrokeGroup group2, float mergeThreshold) {
        float minDist12 = MultiRoleHelper.minDistance(group1, group2);
        return Math.min(minDist12, MultiRoleHelper.minDistance(group2, group1)) <= mergeThreshold * 0.08f ? -0.1f : 0.2f;
    }

    // Depth-first walk over one candidate per group; at most 400 complete paths are scored.
    public final void collectCandidates(ArrayList groups, int index, ArrayList currentPath, float totalWeight, float maxWeight, ArrayList results, int[] counter) {
        // The shared counter ends the whole search after 400 complete paths, including paths that
        // are then dropped because they compose to null.
        if (counter[0] >= 400) {
            return;
        }
        if (index == groups.size()) {
            counter[0] = counter[0] + 1;
            // For scores 0.2 and 0.6 over two groups, interpolate receives the largest score 0.6
            // and the mean 0.4, with factor 0.3.
            float avgWeight = totalWeight / groups.size();
            float finalWeight = StringUtils.interpolate(maxWeight, avgWeight, 0.3f, avgWeight);
            String composed = MultiRoleHelper.composeSyllable(currentPath);
            if (composed == null) {
                return;
            }
            SyllableLexicon dict = this.syllableLexicon;
            if (dict != null) {
                Integer freqCount = (Integer) dict.entries.get(composed);
                // A known syllable lowers the weight by 0.3 × log(count + 1) / total, and a count
                // of 0 gives log 1 = 0, so it counts as unknown. An unknown path of several
                // characters is raised by 0.15 for each character beyond two, with a minimum of
                // 0.15: 2 characters add 0.15 and 4 add 0.3.
                float freqProb = (freqCount == null ? 0.0f : (float) (Math.log(freqCount.intValue() + 1) / dict.total));
                if (freqProb > 0.0f) {
                    finalWeight -= freqProb * 0.3f;
                } else if (currentPath.size() > 1) {
                    finalWeight += Math.max(1, currentPath.size() - 2) * 0.15f;
                }
            }
            results.add(new HandwritingCandidate(composed, finalWeight));
            return;
        }
        Iterator iterator = ((List) groups.get(index)).iterator();
        while (iterator.hasNext()) {
            Candidate cand = (Candidate) iterator.next();
            // Empty labels push nothing and are skipped, so a group whose labels are all empty
            // yields no paths through it.
            if (cand.label.length() == 0) {
                continue;
            }
            // Each label character becomes its own entry and is popped again after the recursion,
            // which restores currentPath for the next sibling candidate.
            int pushedChars = 0;
            for (int i = 0; i < cand.label.length(); i++) {
                currentPath.add(String.valueOf(cand.label.charAt(i)));
                pushedChars++;
            }
            collectCandidates(groups, index + 1, currentPath, totalWeight + cand.score, Math.max(maxWeight, cand.score), results, counter);
            for (; pushedChars > 0; pushedChars--) {
                currentPath.remove(currentPath.size() - 1);
            }
        }
    }

    /**
     * Sorts with ScoreComparator(4), merges the first qualifying adjacent pair and starts a new
     * pass; it stops when a pass merges nothing or only one group is left, and it changes the list
     * in place.
     */
    public final void mergeSimilar(float mergeThreshold, ArrayList groups, boolean strictMode) {
        while (groups.size() > 1) {
            Collections.sort(groups, new ScoreComparator(4));
            int changeCount = 0;
            for (int i = 0; i < groups.size() - 1; i++) {
                StrokeGroup groupA = (StrokeGroup) groups.get(i);
                StrokeGroup groupB = (StrokeGroup) groups.get(i + 1);

                if (Checks.areEqual(groupA.zone, groupB.zone) && !"any".equals(groupA.zone) && !groupA.isDot && !groupB.isDot) {
                    List listA = getCandidates(groupA);
                    List listB = getCandidates(groupB);
                    float scoreA = MultiRoleHelper.firstScore(listA);
                    float scoreB = MultiRoleHelper.firstScore(listB);

                    StrokeGroup mergedGroup = new StrokeGroup();
                    Iterator it = groupA.strokes.iterator();
                    while (it.hasNext()) {
                        mergedGroup.addStroke((Stroke) it.next());
                    }
                    Iterator it2 = groupB.strokes.iterator();
                    while (it2.hasNext()) {
                        mergedGroup.addStroke((Stroke) it2.next());
                    }

                    mergedGroup.zone = groupA.zone;
                    // A negative bonus is clamped to 0, so close groups get no bonus and distant
                    // ones add 0.2 to the merged score.
                    mergedGroup.mergeBonus = Math.max(0.0f, computeMergeBonus(groupA, groupB, mergeThreshold));
                    List mergedListB = getCandidates(mergedGroup);
                    float mergedScoreB = MultiRoleHelper.firstScore(mergedListB) + mergedGroup.mergeBonus;

                    // For example, part scores of 0.3 and 0.5 allow a merged score up to 0.48
                    // normally (mean + 0.08) but only 0.38 in strict mode (smaller + 0.08).
                    float allowedAvgScore = ((scoreA + scoreB) / 2.0f) + 0.08f;
                    float allowedStrictScore = Math.min(scoreA, scoreB) + 0.08f;
                    float allowedScore = strictMode ? allowedStrictScore : allowedAvgScore;

                    // A merged score of Float.MAX_VALUE is never accepted; after a merge,
                    // changeCount only marks that the pass changed something.
                    if (mergedScoreB != Float.MAX_VALUE && mergedScoreB <= allowedScore) {
                        groups.set(i, mergedGroup);
                        groups.remove(i + 1);
                        changeCount += 2;
                        break;
                    }
                }
            }
            if (changeCount == 0) {
                return;
            }
        }
    }

    /**
     * Dots outside strict mode get fixed lists that are built on each call and never cached; all
     * other groups are predicted from their strokes' features and cached by buildKey.
     */
    public final List getCandidates(StrokeGroup group) {
        // Dots are read by zone: a pair is a visarga, one on top an anusvara, one below a dot
        // below; a single dot in the middle may be any of them.
        if (group.isDot && !this.strictMode) {
            ArrayList genericCandidates = new ArrayList();
            if (group.dotCount >= 2) {
                genericCandidates.add(new Candidate("dot-1038", "\u1038", 0.08f));
                return genericCandidates;
            }
            if ("top".equals(group.zone)) {
                genericCandidates.add(new Candidate("dot-1036", "\u1036", 0.08f));
                return genericCandidates;
            }
            if ("bottom".equals(group.zone)) {
                genericCandidates.add(new Candidate("dot-1037", "\u1037", 0.08f));
                return genericCandidates;
            }
            genericCandidates.add(new Candidate("dot-1037", "\u1037", 0.2f));
            genericCandidates.add(new Candidate("dot-1036", "\u1036", 0.22f));
            genericCandidates.add(new Candidate("dot-1038", "\u1038", 0.25f));
            return genericCandidates;
        }

        String cacheKey = MultiRoleHelper.buildKey(group);
        List cachedList = (List) this.cache.get(cacheKey);
        if (cachedList != null) {
            return cachedList;
        }

        ArrayList keys = new ArrayList();
        Iterator it = group.strokes.iterator();
        while (it.hasNext()) {
            keys.add(((Stroke) it.next()).features());
        }

        List predictedList;
        if (this.strictMode) {
            // Asks for 30 zone predictions and keeps those that pass filterSingleLetters; if none
            // pass, it retries with 60 predictions and no zone, then keeps only the first 5.
            List filtered = MultiRoleHelper.filterSingleLetters(this.core.predict(30, group.zone, keys));
            if (filtered.isEmpty()) {
                ArrayList fallbackKeys = new ArrayList();
                Iterator it2 = group.strokes.iterator();
                while (it2.hasNext()) {
                    fallbackKeys.add(((Stroke) it2.next()).features());
                }
                filtered = MultiRoleHelper.filterSingleLetters(this.core.predict(60, null, fallbackKeys));
            }
            if (filtered.size() > 5) {
                filtered = new ArrayList((Collection) filtered.subList(0, 5));
            }
            predictedList = filtered;
        } else {
            predictedList = new ArrayList(this.core.predict(5, group.zone, keys));
        }
        this.cache.put(cacheKey, predictedList);
        return predictedList;
    }

    /**
     * Appends the message plus a newline only while logEnabled is set; otherwise the message is
     * dropped.
     */
    public final void appendLog(String message) {
        if (this.logEnabled) {
            this.logBuffer.append(message).append('\n');
        }
    }
}
