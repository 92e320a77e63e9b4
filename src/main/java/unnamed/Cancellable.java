/*
 * Extends a coroutine Job with a cancelled check and cause-carrying cancellation.
 */
package unnamed;

import kotlinx.coroutines.Job;

public interface Cancellable extends Job {
    boolean isCancelled();

    boolean cancelWith(Throwable cause);
}
