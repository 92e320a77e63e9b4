/*
 * Holds one helper: select returns its entry unchanged and ignores spec.
 */
package unnamed;

public abstract class SelectorUtil {
    public static final SelectionState.Entry select(SelectionState.Entry entry, SelectorSpec.Entry spec) {
        return entry;
    }
}
