/*
 * Always throws a ParseException whose message joins the three values, keeping the given cause.
 */
package unnamed;

public final class ParseErrors {
    public static void fail(Object first, Object second, Object third, Throwable cause) {
        throw new ParseException("Failed parsing '" + first + second + third, cause);
    }
}
