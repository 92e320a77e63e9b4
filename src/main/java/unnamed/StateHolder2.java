/*
 * Holds a current StateRecord that can be read and replaced; the default reduce ignores its three
 * records and returns null.
 */
package unnamed;

import androidx.compose.runtime.snapshots.StateRecord;

public interface StateHolder2 {

    StateRecord getCurrent();

    void setCurrent(StateRecord current);

    default StateRecord reduce(final StateRecord stateRecord, final StateRecord stateRecord2, final StateRecord stateRecord3) {
        return null;
    }
}
