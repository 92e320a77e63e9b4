/*
 * A ValueSource that also reports an integer count.
 */
package unnamed;

public interface CountedSource extends ValueSource {
    int getCount();
}
