/*
 * Lays out one line of widgets for a flow container held in layout. add() is called once per
 * widget: it sums main-axis sizes and gaps and keeps the widget with the largest cross size as
 * firstView. applyMatchConstraints() then shares leftover space among match-constraint widgets and
 * rebuilds the same totals. distributeChain() connects the anchors of the widgets in layout.e1,
 * starting at firstIndex for count entries and stopping at layout.f1. getLength() and
 * getMeasuredSize() report the sums minus one trailing gap, and reset() reuses the object with new
 * anchors and paddings while keeping its totals.
 */
package unnamed;

/**
 * One row or column of widgets placed by a flow layout.
 */
public final class ConstraintChain
{

    public Mc bottomAnchor;
    public int bottomPadding;
    public Mc endAnchor;
    public int endPadding;
    /**
     * Widget with the largest cross-axis size seen so far. distributeChain returns early while it
     * is null and aligns other widgets to it.
     */
    public bd firstView;
    public int orientation;
    /**
     * Largest cross-axis size so far, compared with each widget in add() and again in the recount
     * in applyMatchConstraints().
     */
    public int maxSize;
    public Mc startAnchor;
    public Mc topAnchor;
    /**
     * Number of widgets added. With firstIndex it bounds the slice of layout.e1 that the other
     * methods walk.
     */
    public int count = 0;
    public int startPadding;
    /**
     * For orientation 0, the sum of main sizes plus one gap per widget. For orientation 1, the
     * width of firstView.
     */
    public int totalSize = 0;
    public int topPadding;
    /**
     * Counts widgets whose main-axis behaviour is ad.MATCH_CONSTRAINT. They add size 0 in add()
     * and share space in applyMatchConstraints().
     */
    public int matchConstraintCount;
    /**
     * For orientation 1, the sum of heights plus gaps. For orientation 0, the height of firstView.
     */
    public int totalLength;
    public final Lm layout;
    public int measureMode;
    /**
     * Index in layout.e1 of this line's first widget. Only the constructor assigns it here, to 0,
     * and reset() leaves it unchanged.
     */
    public int firstIndex;

    /**
     * Starts empty and copies the container's A0, w0, B0 and x0 as the start, top, end and bottom
     * paddings. flag is kept as measureMode and passed to every size query.
     */
    public ConstraintChain(Lm containerWidget, int orient, Mc start, Mc end, Mc top, Mc bottom,
            int flag)
    {
        firstView = null;
        maxSize = 0;
        totalSize = 0;
        totalLength = 0;
        firstIndex = 0;
        count = 0;
        matchConstraintCount = 0;
        layout = containerWidget;
        orientation = orient;
        startAnchor = start;
        endAnchor = end;
        topAnchor = top;
        bottomAnchor = bottom;
        startPadding = containerWidget.A0;
        topPadding = containerWidget.w0;
        endPadding = containerWidget.B0;
        bottomPadding = containerWidget.x0;
        measureMode = flag;
    }

    /**
     * Orientation 0 treats layout.Y as the main size and layout.X as the cross size, and
     * orientation 1 swaps the roles. Example for orientation 0 with T0 = 4: widths 10, 20 (match
     * constraint) and 10 give totalSize 10+4+0+4+10+4 = 32 and matchConstraintCount 1.
     */
    public final void add(bd widget)
    {
        if (orientation == 0)
        {
            int width = layout.Y(widget, measureMode);
            if (widget.U[0] == ad.MATCH_CONSTRAINT)
            {
                matchConstraintCount++;
                width = 0;
            }
            int gap = layout.T0;
            // A widget whose i0 is 8 adds its size but no gap.
            if (widget.i0 == 8) gap = 0;
            totalSize += width + gap;
            int height = layout.X(widget, measureMode);
            // The comparison is strict, so heights 20, 30, 30 make the second widget firstView,
            // and a tie keeps the earlier widget.
            if (firstView == null || maxSize < height)
            {
                firstView = widget;
                maxSize = height;
                totalLength = height;
            }
        }
        else
        {
            int width = layout.Y(widget, measureMode);
            int height = layout.X(widget, measureMode);
            if (widget.U[1] == ad.MATCH_CONSTRAINT)
            {
                matchConstraintCount++;
                height = 0;
            }
            int gap = layout.U0;
            if (widget.i0 == 8) gap = 0;
            totalLength += height + gap;
            if (firstView == null || maxSize < width)
            {
                firstView = widget;
                maxSize = width;
                totalSize = width;
            }
        }
        count++;
    }

