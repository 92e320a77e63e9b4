package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

/**
 * Adapts a text layout and its layout coordinates, both fetched through providers, to selection
 * queries, drawing and line lookups for the selectable identified by identity. Each query invokes
 * the providers again, so results follow the current layout. Most queries return a sentinel such
 * as -1, 0, an empty value or unspecified when no layout is available. computeLastLine caches,
 * under a lock on this object, the end offset of the last visible line. Offset clamping in
 * getOffsetForPosition and getLineRange, and the value of getLineCount, all depend on that cached
 * offset.
 */
public final class SelectableTextLayout implements TextLayoutInfo {
    public final long identity;
    public final Function0 coordinatesProvider;
    public final Function0 textLayoutProvider;
    public final Object lock;
    /**
     * Holds the end offset computed for cachedLayout; it is meaningful only once cachedLayout is
     * non-null.
     */
    public int cachedLastLine;
    /**
     * Last layout handled by computeLastLine; passing a different layout object, compared by
     * reference, triggers recomputation.
     */
    public TextLayoutValue cachedLayout;

    public SelectableTextLayout(long identity, Function0 coordinatesProvider, Function0 textLayoutProvider) {
        super();
        this.identity = identity;
        this.coordinatesProvider = coordinatesProvider;
        this.textLayoutProvider = textLayoutProvider;
        this.lock = this;
        this.cachedLastLine = -1;
    }

    /**
     * Returns a character offset rather than a line index: the end of the last visible line. It is
     * recomputed only for a layout object other than the cached one.
     */
    public final int computeLastLine(TextLayoutValue layout) {
        synchronized(this.lock) {
            if(this.cachedLayout != layout) {
                int lastLine;
                // Only a capped line count with hidden overflow can leave lines outside the
                // visible area; otherwise the last line is used.
                if(layout.hasMaxLines() && !layout.getOverflow().isVisible()) {
                    // Starts from the last line index and compares against the low 32 bits of
                    // the packed size.
                    int line;
                    // Step back past lines that start at or below the visible height
                    for(line = layout.getLineCount() - 1; line >= 0 && layout.getLineTop(line) >= (int)(layout.getSize() & 0xFFFFFFFFL); line--) {
                    }
                    lastLine = RangesKt.coerceAtLeast(line, 0);
                }
                else {
                    lastLine = layout.getLineCount() - 1;
                }
                // The offset and its layout are stored together under the lock, so concurrent
                // callers never see one without the other.
                this.cachedLastLine = layout.getLineEnd(lastLine, true);
                this.cachedLayout = layout;
            }
            return this.cachedLastLine;
        }
    }

    @Override
    public LayoutCoords getDirection() {
        LayoutCoords coordinates = (LayoutCoords)this.coordinatesProvider.invoke();
        // Detached coordinates count the same as none, which makes draw and getOffsetForPosition
        // return early.
        return coordinates == null || !coordinates.isAttached() ? null : coordinates;
    }

    @Override
    public int getLineCount() {
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        // Reports computeLastLine's offset for the current layout, or 0 without a layout.
        return layout == null ? 0 : this.computeLastLine(layout);
    }

    @Override
    public float getLineMiddle(int offset) {
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        if(layout == null) {
            return -1.0f;
        }
        int line = layout.getLineIndex(offset);
        // -1 signals either no layout or an offset whose line index is past the line count;
        // callers must check for it.
        if(line >= layout.getLineCount()) {
            return -1.0f;
        }
        float top = layout.getLineTop(line);
        // Midpoint between the line's top and bottom: a line from 20 to 40 yields 30.
        return (layout.getLineBottom(line) - top) / 2.0f + top;
    }

    @Override
    public long getOffsetForPosition(TextSelection selection, boolean isStart) {
        // Only the anchor on the requested side must belong to this layout; the other anchor may
        // point to another layout.
        if(isStart && selection.getStart().getLayoutId() != this.getIdentity() || !isStart && selection.getEnd().getLayoutId() != this.getIdentity()) {
            return Offset.Companion.unspecified();
        }
        if(this.getDirection() == null) {
            return Offset.Companion.unspecified();
        }
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        if(layout == null) {
            return Offset.Companion.unspecified();
        }
        // Clamps the anchor offset into the visible text. For example, an offset of 120 with a
        // visible end of 80 becomes 80.
        int offset = RangesKt.coerceIn((isStart ? selection.getStart() : selection.getEnd()).getOffset(), 0, this.computeLastLine(layout));
        return SelectionUtils.getSelectionOffset(layout, offset, isStart, selection.getHandlesCrossed());
    }

