/*
 * Describes one handwriting training character parsed from a JSON object. fromJson fills every
 * field with opt lookups, so a missing key never throws.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One character of the handwriting training set, read from handwriting/myanmar_charset.json.
 */
public final class TrainingCharacter {
    /** Id the samples are stored under. */
    public String characterId;
    /** Text of the character, shown as the tracing watermark. */
    public String unicode;
    /** Writing zone of the character ("top", "middle", ...). */
    public String position;
    /** "tap" for characters written as taps (dots), otherwise drawn. */
    public String inputType;
    /** How many taps a tap character takes. */
    public int expectedTaps;
    /** Whether the character is offered for training. */
    public boolean trainable;

    /**
     * Reads one entry: "id", "unicode", "position", "inputType" (default "draw"), "expectedTaps"
     * (default 1) and "trainable" (default true).
     */
    public static TrainingCharacter fromJson(JSONObject o) {
        TrainingCharacter c = new TrainingCharacter();
        // optString with a null fallback leaves id, unicode and position null when their keys are
        // absent, so callers must expect null there.
        c.characterId = o.optString("id", null);
        c.unicode = o.optString("unicode", null);
        c.position = o.optString("position", null);
        c.inputType = o.optString("inputType", "draw");
        // A missing or non-numeric expectedTaps gives 1, so a tap character without the key takes
        // one tap.
        c.expectedTaps = o.optInt("expectedTaps", 1);
        c.trainable = o.optBoolean("trainable", true);
        return c;
    }
}
