/*
 * Fills an Android CursorAnchorInfo with the editor's caret and composing-text geometry for the
 * input method. buildAnchorInfo resets the builder, sets the matrix and selection, then adds each
 * optional part according to its four boolean switches. Offsets are mapped through OffsetMapping
 * before querying the text layout, while the builder receives the unmapped offsets. Each box is
 * tested against a visible rectangle to set the visible, invisible and RTL flags.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.view.inputmethod.CursorAnchorInfo;

import kotlin.ranges.RangesKt;

public abstract class CursorAnchorInfoHelper {
    /**
     * Adds one box per character in the range from i up to i2, with i2 exclusive, all read from a
     * single fillBoundingBoxes call that writes four floats per mapped character.
     */
    public static final CursorAnchorInfo.Builder addCharacterBounds(CursorAnchorInfo.Builder builder, int i, int i2, OffsetMapping offsetMapping, TextLayoutResult textLayoutResult, Rect2 rect2) {
        int mapOffset = offsetMapping.mapOffset(i);
        int mapOffset2 = offsetMapping.mapOffset(i2);
        int i3 = mapOffset2 - mapOffset;
        // The buffer is sized by the mapped range; for mapped offsets 10 to 13 it holds 12 floats.
        float[] fArr2 = new float[i3 * 4];
        textLayoutResult.getMultiParagraph().fillBoundingBoxes(TextRanges.create(mapOffset, mapOffset2), fArr2, 0);
        while (i < i2) {
            int mapOffset3 = offsetMapping.mapOffset(i);
            // Indexes the shared buffer by the character's mapped offset relative to the mapped
            // start; mapped offset 12 with start 10 reads floats 8 to 11.
            int i4 = (mapOffset3 - mapOffset) * 4;
            Rect2 rect22 = new Rect2(fArr2[i4], fArr2[i4 + 1], fArr2[i4 + 2], fArr2[i4 + 3]);
            // Bit 1 matches CursorAnchorInfo's visible-region flag, set when the box overlaps the
            // visible rectangle.
            int intersects = rect2.intersects(rect22) ? 1 : 0;
            // Bit 2, the invisible-region flag, is added when either the top-left or the
            // bottom-right corner lies outside the rectangle, so a partly clipped box carries both
            // bits.
            if (!containsPoint(rect2, rect22.getLeft(), rect22.getTop()) || !containsPoint(rect2, rect22.getRight(), rect22.getBottom())) {
                intersects |= 2;
            }
            // Bit 4 is CursorAnchorInfo's RTL flag, taken from the paragraph direction at the
            // mapped offset.
            if (textLayoutResult.getParagraphDirection(mapOffset3) == ResolvedDirection.Rtl) {
                intersects |= 4;
            }
            builder.addCharacterBounds(i, rect22.getLeft(), rect22.getTop(), rect22.getRight(), rect22.getBottom(), intersects);
            i++;
        }
        return builder;
    }

    /**
     * The switches in order enable the insertion marker, the composing text, editor bounds and, on
     * API 34 and later only, the extra bounds from Api34Helper.
     */
    public static final CursorAnchorInfo buildAnchorInfo(CursorAnchorInfo.Builder builder, EditState editState, OffsetMapping offsetMapping, TextLayoutResult textLayoutResult, Matrix matrix, Rect2 rect2, Rect2 rect22, boolean z, boolean z2, boolean z3, boolean z4) {
        // reset clears whatever an earlier call left in a reused builder.
        builder.reset();
        builder.setMatrix(matrix);
        int start = TextRange.getStart(editState.getSelection());
        builder.setSelectionRange(start, TextRange.getEnd(editState.getSelection()));
        if (z) {
            addInsertionMarker(builder, start, offsetMapping, textLayoutResult, rect2);
        }
        if (z2) {
            TextRange composition = editState.getComposition();
            // A missing composition yields -1 for both ends, which the check below rejects.
            int start2 = composition != null ? TextRange.getStart(composition.getPacked()) : -1;
            TextRange composition2 = editState.getComposition();
            int end = composition2 != null ? TextRange.getEnd(composition2.getPacked()) : -1;
            // Only a non-empty composition with a non-negative start is reported; an empty range
            // at 5 to 5 adds nothing.
            if (start2 >= 0 && start2 < end) {
                builder.setComposingText(start2, editState.getText().subSequence(start2, end));
                addCharacterBounds(builder, start2, end, offsetMapping, textLayoutResult, rect2);
            }
        }
        if (z3) {
            CursorBoundsHelper.applyEditorBounds(builder, rect22);
        }
        if (Build.VERSION.SDK_INT >= 34 && z4) {
            Api34Helper.addEditorBounds(builder, textLayoutResult, rect2);
        }
        return builder.build();
    }

    /**
     * Edges count as inside: a point exactly on the left or bottom edge returns true.
     */
    public static final boolean containsPoint(Rect2 rect2, float f, float f2) {
        float left = rect2.getLeft();
        return f <= rect2.getRight() && left <= f && rect2.getTop() <= f2 && f2 <= rect2.getBottom();
    }

    /**
     * A negative caret offset adds nothing and returns the builder as is.
     */
    public static final CursorAnchorInfo.Builder addInsertionMarker(CursorAnchorInfo.Builder builder, int i, OffsetMapping offsetMapping, TextLayoutResult textLayoutResult, Rect2 rect2) {
        if (i < 0) {
            return builder;
        }
        int mapOffset = offsetMapping.mapOffset(i);
        Rect2 boundingBox = textLayoutResult.getBoundingBox(mapOffset);
        // The upper 32 bits of the packed layout size give the width limit, so the caret's x is
        // kept between 0 and that width; with width 300, an x of 305 becomes 300.
        float coerceIn = RangesKt.coerceIn(boundingBox.getLeft(), 0.0f, (int) (textLayoutResult.getSize() >> 32));
        boolean containsPoint = containsPoint(rect2, coerceIn, boundingBox.getTop());
        boolean containsPoint2 = containsPoint(rect2, coerceIn, boundingBox.getBottom());
        boolean z = textLayoutResult.getParagraphDirection(mapOffset) == ResolvedDirection.Rtl;
        int i2 = 0;
        // Visible when the top or the bottom end of the caret lies in the rectangle; invisible bit
        // when either end lies outside.
        if (containsPoint || containsPoint2) {
            i2 = 1;
        }
        if (!containsPoint || !containsPoint2) {
            i2 |= 2;
        }
        // Bottom is passed as both the baseline and the bottom argument.
        builder.setInsertionMarkerLocation(coerceIn, boundingBox.getTop(), boundingBox.getBottom(), boundingBox.getBottom(), z ? i2 | 4 : i2);
        return builder;
    }
}
