/*
 * Static helpers that compare the runtime classes of two objects, return an object's class, or
 * read the wall clock; a null argument to either class helper throws NullPointerException.
 */
package unnamed;

public abstract class ClassUtils {
    public static final boolean isSameClass(Object a, Object b) {
        return a.getClass() == b.getClass();
    }

    public static final Object getClassOf(Object o) {
        return o.getClass();
    }

    public static final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
