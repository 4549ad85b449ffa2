/*
 * Abstract token reader: subclasses supply each operation, and peeked is the state they share
 * between doPeek and the reading calls. Callers check the next token's kind with peek, then use it
 * up with the matching begin, end, nextString or nextNull call, looping on hasNext inside an array
 * or object. locationString only adds position text to error messages.
 */
package unnamed;

import java.io.IOException;

/**
 * Stands for Gson's JsonReader: reads JSON tokens in order. Tokens are numbered from 1, in the
 * order of StringUtils.tokenName.
 */
public abstract class JsonInput {
    /** The lexer's state for the token looked at, 0 when none has been looked at yet. */
    public int peeked;

    /** Looks at the next token without using it up and returns its lexer state. */
    public abstract int doPeek() throws IOException;

    /** The kind of the next token. */
    public abstract int peek() throws IOException;

    public abstract void beginArray() throws IOException;

    public abstract void endArray() throws IOException;

    public abstract void beginObject() throws IOException;

    public abstract void endObject() throws IOException;

    /** Whether the current array or object has another element. */
    public abstract boolean hasNext() throws IOException;

    public abstract void nextNull() throws IOException;

    public abstract String nextString() throws IOException;

    /** Where the reader is, for messages: " at line 1 column 5 path $.a". */
    public abstract String locationString();
}
