/*
 * Holds the theme settings as Compose state, so composables that read currentColors recompose when
 * any setting changes. currentColors picks a scheme by mode. Light and Dark use the fixed tables,
 * and System uses them according to the system setting unless darkOverride is set. The Monet modes
 * generate a scheme from seedColor and cache it with remember, falling back to the dynamic scheme
 * when no seed is set.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class ThemeController(
    themeMode: ThemeMode = ThemeMode.System,
    lightColors: ColorScheme = ColorTable.light(),
    darkColors: ColorScheme = ColorTable.dark(),
    seedColor: Color2? = null,
    colorSpec: ColorSpec = ColorSpec.Spec2021,
    palette: PaletteStyle = PaletteStyle.TonalSpot,
    darkOverride: Boolean? = null
) {
    var themeMode by mutableStateOf(themeMode)
    var lightColors by mutableStateOf(lightColors)
    var darkColors by mutableStateOf(darkColors)
    var seedColor by mutableStateOf(seedColor)
    var colorSpec by mutableStateOf(colorSpec)
    var palette by mutableStateOf(palette)
    var darkOverride by mutableStateOf(darkOverride)

    @Composable
    fun currentColors(): ColorScheme {
        return when (themeMode) {
            ThemeMode.System -> {
                // A non-null darkOverride wins over the system setting; for example, false forces
                // lightColors even when the system is dark.
                val isDark = darkOverride ?: SystemDarkTheme.isSystemInDarkTheme()
                if (isDark) darkColors else lightColors
            }

            ThemeMode.Light -> lightColors
            ThemeMode.Dark -> darkColors
            ThemeMode.MonetSystem -> {
                val isDark = darkOverride ?: SystemDarkTheme.isSystemInDarkTheme()
                seedColor?.let { seed ->
                    val colorValue = seed.value
                    // Because isDark is a key, a system theme change regenerates the scheme, as do
                    // changes to colorSpec or palette.
                    remember(seedColor, isDark, colorSpec, palette) {
                        SeedColorScheme.generate(colorValue, colorSpec, palette, isDark)
                    }
                }
                    ?: DynamicColorScheme.dynamicScheme(isDark)
            }

            // For example, with seedColor null this mode returns
            // DynamicColorScheme.dynamicScheme(false).
            ThemeMode.MonetLight -> {
                seedColor?.let { seed ->
                    val colorValue = seed.value
                    remember(seedColor, colorSpec, palette) {
                        SeedColorScheme.generate(colorValue, colorSpec, palette, false)
                    }
                }
                    ?: DynamicColorScheme.dynamicScheme(false)
            }

            ThemeMode.MonetDark ->
                seedColor?.let { seed ->
                    val colorValue = seed.value
                    remember(seedColor, colorSpec, palette) {
                        SeedColorScheme.generate(colorValue, colorSpec, palette, true)
                    }
                }
                    ?: DynamicColorScheme.dynamicScheme(true)
        }
    }
}
