/*
 * Builds a ColorScheme from a packed source color, a color spec, a palette style and a dark flag.
 * createScheme first picks the spec, then turns the color into HCT. It then builds the
 * DynamicScheme subclass that matches the style for the phone platform, with 0.0 as its third
 * argument. Finally it copies the scheme's colors into a SchemeColors that ColorSchemeConverter
 * turns into the result. A shared schemeProvider is created once from fallbackScheme.
 */
package unnamed;

public abstract class DynamicSchemeFactory {
    /**
     * StateFlowFactory.create receives fallbackScheme as a function, and fallbackScheme returns
     * null.
     */
    public static final cw8 schemeProvider = StateFlowFactory.create(
            DynamicSchemeFactory::fallbackScheme);

    public static ThemeMode fallbackScheme() {
        return null;
    }

    public static final ColorScheme createScheme(long sourceColor, ColorSpec colorSpec,
            PaletteStyle style, boolean isDark) {
        // Only these styles may use the 2025 color spec.
        boolean supportsSpec2025;
        switch (style) {
            case TonalSpot:
            case Neutral:
            case Vibrant:
            case Expressive:
                supportsSpec2025 = true;
                break;

            default:
                supportsSpec2025 = false;
                break;
        }
        // Spec2025 takes effect only when the style also allows it. For example, Spec2025 with
        // Monochrome still gives SPEC_2021, and any other spec gives SPEC_2021 for every style.
        Theme.ColorSpecs colorSpecs =
                (colorSpec == ColorSpec.Spec2025 && supportsSpec2025) ? Theme.ColorSpecs.SPEC_2025 :
                        Theme.ColorSpecs.SPEC_2021;
        // sourceColor is a packed long color: ColorKt.toArgb turns it into an ARGB int, and
        // Hct.fromInt turns that into hue, chroma and tone.
        Hct sourceColorHct = Hct.Companion.fromInt(ColorKt.toArgb(sourceColor));

        DynamicScheme scheme;
        // Each style maps to its own scheme class, and all cases pass the same arguments. A new
        // style needs a case here, and it also needs a case in the switch above if it should allow
        // the 2025 spec.
        switch (style) {
            case Content:
                scheme = new SchemeContent(sourceColorHct, isDark, 0.0, colorSpecs, DynamicScheme.Platform.PHONE);
                break;

            case Expressive:
                scheme = new SchemeExpressive(sourceColorHct, isDark, 0.0, colorSpecs, DynamicScheme.Platform.PHONE);
                break;

            case Fidelity:
                scheme = new SchemeFidelity(sourceColorHct, isDark, 0.0, colorSpecs, DynamicScheme.Platform.PHONE);
                break;

            case FruitSalad:
                scheme = new SchemeFruitSalad(sourceColorHct, isDark, 0.0, colorSpecs, DynamicScheme.Platform.PHONE);
                break;

            case Monochrome:
                scheme = new SchemeMonochrome(sourceColorHct, isDark, 0.0, colorSpecs, DynamicScheme.Platform.PHONE);
                break;

            case Neutral:
                scheme = new SchemeNeutral(sourceColorHct, isDark, 0.0, colorSpecs, DynamicScheme.Platform.PHONE);
                break;

            case Rainbow:
                scheme = new SchemeRainbow(sourceColorHct, isDark, 0.0, colorSpecs, DynamicScheme.Platform.PHONE);
                break;

            case TonalSpot:
                scheme = new SchemeTonalSpot(sourceColorHct, isDark, 0.0, colorSpecs, DynamicScheme.Platform.PHONE);
                break;

            case Vibrant:
                scheme = new SchemeVibrant(sourceColorHct, isDark, 0.0, colorSpecs, DynamicScheme.Platform.PHONE);
                break;

            default:
                // A null style has already failed at the first switch, so this branch is reached
                // only by a style with no case above. null is returned only if the helper returns.
                WhenBranches.throwNoWhenBranchMatched();
                return null;
        }

        // Passes 27 scheme colors, each converted from an ARGB int to a Color, followed by null
        // for the last slot. The order matters: every argument is just a Color, so swapping two
        // would silently swap those roles. isDark goes to the converter as well.
        return ColorSchemeConverter.toColorScheme(new SchemeColors(ColorKt.Color(scheme.w()), ColorKt.Color(scheme.l()),
                ColorKt.Color(scheme.y()), ColorKt.Color(scheme.n()), ColorKt.Color(scheme.d()),
                ColorKt.Color(scheme.j()), ColorKt.Color(scheme.e()),
                ColorKt.Color(scheme.k()), ColorKt.Color(scheme.x()),
                ColorKt.Color(scheme.m()), ColorKt.Color(scheme.A()), ColorKt.Color(scheme.o()),
                ColorKt.Color(scheme.B()), ColorKt.Color(scheme.p()), ColorKt.Color(scheme.K()),
                ColorKt.Color(scheme.s()), ColorKt.Color(scheme.b()), ColorKt.Color(scheme.i()),
                ColorKt.Color(scheme.F()), ColorKt.Color(scheme.q()), ColorKt.Color(scheme.J()),
                ColorKt.Color(scheme.G()), ColorKt.Color(scheme.H()), ColorKt.Color(scheme.I()),
                ColorKt.Color(scheme.t()), ColorKt.Color(scheme.u()), ColorKt.Color(scheme.r()),
                null), isDark);
    }

    public static final cw8 getSchemeProvider() {
        return schemeProvider;
    }
}
