/*
 * Builds the color palette settings screen as a restartable Compose function. It takes one
 * SettingsUiState and thirteen callbacks, plus the flag words changed and changed1. Before
 * skipping, it compares each argument with the value from the last composition. It parses the
 * stored color style and color spec names into enums and packs everything into ColorPaletteState
 * and ColorPaletteCallbacks for ColorPaletteUi.box. startRestartGroup and endRestartGroup must
 * stay paired around the body. The scope that endRestartGroup returns reruns the screen through
 * recomposeColorPaletteScreen.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import top.yukonga.miuix.kmp.theme.PaletteStyle;

public abstract class ColorPaletteKt {
    /**
     * Rerun entry for the restart scope. changed | 1 sets bit 0 of the first flag word, and both words
     * go through updateChangedFlags before the screen is called again.
     */
    public static Unit recomposeColorPaletteScreen(SettingsUiState settings, Function0 onBackClick, Function1 onThemeModeChange, Function1 onColorStyleChange, Function1 onKeyColorChange, Function1 onColorSpecChange, Function1 onMiuixMonetChange, Function1 onPageScaleChange, Function1 onEnableBlurChange, Function1 onEnableFloatingBottomBarChange, Function1 onEnableFloatingBottomBarBlurChange, Function1 onBottomBarModeChange, Function1 onBottomBarStyleChange, Function1 onAppVersionClick, int changed, int changed1, Composer composer, int restartChanged) {
        ColorPaletteScreen(settings, onBackClick, onThemeModeChange, onColorStyleChange, onKeyColorChange, onColorSpecChange, onMiuixMonetChange, onPageScaleChange, onEnableBlurChange, onEnableFloatingBottomBarChange, onEnableFloatingBottomBarBlurChange, onBottomBarModeChange, onBottomBarStyleChange, onAppVersionClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1));
        // Returning Unit lets this method serve directly as the body of the Function2 restart
        // lambda.
        return Unit.INSTANCE;
    }

    public static final void ColorPaletteScreen(SettingsUiState settings, Function0 onBackClick, Function1 onThemeModeChange, Function1 onColorStyleChange, Function1 onKeyColorChange, Function1 onColorSpecChange, Function1 onMiuixMonetChange, Function1 onPageScaleChange, Function1 onEnableBlurChange, Function1 onEnableFloatingBottomBarChange, Function1 onEnableFloatingBottomBarBlurChange, Function1 onBottomBarModeChange, Function1 onBottomBarStyleChange, Function1 onAppVersionClick, Composer composer, int changed, int changed1) {
        int dirty;
        int dirty1;
        // The group key -631335930 also appears in traceEventStart, so both calls name the same
        // group.
        Composer composerStartRestartGroup = composer.startRestartGroup(-631335930);
        // Each parameter owns a 3-bit slot in the flag word, and mask 6 covers bits 1–2 of the
        // first slot. A zero slot means the caller gave no answer, so the composer is asked: 4
        // marks the value as different, 2 as the same.
        if ((changed & 6) == 0) {
            // settings goes through changed, which compares by equality, while every callback
            // below uses changedInstance, which compares by instance identity.
            dirty = (composerStartRestartGroup.changed(settings) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            // For example, onBackClick sits in the second slot, mask 48 (bits 4–5): 32 marks it as
            // changed and 16 as unchanged.
            dirty |= composerStartRestartGroup.changedInstance(onBackClick) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onThemeModeChange) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onColorStyleChange) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onKeyColorChange) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onColorSpecChange) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onMiuixMonetChange) ? 1048576 : 524288;
        }
        if ((12582912 & changed) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onPageScaleChange) ? 8388608 : 4194304;
        }
        if ((100663296 & changed) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onEnableBlurChange) ? 67108864 : 33554432;
        }
        if ((805306368 & changed) == 0) {
            // The tenth slot, mask 805306368, fills bits 28–29, so further parameters cannot fit
            // in this int.
            dirty |= composerStartRestartGroup.changedInstance(onEnableFloatingBottomBarChange) ? 536870912 : 268435456;
        }
        // The second flag word changed1 holds the last four parameters, with slots starting again at
        // mask 6.
        if ((6 & changed1) == 0) {
            // The same check as for settings, applied to the first slot of the second word.
            dirty1 = changed1 | (composerStartRestartGroup.changedInstance(onEnableFloatingBottomBarBlurChange) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        if ((changed1 & 48) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onBottomBarModeChange) ? 32 : 16;
        }
        if ((changed1 & 384) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onBottomBarStyleChange) ? 256 : 128;
        }
        if ((changed1 & 3072) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onAppVersionClick) ? 2048 : 1024;
        }
        // The body is skipped only when bit 0 is clear and every slot shows the "same" bit.
        // 306783378 is the "same" bit of all ten slots in dirty, and 1170 is the same for the four
        // slots in dirty1.
        if (composerStartRestartGroup.shouldExecute((306783379 & dirty) != 306783378 || (dirty1 & 1171) != 1170, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-631335930, dirty, dirty1, "com.example.lspilot.ui.screen.settings.ColorPaletteScreen (ColorPaletteScreen.kt:28)");
            }
            // Unknown stored values fall back to the defaults.
            PaletteStyle colorStyle;
            try {
                // Enum valueOf throws IllegalArgumentException for an unknown name and
                // NullPointerException for null; catching Exception covers both.
                colorStyle = PaletteStyle.valueOf(settings.getColorStyle());
            } catch (Exception e) {
                colorStyle = PaletteStyle.TonalSpot;
            }
            Theme.ColorSpecs colorSpec;
            try {
                colorSpec = Theme.ColorSpecs.valueOf(settings.getColorSpec());
            } catch (Exception e) {
                colorSpec = Theme.ColorSpecs.Companion.getDEFAULT();
            }
            // The state pairs the raw settings with the parsed theme choice, color style and color
            // spec, so the UI does not parse them again.
            ColorPaletteState state = new ColorPaletteState(settings, ThemeChoice.Companion.fromValue(settings.getThemeMode()), colorStyle, colorSpec);
            // The callbacks are passed in the same order as the screen's parameters, from
            // onBackClick to onAppVersionClick.
            ColorPaletteCallbacks callbacks = new ColorPaletteCallbacks(onBackClick, onThemeModeChange, onColorStyleChange, onKeyColorChange, onColorSpecChange, onMiuixMonetChange, onPageScaleChange, onEnableBlurChange, onEnableFloatingBottomBarChange, onEnableFloatingBottomBarBlurChange, onBottomBarModeChange, onBottomBarStyleChange, onAppVersionClick);
            // Full-size box on the theme background holding the palette content.
            ColorPaletteUi.box(state, callbacks, composerStartRestartGroup, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When the body is skipped, the composer keeps the output of the previous composition
            // for this group.
            composerStartRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        // A null scope means no restart is registered. Otherwise the lambda reruns the screen with
        // the original flag words changed and changed1.
        if (scopeUpdateScopeEndRestartGroup != null) {
            // The lambda captures every argument, so a rerun rebuilds the screen with the same
            // settings and callbacks.
            scopeUpdateScopeEndRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (restartComposer, restartChanged) -> recomposeColorPaletteScreen(settings, onBackClick, onThemeModeChange, onColorStyleChange, onKeyColorChange, onColorSpecChange, onMiuixMonetChange, onPageScaleChange, onEnableBlurChange, onEnableFloatingBottomBarChange, onEnableFloatingBottomBarBlurChange, onBottomBarModeChange, onBottomBarStyleChange, onAppVersionClick, changed, changed1, restartComposer, restartChanged));
        }
    }
}
