/*
 * Boxes a single int count in a public mutable field that starts at zero.
 */
package unnamed;

public class CounterHolder {
    public int count;
}
