/*
 * Exposes a name, a signature and a type, each as a String.
 */
package unnamed;

public interface Named2 {
    String getName();

    String getSignature();

    String getType();
}
