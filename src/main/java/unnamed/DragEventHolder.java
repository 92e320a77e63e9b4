/*
 * Holds one Android DragEvent; the field and the getter return the same instance.
 */
package unnamed;

import android.view.DragEvent;

public final class DragEventHolder {
   public final DragEvent dragEvent;

   public DragEventHolder(DragEvent dragEvent) {
      this.dragEvent = dragEvent;
   }

   public final DragEvent getDragEvent() {
      return this.dragEvent;
   }
}
