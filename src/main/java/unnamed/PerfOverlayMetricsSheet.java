/*
 * Builds a bottom sheet of switches that choose which metrics the performance overlay shows.
 * PerfOverlayMetricsBottomSheet reads the current density and collects OverlaySettings.flow as
 * State, then passes the title, dismiss callback and a content lambda to PerfOverlaySheets.sheet.
 * The content nests several layers: PerfOverlayMetricsContent re-provides the density,
 * SheetBodyContent lays out a full-width LazyColumn, addMetricsSection adds one item,
 * MetricsColumnContent puts a Card in it, and MetricsToggleList fills the Card with six
 * SuperSwitch rows. Each switch shows a flag read from the collected Config. Toggling a switch
 * writes a boolean under that switch's own key through OverlaySettings.setBoolean.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import me.yun.lspilot.R;
import top.yukonga.miuix.kmp.basic.CardKt;
import top.yukonga.miuix.kmp.extra.SuperSwitchKt;

public abstract class PerfOverlayMetricsSheet {
    /**
     * Wraps the sheet body in a CompositionLocalProvider that sets LocalDensity to the density
     * PerfOverlayMetricsBottomSheet read before building the sheet, so the list inside uses the
     * caller's density rather than any density the sheet container provides.
     */
    public static Unit PerfOverlayMetricsContent(Density unitConverter, State state, Composer composer, int changed) {
        // shouldExecute runs the body unless the low two bits of changed hold the unchanged
        // pattern 0b10 and bit 0 does not force a run; in the skip case skipToGroupEnd keeps the
        // previous output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(10881650, changed, -1,
                        "me.yun.lspilot.ui.screen.settings.PerfOverlayMetricsBottomSheet.<anonymous> (PerfOverlayMetricsBottomSheet.kt:47)");
            // 0x30 writes 0b011, the Static pattern, into the content lambda's slot (bits 4–6) and
            // leaves the provided value's slot at 0, so the callee compares that value itself.
            CompositionLocalKt.CompositionLocalProvider(CompositionLocalsKt.getLocalDensity().provides(unitConverter),
                    (Function2) ComposableLambdaKt.rememberComposableLambda(1808858930, true, (Function2<Composer,Integer,Unit>)
                                    (composer1, changed1) -> SheetBodyContent(state, composer1, (int) changed1), composer, 54),
                    composer, 0x30);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry registered at the end of PerfOverlayMetricsBottomSheet; it re-runs the sheet
     * with the captured arguments, and changed | 1 sets the force bit before updateChangedFlags
     * adjusts the flags for a restart.
     */
    public static Unit PerfOverlayMetricsSheetUpdate(boolean enabled, Function0 onDismiss, int changed, Composer composer, int changed1) {
        PerfOverlayMetricsBottomSheet(enabled, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    public static final void PerfOverlayMetricsBottomSheet(boolean enabled, Function0 onDismiss, Composer composer, int changed) {
        // A null onDismiss throws NullPointerException here, before any group is started.
        onDismiss.getClass();
        // Every path below reaches endRestartGroup, which must pair with this start call.
        Composer groupComposer = composer.startRestartGroup(1304864738);
        // Change bits for each parameter, computed only where the caller left them unset.
        int i = (changed & 6) == 0 ? (groupComposer.changed(enabled) ? 4 : 2) | changed : changed;
        if ((changed & 0x30) == 0) i |= groupComposer.changedInstance(onDismiss) ? 32 : 16;

        // 0x13 tests bit 0 plus the Same bit of each argument's slot (0x2 and 0x10). If both
        // arguments are unchanged, i holds 2 | 16 = 18 and the group may be skipped; a changed
        // enabled gives 4 | 16 = 20, and 20 & 0x13 = 16, so the body runs.
        if (!groupComposer.shouldExecute((i & 0x13) != 18, i & 1)) {
            groupComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(1304864738, i, -1,
                        "me.yun.lspilot.ui.screen.settings.PerfOverlayMetricsBottomSheet (PerfOverlayMetricsBottomSheet.kt:36)");
            Density unitConverter = (Density) groupComposer.consume(CompositionLocalsKt.getLocalDensity());
            // Follows OverlaySettings.flow, so each toggle shows the stored value once written.
            State state = SnapshotStateKt.collectAsState(OverlaySettings.INSTANCE.getFlow(), null, groupComposer, 0, 1);
            String title = StringResources_androidKt.stringResource(R.string.perf_overlay_metrics_title, groupComposer, 0);
            // Enabled's bits stay in place. onDismiss's 0x30 slot moves to the third slot, for
            // example 0x30 << 3 = 0x180.
            PerfOverlaySheets.INSTANCE.sheet(enabled, title, onDismiss,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(10881650, true, (Function2<Composer,Integer,Unit>)
                                    (composer1, changed1) -> PerfOverlayMetricsContent(unitConverter, state, composer1, changed1),
                            groupComposer, 54),
                    groupComposer, i & 0xe | i << 3 & 0x380 | 0xc00);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        }

        // Lets the runtime recompose this sheet with the original arguments.
        ScopeUpdateScope scope = groupComposer.endRestartGroup();
        // scope is null when nothing read in the group can trigger a recomposition, and in that
        // case no restart lambda is stored.
        if (scope != null) scope.updateScope((Function2<Composer,Integer,Unit>) (composer1, changed1) ->
                PerfOverlayMetricsSheetUpdate(enabled, onDismiss, changed, composer1, changed1));
    }

    /**
     * Unchecked cast; a holder whose value is not a Config fails here with ClassCastException.
     */
    public static final OverlaySettings.Config getMetrics(State state) {
        return (OverlaySettings.Config) state.getValue();
    }

    /**
     * Builds the list under the sheet: a full-width LazyColumn padded by
     * PerfOverlaySheets.listPadding, whose content lambda is cached in the composition.
     */
    public static final Unit SheetBodyContent(State state, Composer composer, int changed) {
        if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(1808858930, changed, -1,
                    "me.yun.lspilot.ui.screen.settings.PerfOverlayMetricsBottomSheet.<anonymous>.<anonymous> (PerfOverlayMetricsBottomSheet.kt:48)");
        Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
        // Top padding is 12 dp; bottom padding is 12 dp plus the navigation bar's height.
        PaddingValues contentPadding = PerfOverlaySheets.INSTANCE.listPadding(composer, 0);
        // The cached list content captures state, so it is rebuilt on first composition
        // (rememberedValue is Empty) or when state differs from last time; otherwise LazyColumn
        // gets the same lambda instance back.
        boolean invalid = composer.changed(state);
        Object content = composer.rememberedValue();
        if (invalid || content == Composer.Companion.getEmpty()) {
            content = (Function1<LazyListScope, Unit>) (lazyScope -> addMetricsSection(state, lazyScope));
            composer.updateRememberedValue(content);
        }
        // Default mask 506 = 0b111111010 sets bits 1 and 3–8, so LazyColumn uses its own defaults
        // for every argument except modifier (bit 0) and contentPadding (bit 2).
        LazyDslKt.LazyColumn(modifier, null, contentPadding, false, null,
                null, null, false, null, (Function1) content, composer, 0, 506);
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        return Unit.INSTANCE;
    }

    /**
     * Runs in LazyColumn's list-building scope with no Composer passed in, so the item lambda
     * comes from composableLambdaInstance, which takes none.
     */
    public static final Unit addMetricsSection(State state, LazyListScope lazyScope) {
        // A null scope throws NullPointerException here, before any item is added.
        lazyScope.getClass();
        // Exactly one item, with no key and no content type.
        lazyScope.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(1153756743, true,
                (Function3<LazyItemScope,Composer,Integer,Unit>)
                        (item, composer, changed2) -> MetricsColumnContent(state, item, composer, (int) changed2)));
        return Unit.INSTANCE;
    }

    /**
     * Wraps the metric switches in one full-width Card; a null item throws NullPointerException at
     * the getClass call.
     */
    public static final Unit MetricsColumnContent(State state, LazyItemScope item, Composer composer, int changed) {
        item.getClass();
        if (!composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(1153756743, changed, -1,
                    "me.yun.lspilot.ui.screen.settings.PerfOverlayMetricsBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PerfOverlayMetricsBottomSheet.kt:60)");
        Modifier cardMod = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
        // Default mask 62 leaves colours, press feedback, indication, click and inner margin at
        // the card's defaults.
        CardKt.Card(cardMod, null, null, false, null, null,
                (Function3) ComposableLambdaKt.rememberComposableLambda(-723299016, true,
                        (Function3<ColumnScope,Composer,Integer,Unit>)
                                (columnScope, composer1, changed1) -> MetricsToggleList(state, columnScope, composer1, (int) changed1), composer, 54),
                composer, 0, 62);
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        return Unit.INSTANCE;
    }

    // One switch per overlay metric; each remembered callback writes its preference key.
    public static final Unit MetricsToggleList(State state, ColumnScope column, Composer composer, int changed) {
        column.getClass();
        if (!composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(-723299016, changed, -1,
                    "me.yun.lspilot.ui.screen.settings.PerfOverlayMetricsBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PerfOverlayMetricsBottomSheet.kt:64)");
        // Each row reads its flag through getMetrics(state). Reading State during composition
        // subscribes this body, so a new Config from OverlaySettings.flow recomposes the rows.
        String title = StringResources_androidKt.stringResource(R.string.overlay_metric_fps_summary, composer, 0);
        boolean enabled = getMetrics(state).getShowFps();
        // Remembered slots are matched by position, so the six
        // rememberedValue/updateRememberedValue pairs must keep this fixed order. Each callback is
        // created once and reused, because it captures nothing that changes.
        Object onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setFpsOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        // The literal "FPS" sits in the title position and the resource string in the summary
        // position; the battery and later rows use the same order with a title resource.
        SuperSwitchKt.SuperSwitch("FPS", enabled, (Function1) onChange, Modifier.Companion, title, true, composer, 0, 0);

        title = StringResources_androidKt.stringResource(R.string.overlay_metric_cpu_summary, composer, 0);
        enabled = getMetrics(state).getShowCpu();
        onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setCpuOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        SuperSwitchKt.SuperSwitch("CPU", enabled, (Function1) onChange, Modifier.Companion, title, true, composer, 0, 0);

        title = StringResources_androidKt.stringResource(R.string.overlay_metric_ram_summary, composer, 0);
        enabled = getMetrics(state).getShowRam();
        onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setRamOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        SuperSwitchKt.SuperSwitch("RAM", enabled, (Function1) onChange, Modifier.Companion, title, true, composer, 0, 0);

        // From this row on, the title also comes from a string resource (title2), and title keeps
        // the summary.
        String title2 = StringResources_androidKt.stringResource(R.string.overlay_metric_battery_title, composer, 0);
        title = StringResources_androidKt.stringResource(R.string.overlay_metric_battery_summary, composer, 0);
        enabled = getMetrics(state).getShowBattery();
        onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setBatteryOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        SuperSwitchKt.SuperSwitch(title2, enabled, (Function1) onChange, Modifier.Companion, title, true, composer, 0, 0);

        title2 = StringResources_androidKt.stringResource(R.string.overlay_metric_temp_title, composer, 0);
        title = StringResources_androidKt.stringResource(R.string.overlay_metric_temp_summary, composer, 0);
        enabled = getMetrics(state).getShowTemperature();
        onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setTempOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        SuperSwitchKt.SuperSwitch(title2, enabled, (Function1) onChange, Modifier.Companion, title, true, composer, 0, 0);

        title2 = StringResources_androidKt.stringResource(R.string.overlay_metric_low_title, composer, 0);
        title = StringResources_androidKt.stringResource(R.string.overlay_metric_low_summary, composer, 0);
        // The Low row reads getShowLowFps and writes the key overlay_m_low.
        enabled = getMetrics(state).getShowLowFps();
        onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setLowOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        SuperSwitchKt.SuperSwitch(title2, enabled, (Function1) onChange, Modifier.Companion, title, true, composer, 0, 0);

        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        return Unit.INSTANCE;
    }

    /**
     * The FPS switch calls this setter, and the other five setters follow the same overlay_m_ key
     * pattern. The switch shows the new value only after OverlaySettings.flow emits a Config
     * carrying it, because its checked state comes from the collected flow.
     */
    public static final Unit setFpsOverlayEnabled(boolean newValue) {
        OverlaySettings.INSTANCE.setBoolean("overlay_m_fps", newValue);
        return Unit.INSTANCE;
    }

    public static final Unit setCpuOverlayEnabled(boolean newValue) {
        OverlaySettings.INSTANCE.setBoolean("overlay_m_cpu", newValue);
        return Unit.INSTANCE;
    }

    public static final Unit setRamOverlayEnabled(boolean newValue) {
        OverlaySettings.INSTANCE.setBoolean("overlay_m_ram", newValue);
        return Unit.INSTANCE;
    }

    public static final Unit setBatteryOverlayEnabled(boolean newValue) {
        OverlaySettings.INSTANCE.setBoolean("overlay_m_battery", newValue);
        return Unit.INSTANCE;
    }

    public static final Unit setTempOverlayEnabled(boolean newValue) {
        OverlaySettings.INSTANCE.setBoolean("overlay_m_temp", newValue);
        return Unit.INSTANCE;
    }

    public static final Unit setLowOverlayEnabled(boolean newValue) {
        OverlaySettings.INSTANCE.setBoolean("overlay_m_low", newValue);
        return Unit.INSTANCE;
    }
}
