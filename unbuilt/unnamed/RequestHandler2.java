/*
 * Handles a request, given its connection, headers, source, effect and coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface RequestHandler2 {

    Object handle(Request request, Connection connection, Headers headers, StreamSource source, PendingEffect effect, CoroutineContext context);
}
