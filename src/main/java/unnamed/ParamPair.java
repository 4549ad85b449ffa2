/*
 * Immutable holder of two parameters; the constructor takes the second before the first.
 */
package unnamed;

public final class ParamPair {
    public final FirstParam first;
    public final SecondParam second;

    public ParamPair(SecondParam secondParam, FirstParam firstParam) {
        this.first = firstParam;
        this.second = secondParam;
    }
}
