package unnamed;

import java.util.ArrayList;

/** What an event editing engine made of an event: the original, its edit and events it added. */
public final class EventEditState {
    /** The event as given (a Sample). */
    public Object original;
    /** The event after editing (a Sample). */
    public Object current;
    /** Events the rules created (Sample). */
    public final Object createdEvents = new ArrayList();
}
