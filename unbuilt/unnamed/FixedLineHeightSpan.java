/*
 * Rescales a line's font metrics so that descent minus ascent equals the fixed height rounded up,
 * scaling the descent by the same ratio.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class FixedLineHeightSpan implements LineHeightSpan {

    public final float lineHeight;

    public FixedLineHeightSpan(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(
            CharSequence text,
            int start,
            int end,
            int spanstartv,
            int lineHeight,
            Paint.FontMetricsInt fm
    ) {
        int originHeight = FontMetricsUtil.getLineHeight(fm);
        // A metric height of zero or less leaves the metrics untouched, which also avoids dividing
        // by zero.
        if (originHeight <= 0) {
            return;
        }

        // Example: 20.3 rounds up to 21; with an original height of 14 and a descent of 4 the
        // ratio is 1.5, so descent becomes 6 and ascent becomes -15.
        int targetHeight = (int) (float) Math.ceil(this.lineHeight);
        float ratio = (float) (targetHeight * 1.0f / originHeight);
        fm.descent = (int) Math.ceil((double) fm.descent * ratio);
        fm.ascent = fm.descent - targetHeight;
    }

}
