/*
 * Adds nothing to MessageSchema; it only passes the raw info up to it.
 */
package unnamed;

/** A message schema read from its RawMessageInfo when first used. */
public final class LazySchema extends MessageSchema {

    public LazySchema(RawMessageInfo raw) {
        super(raw);
    }
}
