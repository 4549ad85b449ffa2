package unnamed;

/**
 * Stands for Kotlin's JDK 8 PlatformImplementations: the base behaviour (ThreadLocalRandom).
 */
public final class ModernCompat extends VersionCompat {
}
