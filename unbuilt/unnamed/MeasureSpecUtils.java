/*
 * Works out the size a text view wants from its parent's width and height MeasureSpecs and returns
 * both as EXACTLY specs, packed into one long by MeasureSpecPacker.pack. A dimension that is
 * already EXACTLY is passed through unchanged; otherwise each line is measured, and an AT_MOST
 * size caps the result. With wrapping, the height counts the rows each line wraps into.
 */
package unnamed;

import android.view.View;

public abstract class MeasureSpecUtils {

    public static long measureSpanSpecs(int widthMeasureSpec, int heightMeasureSpec, float padding, float lineHeight, boolean wrapLines, int tabSize, DocumentText text, PaintMeasurer paint) {
        // Get measure spec modes and sizes
        var modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        var modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        // UNSPECIFIED carries no usable size, so 1073741823 is used as the bound and the Math.min
        // calls below keep the measured value.
        var sizeWidth = modeWidth == View.MeasureSpec.UNSPECIFIED ? 1073741823 : View.MeasureSpec.getSize(widthMeasureSpec);
        var sizeHeight = modeHeight == View.MeasureSpec.UNSPECIFIED ? 1073741823 : View.MeasureSpec.getSize(heightMeasureSpec);
        final var hasFixedWidth = modeWidth == View.MeasureSpec.EXACTLY;
        final var hasFixedHeight = modeHeight == View.MeasureSpec.EXACTLY;
        final var measurer = new TextWidthMeasurer(tabSize);

        if (wrapLines) {
            if (!hasFixedWidth) {
                // No fixed width; line widths are kept only when the height is measured too
                final int[] arrWidth = hasFixedHeight ? null : new int[text.getLineCount()];
                // Java lambdas cannot assign captured locals, so running totals live in IntHolder
                // objects that the callbacks change.
                IntHolder accumulatingWidth = new IntHolder(0);
                text.iterateLines(0, text.getLineCount() - 1,
                        (line, text1, columns) -> {
                            int w = (int) Math.ceil(measurer.measureTextWidth(text1, 0, text1.length(), paint));
                            if (w > accumulatingWidth.value) {
                                accumulatingWidth.value = w;
                            }
                            if (arrWidth != null) {
                                arrWidth[line] = w;
                            }
                        });
                // Widest line plus padding, capped by the parent size; e.g. widest 250, padding 20
                // and AT_MOST 120 give 120.
                var width = (int) Math.min(sizeWidth, accumulatingWidth.value + padding);
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                if (arrWidth != null) {
                    var height = 0;
                    IntHolder accumulatingHeight = new IntHolder(0);
                    // Each line takes ceil(lineWidth / usable width) rows, and at least one so
                    // empty lines count; e.g. widths 250, 0 and 90 with usable width 100 give 3 +
                    // 1 + 1 = 5 rows.
                    int actualWidth = (int) (width - padding);
                    if (actualWidth > 0) {
                        for (int j : arrWidth) {
                            accumulatingHeight.value += Math.max(1, Math.ceil((j * 1.0) / actualWidth));
                        }
                    } else {
                        // With no usable width, the text's length is taken as the row count.
                        accumulatingHeight.value = text.length();
                    }
                    // Rows times lineHeight, capped by the parent height; e.g. 5 rows at 16 give
                    // 80.
                    height = Math.min((int) (accumulatingHeight.value * lineHeight), sizeHeight);
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                }
            } else if (hasFixedWidth && !hasFixedHeight) {
                // Fixed width and no fixed height
                final IntHolder accumulatingHeight = new IntHolder(0);
                // Same row counting as above, against the fixed width minus padding, done in one
                // pass without storing line widths.
                final int actualWidth = (int) (sizeWidth - padding);
                if (actualWidth > 0) {
                    text.iterateLines(0, text.getLineCount() - 1,
                            (line, text1, columns) -> {
                                int w = (int) Math.ceil(measurer.measureTextWidth(text1, 0, text1.length(), paint));
                                accumulatingHeight.value += Math.max(1, Math.ceil((w * 1.0) / actualWidth));
                            });
                } else {
                    accumulatingHeight.value = text.length();
                }
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min((int) (accumulatingHeight.value * lineHeight), sizeHeight), View.MeasureSpec.EXACTLY);
            }
        } else {
            if (!hasFixedWidth) {
                final IntHolder accumulatingWidth = new IntHolder(0);
                text.iterateLines(0, text.getLineCount() - 1,
                        (line, text1, columns) -> {
                            int w = (int) Math.ceil(measurer.measureTextWidth(text1, 0, text1.length(), paint));
                            if (w > accumulatingWidth.value) {
                                accumulatingWidth.value = w;
                            }
                        });
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) Math.min(accumulatingWidth.value + padding, sizeWidth), View.MeasureSpec.EXACTLY);
            }
            if (!hasFixedHeight) {
                // Each line is one row without wrapping; e.g. 40 lines at 16 give 640, capped by
                // the parent height.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(sizeHeight, (int) (text.getLineCount() * lineHeight)), View.MeasureSpec.EXACTLY);
            }
        }
        return MeasureSpecPacker.pack(widthMeasureSpec, heightMeasureSpec);
    }
}
