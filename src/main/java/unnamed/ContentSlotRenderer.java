/*
 * Declares keyed rendering of a Compose content lambda, with its composer and change flags, and
 * disposal of what was rendered for a key.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public interface ContentSlotRenderer {
   void renderContent(Object key, Function2 content, Composer composer, int changed);

   void disposeContent(Object key);
}
