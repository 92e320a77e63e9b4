/*
 * Ends an error message with a comma, a space and the value, then always throws it as
 * IllegalStateException.
 */
package unnamed;

public final class ErrorAppender {
   public static void appendAndThrow(StringBuilder builder, Object value) {
      builder.append((Object)", ");
      builder.append(value);
      String message = builder.toString().toString();
      throw new IllegalStateException(message);
   }
}
