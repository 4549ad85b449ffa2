/*
 * Runs handwriting recognition for one request and posts the suggestions back through the view's
 * handler wrapped in a ResultCallback. It first checks the view's generation against its request
 * id and returns without posting if they differ. The non-Latin path scores each stroke by vertical
 * zone relative to the line height, groups strokes per zone, and marks and pairs small dots. It
 * then builds up to three segmentation hypotheses and pools their combinations through the
 * recognizer's collectCandidates. The Latin path regroups strokes at three thresholds and runs its
 * own beam over template predictions. Both paths keep the lowest score per text, sort, cut to
 * eight entries, and share the recognizer's cache and log buffer, which are reset at the start of
 * each run.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mm.technomation.view.HandwritingInputView;

public final class RecognizeTask implements Runnable {
    public final HandwritingInputView view;
    /**
     * Compared with the view's generation before any work, so only the request whose id still
     * matches does any recognition.
     */
    public final int requestId;
    public final ArrayList strokes;
    /**
     * Reference height for the 30% and 70% zone bounds and for the dot sizes. A value of zero or
     * less leaves every zone score at zero.
     */
    public final float lineHeight;

    public RecognizeTask(HandwritingInputView view, int requestId, ArrayList strokes, float lineHeight) {
        this.view = view;
        this.requestId = requestId;
        this.strokes = strokes;
        this.lineHeight = lineHeight;
    }

    @Override
    public final void run() {
        final HandwritingInputView v = view;
        int id = requestId;
        ArrayList strokes = this.strokes;
        float lh = this.lineHeight;

        // A stale request exits here without touching the recognizer or posting any callback.
        if (id != v.generation) return;

        CandidateGenerator r = v.recognizer;
        ArrayList result = new ArrayList();
        if (!strokes.isEmpty()) {
            // The cache is cleared each run, so template predictions cached by the Latin path are
            // reused only within this one recognition.
            r.cache.clear();
            // Emptied so that the debug dump at the end shows only this run's log lines.
            if (r.logEnabled) r.logBuffer.setLength(0);

            if (!r.latinMode) {
                ArrayList groups = new ArrayList();
                for (Object o : strokes) {
                    Stroke s = (Stroke) o;
                    // 상/중/하 zone별 stroke 길이 비율
                    float[] scores = {0f, 0f, 0f};
                    ArrayList points = s.points;
                    // With lh = 100 the top zone is y < 30, the bottom zone is y > 70, and
                    // everything between them is middle. An empty stroke or a non-positive lh
                    // keeps all scores at zero.
                    if (!points.isEmpty() && !(lh <= 0f)) {
                        float top = lh * 0.3f;
                        float bottom = lh * 0.7f;
                        // A single point, or a stroke shorter than 0.001, puts its whole weight of
                        // 1 into the zone of its first point instead.
                        if (points.size() != 1 && !(s.length() < 0.001f)) {
                            int count = points.size();
                            for (int pi = 1; pi < count; pi++) {
                                Point2 p0 = (Point2) points.get(pi - 1);
                                Point2 p1 = (Point2) points.get(pi);
                                float segLen = p0.distanceTo(p1);
                                if (segLen <= 0f) continue;
                                // zone 경계와 만나는 지점에서 segment 분할
                                float[] cuts = {0f, 1f, 1f, 1f};
                                float[] bounds = {top, bottom};
                                int last = 1;
                                for (int bi = 0; bi < 2; bi++) {
                                    float boundary = bounds[bi];
                                    float y0 = p0.y;
                                    boolean above0 = y0 < boundary;
                                    float y1 = p1.y;
                                    boolean above1 = y1 < boundary;
                                    // A crossing needs the endpoints on opposite sides of the
                                    // boundary, and y0 != y1 keeps the division finite. A point
                                    // lying exactly on the boundary does not count as above it.
                                    if (above0 != above1 && y0 != y1) {
                                        last++;
                                        // Worked case with lh = 100, p0.y = 20 and p1.y = 40: the
                                        // line y = 30 is crossed at t = (30-20)/(40-20) = 0.5, so
                                        // last becomes 2 and the sorted cuts read [0, 0.5, 1].
                                        cuts[last] = (boundary - y0) / (y1 - y0);
                                    }
                                }
                                // Only slots 0..last are sorted. The spare trailing 1s are never
                                // read.
                                Arrays.sort(cuts, 0, last + 1);
                                for (int ci = 0; ci < last; ci++) {
                                    float t0 = cuts[ci];
                                    float t1 = cuts[ci + 1];
                                    // Equal neighbouring cuts give an empty interval, which adds
                                    // nothing.
                                    if (t1 <= t0) continue;
                                    float y0 = p0.y;
                                    float midY = StringUtils.interpolate(p1.y, y0, (t0 + t1) / 2f, y0);
                                    // Each sub-interval goes to a zone by its middle height. A
                                    // midpoint lying exactly on a bound counts as middle.
                                    int zi = midY < top ? 0 : midY > bottom ? 2 : 1;
                                    scores[zi] = StringUtils.interpolate(t1, t0, segLen, scores[zi]);
                                }
                            }
                        } else {
                            float y = ((Point2) points.get(0)).y;
                            scores[y < top ? 0 : y > bottom ? 2 : 1] = 1f;
                        }
                    }
                    // A stroke with no zone weight forms no group at all and plays no further part
                    // in the result.
                    if (scores[0] + scores[1] + scores[2] <= 0f) continue;

                    float[] bb = s.bounds();
                    float jtMin = lh * 0.3f, jtMax = lh * 0.7f;
                    float jbH = jtMax - jtMin;
                    // With lh = 100: the top test needs bb[1] below 30 - 10.5 = 19.5, the bottom
                    // test needs bb[3] above 70 + 10.5 = 80.5, and the mid test needs the span
                    // between them to overlap [30, 70] by more than 18.
                    boolean crossesTophalf = (jtMin - bb[1]) > 0.35f * jtMin;
                    boolean crossesBotHalf = (bb[3] - jtMax) > (lh - jtMax) * 0.35f;
                    boolean crossesMidline = (Math.min(bb[3], jtMax) - Math.max(bb[1], jtMin)) > 0.45f * jbH;

                    // 세 zone에 걸친 stroke는 병합 없이 단독 group
                    if (crossesTophalf && crossesMidline && crossesBotHalf) {
                        StrokeGroup g = new StrokeGroup();
                        g.addStroke(s);
                        g.zone = "any";
                        groups.add(g);
                        continue;
                    }

                    String zone;
                    // Spans over two zones are checked first. After that the larger zone score
                    // wins, and on ties top is preferred, then bottom over middle.
                    if (crossesTophalf && crossesMidline) zone = "top_middle";
                    else if (crossesMidline && crossesBotHalf) zone = "middle_bottom";
                    else if (scores[0] >= scores[1] && scores[0] >= scores[2]) zone = "top";
                    else if (scores[2] >= scores[1] && scores[2] >= scores[0]) zone = "bottom";
                    else zone = "middle";
                    StrokeGroup g = new StrokeGroup();
                    g.addStroke(s);
                    boolean merged = false;
                    // The stroke joins the first existing group that has the same zone and passes
                    // canMerge at 0.3, and the new group is discarded. A group whose zone is "any"
                    // never matches here, because none of the zones computed above is "any".
                    for (Object o2 : groups) {
                        StrokeGroup existing = (StrokeGroup) o2;
                        if (existing.zone.equals(zone) && existing.canMerge(g, 0.3f)) {
                            existing.addStroke(s);
                            merged = true;
                            break;
                        }
                    }
                    if (!merged) { g.zone = zone; groups.add(g); }
                }

                // Dot 마킹
                {
                    // A group counts as a dot when its larger side is below 0.10·lh, for example
                    // under 10 with lh = 100. dotCount starts at 1 whatever the number of strokes.
                    float dotCorrectSize = 0.10f * lh;
                    for (Object og : groups) {
                        StrokeGroup og2 = (StrokeGroup) og;
                        float gw = og2.maxX - og2.minX, gh = og2.maxY - og2.minY;
                        if (Math.max(gw, gh) < dotCorrectSize) {
                            og2.isDot = true; og2.dotCount = 1;
                        }
                    }
                    // 같은 x-center의 Dot 2개 병합
                    float dotPair = 0.12f * lh;
                    // Later groups are scanned from the end backwards, so remove(dj) never shifts
                    // an index still to be visited. Because a merged total may not exceed 2, each
                    // dot absorbs at most one other dot whose x-centre lies within 0.12·lh.
                    for (int di = 0; di < groups.size(); di++) {
                        StrokeGroup gd = (StrokeGroup) groups.get(di);
                        if (!gd.isDot) continue;
                        for (int dj = groups.size() - 1; dj > di; dj--) {
                            StrokeGroup gd2 = (StrokeGroup) groups.get(dj);
                            if (!gd2.isDot || gd.dotCount + gd2.dotCount > 2) continue;
                            float deltaX = Math.abs((gd.minX + gd.maxX) / 2f - (gd2.minX + gd2.maxX) / 2f);
                            if (deltaX <= dotPair) {
                                for (Object s2 : gd2.strokes) gd.addStroke((Stroke) s2);
                                gd.dotCount += gd2.dotCount;
                                gd.zone = "middle";
                                groups.remove(dj);
                            }
                        }
                    }
                }

                // groups is empty only when every stroke had zero zone weight. In that case result
                // stays empty.
                if (!groups.isEmpty()) {
                    if (r.logEnabled) {
                        for (Object o : groups) {
                            StrokeGroup gv = (StrokeGroup) o;
                            r.appendLog("seg: zone=" + gv.zone + " dot=" + gv.isDot + " strokes=" + gv.strokes.size() + " x=[" + (long) Math.rint(gv.minX) + ".." + (long) Math.rint(gv.maxX) + "] y=[" + (long) Math.rint(gv.minY) + ".." + (long) Math.rint(gv.maxY) + "]");
                        }
                    }
                    // Candidate segmentations: the plain mergeSimilar result always, then a
                    // bottom-into-middle variant and a mergeSimilar(..., true) variant when they
                    // differ.
                    ArrayList hypotheses = new ArrayList();
                    ArrayList base = MultiRoleHelper.copyCandidates(groups);
                    r.mergeSimilar(lh, base, false);
                    hypotheses.add(base);
                    // Each hypothesis gets its own list from copyCandidates before it is changed.
                    ArrayList oc = MultiRoleHelper.copyCandidates(base);
                    {
                        // bottom group을 가장 많이 겹치는 middle group에 병합
                        int ma = -1, bottomIdx = -1;
                        float bestOvlp = 0f;
                        int etmoc = oc.size();
                        // Each non-dot bottom group is tested against each non-dot middle or
                        // middle_bottom group, using the horizontal overlap divided by the
                        // narrower width. For example, x [10,30] against [20,60] gives an overlap
                        // of 10 over a width of 20, a ratio of 0.5. Ratios below 0.3 are ignored,
                        // and the strict > keeps the first of several equal pairs.
                        for (int oi = 0; oi < etmoc; oi++) {
                            StrokeGroup gq = (StrokeGroup) oc.get(oi);
                            if (gq.isDot || !"bottom".equals(gq.zone)) continue;
                            int ec = oc.size();
                            for (int oj = 0; oj < ec; oj++) {
                                StrokeGroup gs = (StrokeGroup) oc.get(oj);
                                if (oi == oj || gs.isDot) continue;
                                if (!"middle".equals(gs.zone) && !"middle_bottom".equals(gs.zone))
                                    continue;
                                float overlap = Math.min(gq.maxX, gs.maxX) - Math.max(gq.minX, gs.minX);
                                float minWidth = Math.min(gq.maxX - gq.minX, gs.maxX - gs.minX);
                                float ratio = minWidth <= 0f ? 0f : overlap / minWidth;
                                if (ratio >= 0.3f && ratio > bestOvlp) {
                                    bestOvlp = ratio; ma = oj; bottomIdx = oi;
                                }
                            }
                        }
                        // The bonus is computed while the two groups are still separate, before
                        // the bottom strokes are copied in. With no qualifying pair this variant
                        // is dropped and only base remains from it.
                        if (bottomIdx >= 0) {
                            StrokeGroup tm = (StrokeGroup) oc.get(ma);
                            StrokeGroup tb = (StrokeGroup) oc.get(bottomIdx);
                            float bonus = r.computeMergeBonus(tm, tb, lh);
                            for (Object gs3 : tb.strokes) tm.addStroke((Stroke) gs3);
                            tm.zone = "middle_bottom";
                            tm.mergeBonus = bonus;
                            oc.remove(bottomIdx);
                        } else {
                            oc = null;
                        }
                        if (oc != null) hypotheses.add(oc);
                    }

                    ArrayList phy = MultiRoleHelper.copyCandidates(groups);
                    r.mergeSimilar(lh, phy, true);
                    // The variant is kept only when its group count differs from base. A
                    // regrouping with the same count is discarded.
                    if (phy.size() != base.size()) hypotheses.add(phy);

                    // 모든 hypothesis의 beam search 결과를 한 목록에 모음
                    ArrayList bestBeam = new ArrayList();
                    // Holds the components of the first hypothesis that yields any candidates, and
                    // is used only for the fallback further down.
                    ArrayList bestComp = null;
                    for (Object oh : hypotheses) {
                        List hyp = (List) oh;
                        ArrayList components = new ArrayList();
                        for (Object o : hyp) {
                            StrokeGroup g = (StrokeGroup) o;
                            List candidates = r.getCandidates(g);
                            // Groups without candidates are left out, so components can be shorter
                            // than hyp.
                            if (candidates.isEmpty()) continue;
                            // group별 mergeBonus 보정
                            if (g.mergeBonus != 0f) {
                                ArrayList adjusted = new ArrayList(candidates.size());
                                for (Object o8 : candidates) {
                                    Candidate c = (Candidate) o8;
                                    adjusted.add(new Candidate(c.key, c.label, c.score + g.mergeBonus));
                                }
                                candidates = adjusted;
                            }
                            components.add(candidates);
                        }
                        if (components.isEmpty()) continue;
                        if (bestComp == null) bestComp = components;

                        if (r.logEnabled) {
                            r.appendLog("hypothesis: " + hyp.size() + " components");
                            for (int ci = 0; ci < components.size(); ci++) {
                                StrokeGroup g = (StrokeGroup) hyp.get(ci);
                                r.appendLog("  comp" + ci + " (" + g.zone + "): " + components.get(ci));
                            }
                        }

                        int[] evalCount = {0};
                        // bestBeam is shared by every hypothesis, so its results from all
                        // segmentations are pooled. evalCount starts fresh for each hypothesis.
                        r.collectCandidates(components, 0, new ArrayList(), 0f, -Float.MAX_VALUE, bestBeam, evalCount);
                    }

                    // Suggestion 생성 (dedup + sort)
                    if (bestComp != null) {
                        // Keeps the lowest score seen for each text. If "가" appears at 0.4 and
                        // again at 0.2, only 0.2 survives.
                        HashMap dedup = new HashMap();
                        for (Object o : bestBeam) {
                            HandwritingCandidate c = (HandwritingCandidate) o;
                            Float prev = (Float) dedup.get(c.text);
                            if (prev == null || c.score < prev) dedup.put(c.text, c.score);
                        }
                        for (Object e : dedup.entrySet()) {
                            Map.Entry me = (Map.Entry) e;
                            result.add(new HandwritingCandidate((String) me.getKey(), ((Number) me.getValue()).floatValue()));
                        }
                        Collections.sort(result, Collections.reverseOrder());
                        if (result.size() > 8)
                            result = new ArrayList(result.subList(0, 8));
                        r.appendLog("suggestions: " + result);
                        // beam이 못 찾으면 component별 top-1 조합
                        if (result.isEmpty()) {
                            ArrayList top1Combo = new ArrayList();
                            // Every component list is non-empty, because empty ones were skipped
                            // when it was built, so get(0) is always present. Top-1 scores of 0.2
                            // and 0.4 give an average of 0.3.
                            float combScore = 0f;
                            for (Object f : bestComp) {
                                List comp = (List) f;
                                top1Combo.add(((Candidate) comp.get(0)).label);
                                combScore += ((Candidate) comp.get(0)).score;
                            }
                            StringBuilder top1KeyBuilder = new StringBuilder();
                            ArrayList sorted = MultiRoleHelper.sortByCategory(top1Combo);
                            for (Object lb : sorted) top1KeyBuilder.append((String) lb);
                            String top1Key = top1KeyBuilder.toString();
                            // Used when no beam result survives. Labels are ordered by sortByCategory,
                            // and the score is the mean of the top-1 scores.
                            float avgScore = combScore / bestComp.size();
                            result.add(new HandwritingCandidate(top1Key, avgScore));
                        }
                    }
                }
            } else {
                // When latinTemplates is null, the Latin path returns an empty result.
                result = new ArrayList();
                if (r.latinTemplates != null) {
                    // 세 가지 threshold로 stroke grouping
                    ArrayList qualMultPasses = new ArrayList();
                    ArrayList qualMultLatinCounts = new ArrayList();
                    HashSet seenSegKeys = new HashSet();
                    // Each threshold regroups every stroke from scratch. A pass that produces an
                    // already seen grouping is skipped further down.
                    float[] segThresholds = {0.35f, 0.65f, 0.15f};
                    for (float st : segThresholds) {
                        // Sorting a copy leaves this.strokes in its original order for the ink
                        // dump at the end.
                        ArrayList sorted = new ArrayList(strokes);
                        Collections.sort(sorted, new ScoreComparator(5));

                        ArrayList latinGroups = new ArrayList();
                        for (Object o : sorted) {
                            Stroke s = (Stroke) o;
                            StrokeGroup newGroups = new StrokeGroup();
                            newGroups.addStroke(s);
                            boolean merged = false;
                            for (Object lg : latinGroups) {
                                StrokeGroup existing = (StrokeGroup) lg;
                                // A stroke joins the first group that passes canMerge at this
                                // pass's threshold. Otherwise it starts a new group with zone
                                // "middle".
                                if (existing.canMerge(newGroups, st)) {
                                    existing.addStroke(s);
                                    merged = true;
                                    break;
                                }
                            }
                            if (!merged) { newGroups.zone = "middle"; latinGroups.add(newGroups); }
                        }
                        {
                            // Dot 마킹 (stroke 2개 이하)
                            float dA = 0.10f * lh;
                            for (Object gDot : latinGroups) {
                                StrokeGroup gd = (StrokeGroup) gDot;
                                ArrayList gs2 = gd.strokes;
                                float gw = gd.maxX - gd.minX, gh = gd.maxY - gd.minY;
                                // Unlike the zone path, a Latin dot may have at most two strokes,
                                // and its dotCount equals its stroke count.
                                if (Math.max(gw, gh) < dA && gs2.size() <= 2) {
                                    gd.isDot = true; gd.dotCount = gs2.size();
                                }
                            }
                        }
                        Collections.sort(latinGroups, new ScoreComparator(6));

                        // 같은 분할은 한 번만 처리
                        StringBuilder segKey = new StringBuilder();
                        for (Object o : latinGroups) {
                            StrokeGroup g = (StrokeGroup) o;
                            // The key records each group's stroke count and the hashCode of its
                            // first stroke, in sorted group order. Every group holds at least one
                            // stroke, so get(0) exists. When add returns false, the whole pass,
                            // including its cluster count, is skipped.
                            segKey.append(g.strokes.size()).append(':').append(g.strokes.get(0).hashCode()).append(';');
                        }
                        if (!seenSegKeys.add(segKey.toString())) continue;

                        ArrayList latinCandLists = new ArrayList();
                        for (Object o : latinGroups) {
                            StrokeGroup g = (StrokeGroup) o;
                            List c;
                            // Dots skip template prediction and get the single candidate "." with
                            // score 0.15.
                            if (g.isDot) {
                                ArrayList dotCands = new ArrayList();
                                dotCands.add(new Candidate("lat-002e", ".", 0.15f));
                                c = dotCands;
                            } else {
                                String cacheKey = MultiRoleHelper.buildKey(g);
                                ArrayList features = g.strokes;
                                c = (List) r.cache.get(cacheKey);
                                // On a cache miss the features of each stroke are predicted with a
                                // first argument of 8, and the returned list is copied and cached.
                                // The strictMode filter runs after the lookup, so the cached list
                                // itself stays unfiltered.
                                if (c == null) {
                                    ArrayList fv = new ArrayList(features.size());
                                    for (Object of : features) fv.add(((Stroke) of).features());
                                    c = new ArrayList(r.latinTemplates.predict(8, null, fv));
                                    r.cache.put(cacheKey, c);
                                }
                                if (r.strictMode) c = MultiRoleHelper.filterSingleLetters(c);
                            }
                            // Groups with no candidates are dropped, so the cluster count counts
                            // only groups that have candidates.
                            if (!c.isEmpty()) latinCandLists.add(c);
                        }
                        if (latinCandLists.isEmpty()) continue;
                        if (r.logEnabled) {
                            r.appendLog("latin seg@" + st + ": " + latinCandLists.size() + " clusters");
                            for (int lci = 0; lci < latinCandLists.size(); lci++)
                                r.appendLog("  cluster" + lci + ": " + latinCandLists.get(lci));
                        }

                        // Beam search
                        ArrayList beam = new ArrayList();
                        // The seed has empty text, a score of 0, and a maxScore of
                        // -Float.MAX_VALUE, so the first Math.max always takes the candidate's
                        // score.
                        beam.add(new BeamEntry("", 0f, -Float.MAX_VALUE));
                        for (Object o : latinCandLists) {
                            List comp = (List) o;
                            ArrayList newGroups = new ArrayList(beam.size() * comp.size());
                            for (Object o6 : beam) {
                                BeamEntry b = (BeamEntry) o6;
                                for (Object o7 : comp) {
                                    Candidate c = (Candidate) o7;
                                    String label = c.label;
                                    // Empty labels are skipped. If a whole cluster has only empty
                                    // labels the beam empties, and the pass then adds no
                                    // suggestions but still records its cluster count.
                                    if (label.length() == 0) continue;
                                    newGroups.add(new BeamEntry(b.text + label, b.score + c.score, Math.max(b.maxScore, c.score)));
                                }
                            }
                            Collections.sort(newGroups, new ScoreComparator(7));
                            // The beam grows by a product each round and is cut back to 128
                            // entries. For example, 128 entries times 8 candidates gives 1024, of
                            // which only the first 128 after sorting are kept.
                            beam = newGroups.size() > 128 ? new ArrayList(newGroups.subList(0, 128)) : newGroups;
                        }
                        ArrayList threshSugg = new ArrayList(beam.size());
                        int ccmp = latinCandLists.size();
                        for (Object o : beam) {
                            BeamEntry b = (BeamEntry) o;
                            String txt = b.text;
                            // The summed score is averaged over the clusters: a sum of 0.9 across
                            // 3 clusters gives 0.3. This average is then blended with maxScore.
                            float scoreBig = b.score / ccmp;
                            float combinedScore = StringUtils.interpolate(b.maxScore, scoreBig, 0.3f, scoreBig);
                            // 사전 가중치가 있는 단어는 점수 보정
                            if (r.wordLexicon != null && txt.length() > 1) {
                                String lowerWxp = txt.toLowerCase(Locale.ROOT);
                                Float gram2 = (Float) r.wordLexicon.words.get(lowerWxp);
                                float sweep = gram2 != null ? gram2.floatValue() : 0f;
                                if (sweep > 0f) {
                                    combinedScore -= 0.5f * sweep;
                                }
                            }
                            threshSugg.add(new HandwritingCandidate(txt, combinedScore));
                        }
                        // Both lists are appended together, so index li refers to the same pass in
                        // each.
                        qualMultPasses.add(threshSugg);
                        qualMultLatinCounts.add(latinCandLists.size());
                    }

                    // cluster 수가 많은 분할에 penalty
                    if (!qualMultPasses.isEmpty()) {
                        int minCardent = Integer.MAX_VALUE;
                        for (Object o : qualMultLatinCounts) minCardent = Math.min(minCardent, ((Number) o).intValue());
                        ArrayList latinMerged = new ArrayList();
                        for (int li = 0; li < qualMultPasses.size(); li++) {
                            // Each pass is penalised 0.1 for every cluster beyond the smallest
                            // count. With counts 3 and 4, the second pass gains +0.1. Passes at
                            // the minimum keep their original candidate objects.
                            float cardentPen = (((Number) qualMultLatinCounts.get(li)).intValue() - minCardent) * 0.1f;
                            for (Object o8 : (List) qualMultPasses.get(li)) {
                                HandwritingCandidate s = (HandwritingCandidate) o8;
                                if (cardentPen > 0) latinMerged.add(new HandwritingCandidate(s.text, s.score + cardentPen));
                                else latinMerged.add(s);
                            }
                        }
                        // dedup
                        HashMap dedup = new HashMap();
                        for (Object o : latinMerged) {
                            HandwritingCandidate c = (HandwritingCandidate) o;
                            Float p = (Float) dedup.get(c.text);
                            // As in the zone path, the lowest score for each text survives across
                            // all passes.
                            if (p == null || c.score < p) dedup.put(c.text, c.score);
                        }
                        for (Object e : dedup.entrySet()) result.add(new HandwritingCandidate((String) ((Map.Entry) e).getKey(), ((Number) ((Map.Entry) e).getValue()).floatValue()));
                        Collections.sort(result, Collections.reverseOrder());
                        if (result.size() > 8) result = new ArrayList(result.subList(0, 8));
                        r.appendLog("latin suggestions: " + result);
                    }
                }
            }
        }

        // 로그 dump (debug)
        if (view.recognizer.logEnabled) {
            // Each point is written as its integer x and y joined by a comma. Points are separated
            // by ';' and strokes by '|', after the integer line height.
            StringBuilder ks = new StringBuilder("INK h=" + (int) lh + " ");
            for (int sdi = 0; sdi < strokes.size(); sdi++) {
                if (sdi > 0) ks.append('|');
                ArrayList sp = ((Stroke) strokes.get(sdi)).points;
                for (int spi = 0; spi < sp.size(); spi++) {
                    if (spi > 0) ks.append(';');
                    ks.append((int) ((Point2) sp.get(spi)).x).append(',').append((int) ((Point2) sp.get(spi)).y);
                }
            }
            String ik = ks.toString();
            // The dump is logged in pieces of 3000 characters, so a long ink trace is not cut off
            // by logcat's per-message length limit.
            for (int idi = 0; idi < ik.length(); idi += 3000)
                Log.d("HWDebug", ik.substring(idi, Math.min(ik.length(), idi + 3000)));
            String logText = view.recognizer.logBuffer.toString();
            for (String line : logText.split("\n")) Log.d("HWDebug", line);
            Log.d("HWDebug", "END " + result);
        }
        final int fRequestId = id;
        final ArrayList fResult = result;
        // The request id travels with the result, so the callback can be matched to the request
        // that produced it.
        v.handler.post(new ResultCallback(fRequestId, 1, v, fResult));
    }
}
