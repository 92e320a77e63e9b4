/*
 * Builds a StateFlow from an initial state and an equality policy, returned as a DelegatingSource.
 */
package unnamed;

public abstract class FlowFactory {

    public static final DelegatingSource createFlow(Object state, EqualityPolicy equality) {
        return new StateFlow(state, equality);
    }
}
