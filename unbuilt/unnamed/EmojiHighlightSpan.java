/*
 * Draws an emoji span in up to three layers: a background rectangle when the effective paint has a
 * background color, then an optional overlay, then the emoji itself through its metadata. The
 * effective paint comes from resolvePaint, which copies the caller's paint into a reused per-span
 * TextPaint and applies the draw state of the other character styles covering the same range.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;

public final class EmojiHighlightSpan extends EmojiSpan {
    /**
     * Shared by every instance and created lazily by getBackgroundPaint with FILL style.
     */
    public static Paint backgroundPaint;
    public TextPaint spanPaint;

    public EmojiHighlightSpan(EmojiMetadata emojiMetadata) {
        super(emojiMetadata);
    }

    /**
     * The color is read only once, when the paint is first created; the cached paint keeps that
     * color afterwards.
     */
    public static Paint getBackgroundPaint() {
        if (backgroundPaint == null) {
            TextPaint textPaint = new TextPaint();
            backgroundPaint = textPaint;
            textPaint.setColor(androidx.emoji2.text.c.c().e());
            backgroundPaint.setStyle(Paint.Style.FILL);
        }
        return backgroundPaint;
    }

    /**
     * Returns the caller's paint when the text isn't Spanned or the only style over start..end is
     * this span. With spans such as [this, a color span], it instead copies the paint into
     * spanPaint and applies the color span. It returns null when neither path yields a TextPaint.
     */
    public final TextPaint resolvePaint(CharSequence charSequence, int i, int i2, Paint paint) {
        int i3 = 0;
        if (charSequence instanceof Spanned) {
            CharacterStyle[] characterStyleArr = (CharacterStyle[]) ((Spanned) charSequence).getSpans(i, i2, CharacterStyle.class);
            if (characterStyleArr.length != 0 && (characterStyleArr.length != 1 || characterStyleArr[0] != this)) {
                TextPaint textPaint = this.spanPaint;
                if (textPaint == null) {
                    textPaint = new TextPaint();
                    this.spanPaint = textPaint;
                }
                // Copying first makes each call start from the caller's paint, so state left on
                // the reused spanPaint by an earlier call does not carry over.
                textPaint.set(paint);
                int length = characterStyleArr.length;
                TextPaint textPaint2 = textPaint;
                while (i3 < length) {
                    CharacterStyle characterStyle = characterStyleArr[i3];
                    // Metric-affecting styles are skipped, so only draw-state changes reach the
                    // paint.
                    if (!(characterStyle instanceof MetricAffectingSpan)) {
                        characterStyle.updateDrawState(textPaint2);
                    }
                    i3++;
                }
                return textPaint2;
            }
            if (paint instanceof TextPaint) {
                return (TextPaint) paint;
            }
            return null;
        }
        if (paint instanceof TextPaint) {
            return (TextPaint) paint;
        }
        return null;
    }

    /**
     * Switches the paint to its bgColor and FILL style, fills f to f2 horizontally and f3 to f4
     * vertically, then restores the color and style, because draw uses the same paint afterwards
     * for the emoji.
     */
    public void drawBackground(Canvas canvas, TextPaint textPaint, float f, float f2, float f3, float f4) {
        int color = textPaint.getColor();
        Paint.Style style = textPaint.getStyle();
        textPaint.setColor(textPaint.bgColor);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(f, f3, f2, f4, textPaint);
        textPaint.setStyle(style);
        textPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        TextPaint resolvePaint = resolvePaint(charSequence, i, i2, paint);
        // A bgColor of 0 means no fill; otherwise the rectangle runs from x across the span's
        // width, between top i3 and bottom i5.
        if (resolvePaint != null && resolvePaint.bgColor != 0) {
            drawBackground(canvas, resolvePaint, f, f + getWidth(), i3, i5);
        }
        Paint paint2 = resolvePaint;
        // Debug indicator drawn over the emoji area when enabled
        if (androidx.emoji2.text.c.c().l()) {
            canvas.drawRect(f, i3, f + getWidth(), i5, getBackgroundPaint());
        }
        // Falls back to the caller's paint when resolvePaint returned null.
        getMetadata().draw(canvas, f, i4, paint2 == null ? paint : resolvePaint);
    }
}
