/*
 * Callback that receives the previous and current focus node when the selection changes.
 */
package unnamed;

public interface SelectionListener {
   void onSelectionChanged(FocusNode previous, FocusNode current);
}
