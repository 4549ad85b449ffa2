package unnamed;

/**
 * Stands for what a TypeBinder's wrap produces (library not identified).
 */
public class BindingResult {
}
