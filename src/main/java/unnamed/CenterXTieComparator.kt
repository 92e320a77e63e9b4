/*
 * Orders selection states by the horizontal centre of their bounds.
 */
package unnamed

class CenterXTieComparator : Comparator<SelectionState> {
    override fun compare(a: SelectionState, b: SelectionState): Int =
        compareValues(TreeSelector.centerXOfNode(a), TreeSelector.centerXOfNode(b))
}
