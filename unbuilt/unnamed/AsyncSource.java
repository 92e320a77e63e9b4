/*
 * Describes a paged source that exposes ratio, count, index and scale, and fetches pages through a
 * Kotlin suspending call.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface AsyncSource {
    float getRatio();

    int getCount();

    int getIndex();

    float getScale();

    Object fetchPage(int startIndex, Continuation continuation);

    SourceScope getScope();
}
