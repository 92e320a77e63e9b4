/*
 * Static shortcut that returns DispatcherProvider's default TaskDispatcher.
 */
package unnamed;

public abstract class DefaultsKt {
    public static final TaskDispatcher getDefault() {
        return DispatcherProvider.getDefault();
    }
}
