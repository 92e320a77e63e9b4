/*
 * Appends x, expected, y and actual to message without separators, then always throws
 * IllegalArgumentException.
 */
package unnamed;

public final class Checks4 {
   public static void failWith(String message, int x, Object expected, int y, Object actual)
   {
      String msg = new StringBuilder(message).append(x).append(expected).append(y).append(actual).toString();
      throw new IllegalArgumentException(msg);
   }
}
