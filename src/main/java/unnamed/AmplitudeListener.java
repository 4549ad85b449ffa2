package unnamed;

/**
 * Told the loudness of each chunk a microphone capture records, on the main thread, to drive a
 * level meter.
 */
public interface AmplitudeListener {

    /** Loudness of the last chunk, from 0 (silence) to 1. */
    void onAmplitude(float level);
}
