/*
 * IllegalStateException subtype built from a message alone, with no cause.
 */
package unnamed;

public final class NonNullIllegalStateException extends IllegalStateException {
   public NonNullIllegalStateException(String message) {
      super(message);
   }
}
