/*
 * Base node with an enabled flag that callers can set.
 */
package unnamed;

public abstract class ToggleableBase extends BaseNode {
    public boolean enabled;

    public void setEnabled(boolean z) {
        this.enabled = z;
    }
}
