package unnamed;

/**
 * Receives an activity's window layout (the shape of androidx.core's Consumer of WindowLayoutInfo).
 */
public interface WindowLayoutConsumer {

    /** Called with the new layout. */
    void accept(ActivityState layoutInfo);
}
