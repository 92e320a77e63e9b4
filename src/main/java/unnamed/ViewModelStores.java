/*
 * Finds the ViewModelStoreOwner attached to the Android View that the composer supplies through
 * LocalView. When Compose tracing is active, the lookup is wrapped in a trace start event and a
 * trace end event.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import android.view.View;

public abstract class ViewModelStores {
   public static final ViewModelStoreOwner findDefaultViewModelStoreOwner(Composer composer, int changed) {
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(927641011, changed, -1, "androidx.lifecycle.viewmodel.compose.findDefaultViewModelStoreOwner (LocalViewModelStoreOwner.android.kt:25)");
      }

      // ViewTreeViewModelStoreOwner.get returns null when no owner has been set on the view tree,
      // so callers must handle a null result.
      ViewModelStoreOwner owner = ViewTreeViewModelStoreOwner.get((View)composer.consume(AndroidCompositionLocals_androidKt.getLocalView()));
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return owner;
   }
}
