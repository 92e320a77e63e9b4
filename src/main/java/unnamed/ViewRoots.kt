package unnamed

import android.view.View
import curtains.Curtains

/** 本进程各 Window 的根 View，自底向上（curtains 记录的顺序）。 */
object ViewRoots {
    fun getViews(): List<View>? = Curtains.rootViews
}
