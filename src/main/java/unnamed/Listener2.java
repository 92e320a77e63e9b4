/*
 * Callbacks for a drag event holder being shown, hidden, added, removed or updated, plus a check
 * of whether a holder is accepted.
 */
package unnamed;

public interface Listener2 {

    void onShow(DragEventHolder holder);

    void onHide(DragEventHolder holder);

    boolean canHandle(DragEventHolder holder);

    void onAdded(DragEventHolder holder);
    void onRemoved(DragEventHolder holder);
    void onUpdated(DragEventHolder holder);

}
