/*
 * Refines ActiveState so that implementers are inactive by default, because isActive returns false
 * unless it is overridden.
 */
package unnamed;

public interface Toggleable extends ActiveState {
    @Override
    default boolean isActive() {
        return false;
    }
}
