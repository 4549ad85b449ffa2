/*
 * Keeps one shared default factory, made when the class loads.
 */
package unnamed;

/** The provider factory that ProviderHolder starts with. */
public final class ProviderDefaults implements ProviderFactory {
    public static final ProviderFactory factory = new ProviderDefaults();
}
