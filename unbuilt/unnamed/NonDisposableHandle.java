package unnamed;

/**
 * A handle whose disposal does nothing and that has no parent.
 */
public final class NonDisposableHandle implements ResourceReleaser, ChildHandle {
    /**
     * Shared instance; dispose does nothing, so it can be handed out any number of times.
     */
    public static final NonDisposableHandle instance = new NonDisposableHandle();
    
    @Override
    public Job getParent() {
        return null;
    }
    
    @Override
    public void dispose() {
    }
    
    /**
     * Always reports false and ignores the cause.
     */
    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }
    
    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
