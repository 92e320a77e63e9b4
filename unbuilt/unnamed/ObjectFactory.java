/*
 * Wraps a non-null source document in a Wrapper together with whatever
 * WrapperFactory.Companion.create() returns on each call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class ObjectFactory {
    public static final Wrapper createWrapper(Source document) {
        Intrinsics.checkNotNullParameter(document, "document");
        return new Wrapper(document, WrapperFactory.Companion.create());
    }
}
