package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class PerfOverlayMetricsSheet {
    public static Unit PerfOverlayMetricsContent(UnitConverter unitConverter, PluginStateHolder state, Composer composer, int changed) {
        // The body runs unless the low two change bits equal 2, which marks the call as skippable.
        // Bit 0 forces execution.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposeTracing.isTraceInProgress())
                ComposeTracing.traceEventStart(10881650, changed, -1,
                        "me.yun.lspilot.ui.screen.settings.PerfOverlayMetricsBottomSheet.<anonymous> (PerfOverlayMetricsBottomSheet.kt:47)");
            // Re-provides the density read from the outer composition, so the sheet content
            // converts units with the same converter as the screen that opened it.
            LocalValueProvider.provide(CompositionLocalKeys.getLocalDensity().provides(unitConverter),
                    ComposableLambdaFactory.composableLambda(1808858930, true, (Function2<Composer,Integer,Unit>)
                                    (composer1, changed1) -> SheetBodyContent(state, composer1, (int) changed1), composer, 54),
                    composer, ProvidedValue.i | 0x30);
            if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventEnd();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit PerfOverlayMetricsSheetUpdate(boolean enabled, Function0 onDismiss, int changed, Composer composer, int changed1) {
        // Setting bit 0 through updateChangedFlags makes the restarted call run its body instead
        // of skipping. The second flags argument is not used.
        PerfOverlayMetricsBottomSheet(enabled, onDismiss, composer, UpdateFlags.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    public static final void PerfOverlayMetricsBottomSheet(boolean enabled, Function0 onDismiss, Composer composer, int changed) {
        // Fails with NullPointerException on a null onDismiss before any group is started.
        onDismiss.getClass();
        Composer groupComposer = composer.startRestartGroup(1304864738);
        // Change bits for each parameter, computed only where the caller left them unset.
        int i = (changed & 6) == 0 ? (groupComposer.changed(enabled) ? 4 : 2) | changed : changed;
        if ((changed & 0x30) == 0) i |= groupComposer.l(onDismiss) ? 32 : 16;

        // Skips only when i & 0x13 is 18 (2 | 16), meaning both parameters report "same" and bit 0
        // is clear.
        if (!groupComposer.shouldExecute((i & 0x13) != 18, i & 1)) {
            groupComposer.skipToGroupEnd();
        } else {
            if (ComposeTracing.isTraceInProgress())
                ComposeTracing.traceEventStart(1304864738, i, -1,
                        "me.yun.lspilot.ui.screen.settings.PerfOverlayMetricsBottomSheet (PerfOverlayMetricsBottomSheet.kt:36)");
            UnitConverter unitConverter = (UnitConverter) groupComposer.consume(CompositionLocalKeys.getLocalDensity());
            // Keyed on the Metrics instance, so the holder survives recomposition and toggles are
            // read from it.
            PluginStateHolder state = CollectionsHelper.remember(OverlaySettings.Metrics.getInstance(), null, groupComposer, 0, 1);
            String str = StringResolver.resolve(ResourceIds3.perf_overlay_metrics_title, groupComposer, 0);
            // Enabled's bits stay in place. onDismiss's 0x30 slot is shifted to its
            // tenth-parameter slot, for example 0x30 << 24 = 0x30000000.
            ModalSheetHost.show(enabled, null, str, null, null, AppTheme.Default.colors(groupComposer, AppTheme.stableFlags).value(),
                    false, 0.0F, 0.0F, onDismiss, null, 0L, 0L, false, 0L, false, false, false,
                    ComposableLambdaFactory.composableLambda(10881650, true, (Function2<Composer,Integer,Unit>)
                                    (composer1, changed1) -> PerfOverlayMetricsContent(unitConverter, state, composer1, changed1),
                            groupComposer, 54),
                    groupComposer, i & 0xe | i << 24 & 0x70000000, 100663296, 261594);
            if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventEnd();
        }

        // Lets the runtime recompose this sheet with the original arguments.
        CompositionScope scope = groupComposer.endRestartGroup();
        // Captures the caller's changed, not i, so a restart re-evaluates every parameter.
        if (scope != null) scope.updateScope((Function2<Composer,Integer,Unit>) (composer1, changed1) ->
                PerfOverlayMetricsSheetUpdate(enabled, onDismiss, changed, composer1, changed1));
    }

    /**
     * Unchecked cast; a holder whose value is not a Metrics fails here with ClassCastException.
     */
    public static final OverlaySettings.Metrics getMetrics(PluginStateHolder state) {
        return (OverlaySettings.Metrics) state.getValue();
    }

    public static final Unit SheetBodyContent(PluginStateHolder state, Composer composer, int changed) {
        if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposeTracing.isTraceInProgress())
            ComposeTracing.traceEventStart(1808858930, changed, -1,
                    "me.yun.lspilot.ui.screen.settings.PerfOverlayMetricsBottomSheet.<anonymous>.<anonymous> (PerfOverlayMetricsBottomSheet.kt:48)");
        Modifier2 modifier = SizeModifiers.fillMaxWidth(Modifier2.Default, 0.0F, 1, null);
        // Bottom padding is 12 dp plus the measured a() value. Mask 5 leaves start and end at
        // their defaults.
        PaddingValues contentPadding = PaddingFactory.padding(0.0F, Dp.n(12.0F), 0.0F,
                Dp.n(ConstraintFactory.measure(ColorSchemes.scheme(ColorTokens.Default, composer, 6), composer, 0).a() + Dp.n(12.0F)),
                5, null);
        // The list builder is rebuilt only when state differs from the previous composition or on
        // first composition. Otherwise the cached lambda keeps LazyColumn from seeing new content.
        boolean invalid = composer.W(state);
        Object content = composer.rememberedValue();
        if (invalid || content == Composer.Companion.getEmpty()) {
            content = (Function1<LazyListScope, Unit>) (lazyScope -> addMetricsSection(state, lazyScope));
            composer.updateRememberedValue(content);
        }
        LazyColumnKt.LazyColumn(modifier, null, contentPadding, false, null,
                null, null, false, null, (Function1) content, composer, 6, 506);
        if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventEnd();
        return Unit.INSTANCE;
    }

    public static final Unit addMetricsSection(PluginStateHolder state, LazyListScope lazyScope) {
        lazyScope.getClass();
        // Exactly one item, with key and content type left at their defaults (mask 3).
        LazyListScope.item$default(lazyScope, null, null, ComposableLambdaFactory.composableLambdaInstance(1153756743, true,
                (Function3<LazyItemScope,Composer,Integer,Unit>)
                        (item, composer, changed2) -> MetricsColumnContent(state, item, composer, (int) changed2)), 3, null);
        return Unit.INSTANCE;
    }

    public static final Unit MetricsColumnContent(PluginStateHolder state, LazyItemScope item, Composer composer, int changed) {
        item.getClass();
        // Skips only when changed & 0x11 equals 16.
        if (!composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposeTracing.isTraceInProgress())
            ComposeTracing.traceEventStart(1153756743, changed, -1,
                    "me.yun.lspilot.ui.screen.settings.PerfOverlayMetricsBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PerfOverlayMetricsBottomSheet.kt:60)");
        Modifier2 cardMod = SizeModifiers.fillMaxWidth(Modifier2.Default, 0.0F, 1, null);
        CardComposables.card(cardMod, 0.0F, null,
                SurfaceDefaults.INSTANCE.colors(0L, 0L, composer, SurfaceDefaults.colorsIndex << 6, 3),
                ComposableLambdaFactory.composableLambda(-723299016, true,
                        (Function3<ColumnScope,Composer,Integer,Unit>)
                                (columnScope, composer1, changed1) -> MetricsToggleList(state, columnScope, composer1, (int) changed1), composer, 54),
                composer, 24582, 6);
        if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventEnd();
        return Unit.INSTANCE;
    }

    // One switch per overlay metric; each remembered callback writes its preference key.
    public static final Unit MetricsToggleList(PluginStateHolder state, ColumnScope column, Composer composer, int changed) {
        column.getClass();
        if (!composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposeTracing.isTraceInProgress())
            ComposeTracing.traceEventStart(-723299016, changed, -1,
                    "me.yun.lspilot.ui.screen.settings.PerfOverlayMetricsBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PerfOverlayMetricsBottomSheet.kt:64)");
        String title = StringResolver.resolve(ResourceIds3.overlay_metric_fps_summary, composer, 0);
        boolean enabled = getMetrics(state).isFpsEnabled();
        // Created once with no key; this is safe to cache because the setter captures nothing from
        // this composition.
        Object onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setFpsOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        // 432 carries the extra 0x180 bits for the literal label. The resolved titles further down
        // pass 48 instead.
        SwitchPreferenceKt.SwitchPreference(enabled, (Function1) onChange, "FPS", null, null, title, null, null,
                null, null, null, null, false, false, composer, 432, 0, 16344);

        title = StringResolver.resolve(ResourceIds3.overlay_metric_cpu_summary, composer, 0);
        enabled = getMetrics(state).isCpuEnabled();
        onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setCpuOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        SwitchPreferenceKt.SwitchPreference(enabled, (Function1) onChange, "CPU", null, null, title, null, null,
                null, null, null, null, false, false, composer, 432, 0, 16344);

        title = StringResolver.resolve(ResourceIds3.overlay_metric_ram_summary, composer, 0);
        enabled = getMetrics(state).isRamEnabled();
        onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setRamOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        SwitchPreferenceKt.SwitchPreference(enabled, (Function1) onChange, "RAM", null, null, title, null, null,
                null, null, null, null, false, false, composer, 432, 0, 16344);

        // Battery, temperature and low take a resolved title as well as a summary, unlike the
        // three literal labels above.
        String title2 = StringResolver.resolve(ResourceIds3.overlay_metric_battery_title, composer, 0);
        title = StringResolver.resolve(ResourceIds3.overlay_metric_battery_summary, composer, 0);
        enabled = getMetrics(state).isBatteryEnabled();
        onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setBatteryOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        SwitchPreferenceKt.SwitchPreference(enabled, (Function1) onChange, title2, null, null, title, null, null,
                null, null, null, null, false, false, composer, 48, 0, 16344);

        title2 = StringResolver.resolve(ResourceIds3.overlay_metric_temp_title, composer, 0);
        title = StringResolver.resolve(ResourceIds3.overlay_metric_temp_summary, composer, 0);
        enabled = getMetrics(state).isTempEnabled();
        onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setTempOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        SwitchPreferenceKt.SwitchPreference(enabled, (Function1) onChange, title2, null, null, title, null, null,
                null, null, null, null, false, false, composer, 48, 0, 16344);

        title2 = StringResolver.resolve(ResourceIds3.overlay_metric_low_title, composer, 0);
        title = StringResolver.resolve(ResourceIds3.overlay_metric_low_summary, composer, 0);
        enabled = getMetrics(state).isLowEnabled();
        onChange = composer.rememberedValue();
        if (onChange == Composer.Companion.getEmpty()) {
            onChange = (Function1<Boolean, Unit>) (newValue -> setLowOverlayEnabled((boolean) newValue));
            composer.updateRememberedValue(onChange);
        }
        SwitchPreferenceKt.SwitchPreference(enabled, (Function1) onChange, title2, null, null, title, null, null,
                null, null, null, null, false, false, composer, 48, 0, 16344);

        if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventEnd();
        return Unit.INSTANCE;
    }

    /**
     * Each setter writes newValue under its fixed key every time the switch changes. The key
     * literal is the only link to the stored value here.
     */
    public static final Unit setFpsOverlayEnabled(boolean newValue) {
        OverlaySettings.Metrics.setBoolean("overlay_m_fps", newValue);
        return Unit.INSTANCE;
    }

    public static final Unit setCpuOverlayEnabled(boolean newValue) {
        OverlaySettings.Metrics.setBoolean("overlay_m_cpu", newValue);
        return Unit.INSTANCE;
    }

    public static final Unit setRamOverlayEnabled(boolean newValue) {
        OverlaySettings.Metrics.setBoolean("overlay_m_ram", newValue);
        return Unit.INSTANCE;
    }

    public static final Unit setBatteryOverlayEnabled(boolean newValue) {
        OverlaySettings.Metrics.setBoolean("overlay_m_battery", newValue);
        return Unit.INSTANCE;
    }

    public static final Unit setTempOverlayEnabled(boolean newValue) {
        OverlaySettings.Metrics.setBoolean("overlay_m_temp", newValue);
        return Unit.INSTANCE;
    }

    public static final Unit setLowOverlayEnabled(boolean newValue) {
        OverlaySettings.Metrics.setBoolean("overlay_m_low", newValue);
        return Unit.INSTANCE;
    }
}
