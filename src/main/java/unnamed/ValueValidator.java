package unnamed;

/** Stands for androidx.window's Logger, which a specification keeps to report failed checks. */
public interface ValueValidator {
}
