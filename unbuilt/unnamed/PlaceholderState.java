/*
 * An empty final StateValue with no state or behaviour of its own.
 */
package unnamed;

public final class PlaceholderState implements StateValue {
}
