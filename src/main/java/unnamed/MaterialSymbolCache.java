package unnamed;

/**
 * Stands for the values a MapBackedCache holds (library not identified).
 */
public class MaterialSymbolCache {
}
