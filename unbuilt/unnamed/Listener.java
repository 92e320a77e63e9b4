/*
 * Extends Lifecycle2 with an event callback; onStart2 does nothing by default.
 */
package unnamed;

public interface Listener extends Lifecycle2 {
	void onEvent(DrawScopeRef event);

	default void onStart2() {
	}
}
