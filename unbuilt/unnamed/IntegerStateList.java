/*
 * Keeps this node list's state in step with one of three selection modes and reshapes a saved item
 * selection when switching into or out of the pivot state. applySelectionMode compares the
 * requested mode with the one derived from getState. It then fills this list with the selected
 * indices (entering pivot), pads the saved selection back out with placeholders (leaving pivot),
 * or only swaps state. collectSelectedIndices supplies the indices for both pivot transitions.
 */
package unnamed;

import java.util.List;
import java.util.function.Predicate;

public class IntegerStateList extends CountedNodeList {

    public IntegerStateList(NodeOwner peer) {
        super(peer, IntegerNode.STATE_DEFAULT);
    }

    /**
     * Any state other than the alternate or pivot constants maps to DEFAULT.
     */
    public int getSelectionMode() {
        NodeState state = getState();
        if (state == IntegerNode.STATE_ALTERNATE) {
            return SelectionModes.ALTERNATE;
        } else if (state == IntegerNode.STATE_PIVOT) {
            return SelectionModes.PIVOT;
        }
        return SelectionModes.DEFAULT;
    }

    public boolean isPivotSelected() {
        return getState() == IntegerNode.STATE_PIVOT;
    }

    /**
     * An empty saved selection only changes state. Otherwise indices are collected after sort(),
     * maxIndex is the last one collected, and the gaps between consecutive indices are filled with
     * placeholders.
     */
    public final void restoreSelectionWithPivot(ItemList savedSelection, NodeState pivotState) {
        if (savedSelection.isEmpty()) {
            setState(pivotState);
            return;
        }
        savedSelection.sort();
        List selectedIndices = collectSelectedIndices(savedSelection);
        int selectedCount = selectedIndices.size();
        int maxIndex = (int) selectedIndices.get(selectedCount - 1);
        clear();
        setState(pivotState);
        int previous = 0, j = 0;
        // Trace for indices [2, 5]: previous starts at 0, so placeholders go at 1, then at 3 and
        // 4, and ensureSize then extends the saved selection to 6. Position 0 is never filled by
        // this loop.
        while (j < selectedCount) {
            int index = (int) selectedIndices.get(j);
            // insert placeholders for the indices between the previous and the current selected one
            while (++previous < index) {
                savedSelection.insertPlaceholder(previous);
            }
            j++;
            previous = index;
        }
        savedSelection.ensureSize(maxIndex + 1);
        // This list is then sized to match the padded saved selection.
        ensureCapacity(savedSelection.size());
    }

    /**
     * Writes each selected index as the value of the node at the same position in this list, then
     * removes empty items from the saved selection.
     */
    public final void applyPivotSelection(ItemList savedSelection) {
        if (savedSelection.isEmpty()) {
            setState(IntegerNode.STATE_PIVOT);
            return;
        }
        List selectedIndices = collectSelectedIndices(savedSelection);
        int selectedCount = selectedIndices.size();
        clear();
        setState(IntegerNode.STATE_PIVOT);
        ensureCapacity(selectedCount);
        // Runs after ensureCapacity(selectedCount); get(i) is cast to IntegerNode for each i below
        // selectedCount.
        for (int i = 0; i < selectedCount; i++) {
            Integer selectedIndex = (Integer) selectedIndices.get(i);
            ((IntegerNode) get(i)).setValue(selectedIndex);
        }
        savedSelection.removeIf((Predicate<ItemNode>) ItemNode::isEmpty);
    }

    /**
     * Skips empty items and takes each remaining item's getAccessFlags as its index, keeping the
     * selection's current order.
     */
    public final List collectSelectedIndices(ItemList selection) {
        int selectedCount = selection.size();
        List selectedIndices = new CompactList(selectedCount);
        for (int i = 0; i < selectedCount; i++) {
            ItemNode item = (ItemNode) selection.get(i);
            if (!item.isEmpty()) {
                selectedIndices.add((Integer) item.getAccessFlags());
            }
        }
        return selectedIndices;
    }

    /**
     * Linear scan: the first matching node wins, and -1 means no match.
     */
    public int indexOfValue(int value) {
        int size = size();
        for (int i = 0; i < size; i++) {
            IntegerNode node = (IntegerNode) get(i);
            if (value == node.getValue()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns false with no change when the mode already matches. Otherwise it returns whether the
     * saved selection is non-empty after the switch, which follows applyPivotSelection's removal
     * of empty items.
     */
    public boolean applySelectionMode(int mode, ItemList savedSelection) {
        int currentMode = getSelectionMode();
        if (mode != currentMode) {
            if (mode == SelectionModes.PIVOT) {
                applyPivotSelection(savedSelection);
            } else if (isPivotSelected()) {
                if (mode == SelectionModes.ALTERNATE) {
                    restoreSelectionWithPivot(savedSelection, IntegerNode.STATE_ALTERNATE);
                } else {
                    restoreSelectionWithPivot(savedSelection, IntegerNode.STATE_DEFAULT);
                }
            } else {
                // Between non-pivot modes only the state changes, and this list is cleared when a
                // saved selection exists.
                if (mode == SelectionModes.ALTERNATE) {
                    setState(IntegerNode.STATE_ALTERNATE);
                } else {
                    setState(IntegerNode.STATE_DEFAULT);
                }
                if (!savedSelection.isEmpty()) {
                    clear();
                }
            }
            return !savedSelection.isEmpty();
        }
        return false;
    }
}
