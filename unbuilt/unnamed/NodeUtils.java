/*
 * Drag-and-drop helpers: hit-testing a drop target against a root position, dispatching an enter,
 * and visiting a node and then its descendants. Each public method delegates to its Impl version.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class NodeUtils {
   public static final boolean contains(DropTarget target, long position) {
      return containsImpl(target, position);
   }

   public static final void dispatchEntered(Listener2 listener, DragEventHolder event) {
      dispatchEnteredImpl(listener, event);
   }

   public static final void traverseSelfAndDescendants(UnitContent root, Function1 block) {
      traverseSelfAndDescendantsImpl(root, block);
   }

   public static final boolean containsImpl(DropTarget target, long position) {
      if (!target.getNode().isAttached()) {
         return false;
      }

      Alignment coordinates = NodeUtils2.requireLayoutNode(target).getCoordinates();
      if (!coordinates.isAttached()) {
         return false;
      }

      long origin = CoordinatesUtils.positionInRoot(coordinates);
      // Origin and position pack float x in the high 32 bits and float y in the low 32; size packs
      // integer width and height the same way.
      float left = Float.intBitsToFloat((int)(origin >> 32));
      float top = Float.intBitsToFloat((int)(origin & 4294967295L));
      float right = (float)((int)(target.getSize() >> 32)) + left;
      float bottom = (float)((int)(target.getSize() & 4294967295L)) + top;
      float x = Float.intBitsToFloat((int)(position >> 32));
      // Edges are inclusive: origin (10, 20) with size (100, 50) still accepts x 110 and y 70.
      if (left <= x && x <= right) {
         float y = Float.intBitsToFloat((int)(position & 4294967295L));
         if (top <= y && y <= bottom) {
            return true;
         }
      }

      return false;
   }

   public static final void dispatchEnteredImpl(Listener2 listener, DragEventHolder event) {
      // Entering also reports a move with the same event, right after onEntered.
      listener.onEntered(event);
      listener.onMoved(event);
   }

   public static final void traverseSelfAndDescendantsImpl(UnitContent root, Function1 block) {
      // Descendants are visited only when the block returns ContinueTraversal for the root.
      if (block.invoke(root) != TraversalAction.ContinueTraversal) {
         return;
      }

      TraversalUtils.traverseDescendants(root, block);
   }
}
