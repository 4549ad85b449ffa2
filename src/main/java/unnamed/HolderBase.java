package unnamed;

/**
 * Stands for the base class of FallbackHolder (library not identified).
 */
public abstract class HolderBase {
}
