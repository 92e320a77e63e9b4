/*
 * fail always throws a FailureException carrying the given code and never returns normally.
 */
package unnamed;

public final class ThrowUtils {

	public static void fail(int code) {
		throw new FailureException(code);
	}
}
