// Stands in for Miuix (top.yukonga.miuix.kmp.theme.MiuixTheme), which is not served: the theme
// object the screens read colours and text styles from, and the MiuixTheme composable that
// provides them (on top of a material3 MaterialTheme, so material3-based stand-ins follow it).
package top.yukonga.miuix.kmp.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

val LocalColors = staticCompositionLocalOf { lightColorScheme() }
val LocalTextStyles = staticCompositionLocalOf { defaultTextStyles() }
/** True under a Monet (dynamic or key-colour) scheme. */
val LocalDynamicColor = staticCompositionLocalOf { false }

object MiuixTheme {
    val colorScheme: Colors
        @Composable @ReadOnlyComposable get() = LocalColors.current

    val textStyles: TextStyles
        @Composable @ReadOnlyComposable get() = LocalTextStyles.current

    val isDynamicColor: Boolean
        @Composable @ReadOnlyComposable get() = LocalDynamicColor.current
}

/** Theme whose colours come from [controller] (mode, key colour, palette style, spec). */
@Composable
fun MiuixTheme(controller: ThemeController, content: @Composable () -> Unit) {
    val monet = controller.themeMode == ThemeMode.MonetSystem || controller.themeMode == ThemeMode.MonetLight ||
        controller.themeMode == ThemeMode.MonetDark
    CompositionLocalProvider(LocalDynamicColor provides monet) {
        MiuixTheme(colors = controller.currentColors(), content = content)
    }
}

@Composable
fun MiuixTheme(colors: Colors = lightColorScheme(), textStyles: TextStyles = defaultTextStyles(), content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colors.scheme) {
        CompositionLocalProvider(LocalColors provides colors, LocalTextStyles provides textStyles, content = content)
    }
}