    @Override
    public Rect2 getBoundingBox(int offset) {
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        if(layout == null) {
            return Rect2.Companion.empty();
        }
        int length = layout.getLayoutInput().getText().length();
        // Clamps the offset to an existing character: offset 15 in a 10-character text uses index
        // 9, and empty text returns an empty rectangle.
        return length < 1 ? Rect2.Companion.empty() : layout.getBoundingBox(RangesKt.coerceIn(offset, 0, length - 1));
    }

    @Override
    public float getLineLeft(int offset) {
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        if(layout == null) {
            return -1.0f;
        }
        int line = layout.getLineIndex(offset);
        return line >= layout.getLineCount() ? -1.0f : layout.getLineLeft(line);
    }

    @Override
    public float getHorizontalPosition(int offset) {
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        if(layout == null) {
            // Unlike the line queries, a missing layout gives 0 here rather than -1.
            return 0.0f;
        }
        return TextLayoutUtils.getHorizontalPosition(layout, offset);
    }

    @Override
    public long getIdentity() {
        return this.identity;
    }

    @Override
    public HighlightedText getText() {
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        // Without a layout, an empty text is returned instead of null.
        return layout == null ? new HighlightedText("", null, 2, null) : layout.getLayoutInput().getText();
    }

    @Override
    public float getLineRight(int offset) {
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        if(layout == null) {
            return -1.0f;
        }
        int line = layout.getLineIndex(offset);
        return line >= layout.getLineCount() ? -1.0f : layout.getLineRight(line);
    }

    @Override
    public TextLayoutValue getTextLayout() {
        return (TextLayoutValue)this.textLayoutProvider.invoke();
    }

    @Override
    public void draw(DrawContext drawContext) {
        LayoutCoords coordinates = this.getDirection();
        if(coordinates == null) {
            return;
        }
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        if(layout == null) {
            return;
        }
        // position is this layout's origin in the draw context's coordinates. Subtracting it moves
        // the selection endpoints into this layout's local space.
        long position = drawContext.getCoordinates().localPositionOf(coordinates, Offset.Companion.zero());
        long start = Offset.minus(drawContext.getSelectionStart(), position);
        // An unspecified end position stays unspecified
        long end = (drawContext.getSelectionEnd() & 0x7FFFFFFF7FFFFFFFL) == 9205357640488583168L ? Offset.Companion.unspecified() : Offset.minus(drawContext.getSelectionEnd(), position);
        TextSelectionPainter.paint(drawContext, layout, start, end, this.getIdentity());
    }

    @Override
    public TextSelection getSelection() {
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        if(layout == null) {
            return null;
        }
        int length = layout.getLayoutInput().getText().length();
        // Describes a selection over the whole text: the start anchor is at offset 0 and the end
        // anchor at the text length.
        TextSelection.Anchor startAnchor = new TextSelection.Anchor(layout.getCursorOffset(0), 0, this.getIdentity());
        // max(length - 1, 0) keeps the cursor lookup at index 0 for empty text instead of -1.
        // handlesCrossed is false.
        return new TextSelection(startAnchor, new TextSelection.Anchor(layout.getCursorOffset(Math.max(length - 1, 0)), length, this.getIdentity()), false);
    }

    @Override
    public long getLineRange(int offset) {
        TextLayoutValue layout = (TextLayoutValue)this.textLayoutProvider.invoke();
        if(layout == null) {
            return TextRangeValue.Companion.zero();
        }
        int lastLine = this.computeLastLine(layout);
        // A visible end below 1 leaves no offset to clamp to, so an empty range is returned.
        if(lastLine < 1) {
            return TextRangeValue.Companion.zero();
        }
        // Clamps to one before the visible end: offset 95 with an end of 80 looks up offset 79.
        // The start and end of that line are then packed into the result.
        int line = layout.getLineIndex(RangesKt.coerceIn(offset, 0, lastLine - 1));
        return TextRangeUtils.pack(layout.getLineStart(line), layout.getLineEnd(line, true));
    }
}
