/*
 * Declares a source that supplies a LifecycleObserver on request.
 */
package unnamed;

import androidx.lifecycle.LifecycleObserver;

public interface Provider2 {
    LifecycleObserver provide();
}
