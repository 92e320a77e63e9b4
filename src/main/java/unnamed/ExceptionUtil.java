package unnamed;

/**
 * Utility methods for throwing exceptions.
 */
public final class ExceptionUtil {
	
	/**
	 * Throw an <tt>IllegalStateException</tt> whose message is the
	 * concatenation of the arguments.
	 */
	public static void fail(String prefix, Object value, Object context) {
		// Always throws. The parts are joined with no separator, so callers must supply any
		// spacing.
		throw new IllegalStateException(prefix + value + context);
	}
}
