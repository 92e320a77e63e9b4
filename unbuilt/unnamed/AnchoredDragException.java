/*
 * A DragException with a fixed message saying an anchored drag finished.
 */
package unnamed;

public final class AnchoredDragException extends DragException {
   public AnchoredDragException() {
      super("Anchored drag finished");
   }
}
