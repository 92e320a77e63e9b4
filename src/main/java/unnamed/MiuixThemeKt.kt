/*
 * Builds the app's Miuix theme from AppSettings. MiuixLSPilotTheme works out dark mode, the
 * palette style and the color spec, maps the color mode to a ThemeMode, and gets a ThemeController
 * through cachedColorScheme, which hands back the one stored controller when every key field
 * matches. themeContent then sets the status and navigation bar appearance to match dark mode and
 * provides the theme background color to the content through SharedStateHolder.defaultInstance.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowInsetsControllerCompat
import top.yukonga.miuix.kmp.theme.ColorSpec
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.theme.PaletteStyle
import top.yukonga.miuix.kmp.theme.ThemeController
import top.yukonga.miuix.kmp.theme.ThemeMode

/**
 * Keeps only the latest key and controller pair, so switching back and forth between two settings
 * builds a new controller each time.
 */
var cachedTheme: Pair<ThemeCacheKey, ThemeController>? = null

/**
 * revision is part of equality, so raising it forces a new controller even when every other field
 * is unchanged.
 */
data class ThemeCacheKey(val themeMode: ThemeMode, val seedColor: Color?, val darkTheme: Boolean, val paletteStyle: PaletteStyle, val colorSpec: ColorSpec, val revision: Int)

@Composable
fun themeContent(darkTheme: Boolean, context: Context, content: @Composable () -> Unit) {
    /**
     * Keyed on darkTheme, so the bar appearance is only set again when dark mode flips.
     */
    LaunchedEffect(darkTheme) {
        // When the context is not an Activity, window is null and the bars are left as they are.
        val activity: Activity? = context as? Activity
        val window = activity?.window
        if (window != null) {
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            // Light bar appearance is requested only when the theme is not dark.
            controller.setAppearanceLightNavigationBars(!darkTheme)
            controller.setAppearanceLightStatusBars(!darkTheme)
        }
    }
    CompositionLocalProvider(SharedStateHolder.defaultInstance provides MiuixTheme.colorScheme.background, content = content)
}

// ⚡返回 ThemeController；只缓存最新一份
fun cachedColorScheme(
    themeMode: ThemeMode,
    seedColor: Color?,
    darkTheme: Boolean,
    paletteStyle: PaletteStyle,
    colorSpec: ColorSpec,
    revision: Int
): ThemeController {
    val cacheKey = ThemeCacheKey(themeMode, seedColor, darkTheme, paletteStyle, colorSpec, revision)

    val cached = cachedTheme
    if (cached != null && cached.first == cacheKey) {
        return cached.second
    }

    val themeController = ThemeController(
        themeMode = themeMode,
        seedColor = seedColor,
        colorSpec = colorSpec,
        palette = paletteStyle,
        darkOverride = darkTheme
    )

    cachedTheme = Pair(cacheKey, themeController)
    return themeController
}

@Composable
fun MiuixLSPilotTheme(settings: AppSettings, revision: Int = 0, content: @Composable () -> Unit) {
    val context: Context = LocalContext.current
    val systemDark: Boolean = isSystemInDarkTheme()
    // Dark when colorMode itself is dark, or when it follows the system and the system is dark.
    val darkTheme: Boolean = (settings.colorMode.isDark() || (settings.colorMode.followsSystem() && systemDark))

    // valueOf matches by name, so a settings style with no PaletteStyle of the same name falls
    // back to TonalSpot.
    val paletteStyle = try {
        PaletteStyle.valueOf(settings.paletteStyle.name)
    } catch (e: Exception) {
        PaletteStyle.TonalSpot
    }

    // Every spec other than SPEC_2025 maps to Spec2021.
    val colorSpec = if (settings.colorSpec == Theme.ColorSpecs.SPEC_2025)
        ColorSpec.Spec2025
    else
        ColorSpec.Spec2021

    // darkTheme is a key, so a system dark-mode change recomputes the controller even when
    // colorMode stays the same.
    val dialogColorScheme = remember(
        settings.colorMode,
        settings.keyColor,
        settings.paletteStyle,
        settings.colorSpec,
        darkTheme,
        revision
    ) {
        val themeMode = when (settings.colorMode) {
            ThemeChoice.SYSTEM -> ThemeMode.System
            ThemeChoice.LIGHT  -> ThemeMode.Light
            ThemeChoice.DARK   -> ThemeMode.Dark
            ThemeChoice.MONET_SYSTEM -> ThemeMode.MonetSystem
            ThemeChoice.MONET_LIGHT  -> ThemeMode.MonetLight
            // DARK_AMOLED has no mode of its own and shares MonetDark.
            ThemeChoice.MONET_DARK,
            ThemeChoice.DARK_AMOLED -> ThemeMode.MonetDark
        }
        // A keyColor of 0 means no seed color and is passed on as null.
        cachedColorScheme(
            themeMode,
            if (settings.keyColor == 0) null else Color(settings.keyColor),
            darkTheme,
            paletteStyle,
            colorSpec,
            revision
        )
    }

    MiuixTheme(dialogColorScheme) {
        themeContent(darkTheme, context, content)
    }
}
