/*
 * Keeps one default instance per message class in a concurrent map, so classes registering from
 * different threads need no locking; a later registration for the same class replaces the earlier
 * one.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Base of the generated messages of one protobuf-lite runtime copy (the shape of GeneratedMessageLite). */
public abstract class TaskConfig {

    /** The default instance of each message class. */
    public static final Map<Class, TaskConfig> defaultInstances = new ConcurrentHashMap<>();

    /** Answers one of the runtime's requests about the message, chosen by method (see DynamicMethodSwitch). */
    public abstract Object dynamicMethod(int method);

    /** Records instance as the default instance of type. */
    public static void registerDefaultInstance(Class type, TaskConfig instance) {
        defaultInstances.put(type, instance);
    }
}
