/*
 * Holds one static check method that takes a boolean; its body is empty.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.compose.FlowExtKt;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public abstract class FeatureExtensionsScreenKt {

    /**
     * Restart entry point that forces bit 1 into the flags. The restartChanged argument is ignored.
     */
    public static Unit FeatureExtensionsScreenWrapper(
            int changed,
            Composer composer,
            int restartChanged) {
        FeatureExtensionsScreen(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        // Unit is returned because the restart lambda registered in FeatureExtensionsScreen is
        // typed as a Function2 that returns Unit.
        return Unit.INSTANCE;
    }

    public static final void FeatureExtensionsScreen(Composer composer, int changed) {
        // The same key 597717498 is passed to traceEventStart below, so the trace event lines up
        // with this restart group.
        Composer composerStartRestartGroup =
                composer.startRestartGroup(597717498);
        // When shouldExecute is false the body is skipped and skipToGroupEnd is called instead.
        if (composerStartRestartGroup.shouldExecute(changed != 0, changed & 1)) {
            // Tracing is paired: traceEventStart here and traceEventEnd after the content call,
            // and both are guarded by isTraceInProgress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        597717498,
                        changed,
                        -1,
                        "com.example.lspilot.ui.screen.settings.FeatureExtensionsScreen (FeatureExtensionsScreen.kt:11)");
            }
            // consume reads the navigator provided higher up in the composition, and that value
            // feeds both remembered callbacks.
            NavigationCallback navigate =
                    composerStartRestartGroup.consume(
                            NavigatorKt.getLocalNavigator());
            ViewModelStoreOwner current =
                    LocalViewModelStoreOwner.INSTANCE.getCurrent(composerStartRestartGroup, 6);
            // A missing owner fails with a clear message, as viewModel() does.
            if (current == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            // Owners that provide a default factory also provide their own creation extras;
            // otherwise the empty extras are used, so viewModel always receives a non-null value.
            CreationExtras defaultViewModelCreationExtras =
                    current instanceof HasDefaultViewModelProviderFactory
                            ? ((HasDefaultViewModelProviderFactory) current).getDefaultViewModelCreationExtras()
                            : CreationExtras.Empty.INSTANCE;
            // viewModel returns the instance kept in the owner's ViewModelStore or creates one, so
            // the same view model survives recomposition; its uiState flow is then turned into a
            // State read below.
            State state =
                    FlowExtKt.collectAsStateWithLifecycle(
                            ((FeatureExtensionsViewModel)
                                            ViewModelKt.viewModel(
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
                            (LifecycleOwner) null,
                            null,
                            null,
                            composerStartRestartGroup,
                            0,
                            7);
            boolean changedValue = composerStartRestartGroup.changed(navigate);
            Object rememberedValue =
                    composerStartRestartGroup.rememberedValue();
            // The back callback is rebuilt only when navigate differs from the last composition or
            // the slot is still empty, so FeatureExtensionsContent gets the same function instance
            // across recompositions.
            if (changedValue || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function0<Unit>) () -> dismiss(navigate);
                composerStartRestartGroup.updateRememberedValue(rememberedValue);
            }
            // changed is called again because each call compares against its own slot; these two
            // calls must stay in the same order from one composition to the next.
            boolean changedValue2 = composerStartRestartGroup.changed(navigate);
            Object rememberedValue2 =
                    composerStartRestartGroup.rememberedValue();
            if (changedValue2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 =
                        (Function1<String, Unit>)
                                route -> onNavigate(navigate, route);
                composerStartRestartGroup.updateRememberedValue(rememberedValue2);
            }
            // getUiState reads the State during composition, so a new UI state causes this group
            // to recompose.
            FeatureExtensionsContentKt.FeatureExtensionsContent(
                    getUiState(state),
                    new FeatureExtensionsActions(
                            (Function0) rememberedValue,
                            (Function1) rememberedValue2),
                    composerStartRestartGroup,
                    0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When the body is skipped, the previously emitted content is kept unchanged.
            composerStartRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerStartRestartGroup.endRestartGroup();
        // endRestartGroup returns null when nothing in the group can invalidate it; otherwise the
        // stored lambda lets Compose rerun just this function.
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(
                    (Function2<Composer, Integer, Unit>)
                            (composer2, integer) ->
                                    FeatureExtensionsScreenWrapper(
                                            changed,
                                            composer2,
                                            integer));
        }
    }

    /**
     * Casts the collected value, which comes from the view model's uiState flow.
     */
    public static final FeatureExtensionsUiState getUiState(State pluginStateHolder) {
        return (FeatureExtensionsUiState) pluginStateHolder.getValue();
    }

    /**
     * Back action handed to the content; it moves back one step through the navigation callback.
     */
    public static final Unit dismiss(NavigationCallback navigate) {
        navigate.back();
        return Unit.INSTANCE;
    }

    /**
     * Maps the route strings prompt, skills and mcp to their Route objects; any other string leads
     * to no navigation.
     */
    public static final Unit onNavigate(NavigationCallback navigate, String route) {
        // The switch is on hashCode, and equals confirms each match, because different strings can
        // share a hash; for example "mcp" is 109*961 + 99*31 + 112 = 107930.
        switch (route.hashCode()) {
            case -979805852:
                if (route.equals("prompt")) {
                    navigate.navigate(Route.PromptExtensions.INSTANCE);
                }
                break;
            case -900562878:
                if (route.equals("skills")) {
                    navigate.navigate(Route.SkillsExtensions.INSTANCE);
                }
                break;
            case 107930:
                if (route.equals("mcp")) {
                    navigate.navigate(Route.McpExtensions.INSTANCE);
                }
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
