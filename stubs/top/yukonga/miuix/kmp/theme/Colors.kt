// Stands in for Miuix's colour set (top.yukonga.miuix.kmp.theme.Colors and its
// lightColorScheme()/darkColorScheme()), which is not served. The roles are read from a material3
// ColorScheme, so a Monet or seeded scheme and the Miuix defaults share one shape.
package top.yukonga.miuix.kmp.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

class Colors(val scheme: ColorScheme) {
    val primary: Color get() = scheme.primary
    val onPrimary: Color get() = scheme.onPrimary
    val secondary: Color get() = scheme.secondary
    val secondaryContainer: Color get() = scheme.secondaryContainer
    val onSecondaryContainer: Color get() = scheme.onSecondaryContainer
    val error: Color get() = scheme.error
    val background: Color get() = scheme.background
    val onBackground: Color get() = scheme.onBackground
    val surface: Color get() = scheme.surface
    val onSurface: Color get() = scheme.onSurface
    val onSurfaceSecondary: Color get() = scheme.onSurfaceVariant
    val onSurfaceVariantSummary: Color get() = scheme.onSurfaceVariant
    val surfaceContainer: Color get() = scheme.surfaceContainer
    val surfaceContainerHigh: Color get() = scheme.surfaceContainerHigh
    val outline: Color get() = scheme.outline
}

/** Miuix's light defaults: blue primary, light grey page, white cards. */
fun lightColorScheme(): Colors = Colors(
    androidx.compose.material3.lightColorScheme(
        primary = Color(0xFF3482FF), onPrimary = Color.White,
        secondary = Color(0xFFE6E6E6), secondaryContainer = Color(0xFFDCE6FF), onSecondaryContainer = Color(0xFF0D3C8C),
        error = Color(0xFFE94634), background = Color(0xFFF7F7F7), onBackground = Color.Black,
        surface = Color(0xFFF7F7F7), onSurface = Color.Black, onSurfaceVariant = Color(0xFF8C93B0),
        surfaceContainer = Color.White, surfaceContainerHigh = Color(0xFFE8E8E8), outline = Color(0xFFD9D9D9),
    )
)

/** Miuix's dark defaults: black page, dark grey cards. */
fun darkColorScheme(): Colors = Colors(
    androidx.compose.material3.darkColorScheme(
        primary = Color(0xFF277AF7), onPrimary = Color.White,
        secondary = Color(0xFF505050), secondaryContainer = Color(0xFF1F3A66), onSecondaryContainer = Color(0xFFD6E3FF),
        error = Color(0xFFF25A4A), background = Color.Black, onBackground = Color(0xFFE9E9E9),
        surface = Color.Black, onSurface = Color(0xFFE9E9E9), onSurfaceVariant = Color(0xFF7D8297),
        surfaceContainer = Color(0xFF242424), surfaceContainerHigh = Color(0xFF2D2D2D), outline = Color(0xFF404040),
    )
)
