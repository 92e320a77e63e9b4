/*
 * Captures every argument of a Text.render call at construction and replays them when invoked with
 * a render context and an integer. The Function2 interface lets the stored call run later through
 * a generic two-argument callback. State is fixed after construction, so each invoke repeats the
 * same render with the same captured values.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextLayoutFunction2 implements Function2 {
    public final String $text;
    public final Modifier2 $modifier;
    public final long $color;
    public final long $fontSize;
    public final FontStyleSpec $fontStyle;
    public final FontWeightSpec $fontWeight;
    public final FontFamilySpec $fontFamily;
    public final long $letterSpacing;
    public final TextDecorationSpec $textDecoration;
    public final TextAlignSpec $textAlign;
    public final long $lineHeight;
    public final int $overflow;
    public final boolean $softWrap;
    public final int $maxLines;
    public final int $minLines;
    public final Function1 $onTextLayout;
    public final TextStyleSpec $style;
    /**
     * These three integers are handed to Text.render unchanged. They are never read or altered
     * here.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    // autoSize is not stored; null is passed in its place.
    public TextLayoutFunction2(
            String text, Modifier2 modifier, long color, TextAutoSizeSpec autoSize, long fontSize, FontStyleSpec fontStyle,
            FontWeightSpec fontWeight, FontFamilySpec fontFamily, long letterSpacing, TextDecorationSpec textDecoration,
            TextAlignSpec textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines,
            Function1 onTextLayout, TextStyleSpec style, int changed, int changed1, int defaultMask) {
        this.$text = text;
        this.$modifier = modifier;
        this.$color = color;
        this.$fontSize = fontSize;
        this.$fontStyle = fontStyle;
        this.$fontWeight = fontWeight;
        this.$fontFamily = fontFamily;
        this.$letterSpacing = letterSpacing;
        this.$textDecoration = textDecoration;
        this.$textAlign = textAlign;
        this.$lineHeight = lineHeight;
        this.$overflow = overflow;
        this.$softWrap = softWrap;
        this.$maxLines = maxLines;
        this.$minLines = minLines;
        this.$onTextLayout = onTextLayout;
        this.$style = style;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$default = defaultMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The arguments must follow Text.render's parameter order exactly. Several of them are
        // long or int values that a swap would not catch at compile time. The casts on p1 and p2
        // throw ClassCastException when the caller passes other types.
        return Text.render(
                this.$text,
                this.$modifier,
                this.$color,
                null,
                this.$fontSize,
                this.$fontStyle,
                this.$fontWeight,
                this.$fontFamily,
                this.$letterSpacing,
                this.$textDecoration,
                this.$textAlign,
                this.$lineHeight,
                this.$overflow,
                this.$softWrap,
                this.$maxLines,
                this.$minLines,
                this.$onTextLayout,
                this.$style,
                this.$$changed,
                this.$$changed1,
                this.$$default,
                (RenderContext) p1,
                (Integer) p2
        );
    }
}
