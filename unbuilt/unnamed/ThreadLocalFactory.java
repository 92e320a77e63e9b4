/*
 * Each call returns a new ThreadLocal with no initial value.
 */
package unnamed;

public abstract class ThreadLocalFactory {
    public static final ThreadLocal createThreadLocal(Marker marker) {
        return new ThreadLocal();
    }
}