    /**
     * Each match-constraint widget gets remainingSpace / matchConstraintCount in integer division.
     * For example, 100 shared by 3 widgets gives 33 each and leaves 1 unused.
     */
    public final void applyMatchConstraints(int remainingSpace)
    {
        // The early return also keeps the division below from dividing by zero.
        if (matchConstraintCount == 0) return;
        int n = count;
        int spacePerWidget = remainingSpace / matchConstraintCount;
        for (int i = 0; i < n; i++)
        {
            // A range that reaches past layout.f1 is cut short instead of being read beyond it.
            if (firstIndex + i >= layout.f1) break;
            bd child = layout.e1[firstIndex + i];
            if (orientation == 0)
            {
                if (child != null)
                {
                    ad bothElse =
                            ad.FIXED;
                    ad bw =
                            ad.MATCH_CONSTRAINT;
                    // Only widgets that are MATCH_CONSTRAINT on the main axis and whose r (s for
                    // orientation 1) is 0 are resized. Their main axis becomes FIXED at the shared
                    // size, and the cross axis keeps its behaviour and current value.
                    if (child.U[0] == bw && child.r == 0)
                    {
                        int height = child.l();
                        layout.W(child, bothElse, spacePerWidget, child.U[1],
                                height);
                    }
                }
            }
            else
            {
                if (child != null)
                {
                    ad bw =
                            ad.MATCH_CONSTRAINT;
                    if (child.U[1] == bw && child.s == 0)
                    {
                        int width = child.r();
                        ad bothElse =
                                ad.FIXED;
                        layout.W(child, child.U[0], width, bothElse,
                                spacePerWidget);
                    }
                }
            }
        }
        // W changed widget sizes, so the totals and firstView are cleared and rebuilt as in add().
        // For orientation 0 the main size now comes from r() instead of layout.Y.
        // matchConstraintCount is not reset.
        totalSize = 0;
        totalLength = 0;
        firstView = null;
        maxSize = 0;
        int widgetsC = count;
        for (int i = 0; i < widgetsC; i++)
        {
            int prevWGone = 0;
            int widgetPos = firstIndex + i;
            if (widgetPos >= layout.f1) break;
            bd widget = layout.e1[widgetPos];
            if (orientation == 0)
            {
                int width = widget.r();
                prevWGone = layout.T0;
                if (widget.i0 == 8) prevWGone = 0;
                totalSize += width + prevWGone;
                int wSize = layout.X(widget, measureMode);
                if (firstView == null || maxSize < wSize)
                {
                    firstView = widget;
                    maxSize = wSize;
                    totalLength = wSize;
                }
            }
            else
            {
                int width = layout.Y(widget, measureMode);
                int hSize = layout.X(widget, measureMode);
                prevWGone = layout.U0;
                if (widget.i0 == 8) prevWGone = 0;
                totalLength += hSize + prevWGone;
                if (firstView == null || maxSize < width)
                {
                    firstView = widget;
                    maxSize = width;
                    totalSize = width;
                }
            }
        }
    }

