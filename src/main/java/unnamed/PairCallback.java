package unnamed;

/** The callback a PairListFormatter keeps beside its formatted pairs; nothing calls it yet. */
public interface PairCallback {
}
