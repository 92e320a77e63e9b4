/*
 * Returns the scope stored under a fixed tag on a view model, creating and storing one on first
 * use.
 */
package unnamed;

public abstract class ViewModelScopes {
    public static final LockObject scopeLock = new LockObject();

    public static final ScopeHandle viewModelScope(TaggedModel viewModel) {
        CloseableScope scope;
        // The read and the store happen under one lock, so concurrent first calls through this
        // method share one scope instead of each creating its own.
        synchronized (scopeLock) {
            scope = (CloseableScope)viewModel.getTag("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY");
            if (scope == null) {
                scope = CloseableScopes.create();
                viewModel.setTag("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", scope);
            }
        }
        return scope;
    }
}
