/*
 * Sets up a presenter for the neutral tone. It hands the parent class the source, dark flag,
 * contrast level, callback and spec version, plus six palettes looked up for that spec version.
 */
package unnamed;

public final class DefaultNeutralPresenter extends Presenter {
   public DefaultNeutralPresenter(Palette source, boolean isDark, double contrastLevel, ColorSpec.SpecVersion specVersion, Callback callback) {
      // Palettes.forSpecs is called once for each of the six palettes. Every palette receives the
      // same tone, source, dark flag, callback and contrast, so all six follow one spec version.
      super(
         source,
         Tone.NEUTRAL,
         isDark,
         contrastLevel,
         callback,
         specVersion,
         Palettes.INSTANCE.forSpecs(specVersion).getPrimaryPalette(Tone.NEUTRAL, source, isDark, callback, contrastLevel),
         Palettes.INSTANCE.forSpecs(specVersion).getSecondaryPalette(Tone.NEUTRAL, source, isDark, callback, contrastLevel),
         Palettes.INSTANCE.forSpecs(specVersion).getTertiaryPalette(Tone.NEUTRAL, source, isDark, callback, contrastLevel),
         Palettes.INSTANCE.forSpecs(specVersion).getNeutralPalette(Tone.NEUTRAL, source, isDark, callback, contrastLevel),
         Palettes.INSTANCE.forSpecs(specVersion).getNeutralVariantPalette(Tone.NEUTRAL, source, isDark, callback, contrastLevel),
         Palettes.INSTANCE.forSpecs(specVersion).getErrorPalette(Tone.NEUTRAL, source, isDark, callback, contrastLevel)
      );
   }
}
