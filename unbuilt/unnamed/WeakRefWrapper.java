/*
 * A tree node for an EditTextView that only hands the view to TreeNode2.
 */
package unnamed;

public final class WeakRefWrapper extends TreeNode2 {
    public WeakRefWrapper(EditTextView editTextView) {
        super(editTextView);
    }
}
