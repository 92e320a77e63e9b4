/*
 * Implemented by objects that can supply a NavigationDispatcher.
 */
package unnamed;

public interface NavigationDispatcherOwner {
    NavigationDispatcher getNavigationEventDispatcher();
}
