package unnamed;

import androidx.constraintlayout.core.LinearSystem;

/** Stands for constraintlayout-core's ArrayRow as this copy of SolverVariable uses it (the real row takes the real SolverVariable). */
public interface EquationRow {
    /** Replaces the resolved variable by its value in this row. */
    void applyTo(LinearSystem system, SolverVariable variable, boolean removeFromDefinition);

    /** Substitutes the given definition row into this row. */
    void updateFor(LinearSystem system, EquationRow definition, boolean removeFromDefinition);
}
