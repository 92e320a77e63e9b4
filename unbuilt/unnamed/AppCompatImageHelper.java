/*
 * Tinting helper owned by one ImageView. loadFromAttributes reads the source drawable, tint list
 * and tint mode from XML and sets them on the view. The setters store an explicit tint in
 * imageTint and then call applySupportImageTint, which re-tints whatever drawable the view holds
 * at that moment. An internal tint can also be present, and when it is, a tint read back from the
 * view is tried before either stored tint. captureLevel and applyLevel carry a drawable level over
 * to the view's next drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AppCompatImageHelper {
    /**
     * Drawable level saved by captureLevel and pushed by applyLevel; it starts at 0.
     */
    public int level;
    /**
     * Scratch TintState that applyPlatformTint creates on first use and reuses on each later call
     * instead of allocating a new one.
     */
    public TintState tmpInfo;
    public final ImageView imageView;
    /**
     * Tint set through the support setters; it stays null until one of them is called.
     */
    public TintState imageTint;
    /**
     * Secondary tint; its presence alone decides whether applySupportImageTint tries the view's
     * own tint first.
     */
    public TintState internalTint;

    public AppCompatImageHelper(ImageView view) {
        level = 0;
        imageView = view;
    }

    /**
     * Returns true and tints the drawable only if the view reports a tint list or a tint mode.
     * When both are null it returns false and leaves the drawable untouched.
     */
    public final boolean applyPlatformTint(final Drawable result) {
        if (tmpInfo == null) {
            tmpInfo = new TintState();
        }
        final TintState info = tmpInfo;
        // Cleared before refilling so that a list or mode from an earlier call cannot carry over
        // into this one.
        info.clear();
        final ColorStateList imageTintList = ImageTintCompat.getImageTintList(imageView);
        if (imageTintList != null) {
            info.mHasTintList = true;
            info.mTintList = imageTintList;
        }
        final PorterDuff.Mode imageTintMode = ImageTintCompat.getImageTintMode(imageView);
        if (imageTintMode != null) {
            info.mHasTintMode = true;
            info.mTintMode = imageTintMode;
        }
        if (info.mHasTintList || info.mHasTintMode) {
            DrawableTinting.tintDrawable(result, info, imageView.getDrawableState());
            return true;
        }
        return false;
    }

    public void applyLevel() {
        // Does nothing when the view has no drawable, so a captured level waits for a drawable to
        // be set.
        final Drawable d = imageView.getDrawable();
        if (d != null) {
            d.setLevel(level);
        }
    }

    public void applySupportImageTint() {
        final Drawable d = imageView.getDrawable();
        if (d != null) {
            DrawableFixes.fixDrawable(d);
        }
        // An explicitly set tint takes precedence over the internal one.
        if (d != null && (!hasInternalTint() || !applyPlatformTint(d))) {
            if (imageTint != null) {
                DrawableTinting.tintDrawable(d, imageTint, imageView.getDrawableState());
            } else if (internalTint != null) {
                DrawableTinting.tintDrawable(d, internalTint, imageView.getDrawableState());
            }
        }
    }


    /**
     * Reads only the explicit tint, so this returns null while only the internal tint is set.
     */
    public ColorStateList getSupportImageTintList() {
        return imageTint != null ? imageTint.mTintList : null;
    }

    public PorterDuff.Mode getSupportImageTintMode() {
        return imageTint != null ? imageTint.mTintMode : null;
    }

    /**
     * Returns true for any non-ripple background, including when the view has no background at
     * all, because instanceof is false for null.
     */
    public boolean hasNoRippleBackground() {
        return !(imageView.getBackground() instanceof RippleDrawable);
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final StyledAttributes attributes = StyledAttributes.obtain(imageView.getContext(), attrs, Styleable.IMAGE_VIEW, defStyleAttr, 0);
        View view = this.imageView;
        // Attribute data is saved on the view before the values are read, using the same style
        // parameters as obtain.
        ViewAttributes.saveAttributeData(view, view.getContext(), Styleable.IMAGE_VIEW, attrs, attributes.getWrappedArray(), defStyleAttr, 0);
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                // A src resource is used only when the view has no drawable yet; -1 is the default
                // meaning the attribute is absent.
                final int id = attributes.getResourceId(Styleable.IMAGE_VIEW_SRC, -1);
                if (id != -1) {
                    drawable = ResourceLoader.getDrawable(imageView.getContext(), id);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                DrawableFixes.fixDrawable(drawable);
            }
            if (attributes.hasValue(Styleable.IMAGE_VIEW_TINT)) {
                ImageTintCompat.setImageTintList(imageView, attributes.getColorStateList(Styleable.IMAGE_VIEW_TINT));
            }
            if (attributes.hasValue(Styleable.IMAGE_VIEW_TINT_MODE)) {
                // A missing mode value reads as -1 and is passed to parseTintMode together with
                // null as the fallback.
                ImageTintCompat.setImageTintMode(imageView, DrawableFixes.parseTintMode(attributes.getInt(Styleable.IMAGE_VIEW_TINT_MODE, -1), null));
            }
        } finally {
            // Recycled in finally, so the styled attributes are released even when loading a
            // drawable or a tint throws.
            attributes.recycle();
        }
    }


    public void captureLevel(Drawable dr) {
        this.level = dr.getLevel();
    }

    public void setImageResourceWithTint(final int resId) {
        final ImageView imageView = this.imageView;
        Drawable drawable;
        // A resId of 0 clears the image, setting a null drawable; applySupportImageTint then finds
        // no drawable and does nothing.
        if (resId != 0) {
            drawable = ResourceLoader.getDrawable(imageView.getContext(), resId);
            if (drawable != null) {
                DrawableFixes.fixDrawable(drawable);
            }
        } else {
            drawable = null;
        }

        // The drawable must be set on the view before tinting, because applySupportImageTint reads
        // it back from the view.
        this.imageView.setImageDrawable(drawable);
        this.applySupportImageTint();
    }

    /**
     * Marks the list as set even when it is null, then re-tints the current drawable straight
     * away.
     */
    public void setSupportImageTintList(ColorStateList imageTintList) {
        if (imageTint == null) {
            imageTint = new TintState();
        }
        imageTint.mTintList = imageTintList;
        imageTint.mHasTintList = true;
        applySupportImageTint();
    }

    /**
     * Same pattern as the list setter: the mode is marked as set even when null, then the drawable
     * is re-tinted.
     */
    public void setSupportImageTintMode(final PorterDuff.Mode imageTintMode) {
        if (imageTint == null) {
            imageTint = new TintState();
        }
        this.imageTint.mTintMode = imageTintMode;
        this.imageTint.mHasTintMode = true;
        this.applySupportImageTint();
    }

    public final boolean hasInternalTint() {
        return internalTint != null;
    }
}
