/*
 * Single-method source of a ResultValue, obtained through getResult.
 */
package unnamed;

public interface ResultSupplier {
   ResultValue getResult();
}
