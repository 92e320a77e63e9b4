package unnamed;

public interface Provider2 {
    /**
     * Single-method supplier of a LifecycleObserver.
     */
    LifecycleObserver provide();
}
