/*
 * Supplies the end-action colours for an arrow preference during composition. It pairs the theme's
 * primary colour with its secondary colour in one ActionColors object and remembers that object in
 * the composer.
 */
package unnamed;

public final class ArrowPreferenceDefaults {
   public static final ArrowPreferenceDefaults INSTANCE = new ArrowPreferenceDefaults();

   public final ActionColors endActionColors(Composer composer, int changed) {
      // Trace start and end events are emitted only while composition tracing is in progress.
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1373014810, changed, -1, "top.yukonga.miuix.kmp.preference.ArrowPreferenceDefaults.endActionColors (ArrowPreference.kt:117)");
      }

      AppTheme theme = AppTheme.INSTANCE;
      long color = theme.getColors(composer, 6).getPrimary();
      long disabledColor = theme.getColors(composer, 6).getSecondary();
      // The remembered object is rebuilt only when either colour changed since the last
      // composition or nothing was remembered yet. Otherwise the same instance is returned.
      boolean invalid = composer.changed(color);
      invalid |= composer.changed(disabledColor);
      Object cached = composer.rememberedValue();
      if (invalid || cached == Composer.Companion.getEmpty()) {
         cached = new ActionColors(color, disabledColor, null);
         composer.updateRememberedValue(cached);
      }

      ActionColors colors = (ActionColors)cached;
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return colors;
   }
}
