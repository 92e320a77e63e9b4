/*
 * Draws a white text label centred on a filled circle or rectangle, taking its colour and text
 * from a LabelSource. The background colour is read once in the constructor, while the text is
 * read again on every draw. setAlpha applies to both paints, but setColorFilter affects only the
 * text.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class LabelDrawable extends Drawable {
    public final LabelSource model;
    public final boolean circular;
    public final Paint backgroundPaint;
    public final Paint textPaint;

    public LabelDrawable(LabelSource model, boolean circular) {
        super();
        model.getClass();
        this.model = model;
        this.circular = circular;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor((int) model.color());
        this.backgroundPaint = paint;

        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // Scales 14 by the system display density, so at density 2.0 the text is 28 pixels.
        textPaint.setTextSize(14.0f * Resources.getSystem().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint = textPaint;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.getClass();
        // Shapes span from 0,0 to the bounds' right and bottom edges; the circle's radius is half
        // the width, so the height does not limit it.
        float width = getBounds().right;
        float height = getBounds().bottom;
        if (this.circular) {
            canvas.drawCircle(width / 2.0f, height / 2.0f, width / 2.0f, backgroundPaint);
        } else {
            canvas.drawRect(0.0f, 0.0f, width, height, backgroundPaint);
        }
        // save and restore keep the centring translation from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(width / 2.0f, height / 2.0f);
        // The baseline offset -(descent + ascent) / 2 centres the glyphs vertically; with ascent
        // -20 and descent 5 the baseline sits 7.5 below the centre.
        canvas.drawText(model.text(), 0.0f, (-(textPaint.descent() + textPaint.ascent())) / 2.0f, textPaint);
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the circle leaves the corners uncovered and alpha can be lowered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }
}
