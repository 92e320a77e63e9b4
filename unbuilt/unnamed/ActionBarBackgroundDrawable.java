/*
 * Draws an action bar container's backgrounds as a single drawable, reading the container's split
 * and stacked flags on every call. In split mode only the split background is drawn. Otherwise the
 * main background is drawn first, with the stacked background over it when stacking is on. The
 * outline makes the same choice and copies it from the chosen drawable through OutlineHelper.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackgroundDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer container) {
        this.container = container;
    }

    public void draw(Canvas canvas) {
        if (this.container.mIsSplit) {
            if (this.container.mSplitBackground != null) {
                this.container.mSplitBackground.draw(canvas);
            }
        } else {
            if (this.container.mBackground != null) {
                this.container.mBackground.draw(canvas);
            }
            // Drawn after the main background so it paints on top; it is skipped unless the
            // container is stacked.
            if (this.container.mStackedBackground != null && this.container.mIsStacked) {
                this.container.mStackedBackground.draw(canvas);
            }
        }
    }

    /**
     * Returns 0, which is PixelFormat.UNKNOWN, whatever the backgrounds are.
     */
    public int getOpacity() {
        return 0;
    }

    /**
     * Alpha and color filter are ignored, so the child backgrounds keep their own settings.
     */
    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * The stacked background never shapes the outline, and when no matching background exists the
     * outline is left untouched.
     */
    public void getOutline(Outline outline) {
        if (this.container.mIsSplit) {
            if (this.container.mSplitBackground != null) {
                ActionBarBackgroundDrawable.OutlineHelper.applyOutline(this.container.mSplitBackground, outline);
            }
        } else if (this.container.mBackground != null) {
            ActionBarBackgroundDrawable.OutlineHelper.applyOutline(this.container.mBackground, outline);
        }
    }

    public abstract static class OutlineHelper {
        public static void applyOutline(Drawable drawable, Outline outline) {
            drawable.getOutline(outline);
        }
    }
}