    /**
     * numMeasuredWidgets above 0 adds the container's gap to the leading margin and ties the
     * anchor reached through the opposite edge's d back to this line. indepRevChain reverses the
     * visiting order and mirrors biases. inheritedX also ties the far side to the container edge
     * and enables the L0/M0 style overrides.
     */
    public final void distributeChain(int numMeasuredWidgets, boolean indepRevChain,
            boolean inheritedX)
    {
        int begin = -1;
        float bias;
        int totalWidgets = count;

        // E() is called on every widget in range before the empty check, so it runs even when the
        // method then returns.
        for (int i = 0; i < totalWidgets && firstIndex + i < layout.f1; i++)
        {
            bd widget = layout.e1[firstIndex + i];
            if (widget != null) widget.E();
        }
        if (totalWidgets == 0 || firstView == null) return;
        // True only for the first line when inheritedX is set. The default alignment then ties
        // widgets to the container anchors instead of to firstView.
        boolean hasVisible3 = inheritedX && numMeasuredWidgets == 0;
        int begin2 = -1;
        // begin2 and begin end up as the first and last visit positions whose widget has i0 equal
        // to 0, counted in visit order. Both stay -1 when none match, and the padding overrides
        // below then never fire.
        for (int i = 0; i < totalWidgets; i++)
        {
            int idx = indepRevChain ? (totalWidgets - 1 - i) : i;
            if (firstIndex + idx >= layout.f1) break;
            bd widget = layout.e1[firstIndex + idx];
            if (widget != null && widget.i0 == 0)
            {
                begin2 = begin2 == -1 ? i : begin2;
                begin = i;
            }
        }
        if (orientation == 0)
        {
            bd widget = firstView;
            widget.m0 = layout.I0;
            Mc bottom = widget.M;
            Mc top = widget.K;
            // Example: topPadding 8 with U0 4 gives a margin of 12 on later lines and 8 on the
            // first.
            int margin = numMeasuredWidgets > 0 ? topPadding + layout.U0 : topPadding;
            top.a(endAnchor, margin);
            if (inheritedX) bottom.a(bottomAnchor, bottomPadding);
            if (numMeasuredWidgets > 0) endAnchor.d.M.a(top, 0);
            // Baseline alignment uses the first widget that has a baseline, else the first widget.
            bd baselineWidget = firstView;
            // The search runs only for alignment mode 3 when firstView lacks E. It takes the first
            // widget in visit order that has E.
            if (layout.W0 == 3 && !widget.E)
            {
                for (int i = 0; i < totalWidgets; i++)
                {
                    int idx = indepRevChain ? (totalWidgets - 1 - i) : i;
                    if (firstIndex + idx >= layout.f1) break;
                    bd candidate = layout.e1[firstIndex + idx];
                    if (candidate.E)
                    {
                        baselineWidget = candidate;
                        break;
                    }
                }
            }
            bd widget2 = null;
            for (int i = 0; i < totalWidgets; i++)
            {
                int idx = indepRevChain ? (totalWidgets - 1 - i) : i;
                if (firstIndex + idx >= layout.f1) break;
                bd widget3 = layout.e1[firstIndex + idx];
                if (widget3 != null)
                {
                    Mc guideBottom = widget3.M;
                    Mc guideThe = widget3.K;
                    Mc guideLeft = widget3.J;
                    // Visit position 0 is tied to startAnchor. Chain style and bias go to the
                    // widget at firstIndex, which is visited last when the order is reversed.
                    if (i == 0)
                        widget3.f(guideLeft, startAnchor,
                                startPadding);
                    if (idx == 0)
                    {
                        int horizStyle = layout.H0;
                        bias = layout.N0;
                        // Reversal mirrors the bias, so an N0 of 0.3 becomes 0.7.
                        if (indepRevChain) bias = 1.0f - bias;
                        // J0/P0 apply only to the line that starts at index 0, and L0/R0 apply
                        // otherwise when inheritedX is set. A value of -1 means no override.
                        if (firstIndex == 0 && layout.J0 != -1)
                        {
                            horizStyle = layout.J0;
                            bias =
                                    indepRevChain ? (1.0f - layout.P0) :
                                            layout.P0;
                        }
                        else if (inheritedX && layout.L0 != -1)
                        {
                            horizStyle = layout.L0;
                            bias =
                                    indepRevChain ? (1.0f - layout.R0) :
                                            layout.R0;
                        }
                        widget3.l0 = horizStyle;
                        widget3.f0 = bias;
                    }
                    if (i == totalWidgets - 1)
                        widget3.f(widget3.L,
                                topAnchor, endPadding);
                    // Consecutive widgets are linked both ways: J to the previous L with gap T0,
                    // then the previous L back to J. At the first and just after the last i0-0
                    // position, an anchor whose h() is true has its h replaced by the start or end
                    // padding.
                    if (widget2 != null)
                    {
                        Mc startGuide = widget2.L;
                        Mc rightAmount = widget2.L;
                        int padding = layout.T0;
                        guideLeft.a(startGuide, padding);
                        if (i == begin2)
                        {
                            int leftMargin_ =
                                    startPadding;
                            if (guideLeft.h())
                                guideLeft.h = leftMargin_;
                        }
                        rightAmount.a(guideLeft, 0);
                        if (i == begin + 1)
                        {
                            int rightMargin =
                                    endPadding;
                            if (rightAmount.h())
                                rightAmount.h = rightMargin;
                        }
                    }
                    // firstView stays where it is placed, and other widgets follow W0: 0 ties K, 1
                    // ties M and any other value ties both. They tie to firstView, or to the
                    // container anchors with paddings when hasVisible3 is set. In mode 3, when
                    // this widget and baselineWidget both have E, N is tied to baselineWidget's N
                    // instead.
                    if (widget3 != widget)
                    {
                        int alignMode = layout.W0;
                        if (alignMode != 3 || !baselineWidget.E || widget3 == baselineWidget || !widget3.E)
                        {
                            if (alignMode != 0)
                            {
                                if (alignMode != 1)
                                {
                                    if (hasVisible3)
                                    {
                                        guideThe.a(endAnchor,
                                                topPadding);
                                        guideBottom
                                                .a(bottomAnchor,
                                                        bottomPadding);
                                    }
                                    else
                                    {
                                        guideThe.a(top, 0);
                                        guideBottom.a(bottom, 0);
                                    }
                                }
                                else
                                {
                                    guideBottom.a(bottom, 0);
                                }
                            }
                            else
                            {
                                guideThe.a(top, 0);
                            }
                        }
                        else
                        {
                            widget3.N.a(baselineWidget.N, 0);
                        }
                    }
                    widget2 = widget3;
                }
            }
        }
        else
        {
            bd widget = firstView;
            widget.l0 = layout.H0;
            Mc left = widget.J;
            Mc right = widget.L;
            // Example: startPadding 6 with T0 4 gives 10 on later lines and 6 on the first.
            int margin = numMeasuredWidgets > 0 ? startPadding + layout.T0 : startPadding;
            // Reversal swaps which side of firstView is tied to the container: right goes to
            // topAnchor and left to startAnchor.
            if (indepRevChain)
            {
                right.a(topAnchor, margin);
                if (inheritedX) left.a(startAnchor, endPadding);
                if (numMeasuredWidgets > 0)
                    topAnchor.d.J.a(right, 0);
            }
            else
            {
                left.a(startAnchor, margin);
                if (inheritedX) right.a(topAnchor, endPadding);
                if (numMeasuredWidgets > 0)
                    startAnchor.d.L.a(left, 0);
            }
            bd widget2 = null;
            // This branch always walks forward. indepRevChain only changes anchor sides and
            // alignment, and the bias taken from O0, Q0 or S0 is not mirrored.
            for (int i = 0; i < totalWidgets && firstIndex + i < layout.f1; i++)
            {
                bd widget3 = layout.e1[firstIndex + i];
                if (widget3 != null)
                {
                    Mc guideBottom = widget3.K;
                    Mc iStart = widget3.L;
                    Mc iEndHigh = widget3.J;
                    if (i == 0)
                    {
                        widget3.f(guideBottom, endAnchor, topPadding);
                        int diomAddress = layout.I0;
                        float ping = layout.O0;
                        if (firstIndex == 0 && layout.K0 != -1)
                        {
                            ping = layout.Q0;
                            diomAddress = layout.K0;
                        }
                        else if (inheritedX && layout.M0 != -1)
                        {
                            ping = layout.S0;
                            diomAddress = layout.M0;
                        }
                        widget3.m0 = diomAddress;
                        widget3.g0 = ping;
                    }
                    if (i == totalWidgets - 1)
                        widget3.f(widget3.M, bottomAnchor, bottomPadding);
                    // Uses the same two-way linking as orientation 0, but on K and M with gap U0
                    // and with the top and bottom paddings as overrides.
                    if (widget2 != null)
                    {
                        Mc startGuide = widget2.M;
                        Mc rightAmount = widget2.M;
                        int padding = layout.U0;
                        guideBottom.a(startGuide, padding);
                        if (i == begin2)
                        {
                            int leftMargin_ = topPadding;
                            if (guideBottom.h())
                                guideBottom.h = leftMargin_;
                        }
                        rightAmount.a(guideBottom, 0);
                        if (i == begin + 1)
                        {
                            int rightMargin = bottomPadding;
                            if (rightAmount.h())
                                rightAmount.h = rightMargin;
                        }
                    }
                    // With reversal, V0 0 ties L to firstView's right and V0 1 ties J to its left,
                    // the mirror of the forward case. V0 2 ties both, and other values tie
                    // nothing. hasVisible3 is consulted only in the forward case.
                    if (widget3 != widget
                            && indepRevChain)
                    {
                        int alignMode = layout.V0;
                        if (alignMode != 0)
                        {
                            if (alignMode != 1)
                            {
                                if (alignMode == 2)
                                {
                                    iEndHigh.a(left, 0);
                                    iStart.a(right, 0);
                                }
                            }
                            else
                            {
                                iEndHigh.a(left, 0);
                            }
                        }
                        else
                        {
                            iStart.a(right, 0);
                        }
                    }
                    else
                    {
                        if (widget3 != widget)
                        {
                            int alignMode = layout.V0;
                            if (alignMode != 0)
                            {
                                if (alignMode != 1)
                                {
                                    if (alignMode == 2)
                                    {
                                        if (hasVisible3)
                                        {
                                            iEndHigh.a(startAnchor,
                                                    startPadding);
                                            iStart.a(topAnchor,
                                                    endPadding);
                                        }
                                        else
                                        {
                                            iEndHigh.a(left, 0);
                                            iStart.a(right, 0);
                                        }
                                    }
                                }
                                else
                                {
                                    iStart.a(right, 0);
                                }
                            }
                            else
                            {
                                iEndHigh.a(left, 0);
                            }
                        }
                    }
                    widget2 = widget3;
                }
            }
        }
    }

    /**
     * Subtracts the gap add() put after the last widget: three widths of 10 with T0 4 give
     * totalSize 42 and a length of 38. Orientation 1 returns the stored width unchanged.
     */
    public final int getLength()
    {
        if (orientation == 0)
            return totalSize - layout.T0;
        return totalSize;
    }

    /**
     * Mirrors getLength(): it removes the trailing U0 from totalLength, and only for orientation
     * 1.
     */
    public final int getMeasuredSize()
    {
        if (orientation == 1)
            return totalLength - layout.U0;
        return totalLength;
    }

    /**
     * Replaces only anchors, paddings and measureMode. count, the totals, firstView, firstIndex
     * and matchConstraintCount keep their old values.
     */
    public final void reset(int orientation, Mc start, Mc end,
            Mc top, Mc bottom,
            int startPadding, int topPadding, int endPadding,
            int bottomPadding, int measureMode)
    {
        this.orientation = orientation;
        this.startAnchor = start;
        this.endAnchor = end;
        this.topAnchor = top;
        this.bottomAnchor = bottom;
        this.startPadding = startPadding;
        this.topPadding = topPadding;
        this.endPadding = endPadding;
        this.bottomPadding = bottomPadding;
        this.measureMode = measureMode;
    }
}
