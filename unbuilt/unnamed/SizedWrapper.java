/*
 * Tree node over an EditTextView that adds an int size and an active flag, both fixed at
 * construction and read through getters.
 */
package unnamed;

public class SizedWrapper extends TreeNode2 {
    public final int size;
    public final boolean active;

    public SizedWrapper(EditTextView editTextView, int i, boolean z) {
        super(editTextView);
        this.size = i;
        this.active = z;
    }

    public int getSize() {
        return this.size;
    }

    public boolean isActive() {
        return this.active;
    }
}
