/*
 * Declares read access to laid-out text: cursor and selection, direction, per-line ranges and
 * edges, boxes per offset, position-to-offset lookup and drawing onto a TextCanvas.
 */
package unnamed;

public interface TextLayoutInfo2 {
    CursorPosition getCursorPosition();

    TextCursor getCursor();

    Alignment getDirection();

    Rect2 getBoundingBox(int offset);

    HighlightedText getText();

    long getSelectionRange();

    int getLineCount();

    long getLineRange(int lineIndex);

    float getLineTop(int lineIndex);

    float getLineBottom(int lineIndex);

    float getLineLeft(int lineIndex);

    float getLineRight(int lineIndex);

    long getOffsetAt(CursorPosition position, boolean coerceToNearestLine);

    void draw(TextCanvas canvas);
}
