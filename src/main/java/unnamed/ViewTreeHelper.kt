/*
 * Walks a live View tree depth-first from buildNodes and records each visible View's screen bounds
 * and layout properties. It also keeps a weak reference to each recorded View in a map keyed by
 * id. findNodeAt builds a fresh snapshot and searches it, while viewOf reads the map the latest
 * snapshot left. Calls must be made on the main thread, which buildNodes asserts.
 */
package unnamed

import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * 把一棵 View 树拍成 [SelectionState] 列表（先序：父在子前），bounds 为屏幕坐标。
 * 节点 id 是 View 的 identityHashCode，同一个 View 每次拍都得同一 id；只收显示中、宽高非 0 的 View。
 */
object ViewTreeHelper {

    /** 最近一次拍下的 id → View，供选中结果回查真实 View。 */
    private val views = HashMap<Int, WeakReference<View>>()

    fun buildNodes(root: View): List<SelectionState> {
        MainThreadChecker.assertOnMainThread()
        // The map is cleared first, so ids from an earlier snapshot stop resolving through viewOf.
        views.clear()
        val out = mutableListOf<SelectionState>()
        // The root gets no parent bounds and no ancestors, and collect appends nodes in the order
        // it visits them.
        collect(root, null, emptyList(), out)
        return out
    }

    /** 含 (rawX, rawY) 的最深一个节点（先序里最后一个命中的）。 */
    fun findNodeAt(view: View, rawX: Int, rawY: Int): SelectionState? =
        buildNodes(view).lastOrNull { it.bounds.contains(rawX.toFloat(), rawY.toFloat()) }

    /**
     * Null when the id was not in the last snapshot or its View has already been
     * garbage-collected.
     */
    fun viewOf(id: Int): View? = views[id]?.get()

    private fun collect(view: View, parentBounds: RectF?, ancestors: List<UiNodeProperties?>, out: MutableList<SelectionState>) {
        // A hidden or zero-sized View is skipped along with its whole subtree, because the return
        // comes before its children are visited.
        if (!view.isShown || view.width == 0 || view.height == 0) return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val bounds = RectF(location[0].toFloat(), location[1].toFloat(), (location[0] + view.width).toFloat(), (location[1] + view.height).toFloat())
        val properties = propertiesOf(view, bounds, parentBounds)
        // The same live View gets the same id in every snapshot, because its identity hash code
        // does not change over the object's life.
        val id = System.identityHashCode(view)
        views[id] = WeakReference(view)
        out += SelectionState(id, bounds, parentBounds, properties, ancestors)
        if (view is ViewGroup) {
            // Each child gets this node's bounds as its parent bounds and the ancestor list with
            // this node's properties appended, root first; null children are skipped.
            for (i in 0 until view.childCount) collect(view.getChildAt(i) ?: continue, bounds, ancestors + properties, out)
        }
    }

    /**
     * Example of the distance: a child at (10,20)-(110,70) inside a parent at (0,0)-(200,100)
     * gives left 10, top 20, right 90 and bottom 30.
     */
    private fun propertiesOf(view: View, bounds: RectF, parentBounds: RectF?): UiNodeProperties {
        // TextView is tested first, so a Button, which is a TextView, counts as TEXT; only groups
        // that match neither earlier case become VIEW_GROUP.
        val type = when (view) {
            is TextView -> NodeType.TEXT
            is ImageView -> NodeType.IMAGE
            is ViewGroup -> NodeType.VIEW_GROUP
            else -> NodeType.VIEW
        }
        // 到父节点四边的距离；根节点为 0。
        val distance = parentBounds?.let { RectF(bounds.left - it.left, bounds.top - it.top, it.right - bounds.right, it.bottom - bounds.bottom) } ?: RectF()
        // Layout params without margins, or no layout params at all, give zero margins.
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
        val margin = RectF(
            (lp?.leftMargin ?: 0).toFloat(), (lp?.topMargin ?: 0).toFloat(),
            (lp?.rightMargin ?: 0).toFloat(), (lp?.bottomMargin ?: 0).toFloat()
        )
        val padding = RectF(view.paddingLeft.toFloat(), view.paddingTop.toFloat(), view.paddingRight.toFloat(), view.paddingBottom.toFloat())
        // Actions come only from the three flags; a View with none of them gets an empty set.
        val actions = buildSet {
            if (view.isClickable) add("click")
            if (view.isLongClickable) add("longClick")
            if (view.isFocusable) add("focus")
        }
        val styles = buildSet<Style> {
            if (view is TextView) {
                // A null typeface counts as NORMAL, so neither bold nor italic is reported;
                // BOLD_ITALIC sets both flags through the bit tests below.
                val style = view.typeface?.style ?: Typeface.NORMAL
                add(Style.TextStyle(view.text.toString(), view.currentTextColor, view.textSize, style and Typeface.BOLD != 0, style and Typeface.ITALIC != 0))
            }
            // Any background is recorded by its class's simple name, and only a ColorDrawable also
            // supplies a colour; other backgrounds give null.
            view.background?.let { add(Style.ColorStyle(it.javaClass.simpleName, (it as? ColorDrawable)?.color)) }
        }
        // Size is the View's current width and height in pixels, the same values that were checked
        // as non-zero in collect.
        return UiNodeProperties(type, ViewTreeExporter.resourceIdName(view), Size(view.width, view.height), distance, margin, padding, actions, styles)
    }
}
