package unnamed;

/** A queued analytics batch (the shape of a measurement upload queue row): where it goes. */
public final class QueueEntry {
    /** The batch's upload address. */
    public String destination;
}
