/*
 * StoreOwner that returns the ViewModelStore fixed at construction; getClass() throws
 * NullPointerException for a null store.
 */
package unnamed;

public final class ViewModelStoreHolder implements StoreOwner {

    public final ViewModelStore viewModelStore;

    public ViewModelStoreHolder(ViewModelStore viewModelStore) {
        viewModelStore.getClass();
        this.viewModelStore = viewModelStore;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }
}
