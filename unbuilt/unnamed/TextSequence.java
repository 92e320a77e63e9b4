/*
 * A CharSequence that is also a comparable StateHolder and exposes its content as a String.
 */
package unnamed;

public interface TextSequence extends StateHolder, CharSequence, Comparable {
    String getString();
}
