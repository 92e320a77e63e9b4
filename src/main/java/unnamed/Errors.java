/*
 * Throws InvalidArgumentException with the message and value joined, e.g. "n=" and 3 give "n=3".
 */
package unnamed;

public final class Errors {
   public static void fail(String message, Object value) {
      throw new InvalidArgumentException((new StringBuilder(message)).append(value).toString());
   }
}
