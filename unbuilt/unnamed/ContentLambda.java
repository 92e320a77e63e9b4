/*
 * Captures a content block's settings when it is built and, when invoked with a composer and a
 * flags value, renders them by calling ContentBlock.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ContentLambda implements Function2 {
    public final boolean active;
    public final float size;
    public final BlockStyle style;
    public final float spacing;
    public final ColorTokens colors;
    public final Function3 content;

    public ContentLambda(BlockScope blockScope, boolean active, float size, BlockStyle style, float spacing, ColorTokens colors, Function3 content) {
        this.active = active;
        this.size = size;
        this.style = style;
        this.spacing = spacing;
        this.colors = colors;
        this.content = content;
    }

    /**
     * Expects obj to be a Composer and obj2 a boxed Integer, which is unboxed into the last
     * argument; other types throw ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ContentBlockKt.ContentBlock(null, this.active, this.size, this.style, this.spacing, this.colors, this.content, (Composer) obj, ((Integer) obj2).intValue());
    }
}
