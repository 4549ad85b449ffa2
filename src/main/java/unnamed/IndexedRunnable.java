/*
 * Casts target by kind and runs one short action on it. The caller must pair each kind with the
 * right target type, or the cast throws ClassCastException.
 */
package unnamed;

/**
 * A small task of the voice trainer, kind picking it: 25 closes an upload job's scorer on the
 * job's thread, after the ratings queued before it; 26 ends a recording that reached the 30 s the
 * buffer holds.
 */
public final class IndexedRunnable implements Runnable {

    /** Which task. */
    public final int kind;

    /** The UploadJob (25) or VoiceTrainer (26) it acts on. */
    public final Object target;

    /** A task of this kind on target. */
    public IndexedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25:
                ((UploadJob) target).scorer.close();
                return;
            // Every kind other than 25 reaches this branch, not only kind 26.
            default: {
                VoiceTrainer trainer = (VoiceTrainer) target;
                // Only a recording still going is ended (3 is the recording state).
                if (trainer.state == 3) trainer.finishRecording();
            }
        }
    }
}
