/*
 * Stateless singleton zero-argument function whose invoke returns null on every call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class NullFunction implements Function0 {
	public static final NullFunction INSTANCE = new NullFunction();

	@Override
	public final Void invoke() {
		return null;
	}
}
