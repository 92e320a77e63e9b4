package unnamed;

/**
 * Returns the coroutine scope tied to the lifecycle of a LifecycleOwner.
 */
public abstract class LifecycleScopes {
    public static final LifecycleScope getLifecycleScope(LifecycleOwner lifecycleOwner) {
        // getLifecycle is read on every call; nothing is cached here.
        return androidx.lifecycle.k.a(lifecycleOwner.getLifecycle());
    }
}
