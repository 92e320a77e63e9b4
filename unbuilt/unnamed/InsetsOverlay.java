/*
 * Inserts an invisible View at index 0 of the given parent and uses it to watch window insets,
 * inset animations and the parent's solid background color, relaying every change to the
 * registered InsetsListener objects. An inset change updates the visible and stable insets kept in
 * insets and windowInsets. Animations of the primary inset types report a start, per-frame
 * progress with the edges that move, and an end. A configuration change re-reads the parent's
 * background color. A new listener gets the current values at once, and detach posts the view's
 * removal.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InsetsOverlay {
   /**
    * Listeners are notified in reverse registration order. Walking from the end means a listener
    * that removes itself during its callback doesn't make the loop skip the next one.
    */
   public final ArrayList listeners;
   public final View overlayView;
   public EdgeInsets insets;
   public EdgeInsets windowInsets;
   /**
    * Holds the color of the parent's background, or 0 when the background is null or not a
    * ColorDrawable.
    */
   public int backgroundColor;

   public InsetsOverlay(ViewGroup parent) {
      super();
      this.listeners = new ArrayList();
      EdgeInsets empty = EdgeInsets.EMPTY;
      this.insets = empty;
      this.windowInsets = empty;
      Drawable background = parent.getBackground();
      int color;
      if (background instanceof ColorDrawable) {
         color = ((ColorDrawable)background).getColor();
      } else {
         color = 0;
      }

      this.backgroundColor = color;
      View view = new View(parent.getContext()) {
         @Override
         public void onConfigurationChanged(Configuration newConfig) {
            Drawable currentBackground = parent.getBackground();
            int currentColor = !(currentBackground instanceof ColorDrawable) ? 0 : ((ColorDrawable)currentBackground).getColor();
            // Listeners hear only actual color changes, not every configuration change.
            if (InsetsOverlay.this.backgroundColor != currentColor) {
               InsetsOverlay.this.backgroundColor = currentColor;

               for(int index = InsetsOverlay.this.listeners.size() - 1; -1 < index; --index) {
                  InsetsOverlay.InsetsListener listener = (InsetsOverlay.InsetsListener)InsetsOverlay.this.listeners.get(index);
                  listener.onBackgroundChanged(currentColor);
               }
            }

         }
      };
      // The view never draws anything; it exists only to receive insets and animation callbacks.
      view.setWillNotDraw(true);
      this.overlayView = view;
      ViewInsetsHelper.setOnApplyInsetsListener((View)view, (target, applied) -> {
         EdgeInsets visible = InsetsOverlay.this.getVisibleInsets(applied);
         EdgeInsets stable = InsetsOverlay.this.getStableInsets(applied);
         // Either set differing triggers an update; e.g. unchanged visible insets with new stable
         // insets still send both values to every listener.
         if (!visible.equals(InsetsOverlay.this.insets) || !stable.equals(InsetsOverlay.this.windowInsets)) {
            InsetsOverlay.this.insets = visible;
            InsetsOverlay.this.windowInsets = stable;

            for(int index = InsetsOverlay.this.listeners.size() - 1; -1 < index; --index) {
               InsetsOverlay.InsetsListener listener = (InsetsOverlay.InsetsListener)InsetsOverlay.this.listeners.get(index);
               listener.onInsetsChanged(visible, stable);
            }
         }

         // The insets are returned unchanged, so the view passes them on instead of consuming
         // them.
         return applied;
      });
      ViewInsetsHelper.setInsetsAnimationCallback((View)this.overlayView, (InsetsAnimation.Callback)(new InsetsAnimation.Callback(0) {
         // Maps each running animation to the edge bits recorded in onStart. onEnd removes the
         // entry, so onProgress only finds animations that are still running.
         public final HashMap changes = new HashMap();

         @Override
         public void onPrepare(InsetsAnimation animation) {
            // Animations with none of the primary types are ignored in onPrepare, onStart and
            // onEnd alike, so they never get an entry in changes. Listeners get onStart here, at
            // prepare time, before any bounds are known.
            if (this.hasTypeMask(animation)) {
               for(int index = InsetsOverlay.this.listeners.size() - 1; -1 < index; --index) {
                  InsetsOverlay.InsetsListener listener = (InsetsOverlay.InsetsListener)InsetsOverlay.this.listeners.get(index);
                  listener.onStart();
               }
            }

         }

         @Override
         public void onEnd(InsetsAnimation animation) {
            if (this.hasTypeMask(animation)) {
               this.changes.remove(animation);

               for(int index = InsetsOverlay.this.listeners.size() - 1; -1 < index; --index) {
                  InsetsOverlay.InsetsListener listener = (InsetsOverlay.InsetsListener)InsetsOverlay.this.listeners.get(index);
                  listener.onEnd();
               }
            }

         }

         @Override
         public InsetsAnimation.Bounds onStart(InsetsAnimation animation, InsetsAnimation.Bounds bounds) {
            if (!this.hasTypeMask(animation)) {
               return bounds;
            } else {
               EdgeInsets lower = bounds.getLowerBound();
               EdgeInsets upper = bounds.getUpperBound();
               // one bit per edge that moves during the animation
               int mask;
               // The bits are left 1, top 2, right 4 and bottom 8; e.g. bounds that differ only at
               // the top and bottom give 10.
               if (lower.left != upper.left) {
                  mask = 1;
               } else {
                  mask = 0;
               }

               if (lower.top != upper.top) {
                  mask |= 2;
               }

               if (lower.right != upper.right) {
                  mask |= 4;
               }

               if (lower.bottom != upper.bottom) {
                  mask |= 8;
               }

               this.changes.put(animation, mask);
               return bounds;
            }
         }

         @Override
         public SystemInsets onProgress(SystemInsets current, List runningAnimations) {
            // Edges that no tracked animation moves stay at fraction 1. For example, one running
            // animation with bits 8 at fraction 0.25 gives bottom 0.25, the other edges 1, and
            // mask 8. If two animations move the same edge, the one earlier in the list wins,
            // since the loop runs from the end.
            RectF fractions = new RectF(1.0F, 1.0F, 1.0F, 1.0F);
            int mask = 0;

            int index;
            for(index = runningAnimations.size() - 1; -1 < index; --index) {
               Object animation = runningAnimations.get(index);
               Integer changed = (Integer)this.changes.get(animation);
               if (changed != null) {
                  int bits = changed;
                  float fraction = ((InsetsAnimation)animation).getFraction();
                  if ((bits & 1) != 0) {
                     fractions.left = fraction;
                  }

                  if ((bits & 2) != 0) {
                     fractions.top = fraction;
                  }

                  if ((bits & 4) != 0) {
                     fractions.right = fraction;
                  }

                  if ((bits & 8) != 0) {
                     fractions.bottom = fraction;
                  }

                  mask |= bits;
               }
            }

            // Each frame also gives listeners the current visible insets; current itself is
            // returned untouched.
            EdgeInsets visible = InsetsOverlay.this.getVisibleInsets(current);

            for(index = InsetsOverlay.this.listeners.size() - 1; -1 < index; --index) {
               InsetsOverlay.InsetsListener listener = (InsetsOverlay.InsetsListener)InsetsOverlay.this.listeners.get(index);
               listener.onProgress(mask, visible, fractions);
            }

            return current;
         }

         public final boolean hasTypeMask(InsetsAnimation animation) {
            return (animation.getTypeMask() & SystemInsets.Type.primaryTypes()) != 0;
         }
      }));
      parent.addView((View)this.overlayView, 0);
   }

   public boolean hasListeners() {
      return !this.listeners.isEmpty();
   }

   public void addListener(InsetsOverlay.InsetsListener listener) {
      // A listener that is already present is ignored, so it never gets duplicate events or a
      // second round of initial values.
      if (!this.listeners.contains(listener)) {
         this.listeners.add(listener);
         listener.onInsetsChanged(this.insets, this.windowInsets);
         listener.onBackgroundChanged(this.backgroundColor);
      }
   }

   public void removeListener(InsetsOverlay.InsetsListener listener) {
      this.listeners.remove(listener);
   }

   public void detach() {
      // The removal is posted to the view's queue rather than done at once; if the view has no
      // ViewGroup parent by then, nothing happens.
      this.overlayView.post((Runnable)(new Runnable() {
         public final void run() {
            ViewParent viewParent = InsetsOverlay.this.overlayView.getParent();
            if (viewParent instanceof ViewGroup) {
               ((ViewGroup)viewParent).removeView((View)InsetsOverlay.this.overlayView);
            }

         }
      }));
   }

   public final EdgeInsets getVisibleInsets(SystemInsets current) {
      // Combines the current insets of the primary and secondary type groups; getStableInsets does
      // the same with the stable values that feed windowInsets.
      return EdgeInsets.combine(current.getInsets(SystemInsets.Type.primaryTypes()), current.getInsets(SystemInsets.Type.secondaryTypes()));
   }

   public final EdgeInsets getStableInsets(SystemInsets current) {
      return EdgeInsets.combine(current.getStableInsets(SystemInsets.Type.primaryTypes()), current.getStableInsets(SystemInsets.Type.secondaryTypes()));
   }

   public interface InsetsListener {
      void onProgress(int changedEdges, EdgeInsets insets, RectF fractions);

      void onBackgroundChanged(int backgroundColor);

      void onInsetsChanged(EdgeInsets insets, EdgeInsets windowInsets);

      void onStart();

      void onEnd();
   }
}
