package unnamed;

/**
 * The lifecycle state a fragment that hosts lifecycle callbacks has reached, replayed to a
 * callback added late (the shape of play services' lifecycle fragment): 0 none, 1 created,
 * 2 started, 3 resumed, 4 stopped; and the state it was created with.
 */
public final class AudioLevelCallback {
    /** The lifecycle state reached. */
    public int state;
    /** The saved state (a Bundle) the fragment was created with, or null. */
    public Object savedState;
}
