/*
 * Attaches one rectangle to a cursor-anchor builder as both the editor bounds and the handwriting
 * bounds.
 */
package unnamed;

import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.EditorBoundsInfo;

public final class CursorBoundsHelper {
    public static final CursorBoundsHelper INSTANCE = new CursorBoundsHelper();

    public static final CursorAnchorInfo.Builder applyEditorBounds(CursorAnchorInfo.Builder builder, Rect2 rect2) {
        // The rectangle is converted once per setter, and the same builder is returned for
        // chaining.
        return builder.setEditorBoundsInfo(new EditorBoundsInfo.Builder().setEditorBounds(RectConversions.toRectF(rect2)).setHandwritingBounds(RectConversions.toRectF(rect2)).build());
    }
}
