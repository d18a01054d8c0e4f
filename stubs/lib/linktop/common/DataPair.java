/*
 * Stand-in for the Linktop SDK's DataPair (lib.linktop.common): a key/value pair added to an
 * upload (see DataPackParseUtils).
 */
package lib.linktop.common;

public class DataPair<A, B> {

    public final A first;
    public final B second;

    public DataPair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
