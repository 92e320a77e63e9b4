/*
 * Toggles light appearance for a window's status and navigation bars. The constructor picks an
 * implementation once by SDK level, and each setter forwards to it. BaseImpl does the work at
 * every level: it writes legacy system UI flags on the decor view whenever a window is stored, and
 * from SDK 30 it also sets the insets controller's appearance bits. Api30Impl and Api35Impl add no
 * behavior of their own.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class SystemBarsController {
   /**
    * Assigned once in the constructor and never replaced.
    */
   public final Impl impl;

   /**
    * Api35Impl on SDK 35 and above, BaseImpl below; both use the window's insets controller from
    * SDK 30 on, and only the legacy flags before.
    */
   public SystemBarsController(Window window, View view) {
      // Built from the view and handed to whichever implementation is chosen; BaseImpl stores it.
      InsetsCompat compat = new InsetsCompat(view);
      if (Build.VERSION.SDK_INT >= 35) {
         this.impl = new SystemBarsController.Api35Impl(window, this, compat);
      } else {
         this.impl = new SystemBarsController.BaseImpl(window, this, compat);
      }

   }

   public void setLightStatusBars(boolean isLight) {
      this.impl.setLightStatusBars(isLight);
   }

   public void setLightNavigationBars(boolean isLight) {
      this.impl.setLightNavigationBars(isLight);
   }

   /**
    * Declares no members, so it behaves exactly as BaseImpl; it is the type chosen on SDK 35 and
    * above.
    */
   public static class Api35Impl extends SystemBarsController.Api30Impl {
      public Api35Impl(Window window, SystemBarsController outer, InsetsCompat compat) {
         super(window, outer, compat);
      }
   }

   /**
    * Abstract but declares nothing; it only passes construction up to BaseImpl.
    */
   public abstract static class Api30Impl extends SystemBarsController.BaseImpl {
      public Api30Impl(Window window, SystemBarsController outer, InsetsCompat compat) {
         super(window, outer, compat);
      }
   }

   public static class BaseImpl extends SystemBarsController.Impl {
      /**
       * Null below SDK 30, so the appearance calls are skipped there.
       */
      public final WindowInsetsController insetsController;
      /**
       * Not final because the window constructor sets it only after delegating. The
       * controller-only constructor leaves it null, which switches off the legacy flag path.
       */
      public Window window;
      public final SystemBarsController outer;
      public final InsetsCompat compat;
      public final BackHandler backHandler;

      /**
       * A BaseImpl built here alone has no window, so only the insets controller is updated.
       */
      public BaseImpl(WindowInsetsController insetsController, SystemBarsController outer, InsetsCompat compat) {
         this.backHandler = new BackHandler();
         this.insetsController = insetsController;
         this.outer = outer;
         this.compat = compat;
      }

      @Override
      public void setLightStatusBars(boolean isLight) {
         WindowInsetsController windowInsetsController = this.insetsController;
         // Legacy decor-view flags are updated only when a window is known; the insets-controller
         // appearance is set where the SDK has an insets controller (30 and above).
         if (isLight) {
            if (this.window != null) {
               // 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, ORed into the decor view's flags.
               this.addSystemUiFlags(8192);
            }

            if (windowInsetsController != null) {
               // In setSystemBarsAppearance(appearance, mask), mask 8 limits the change to the
               // light-status-bar bit. So (8,8) sets it and (0,8) clears it, and other appearance
               // bits stay as they are.
               windowInsetsController.setSystemBarsAppearance(8, 8);
            }
         } else {
            if (this.window != null) {
               this.clearSystemUiFlags(8192);
            }

            if (windowInsetsController != null) {
               windowInsetsController.setSystemBarsAppearance(0, 8);
            }
         }

      }

      @Override
      public void setLightNavigationBars(boolean isLight) {
         WindowInsetsController windowInsetsController = this.insetsController;
         if (isLight) {
            if (this.window != null) {
               // 16 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR; it is handled exactly like the
               // status flag above.
               this.addSystemUiFlags(16);
            }

            if (windowInsetsController != null) {
               // Mask 16 touches only the light-navigation-bar appearance bit: (16,16) sets it and
               // (0,16) clears it.
               windowInsetsController.setSystemBarsAppearance(16, 16);
            }
         } else {
            if (this.window != null) {
               this.clearSystemUiFlags(16);
            }

            if (windowInsetsController != null) {
               windowInsetsController.setSystemBarsAppearance(0, 16);
            }
         }

      }

      public void addSystemUiFlags(int flags) {
         // Reads the current flags and ORs in the new ones, so other set flags survive: 0x0100 |
         // 0x2000 gives 0x2100. It needs a non-null window, which both callers check first.
         View decorView = this.window.getDecorView();
         decorView.setSystemUiVisibility(flags | decorView.getSystemUiVisibility());
      }

      public void clearSystemUiFlags(int flags) {
         View decorView = this.window.getDecorView();
         // ANDing with the complement clears only the given bits: 0x2010 & ~0x2000 leaves 0x0010.
         decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
      }

      /**
       * The window is stored after delegation, so both the legacy flags and the insets controller
       * are updated. Below SDK 30 there is no insets controller, so only the flags are.
       */
      public BaseImpl(Window window, SystemBarsController outer, InsetsCompat compat) {
         this(Build.VERSION.SDK_INT >= 30 ? window.getInsetsController() : null, outer, compat);
         // Java requires the this(...) call to come first, so the field can only be set after it.
         this.window = window;
      }
   }

   /**
    * Common contract the controller forwards both setters to.
    */
   public abstract static class Impl {
      public abstract void setLightStatusBars(boolean isLight);

      public abstract void setLightNavigationBars(boolean isLight);
   }
}
