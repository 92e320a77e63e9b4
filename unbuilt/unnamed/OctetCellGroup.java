/*
 * Builds a CellGroup of eight new BlankCell entries for a layout and rejects a null layout before
 * any cell is created.
 */
package unnamed;

import java.util.Objects;

public final class OctetCellGroup extends CellGroup {
    public OctetCellGroup(CellLayout layout) {
        Objects.requireNonNull(layout);
        Cell[] cells = new Cell[8];
        for (int i = 0; i < 8; i++) {
            cells[i] = new BlankCell();
        }
        super(layout, cells);
    }
}
