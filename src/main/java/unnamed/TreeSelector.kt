/*
 * Keeps a selection over a snapshot of a view hierarchy and turns taps, pointer presses and swipes
 * into changes of one selected node, or of an anchor and range-end pair. updateFromView, on the
 * main thread, rebuilds the node list from the root view, re-links the held selections to fresh
 * nodes by id and recomputes the reading-order traversal. Parent and child links are derived by
 * matching a node's parentBounds to another node's bounds, and each set of children is ordered
 * into rows. Every entry point that changes the selection reports through onSelectionChanged and
 * then calls onInvalidate.
 */
package unnamed

import android.app.Activity
import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import android.view.WindowInsets
import kotlin.math.max
import kotlin.math.min

class TreeSelector(
    private val activityProvider: () -> Activity?,
    private val onSelectionChanged: (SelectionState?) -> Unit,
    private val onInvalidate: () -> Unit,
    private val viewProvider: (() -> View?)? = null
) {

    var selected: SelectionState? = null
        private set

    /**
     * In relative mode the anchor is the tapped node, and rangeEnd is the node measured against
     * it, null until a pointer press or swipe sets it.
     */
    var anchor: SelectionState? = null
        private set
    var rangeEnd: SelectionState? = null
        private set

    /**
     * Decides whether presses and swipes move selected or rangeEnd, and which value gets reported.
     */
    var state = MeasurementMode.AbsoluteMode
        private set

    var nodes: List<SelectionState> = emptyList()
        private set
    /**
     * Screen position of the root view, set by updateFromView.
     */
    val origin = PointF()
    private var mode = TraversalMode.HIERARCHICAL
    /**
     * Snapshot of traversalOrder, rebuilt on each update; it backs the summary index and DFS
     * stepping.
     */
    private val visibleNodes = mutableListOf<SelectionState>()

    val rangeRects: List<Distance>
        get() {
            // Both ends need bounds, otherwise there is nothing to measure.
            val a = anchor?.bounds ?: return emptyList()
            val b = rangeEnd?.bounds ?: return emptyList()
            return RectSplitter.INSTANCE.borderSegments(a, b)
        }

    /**
     * Null until a range end is chosen. Otherwise it is the anchor, with its distance set to the
     * insets computed from both rects.
     */
    val mergedSelection: SelectionState?
        get() {
            val a = anchor?.bounds ?: return null
            val b = rangeEnd?.bounds ?: return null
            // Returns a copy, so the stored anchor keeps its own properties.
            return anchor?.let { sel ->
                sel.copy(
                    properties = sel.properties.copy(
                        distance = RectSplitter.INSTANCE.innerBounds(a, b)
                    )
                )
            }
        }

    data class SelectionSummary(
        val index: Int,
        val total: Int,
        val depth: Int,
        val childCount: Int
    )

    val selectionSummary: SelectionSummary?
        get() {
            val sel = selected ?: return null

            val total = visibleNodes.size
            /**
             * One-based position, for example 3 for the third visible node, and 0 when the node is
             * not in the snapshot.
             */
            val index = visibleNodes.indexOfFirst { it.id == sel.id }
                .let { if (it < 0) 0 else it + 1 }

            /**
             * Depth counts the ancestors reachable through getParent, so a root has depth 0.
             */
            var depth = 0
            var current = getParent(sel)
            while (current != null) {
                depth++
                current = getParent(current)
            }

            val childCount = getChildren(sel).size

            return SelectionSummary(index, total, depth, childCount)
        }

    val traversalOrder: List<SelectionState>
        get() {
            if (nodes.isEmpty()) return emptyList()

            val result = mutableListOf<SelectionState>()
            val visited = mutableSetOf<Int>()

            // Roots are nodes whose parentBounds match no node's bounds.
            val roots = nodes.filter { getParent(it) == null }

            for (root in groupByRows(roots)) {
                collectSubtree(visited, result, root)
            }

            return result
        }

    private fun collectSubtree(
        visited: MutableSet<Int>,
        result: MutableList<SelectionState>,
        node: SelectionState
    ) {
        // The visited set keeps a node from being emitted twice and stops recursion if bounds
        // links lead back to a collected node.
        if (visited.contains(node.id)) return

        visited.add(node.id)
        result.add(node)

        getChildren(node).forEach { child ->
            collectSubtree(visited, result, child)
        }
    }

    // An explicit view provider always wins, even when it yields null.
    private val rootView: View?
        get() {
            viewProvider?.let { return it() }
            // Falls back to the last registered root view, treating any exception as none, and
            // then to the activity's decor view.
            return runCatching { ViewRoots.getViews()?.lastOrNull() }.getOrNull()
                ?: activityProvider()?.window?.decorView
        }

    fun onTap(x: Float, y: Float) {
        val root = rootView ?: return
        val node = findNodeAt(root, x.toInt(), y.toInt()) ?: return

        // Tapping the current anchor again leaves relative mode with that node selected; any other
        // tap makes the node the new anchor and clears the range end.
        if (state == MeasurementMode.RelativeMode && anchor?.id == node.id) {
            state = MeasurementMode.AbsoluteMode
            anchor = null
            rangeEnd = null
            selected = node
        } else {
            state = MeasurementMode.RelativeMode
            anchor = node
            rangeEnd = null
            selected = null
        }

        notifySelectionChanged()
        invalidate()
    }

    fun onSwipe(direction: SwipeEvent) {
        when (state) {
            MeasurementMode.AbsoluteMode -> {
                val currentSelected = selected ?: return
                // With no neighbour in that direction, the selection stays as it is and nothing is
                // reported.
                selected = getNextSelection(direction, currentSelected) ?: return
                notifySelectionChanged()
                invalidate()
            }

            MeasurementMode.RelativeMode -> {
                // The first swipe starts from the anchor and later swipes move on from the range
                // end.
                val base = rangeEnd ?: anchor ?: return
                rangeEnd = getNextSelection(direction, base) ?: return
                notifySelectionChanged()
                invalidate()
            }
        }
    }


    /**
     * Sets the node for the current mode without switching modes.
     */
    fun onPointerDown(x: Float, y: Float) {
        val root = rootView ?: return
        val node = findNodeAt(root, x.toInt(), y.toInt()) ?: return

        when (state) {
            MeasurementMode.AbsoluteMode -> {
                selected = node
            }

            MeasurementMode.RelativeMode -> {
                rangeEnd = node
            }
        }

        notifySelectionChanged()
        invalidate()
    }

    private fun invalidate() {
        onInvalidate()
    }

    private fun notifySelectionChanged() {
        // In relative mode this stays null until a range end exists.
        val sel = when (state) {
            MeasurementMode.AbsoluteMode -> selected
            MeasurementMode.RelativeMode -> mergedSelection
        }

        onSelectionChanged(sel)
    }


    /**
     * Swaps each held selection for the node with the same id in the new snapshot; a selection
     * whose id is gone keeps its old object.
     */
    private fun refreshSelection() {
        selected?.let { sel ->
            val fresh = nodes.find { it.id == sel.id }
            if (fresh != null) selected = fresh
        }

        anchor?.let { a ->
            val fresh = nodes.find { it.id == a.id }
            if (fresh != null) anchor = fresh
        }

        rangeEnd?.let { r ->
            val fresh = nodes.find { it.id == r.id }
            if (fresh != null) rangeEnd = fresh
        }
    }

    fun updateFromView() {
        // Must run on the main thread.
        MainThreadChecker.assertOnMainThread()

        val root = rootView ?: return

        val location = IntArray(2)
        root.getLocationOnScreen(location)

        val insets = root.rootWindowInsets
            ?.getInsets(WindowInsets.Type.navigationBars())

        // Compensate for a navigation bar placed on the left side
        if (insets != null) {
            // Shifts the origin left by the inset width.
            location[0] -= insets.left
        }

        origin.set(location[0].toFloat(), location[1].toFloat())

        // Nodes must be replaced first, because refreshSelection and traversalOrder both read
        // them.
        nodes = ViewTreeHelper.buildNodes(root)

        refreshSelection()
        visibleNodes.clear()
        // The traversal is rebuilt after refreshing, so indices match the new snapshot.
        visibleNodes.addAll(traversalOrder)
        notifySelectionChanged()
        invalidate()
    }


    /**
     * Returns false and changes nothing when no node has the id; the mode stays as it is.
     */
    fun selectById(id: Int): Boolean {
        val target = nodes.find { it.id == id } ?: return false

        selected = target
        notifySelectionChanged()
        invalidate()
        return true
    }

    private fun findNodeAt(view: View, rawX: Int, rawY: Int): SelectionState? =
        ViewTreeHelper.findNodeAt(view, rawX, rawY)

    // Orders nodes in reading order: rows of vertically overlapping nodes, each row left to right.
    private fun groupByRows(
        list: List<SelectionState>,
        threshold: Float = 0.3f
    ): List<SelectionState> {

        if (list.size <= 1) return list

        // Sorting by top means each node only has to be compared with the row being built.
        val sorted = list.sortedWith(TopComparator())
        val rows = ArrayList<MutableList<SelectionState>>()
        var current = mutableListOf<SelectionState>()

        for (node in sorted) {
            if (current.isEmpty()) {
                current.add(node)
                continue
            }

            // A node joins the row if it overlaps any member by the threshold: tops 0 and 80 with
            // bottoms 100 and 120 overlap by 20 of the shorter height 40, giving 0.5, so it joins.
            val belongs = current.any {
                verticalOverlapRatio(it.bounds!!, node.bounds!!) >= threshold
            }

            if (belongs) {
                current.add(node)
            } else {
                // A row is ordered by centre x before it is closed.
                if (current.size > 1) current.sortWith(CenterXComparator())
                rows.add(current)
                current = mutableListOf(node)
            }
        }

        if (current.isNotEmpty()) {
            if (current.size > 1) current.sortWith(CenterXTieComparator())
            rows.add(current)
        }

        return rows.flatten()
    }


    /**
     * Recurses through getChildren, so the tree keeps the same row ordering as the traversal.
     */
    fun buildTree(node: SelectionState): LayoutNode {
        return LayoutNode(
            node = node,
            children = getChildren(node).map { buildTree(it) }
        )
    }

    val rootTrees: List<LayoutNode>
        get() = nodes
            .filter { getParent(it) == null }
            .map { buildTree(it) }

    data class LayoutNode(
        val node: SelectionState,
        val children: List<LayoutNode>
    )
    fun reset() {
        MainThreadChecker.assertOnMainThread()

        nodes = emptyList()
        visibleNodes.clear()
        selected = null
        anchor = null
        rangeEnd = null
        /**
         * Returns to absolute mode, so the report sent next is the null selection.
         */
        state = MeasurementMode.AbsoluteMode

        notifySelectionChanged()
        invalidate()
    }

    fun getChildren(node: SelectionState?): List<SelectionState> {
        if (node == null) return emptyList()

        // Children are nodes whose parentBounds equal this node's bounds, minus roots, so a root
        // whose parentBounds equal its own bounds is not listed as its own child.
        return nodes
            .filter { isChildOf(node, it) }
            .filterNot { isRoot(it) }
            .let(::groupByRows)
    }

    fun getNextSibling(node: SelectionState?): SelectionState? {
        if (node == null) return null

        val siblings = getSiblings(node)
        val index = siblings.indexOfFirst { it.id == node.id }

        // Null for the last sibling, and for a node without a parent, whose sibling list is empty.
        return if (index != -1 && index < siblings.size - 1) {
            siblings[index + 1]
        } else {
            null
        }
    }

    /**
     * The parent is found by bounds equality; if several nodes share those bounds, the first in
     * the list wins.
     */
    fun getParent(node: SelectionState?): SelectionState? =
        node?.parentBounds?.let { parentRect ->
            nodes.find { it.bounds == parentRect }
        }

    fun getPreviousSibling(node: SelectionState?): SelectionState? {
        if (node == null) return null

        val siblings = getSiblings(node)
        val index = siblings.indexOfFirst { it.id == node.id }

        return if (index > 0) {
            siblings[index - 1]
        } else {
            null
        }
    }

    fun getSiblings(node: SelectionState?): List<SelectionState> {
        if (node == null) return emptyList()

        val parent = getParent(node) ?: return emptyList()
        return getChildren(parent)
    }

    fun getAncestors(node: SelectionState): List<SelectionState> {
        val result = mutableListOf<SelectionState>()
        var current = getParent(node)

        while (current != null) {
            // Inserting at the front puts the outermost ancestor first and the direct parent last.
            result.add(0, current)
            current = getParent(current)
        }

        return result
    }

    companion object {
        private fun isRoot(node: SelectionState): Boolean =
            node.parentBounds == node.bounds

        private fun isChildOf(parent: SelectionState, child: SelectionState): Boolean =
            child.parentBounds == parent.bounds

        /**
         * For left 10 and right 50 this gives 30.
         */
        internal fun centerXOfNode(node: SelectionState): Float =
            (node.bounds!!.left + node.bounds!!.right) / 2f

        // Vertical overlap relative to the shorter of the two rects
        private fun verticalOverlapRatio(a: RectF, b: RectF): Float {
            // Negative or zero overlap means the rects do not share any vertical span.
            val overlap = min(a.bottom, b.bottom) - max(a.top, b.top)

            if (overlap <= 0f) return 0f

            // Dividing by the shorter height gives 1 for a small rect wholly inside a tall one.
            return overlap / min(a.height(), b.height())
        }
    }

    private fun getNextHierarchicalSelection(
        direction: SwipeEvent,
        node: SelectionState
    ): SelectionState? = when (direction) {
        // Up goes to the parent, down to the first child in row order, and left and right step
        // through the siblings.
        SwipeEvent.UP -> getParent(node)
        SwipeEvent.DOWN -> getChildren(node).firstOrNull()
        SwipeEvent.LEFT -> getPreviousSibling(node)
        SwipeEvent.RIGHT -> getNextSibling(node)
    }

    private fun getNextDfsSelection(
        direction: SwipeEvent,
        node: SelectionState
    ): SelectionState? = when (direction) {
        // Up and down take the first match in traversal order; left and right step one place along
        // that order.
        SwipeEvent.UP -> visibleNodes.firstOrNull { it.bounds == node.parentBounds }
        SwipeEvent.DOWN -> visibleNodes.firstOrNull { it.parentBounds == node.bounds }
        SwipeEvent.LEFT -> {
            val index = visibleNodes.indexOfFirst { it.id == node.id }
            if (index > 0) visibleNodes[index - 1] else null
        }

        SwipeEvent.RIGHT -> {
            val index = visibleNodes.indexOfFirst { it.id == node.id }
            if (index != -1 && index < visibleNodes.size - 1) visibleNodes[index + 1] else null
        }
    }

    private fun getNextSelection(
        direction: SwipeEvent,
        node: SelectionState
    ): SelectionState? {
        // The traversal mode picks which of the two stepping methods handles the swipe.
        val selector: (SwipeEvent, SelectionState) -> SelectionState? =
            when (mode) {
                TraversalMode.HIERARCHICAL -> ::getNextHierarchicalSelection
                TraversalMode.DFS -> ::getNextDfsSelection
            }

        return selector(direction, node)
    }
}
