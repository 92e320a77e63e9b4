/*
 * Joins Closeable and four other interfaces into one member-less type.
 */
package unnamed;

import java.io.Closeable;

public interface CloseableHandle extends Closeable, ResourceReleaser, ChangeListener, ValueObserver, CoroutineScope {
}
