package unnamed;

public abstract class LegacyCompat {
    
    /**
     * Calls the renderer accessor if the implementation provides it; always returns null.
     */
    public static RendererHandle tryRelease(ComponentHost component) {
        try {
            component.getRenderer();
        } catch (AbstractMethodError ame) {
            // Implementation does not provide this method.
        }
        return null;
    }
    
    /**
     * Calls the five-argument measure method, falling back to the three-argument
     * one for implementations that do not provide it.
     */
    public static int invokeWithFallback(ComponentHost component, MeasureContext gm,
                                          int location, int ascent,
                                          int offsetX, int offsetY) {
        try {
            // AbstractMethodError comes from an implementation built without this method.
            return component.measureItemSpan(gm, location, ascent, offsetX, offsetY);
        } catch (AbstractMethodError ame) {
            // The fallback drops offsetX and offsetY.
            return component.measureItem(gm, location, ascent);
        }
    }
}
