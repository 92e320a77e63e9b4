/*
 * Holds one shared dispatcher, created with a supplier that always returns StyleDefaults.DEFAULT,
 * and exposes it through a static getter.
 */
package unnamed;

public abstract class DefaultsHolder {
    public static final DefaultDispatcher DefaultState = ProvidesScope.create(DefaultsHolder::defaultValue);

    public static StyleDefaults defaultValue() {
        return StyleDefaults.DEFAULT;
    }

    public static final DefaultDispatcher getDefaultState() {
        return DefaultState;
    }
}
