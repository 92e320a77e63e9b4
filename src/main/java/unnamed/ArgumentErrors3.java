/*
 * Throws an IllegalArgumentException whose message is the text followed by the value.
 */
package unnamed;

public final class ArgumentErrors3 {
   public static void fail(String ex, Object value) {
      throw new IllegalArgumentException(ex + value);
   }
}
