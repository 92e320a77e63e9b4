/*
 * Orders selection states by the top edge of their non-null bounds.
 */
package unnamed

class TopComparator : Comparator<SelectionState> {
    override fun compare(a: SelectionState, b: SelectionState): Int =
        compareValues(a.bounds!!.top, b.bounds!!.top)
}
