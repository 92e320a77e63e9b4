/*
 * Exposes a single name string for implementing types.
 */
package unnamed;

public interface Named3 {

    String getName();
}
