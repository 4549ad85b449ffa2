/*
 * An abstract subclass of RecyclableBase that adds no members of its own.
 */
package unnamed;

public abstract class ResourceBase extends RecyclableBase {

    public ResourceBase() {
        super();
    }
}
