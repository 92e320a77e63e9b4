/*
 * Holds a replaceable SourceHandle and a mutable value created once per instance, starting at the
 * boxed PointerPosition origin.
 */
package unnamed;

public final class StateHolder3 implements StateSource {
    public SourceHandle source;
    public final MutableValue mutableState$delegate;

    public StateHolder3(SourceHandle source) {
        this.source = source;
        this.mutableState$delegate = CollectionsHelper.stateOf(PointerPosition.box(PointerPosition.Companion.origin()), null, 2, null);
    }

    public final MutableValue getMutableState() {
        return this.mutableState$delegate;
    }
}
