/*
 * A painter that reports the size source's dimensions as its intrinsic size and draws the source
 * scaled to fill the draw area. A width or height that is not positive becomes NaN in the
 * intrinsic size and a scale of 1 when drawing.
 */
package unnamed;

public final class ViewportPainter extends Painter {
    public final CacheContext sizeSource;

    public ViewportPainter(CacheContext sizeSource) {
        this.sizeSource = sizeSource;
    }

    @Override
    public long getIntrinsicSize() {
        int width = sizeSource.getWidth();
        float widthValue = width > 0 ? (float) width : Float.NaN;
        int height = sizeSource.getHeight();
        float heightValue = height > 0 ? (float) height : Float.NaN;
        long widthBits = Float.floatToRawIntBits(widthValue);
        // Width float bits go in the high 32 bits and height bits in the low 32; the mask stops
        // sign extension from overwriting the width.
        return SizeFactory.of((widthBits << 32)
                | (Float.floatToRawIntBits(heightValue) & 4294967295L));
    }

    @Override
    public void drawContent(DrawScope drawScope) {
        int width = sizeSource.getWidth();
        // For example, a draw area 200 wide with a source width of 100 gives scaleX 2.
        float scaleX = width > 0
                ? Float.intBitsToFloat((int) (drawScope.getSize() >> 32)) / ((float) width)
                : 1.0f;
        int height = sizeSource.getHeight();
        float scaleY = height > 0
                ? Float.intBitsToFloat((int) (drawScope.getSize() & 4294967295L)) / ((float) height)
                : 1.0f;
        long pivot = Offset2.Companion.getZero();
        DrawContext drawContext = drawScope.getDrawContext();
        long previousSize = drawContext.getSize();
        // The canvas save and the saved size are restored in finally, so a draw that throws still
        // leaves the transform and size as they were.
        drawContext.getCanvas().save();
        try {
            drawContext.getTransform().scale(scaleX, scaleY, pivot);
            sizeSource.draw(CanvasAdapter.getNativeCanvas(drawScope.getDrawContext().getCanvas()));
        } finally {
            drawContext.getCanvas().restore();
            drawContext.setSize(previousSize);
        }
    }
}
