/*
 * Creates focus-target nodes and resolves the focus target a node should use: either the node
 * itself, or the owner's active target mapped into the node's coordinates.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class FocusTargets {
   public static final FocusNode createFocusTarget(int focusMode, Function2 onFocusSearched) {
      return new ta4(focusMode, false, onFocusSearched, null, 10, null);
   }

   // Bits 0 and 1 of the mask select the defaults for the first and second argument.
   public static FocusNode createFocusTarget$default(int focusMode, Function2 onFocusSearched, int mask, Object marker) {
      if ((mask & 1) != 0) {
         focusMode = FocusMode.Companion.getDefault();
      }

      if ((mask & 2) != 0) {
         onFocusSearched = null;
      }

      return createFocusTarget(focusMode, onFocusSearched);
   }

   /**
    * Returns null when the node is detached or its focus state fails b(). When c() holds, current
    * must be a ta4 or the cast throws. Otherwise the owner's active target, if any, is asked with
    * current's coordinates.
    */
   public static final Rect2 findFocusTarget(FocusNode current) {
      if (!current.getAttachedNode().isAttached()) {
         return null;
      } else {
         na4 state = current.currentFocusState();
         if (!state.b()) {
            return null;
         } else if (state.c()) {
            return ta4.Y2((ta4)current, null, 1, null);
         } else {
            ta4 active = NodeUtils2.ownerOf(current).getFocusOwner().getActiveTarget();
            return active != null ? active.X2(NodeUtils2.coordinatesOf(current)) : null;
         }
      }
   }
}
