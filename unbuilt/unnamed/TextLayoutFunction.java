/*
 * Stores every argument of one Text call, including the flag words. invoke can then replay that
 * call later with only a Composer and an Integer supplied. All fields are final and set once in
 * the constructor, so each invoke sends the same values to Text. invoke returns whatever Text.Text
 * returns.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextLayoutFunction implements Function2 {
    public final HighlightedText highlightedText;
    public final Modifier2 modifier;
    public final long color;
    public final FontStyleSpec fontStyleSpec;
    public final long fontSize;
    public final ParagraphStyle paragraphStyle;
    public final Colors colors;
    public final LineHeightSpec lineHeightSpec;
    public final long letterSpacing;
    public final TextStyleSpan textStyleSpan;
    public final TextMeasureSpec textMeasureSpec;
    public final long lineHeight;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;
    public final int minLines;
    /**
     * The map is stored as the same reference passed in, not copied, so later changes to that map
     * are seen by invoke.
     */
    public final Map placeholders;
    public final Function1 onTextLayout;
    public final TextStyleSpec textStyleSpec;
    /**
     * changed, changed1 and defaultMask are forwarded to Text exactly as stored, so every replay
     * carries the flags from construction time.
     */
    public final int changed;
    public final int changed1;
    /**
     * defaultMask goes to Text last among the captured values, ahead of the Composer and Integer
     * that invoke adds.
     */
    public final int defaultMask;

    // fontStyleSpec is kept and passed through by invoke.
    public TextLayoutFunction(HighlightedText highlightedText, Modifier2 modifier, long color, FontStyleSpec fontStyleSpec, long fontSize, ParagraphStyle paragraphStyle, Colors colors, LineHeightSpec lineHeightSpec, long letterSpacing, TextStyleSpan textStyleSpan, TextMeasureSpec textMeasureSpec, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Map placeholders, Function1 onTextLayout, TextStyleSpec textStyleSpec, int changed, int changed1, int defaultMask) {
        this.highlightedText = highlightedText;
        this.modifier = modifier;
        this.color = color;
        this.fontStyleSpec = fontStyleSpec;
        this.fontSize = fontSize;
        this.paragraphStyle = paragraphStyle;
        this.colors = colors;
        this.lineHeightSpec = lineHeightSpec;
        this.letterSpacing = letterSpacing;
        this.textStyleSpan = textStyleSpan;
        this.textMeasureSpec = textMeasureSpec;
        this.lineHeight = lineHeight;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.placeholders = placeholders;
        this.onTextLayout = onTextLayout;
        this.textStyleSpec = textStyleSpec;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer, or the casts throw ClassCastException. The
        // fourth argument is the captured fontStyleSpec.
        return Text.Text(this.highlightedText, this.modifier, this.color, this.fontStyleSpec, this.fontSize, this.paragraphStyle, this.colors, this.lineHeightSpec, this.letterSpacing, this.textStyleSpan, this.textMeasureSpec, this.lineHeight, this.overflow, this.softWrap, this.maxLines, this.minLines, this.placeholders, this.onTextLayout, this.textStyleSpec, this.changed, this.changed1, this.defaultMask, (Composer) obj, (Integer) obj2);
    }
}
