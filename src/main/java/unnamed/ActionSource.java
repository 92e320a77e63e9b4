/*
 * Declares a source that hands out a runnable Action when asked.
 */
package unnamed;

public interface ActionSource {
	interface Action {
		void run();
	}

	Action getAction();
}
