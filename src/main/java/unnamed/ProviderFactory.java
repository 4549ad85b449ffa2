package unnamed;

/** Makes the providers that ProviderHolder hands out. */
public interface ProviderFactory {
}
