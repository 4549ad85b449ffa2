package unnamed;

/**
 * A key a swipe has passed over, in the order the finger reached it; the keyboard collects these
 * while a swipe is drawn and joins their texts into the typed form of the gesture.
 */
public final class CandidateEntry {
    /** The key passed over. */
    public KeyDefinition key;
}
