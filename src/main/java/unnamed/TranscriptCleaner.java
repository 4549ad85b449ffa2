/*
 * A static text utility that decodes the model's escapes first and then collapses whitespace and
 * trims. For example, " a \n\t b " becomes "a b".
 */
package unnamed;

/**
 * Turns the raw text of the Myanmar Whisper model into plain text: its Burmese comes as PUA byte
 * escapes (AsrRecognizer.decodeEscaped), and runs of whitespace become one space.
 */
public final class TranscriptCleaner {

    private TranscriptCleaner() {
    }

    /** The decoded, whitespace-collapsed and trimmed transcript. */
    public static String clean(String raw) {
        return AsrRecognizer.decodeEscaped(raw).replaceAll("\\s+", " ").trim();
    }
}
