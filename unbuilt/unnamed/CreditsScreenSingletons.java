/*
 * Holds one cached composable lambda whose body, iconContent, draws only when composer.G accepts
 * the change flags and otherwise calls composer.E; its tracing calls run only while zc2.k() is
 * true.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CreditsScreenSingletons {
   public static final CreditsScreenSingletons INSTANCE = new CreditsScreenSingletons();
   /**
    * Built once at class load; the key -251523253 is the same one passed to zc2.n.
    */
   public static Function2 lambda = w22.b(-251523253, false, (Function2<sc2, Integer, Unit>) CreditsScreenSingletons::iconContent);

   public static Unit iconContent(sc2 composer, int changed) {
      // (changed & 3) != 2 is false only when the low two bits equal 2, as with changed 6.
      if (composer.G((changed & 3) != 2, changed & 1)) {
         if (zc2.k()) {
            zc2.n(-251523253, changed, -1, "com.example.app.ui.screen.settings.ComposableSingletons$CreditsScreenKt.lambda$-251523253.<anonymous> (CreditsScreen.kt:98)");
         }

         uz4.d(t20.b(o57.a), null, null, f77.a_4.a(composer, f77.b).B(), composer, 48, 4);
         if (zc2.k()) {
            zc2.m();
         }
      } else {
         composer.E();
      }

      return Unit.INSTANCE;
   }

   public final Function2 getLambda() {
      return lambda;
   }
}
