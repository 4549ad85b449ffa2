package unnamed;

import kotlin.jvm.functions.Function1;

/** Stands for androidx.window's SpecificationComputer (androidx.window is not on the class path): a value checked against conditions. */
public abstract class WindowSpec {
    /** The value, or null when a check failed. */
    public abstract Object getValue();

    /** This spec when condition holds for the value, else a failed one carrying message. */
    public abstract WindowSpec require(String message, Function1 condition);
}
