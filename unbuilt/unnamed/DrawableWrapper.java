/*
 * Drawable that passes drawing, sizing, state, level, alpha, filter, tint and hotspot calls on to
 * one inner drawable. It registers itself as the inner drawable's callback, so redraw and
 * scheduling requests from the inner drawable are raised again on the wrapper and reach the
 * wrapper's own callback. Most methods use the inner drawable without a null check, so one must be
 * set before the wrapper is drawn or queried.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public abstract class DrawableWrapper extends Drawable implements Drawable.Callback {

    public Drawable drawable;

    public DrawableWrapper(Drawable drawable) {
        setDrawable(drawable);
    }

    /**
     * Detaches the old inner drawable's callback before adopting the new one, so the old one can
     * no longer invalidate or schedule through this wrapper; passing null leaves no inner
     * drawable.
     */
    public void setDrawable(Drawable drawable) {
        if (this.drawable != null) {
            this.drawable.setCallback(null);
        }

        this.drawable = drawable;

        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        return drawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return drawable.getPadding(padding);
    }

    /**
     * setState below is overridden without calling super, so the wrapper stores no state array of
     * its own and state is read back from the inner drawable.
     */
    @Override
    public int[] getState() {
        return drawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }

    /**
     * The who argument is ignored: any invalidation from the inner drawable invalidates the whole
     * wrapper.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        // Auto-mirroring here, and the hotspot and tint calls below, go through
        // DrawableCompatUtils rather than the inner drawable's own methods.
        return DrawableCompatUtils.isAutoMirrored(drawable);
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    /**
     * Keeps the inner drawable's bounds equal to the wrapper's each time the wrapper's bounds
     * change.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    /**
     * Returns the inner drawable's result, so the wrapper's setLevel reports a change only when
     * the inner drawable reports one.
     */
    @Override
    public boolean onLevelChange(int level) {
        return drawable.setLevel(level);
    }

    /**
     * scheduleSelf passes this wrapper as the drawable to its own callback, so scheduling appears
     * to come from the wrapper; unscheduleDrawable does the same for removal.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompatUtils.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        drawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompatUtils.setHotspot(drawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompatUtils.setHotspotBounds(drawable, left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] state) {
        return drawable.setState(state);
    }

    @Override
    public void setTint(int tint) {
        DrawableCompatUtils.setTint(drawable, tint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompatUtils.setTintList(drawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompatUtils.setTintMode(drawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || drawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

}
