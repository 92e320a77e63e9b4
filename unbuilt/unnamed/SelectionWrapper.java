/*
 * A TreeNode2 built on an EditTextView that also carries an enabled flag fixed at construction.
 */
package unnamed;

public final class SelectionWrapper extends TreeNode2 {
   public final boolean enabled;

   public SelectionWrapper(EditTextView view, boolean enabled) {
      super(view);
      this.enabled = enabled;
   }

   public final boolean getEnabled() {
      return this.enabled;
   }
}
