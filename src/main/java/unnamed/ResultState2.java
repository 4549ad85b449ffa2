package unnamed;

import java.util.ArrayList;

public final class ResultState2 {
    public boolean closed;
    public final Object lock = new Object();
    public final ArrayList listeners;

    /**
     * Both arguments are ignored; the state starts open with no listeners.
     */
    public ResultState2(androidx.activity.b source, ActivityRegistry registry) {
        super();
        this.listeners = new ArrayList();
    }
}
