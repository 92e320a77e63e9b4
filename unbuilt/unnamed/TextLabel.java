/*
 * Label that draws an optional string at a point and can create its drawable from parameters when
 * it has none. A nonzero offset draws through drawRangeText with a start point raised by that
 * offset.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class TextLabel extends TextBase {
    public String text;

    public TextLabel(CharSequence title, CharSequence subtitle, int offset, String text) {
        this(title, subtitle, (Drawable) null, offset, text);
    }

    public TextLabel(CharSequence title, CharSequence subtitle, Drawable drawable, int offset, String text) {
        super(title, subtitle, drawable);
        this.text = text;
        this.offset = offset;
    }

    @Override
    public void draw(EditTextView view, DocumentText ctx, int x, int y) {
        String text = this.text;
        // A null text draws nothing at all.
        if (text == null) {
            return;
        }
        int offset = this.offset;
        if (offset == 0) {
            ctx.drawText(x, y, text);
        } else {
            // Passes both the raised point and the original point, for example y 50 with offset 10
            // gives 40 and 50.
            ctx.drawRangeText(x, y - offset, x, y, text);
        }
    }

    public TextLabel withParams(Params params) {
        super.setParams(params);
        // An existing drawable is kept; only a missing one is created from params.
        if (drawable == null) {
            drawable = DrawableFactory.createDrawable(params);
        }
        return this;
    }
}
