/*
 * Holds a process-wide, replaceable ProviderFactory, starting as ProviderDefaults.factory, and a
 * shared lock.
 */
package unnamed;

public abstract class ProviderHolder {
    public static volatile ProviderFactory provider = ProviderDefaults.factory;
    public static final Object lock = new Object();
}
