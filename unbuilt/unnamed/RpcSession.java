/*
 * Closeable session contract whose execute and dispatch methods take a Kotlin Continuation and
 * return an Object result.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface RpcSession extends AutoCloseable {
	Object execute(RpcRequest request, CallOptions options, Continuation continuation);

	Object dispatch(RpcMessage response, Continuation continuation);

}
