/*
 * Each static accessor returns a fixed equality-policy singleton: main gives never-equal, io
 * referential, and defaultDispatcher structural.
 */
package unnamed;

public abstract class DispatcherProvider {

    public static final EqualityPolicy main() {
        return NeverEqualPolicy.INSTANCE;
    }

    public static final EqualityPolicy io() {
        return ReferentialEquality.INSTANCE;
    }

    public static final EqualityPolicy defaultDispatcher() {
        return StructuralEqualityPolicy.INSTANCE;
    }
}
