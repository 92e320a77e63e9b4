/*
 * Callbacks for items being swapped, moved or removed, plus a check for allowed moves.
 */
package unnamed;

public interface ItemMoveListener {
    void onItemSwapped(int swapped, int with);

    void onItemMoved(int from, int to);

    boolean isMovable(int from, int to);

    void onItemRemoved(int index);
}
