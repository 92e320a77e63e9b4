/*
 * A sortable entry with the label prefix "try_end_", whose label address is value and whose sort
 * order is a constant 101.
 */
package unnamed;

public class TryEndEntry extends SortableEntry {
    public int value;

    public TryEndEntry(DisassemblerOptions options, int key, int value) {
        super(options, key, "try_end_");
        this.value = value;
    }

    @Override
    public double getSortOrder() {
        return 101;
    }

    @Override
    public int getLabelAddress() {
        return value;
    }
}
