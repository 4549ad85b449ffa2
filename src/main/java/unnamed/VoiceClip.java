/*
 * A plain data holder for one recording's row, with public mutable fields. syncedAt and
 * qualityScore are boxed types, so null can mark a recording that is not yet uploaded or not yet
 * scored. The primitive fields read 0 until they are set.
 */
package unnamed;

/** One voice training recording: a row of voice_samples. */
public final class VoiceClip {

    /** Row id. */
    public long id;
    /** Unique id of the recording, also the stem of its file name. */
    public String sampleId;
    /** Id and text of the sentence that was read aloud. */
    public String promptId;
    public String promptText;
    /** Path of the WAV file on this device. */
    public String filePath;
    /** Length of the recording in ms, and its sample rate in Hz. */
    public long durationMs;
    public int sampleRate;
    /** When it was recorded, in ms since the epoch. */
    public long createdAt;
    /** When it was uploaded (ms since the epoch), or null while not yet synced. */
    public Long syncedAt;
    /** Quality score from 0 to 1 (1 = the engine heard the prompt exactly), or null while unscored. */
    public Float qualityScore;
}
