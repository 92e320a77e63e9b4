/*
 * Draws through StrokeDrawer.draw with the fixed values 0, 1 and 1.5.
 */
package unnamed;

public abstract class StrokeDrawKt
{
    public static final void drawBorder(final DrawScope drawScope) {
        drawScope.getClass();
        StrokeDrawer.draw(drawScope, 0.0f, 1.0f, 1.5f);
    }
}
