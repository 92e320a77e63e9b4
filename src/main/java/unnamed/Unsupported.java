/*
 * Static helper that throws an UnsupportedOperationException carrying the given message.
 */
package unnamed;

public final class Unsupported {
   public static void unsupported(String message) {
      throw new UnsupportedOperationException(message);
   }
}
