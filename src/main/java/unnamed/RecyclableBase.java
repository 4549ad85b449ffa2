package unnamed;

/**
 * Stands for the base class of ResourceBase, a resource that can be recycled (library not
 * identified).
 */
public abstract class RecyclableBase {
}
