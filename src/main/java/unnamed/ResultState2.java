/*
 * Holds a closed flag, a listener list and a lock object; the constructor keeps neither of its
 * arguments.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class ResultState2 {
    public boolean closed;
    public final Object lock = new Object();
    public final ArrayList listeners;

    public ResultState2(Executor source, Function0 registry) {
        super();
        this.listeners = new ArrayList();
    }
}
