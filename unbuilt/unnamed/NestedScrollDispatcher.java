/*
 * Extends NestedScrollParent with a dispatchNestedScroll call taking a view, five ints and an int
 * array.
 */
package unnamed;

import android.view.View;

public interface NestedScrollDispatcher extends NestedScrollParent
{
    void dispatchNestedScroll(View p0, int p1, int p2, int p3, int p4, int p5, int[] p6);
}
