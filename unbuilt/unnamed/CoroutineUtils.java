/*
 * Argument helpers: one rejects parallelism below 1 through ArgumentErrors, the other wraps a
 * dispatcher in a named delegate only when a name is given.
 */
package unnamed;

public abstract class CoroutineUtils {

    public static final void requirePositiveParallelism(int n) {
        if (n >= 1) {
            return;
        }

        ArgumentErrors.fail("Expected positive parallelism level, but got ", n);
    }

    public static final Dispatcher withOptionalName(Dispatcher dispatcher, String name) {
        if (name != null) {
            return new DelegatedDispatcher(dispatcher, name);
        }

        return dispatcher;
    }
}
