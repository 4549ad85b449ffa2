/*
 * Variable record for a linear constraint solver. It tracks the equation rows that reference it, a
 * priority used for ordering, and its solved value. Rows are registered without duplicates. Both
 * resolve and updateEntries push a change into every registered row and then empty the list, and
 * reset returns the object to a reusable blank state.
 */
package unnamed;

import androidx.constraintlayout.core.LinearSystem;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public boolean active;
    public final float[] constants = new float[9];
    public EquationRow[] entries = new EquationRow[16];
    public int entryCount = 0;
    public final float[] coefficients = new float[9];
    public int bufferedCount = 0;
    public int type;
    public float value;
    public int priority = -1;
    public int usageCount = 0;
    public int lastIndex = -1;
    public boolean resolved = false;

    public SolverVariable(int type) {
        this.type = type;
    }

    public final void addEntry(EquationRow row) {
        // An identity scan keeps each row at most once. The array doubles when full, so the 17th
        // distinct row grows 16 slots to 32.
        for(int i = 0; i < entryCount; ++i) {
            if(entries[i] == row) {
                return;
            }
        }

        if(entryCount >= entries.length) {
            entries = Arrays.copyOf(entries, entries.length * 2);
        }

        entries[entryCount] = row;
        ++entryCount;
    }
    public final void removeEntry(EquationRow row) {
        int count = entryCount;
        for(int i = 0; i < count; ++i) {
            if(entries[i] == row) {
                // Later entries shift left one place to keep the list packed and in order; a row
                // that is not present is ignored.
                while(i < count - 1) {
                    entries[i] = entries[i + 1];
                    ++i;
                }

                --entryCount;
                return;
            }
        }

    }
    public final void reset() {
        type = 5;
        usageCount = 0;
        priority = -1;
        lastIndex = -1;
        value = 0.0f;
        resolved = false;
        int count = entryCount;
        // Nulling the used slots releases the row references. Only constants is zeroed;
        // coefficients is left as is.
        for(int i = 0; i < count; ++i) {
            entries[i] = null;
        }

        entryCount = 0;
        bufferedCount = 0;
        active = false;
        Arrays.fill(constants, 0.0f);
    }

    @Override
    public final int compareTo(Object other) {
        // Ordering is by subtraction, so lower priority sorts first.
        return this.priority - ((SolverVariable)other).priority;
    }
    public final void resolve(LinearSystem goal, float value) {
        this.value = value;
        resolved = true;
        int count = entryCount;
        lastIndex = -1;
        for(int i = 0; i < count; ++i) {
            // Every registered row is given the new value through applyTo, and the row list is
            // then emptied.
            entries[i].applyTo(goal, this, false);
        }

        entryCount = 0;
    }
    public final void updateEntries(LinearSystem goal, EquationRow row) {
        int count = entryCount;
        for(int i = 0; i < count; ++i) {
            entries[i].updateFor(goal, row, false);
        }

        entryCount = 0;
    }
    @Override
    public final String toString() {
        return "" + priority;
    }

}
