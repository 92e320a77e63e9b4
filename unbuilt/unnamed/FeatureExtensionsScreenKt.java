package unnamed;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public abstract class FeatureExtensionsScreenKt {

    /**
     * Restart entry point that forces bit 1 into the flags. The i2 argument is ignored.
     */
    public static Unit FeatureExtensionsScreenWrapper(
            int i,
            Composer composer,
            int i2) {
        FeatureExtensionsScreen(composer, UpdateFlags.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    public static final void FeatureExtensionsScreen(Composer composer, int i) {
        // This group key must match the key given to traceEventStart.
        Composer composerStartRestartGroup =
                composer.startReplaceGroup(597717498);
        // When shouldExecute is false the body is skipped and endNode is called instead.
        if (composerStartRestartGroup.shouldExecute(i != 0, i & 1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                        597717498,
                        i,
                        -1,
                        "com.example.lspilot.ui.screen.settings.FeatureExtensionsScreen (FeatureExtensionsScreen.kt:11)");
            }
            NavigationCallback navigate =
                    (NavigationCallback)
                            composerStartRestartGroup.rememberWith(
                                    NavigationLocal.getLocal());
            ViewModelOwner current =
                    ViewModelLocals.INSTANCE.getCurrent(composerStartRestartGroup, 6);
            // A missing owner logs and returns before the restart scope is registered.
            if (current == null) {
                Logger3.log("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                return;
            }
            // Owners with a default factory supply their own creation extras. All others get the
            // defaults.
            AttributeStore defaultViewModelCreationExtras =
                    current instanceof HasDefaultViewModelProviderFactory
                            ? ((HasDefaultViewModelProviderFactory) current).getDefaultViewModelCreationExtras()
                            : AttributeStore.AttributeStoreDefaults.INSTANCE;
            PluginStateHolder state =
                    FlowStateCollector.collectAsState(
                            ((FeatureExtensionsViewModel)
                                            ViewModelResolver.viewModel(
                                                    Reflection.getOrCreateKotlinClass(
                                                            FeatureExtensionsViewModel.class),
                                                    current,
                                                    null,
                                                    null,
                                                    defaultViewModelCreationExtras,
                                                    composerStartRestartGroup,
                                                    0,
                                                    0))
                                    .getUiState(),
                            null,
                            null,
                            null,
                            composerStartRestartGroup,
                            0,
                            7);
            // Each callback is rebuilt only when navigate changed or no value was remembered yet.
            // The two remembered slots are read in sequence, so their order must stay fixed.
            boolean changedValue = composerStartRestartGroup.changedValue(navigate);
            Object rememberedValue =
                    composerStartRestartGroup.rememberedValue();
            if (changedValue || rememberedValue == Composer.Default.getEmpty()) {
                rememberedValue = (Function0<Unit>) () -> dismiss(navigate);
                composerStartRestartGroup.updateRememberedValue(rememberedValue);
            }
            boolean changedValue2 = composerStartRestartGroup.changedValue(navigate);
            Object rememberedValue2 =
                    composerStartRestartGroup.rememberedValue();
            if (changedValue2 || rememberedValue2 == Composer.Default.getEmpty()) {
                rememberedValue2 =
                        (Function1<String, Unit>)
                                route -> onNavigate(navigate, route);
                composerStartRestartGroup.updateRememberedValue(rememberedValue2);
            }
            FeatureExtensionsContentKt.FeatureExtensionsContent(
                    getUiState(state),
                    new FeatureExtensionsActions(
                            (Function0) rememberedValue,
                            (Function1) rememberedValue2),
                    composerStartRestartGroup,
                    0);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.endNode();
        }
        CompositionScope endRestartGroup = composerStartRestartGroup.getCompositionScope();
        if (endRestartGroup != null) {
            // Recomposition re-enters through the wrapper with the original flags.
            endRestartGroup.updateScope(
                    (Function2<Composer, Integer, Unit>)
                            (composer2, integer) ->
                                    FeatureExtensionsScreenWrapper(
                                            i,
                                            composer2,
                                            integer));
        }
    }

    public static final FeatureExtensionsUiState getUiState(PluginStateHolder pluginStateHolder) {
        // Throws ClassCastException if the holder's value is not a FeatureExtensionsUiState.
        return (FeatureExtensionsUiState) pluginStateHolder.getValue();
    }

    public static final Unit dismiss(NavigationCallback navigate) {
        navigate.back();
        return Unit.INSTANCE;
    }

    public static final Unit onNavigate(NavigationCallback navigate, String str) {
        // The hash only narrows the choice and equals confirms it. Unknown routes do nothing.
        switch (str.hashCode()) {
            case -979805852:
                if (str.equals("prompt")) {
                    navigate.navigate(Screen.Prompt.INSTANCE);
                }
                break;
            case -900562878:
                if (str.equals("skills")) {
                    navigate.navigate(Screen.Skills.INSTANCE);
                }
                break;
            case 107930:
                if (str.equals("mcp")) {
                    navigate.navigate(Screen.Mcp.INSTANCE);
                }
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
