/*
 * Throws an IllegalStateException whose message is the text, the three values and a closing single
 * quote.
 */
package unnamed;

public final class StateErrors {
   public static void fail(String ex, Object value1, Object value2, Object value3) {
      StringBuilder sb = new StringBuilder(ex);
      sb.append(value1);
      sb.append(value2);
      sb.append(value3);
      sb.append('\'');
      throw new IllegalStateException(sb.toString());
   }
}
