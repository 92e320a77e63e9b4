// Stands in for Miuix's ThemeController (top.yukonga.miuix.kmp.theme), which is not served, with
// its colour-scheme mode, palette style and colour spec, named as the app calls them. Monet with no
// key colour uses the platform's dynamic colours (API 31+); a key colour builds tonal palettes in
// HCT (androidx.core ColorUtils) per palette style, a small stand-in for materialkolor's schemes:
// Spec2025 (TonalSpot, Neutral, Vibrant, Expressive only, as in Miuix) gives stronger chroma and
// tinted surfaces.
package top.yukonga.miuix.kmp.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.ColorUtils

enum class ThemeMode { System, Light, Dark, MonetSystem, MonetLight, MonetDark }

enum class PaletteStyle { TonalSpot, Neutral, Vibrant, Expressive, Rainbow, FruitSalad, Monochrome, Fidelity, Content }

enum class ColorSpec { Spec2021, Spec2025 }

class ThemeController(
    val themeMode: ThemeMode = ThemeMode.System,
    val seedColor: Color? = null,
    val colorSpec: ColorSpec = ColorSpec.Spec2021,
    val palette: PaletteStyle = PaletteStyle.TonalSpot,
    /** Non-null wins over the system dark setting. */
    val darkOverride: Boolean? = null,
) {
    @Composable
    fun currentColors(): Colors {
        val dark = when (themeMode) {
            ThemeMode.Light, ThemeMode.MonetLight -> false
            ThemeMode.Dark, ThemeMode.MonetDark -> true
            else -> darkOverride ?: isSystemInDarkTheme()
        }
        val monet = themeMode == ThemeMode.MonetSystem || themeMode == ThemeMode.MonetLight || themeMode == ThemeMode.MonetDark
        if (!monet) return if (dark) darkColorScheme() else lightColorScheme()
        val context = LocalContext.current
        return remember(seedColor, colorSpec, palette, dark) {
            Colors(
                when {
                    seedColor != null -> seedScheme(seedColor.toArgb(), palette, colorSpec, dark)
                    Build.VERSION.SDK_INT >= 31 -> if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
                    else -> seedScheme(0xFF3482FF.toInt(), palette, colorSpec, dark)
                }
            )
        }
    }
}

private class Palette(val hue: Float, val chroma: Float) {
    fun tone(t: Int) = Color(ColorUtils.M3HCTToColor(((hue % 360f) + 360f) % 360f, chroma, t.toFloat()))
}

/** Material 3 scheme roles from a key colour: primary, secondary, tertiary, neutral and neutral-variant palettes. */
internal fun seedScheme(seed: Int, style: PaletteStyle, spec: ColorSpec, dark: Boolean): ColorScheme {
    val hct = FloatArray(3).also { ColorUtils.colorToM3HCT(seed, it) }
    val h = hct[0]
    val c = hct[1]
    val spec2025 = spec == ColorSpec.Spec2025 &&
        style in setOf(PaletteStyle.TonalSpot, PaletteStyle.Neutral, PaletteStyle.Vibrant, PaletteStyle.Expressive)
    val boost = if (spec2025) 1.25f else 1f
    val sub = maxOf(c - 32f, c * 0.5f)
    // hue shift and chroma of primary, secondary, tertiary, neutral, neutral variant
    val roles: List<Pair<Float, Float>> = when (style) {
        PaletteStyle.TonalSpot -> listOf(0f to 36f, 0f to 16f, 60f to 24f, 0f to 6f, 0f to 8f)
        PaletteStyle.Neutral -> listOf(0f to 12f, 0f to 8f, 0f to 16f, 0f to 2f, 0f to 2f)
        PaletteStyle.Vibrant -> listOf(0f to 200f, 15f to 24f, 60f to 32f, 0f to 10f, 0f to 12f)
        PaletteStyle.Expressive -> listOf(240f to 40f, 15f to 24f, 75f to 32f, 15f to 8f, 15f to 12f)
        PaletteStyle.Rainbow -> listOf(0f to 48f, 0f to 16f, 60f to 24f, 0f to 0f, 0f to 0f)
        PaletteStyle.FruitSalad -> listOf(-50f to 48f, -50f to 36f, 0f to 36f, 0f to 10f, 0f to 16f)
        PaletteStyle.Monochrome -> listOf(0f to 0f, 0f to 0f, 0f to 0f, 0f to 0f, 0f to 0f)
        PaletteStyle.Fidelity, PaletteStyle.Content -> listOf(0f to c, 0f to sub, 60f to sub, 0f to c / 8f, 0f to c / 8f + 4f)
    }
    val (p, s, t, n, nv) = roles.mapIndexed { i, (shift, chroma) ->
        Palette(h + shift, if (i < 3) chroma * boost else if (spec2025) chroma * 2f else chroma)
    }
    val e = Palette(25f, 84f)
    fun pick(light: Int, darkTone: Int) = if (dark) darkTone else light
    // Every role is given, so lightColorScheme only assembles them; the tones pick light or dark.
    return androidx.compose.material3.lightColorScheme(
        primary = p.tone(pick(40, 80)), onPrimary = p.tone(pick(100, 20)),
        primaryContainer = p.tone(pick(90, 30)), onPrimaryContainer = p.tone(pick(10, 90)), inversePrimary = p.tone(pick(80, 40)),
        secondary = s.tone(pick(40, 80)), onSecondary = s.tone(pick(100, 20)),
        secondaryContainer = s.tone(pick(90, 30)), onSecondaryContainer = s.tone(pick(10, 90)),
        tertiary = t.tone(pick(40, 80)), onTertiary = t.tone(pick(100, 20)),
        tertiaryContainer = t.tone(pick(90, 30)), onTertiaryContainer = t.tone(pick(10, 90)),
        background = n.tone(pick(98, 6)), onBackground = n.tone(pick(10, 90)),
        surface = n.tone(pick(98, 6)), onSurface = n.tone(pick(10, 90)),
        surfaceVariant = nv.tone(pick(90, 30)), onSurfaceVariant = nv.tone(pick(30, 80)), surfaceTint = p.tone(pick(40, 80)),
        inverseSurface = n.tone(pick(20, 90)), inverseOnSurface = n.tone(pick(95, 20)),
        error = e.tone(pick(40, 80)), onError = e.tone(pick(100, 20)),
        errorContainer = e.tone(pick(90, 30)), onErrorContainer = e.tone(pick(10, 90)),
        outline = nv.tone(pick(50, 60)), outlineVariant = nv.tone(pick(80, 30)), scrim = n.tone(0),
        surfaceBright = n.tone(pick(98, 24)), surfaceContainer = n.tone(pick(94, 12)),
        surfaceContainerHigh = n.tone(pick(92, 17)), surfaceContainerHighest = n.tone(pick(90, 22)),
        surfaceContainerLow = n.tone(pick(96, 10)), surfaceContainerLowest = n.tone(pick(100, 4)), surfaceDim = n.tone(pick(87, 6)),
    )
}
