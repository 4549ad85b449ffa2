/*
 * Makes each new thread with a fixed name chosen by kind.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Names the threads of an executor after their job, so they can be told apart in a thread dump;
 * kind picks the name. Kind 0 is the on-device speech recogniser's worker.
 */
public final class NamedThreadFactory implements ThreadFactory {

    /** Which job the threads run. */
    public final int kind;

    /** A factory for the threads of this job. */
    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Every kind, known or not, falls through to the same name.
        switch (kind) {
            case 0:
            default:
                // The thread takes its daemon status and priority from the thread that creates it.
                return new Thread(runnable, "sherpa-asr");
        }
    }
}
