/*
 * Applies a button tint list and tint mode to a CompoundButton's button drawable, and loads the
 * drawable, tint and mode from XML attributes. Each setter records its value, marks it as set and
 * calls applyTint. applyTint wraps and mutates the current drawable, applies whichever of tint and
 * mode were set, copies the view's drawable state and installs the result. Until one of the
 * setters has run, applyTint leaves the drawable alone.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class CompoundButtonTintHelper {
   public ColorStateList buttonTintList;
   public PorterDuff.Mode buttonTintMode;
   /**
    * These flags are set once a tint list or mode is given, even a null one, and only flagged
    * values are applied.
    */
   public boolean hasButtonTint;
   public boolean hasButtonTintMode;
   public final CompoundButton view;
   public boolean skipUpdate;

   public CompoundButtonTintHelper(CompoundButton view) {
      this.buttonTintList = null;
      this.buttonTintMode = null;
      this.hasButtonTint = false;
      this.hasButtonTintMode = false;
      this.view = view;
   }

   public void applyTint() {
      Drawable buttonDrawable = CompoundButtons.getButtonDrawable(this.view);
      if (buttonDrawable != null && (this.hasButtonTint || this.hasButtonTintMode)) {
         // mutate() gives the wrapped drawable its own state, so the tint does not reach other
         // drawables built from the same resource.
         Drawable wrapped = Drawables.wrap(buttonDrawable).mutate();
         if (this.hasButtonTint) {
            Drawables.setTintList(wrapped, this.buttonTintList);
         }

         if (this.hasButtonTintMode) {
            Drawables.setTintMode(wrapped, this.buttonTintMode);
         }

         // Copying the view's current drawable state makes a stateful tint match at once rather
         // than after the next state change.
         if (wrapped.isStateful()) {
            wrapped.setState(this.view.getDrawableState());
         }

         this.view.setButtonDrawable(wrapped);
      }

   }

   public ColorStateList getButtonTintList() {
      return this.buttonTintList;
   }

   public void setButtonTintList(ColorStateList tintList) {
      this.buttonTintList = tintList;
      this.hasButtonTint = true;
      this.applyTint();
   }

   public PorterDuff.Mode getButtonTintMode() {
      return this.buttonTintMode;
   }

   public void setButtonTintMode(PorterDuff.Mode tintMode) {
      this.buttonTintMode = tintMode;
      this.hasButtonTintMode = true;
      this.applyTint();
   }

   public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      StyledAttributes attributes = StyledAttributes.obtain(this.view.getContext(), attrs, Styleable.COMPOUND_BUTTON, defStyleAttr, 0);
      CompoundButton view = this.view;
      ViewHelper.saveAttributeData(view, view.getContext(), Styleable.COMPOUND_BUTTON, attrs, attributes.getWrappedTypeArray(), defStyleAttr, 0);

      try {
         loadButton: {
            // The first drawable attribute wins when its resource loads. A missing value, a zero
            // id or Resources.NotFoundException falls through to the fallback attribute.
            if (attributes.hasValue(Styleable.BUTTON_DRAWABLE)) {
               int resourceId = attributes.getResourceId(Styleable.BUTTON_DRAWABLE, 0);
               if (resourceId != 0) {
                  try {
                     view = this.view;
                     view.setButtonDrawable(DrawableLoader.getDrawable(view.getContext(), resourceId));
                     break loadButton;
                  } catch (Resources.NotFoundException e) {
                     // Fall back to the other button attribute.
                  }
               }
            }

            if (attributes.hasValue(Styleable.FALLBACK_BUTTON_DRAWABLE)) {
               int fallbackId = attributes.getResourceId(Styleable.FALLBACK_BUTTON_DRAWABLE, 0);
               if (fallbackId != 0) {
                  view = this.view;
                  view.setButtonDrawable(DrawableLoader.getDrawable(view.getContext(), fallbackId));
               }
            }
         }

         if (attributes.hasValue(Styleable.BUTTON_TINT)) {
            CompoundButtons.setButtonTintList(this.view, attributes.getColorStateList(Styleable.BUTTON_TINT));
         }

         if (attributes.hasValue(Styleable.BUTTON_TINT_MODE)) {
            CompoundButtons.setButtonTintMode(this.view, TintModes.parse(attributes.getInt(Styleable.BUTTON_TINT_MODE, -1), (PorterDuff.Mode)null));
         }
      } finally {
         // Recycling happens in finally, so the attributes are released even if loading a drawable
         // throws.
         attributes.recycle();
      }

   }

   /**
    * When skipUpdate is clear, this call sets it and reapplies the tint; when it is set, the call
    * only clears it. So the tint is reapplied on the first call and on every second call after
    * that.
    */
   public void toggleSkipUpdate() {
      if (this.skipUpdate) {
         this.skipUpdate = false;
      } else {
         this.skipUpdate = true;
         this.applyTint();
      }

   }
}
