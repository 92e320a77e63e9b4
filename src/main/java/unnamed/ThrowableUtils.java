/*
 * Follows a throwable's cause chain to its deepest link and returns that link. A throwable with no
 * cause is returned as is.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableUtils {
    public static final Throwable rootCause(Throwable topLevelThrowable) {
        Intrinsics.checkNotNullParameter(topLevelThrowable, "topLevelThrowable");
        // Stops at the first link whose getCause is null, so a chain A, B, C returns C.
        while ((topLevelThrowable != null ? topLevelThrowable.getCause() : null) != null) {
            topLevelThrowable = topLevelThrowable.getCause();
        }
        return topLevelThrowable;
    }
}
