/*
 * Orders selection states by the horizontal centre of their bounds.
 */
package unnamed

class CenterXComparator : Comparator<SelectionState> {
    override fun compare(a: SelectionState, b: SelectionState): Int =
        compareValues(TreeSelector.centerXOfNode(a), TreeSelector.centerXOfNode(b))
}
