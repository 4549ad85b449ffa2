/*
 * A plain holder of an app's event-editing rule count, read through getRuleCount.
 */
package unnamed;

/** An app's event editing config (the shape of a measurement EES config): its rules. */
public final class EesConfig {
    /** Number of rules. */
    public int ruleCount;

    /** Number of rules; an empty config edits nothing. */
    public int getRuleCount() {
        return ruleCount;
    }
}
