/*
 * Stand-in for the Linktop SDK's ResultPair (lib.linktop.common): a cloud status (HTTP status,
 * 200 = success) with the result.
 */
package lib.linktop.common;

public class ResultPair<T> {

    public final int first;
    public final T second;

    private ResultPair(int first, T second) {
        this.first = first;
        this.second = second;
    }

    public static <T> ResultPair<T> create(int first, T second) {
        return new ResultPair<>(first, second);
    }

    @Override
    public String toString() {
        return "ResultPair{" + first + ", " + second + "}";
    }
}
