/*
 * Creates TextParagraphImpl instances, either from measurement info already computed or from raw
 * text, style, spans and placeholders.
 */
package unnamed;

import java.util.List;

public abstract class SpanStyleFactory {

    public static final TextParagraph createParagraph(ViewportMetrics multiParagraphIntrinsics, int minLines, int maxLines, long constraints) {
        // The getClass call makes a null argument fail with NullPointerException here. Any
        // ViewportMetrics that is not a TextMeasureInfo fails on the cast below.
        multiParagraphIntrinsics.getClass();
        TextMeasureInfo multiParagraphIntrinsics2 = (TextMeasureInfo) multiParagraphIntrinsics;
        return new TextParagraphImpl(multiParagraphIntrinsics2, minLines, maxLines, constraints, null);
    }

    public static final TextParagraph createParagraphWithStyles(String text, FontStyleSpec style, List spanStyles, List placeholders, int minLines, int maxLines, long constraints, UnitConverter density, LineHeightSpec.FontRequestHandler resourceLoader) {
        // Measurement info is built fresh on every call.
        return new TextParagraphImpl(new TextMeasureInfo(
                text,
                style,
                spanStyles,
                placeholders,
                resourceLoader,
                density), minLines, maxLines, constraints, null);
    }

}
