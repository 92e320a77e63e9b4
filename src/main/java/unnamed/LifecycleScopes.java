package unnamed;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

/**
 * Returns the coroutine scope tied to the lifecycle of a LifecycleOwner.
 */
public abstract class LifecycleScopes {
    public static final LifecycleCoroutineScope getLifecycleScope(LifecycleOwner lifecycleOwner) {
        // getLifecycle is read on every call; nothing is cached here.
        return androidx.lifecycle.LifecycleKt.getCoroutineScope(lifecycleOwner.getLifecycle());
    }
}
