package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class AboutScreenKt {
    /**
     * The restart entry re-runs the content with the lowest bit of i set before the flags update.
     */
    public static Unit AboutScreen(int i, UiComposer composer, int i2) {
        AboutScreenContent(composer, UpdateFlags.update(i | 1));
        return Unit.INSTANCE;
    }

    public static final void AboutScreenContent(UiComposer composer, final int i) {
        List listOf;
        // This group key must stay identical to the one passed to traceEventStart.
        UiComposer composerStartRestartGroup = composer.startRestartGroup(-1785521254);
        // The body runs only when the composer says it must. Otherwise the whole group is skipped
        // below.
        if (composerStartRestartGroup.shouldExecute(i != 0, i & 1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-1785521254, i, -1, "com.example.lspilot.ui.screen.settings.AboutScreen (AboutScreen.kt:11)");
            }
            final NavigationCallback navigationCallback = (NavigationCallback) composerStartRestartGroup.rememberWith(NavigationLocal.current());
            final TextHandler clipboard = (TextHandler) composerStartRestartGroup.rememberWith(CompositionLocalKeys.textHandler());
            String strA = StringResolver.resolve(StringResources.telegram_link_label, composerStartRestartGroup, 0);
            String strA2 = StringResolver.resolve(StringResources.qq_link_label, composerStartRestartGroup, 0);
            listOf = CollectionsKt.listOf(new LinkItem[]{new LinkItem(strA, "https://t.me/example_group"), new LinkItem(strA2, "mqqapi://group/join_troop?src_type=internal&version=1&troop_uin=100000000&subsource_id=1030&is_need_jump_aio=1")});
            // The about data is rebuilt on every pass that runs the body; only the callbacks below
            // are remembered.
            AboutInfo aboutInfo = new AboutInfo(StringResolver.resolve(StringResources.about_summary, composerStartRestartGroup, 0), "LSPilot", "1.1.2", 13, listOf);
            // Each callback is rebuilt only when its captured dependency changes or no value is
            // stored yet. Otherwise the stored lambda is reused, so aboutScreen receives stable
            // instances. The four remembered slots are read in the same order on every pass, so
            // reordering them or making one conditional would pair a slot with the wrong lambda.
            boolean changedValue = composerStartRestartGroup.changedValue(navigationCallback);
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            if (changedValue || objRememberedValue == UiComposer.COMPANION.empty()) {
                objRememberedValue = (Function0<Unit>) () -> AboutScreenKt.onSupportClick(navigationCallback);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue);
            }
            Function0 function0 = (Function0) objRememberedValue;
            // This one is keyed on reference identity of the clipboard handler, not value
            // equality.
            boolean changedRef = composerStartRestartGroup.changedRef(clipboard);
            Object objRememberedValue2 = composerStartRestartGroup.rememberedValue();
            if (changedRef || objRememberedValue2 == UiComposer.COMPANION.empty()) {
                objRememberedValue2 = (Function1<String, Unit>) text -> AboutScreenKt.copyToClipboard(clipboard, text);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue2);
            }
            Function1 function1 = (Function1) objRememberedValue2;
            boolean changedValue2 = composerStartRestartGroup.changedValue(navigationCallback);
            Object objRememberedValue3 = composerStartRestartGroup.rememberedValue();
            if (changedValue2 || objRememberedValue3 == UiComposer.COMPANION.empty()) {
                objRememberedValue3 = (Function0<Unit>) () -> AboutScreenKt.onRepoClick(navigationCallback);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue3);
            }
            Function0 function02 = (Function0) objRememberedValue3;
            boolean changedValue3 = composerStartRestartGroup.changedValue(navigationCallback);
            Object objRememberedValue4 = composerStartRestartGroup.rememberedValue();
            if (changedValue3 || objRememberedValue4 == UiComposer.COMPANION.empty()) {
                objRememberedValue4 = (Function0<Unit>) () -> AboutScreenKt.onDocsClick(navigationCallback);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue4);
            }
            AboutMiuixKt.aboutScreen(aboutInfo, new AboutActions(function0, function1, function02, (Function0) objRememberedValue4), composerStartRestartGroup, 0);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            // Nothing changed, so the previously emitted content stays as it is.
            composerStartRestartGroup.skipToGroupEnd();
        }
        // The scope is null when no restart is needed. Otherwise the restart lambda re-enters
        // through AboutScreen with the original i.
        CompositionScope scopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeEndRestartGroup != null) {
            scopeEndRestartGroup.updateScope((Function2<UiComposer, Integer, Unit>) (nextComposer, flags) -> AboutScreen(i, nextComposer, flags));
        }
    }

    /**
     * Navigates back.
     */
    public static final Unit onSupportClick(NavigationCallback navigationCallback) {
        navigationCallback.goBack();
        return Unit.INSTANCE;
    }

    /**
     * Passes the text to the handler.
     */
    public static final Unit copyToClipboard(TextHandler textHandler, String str) {
        textHandler.handle(str);
        return Unit.INSTANCE;
    }

    /**
     * Opens the Credits route.
     */
    public static final Unit onRepoClick(NavigationCallback navigationCallback) {
        navigationCallback.navigate(Route.Credits.INSTANCE);
        return Unit.INSTANCE;
    }

    /**
     * Opens the Experimental route.
     */
    public static final Unit onDocsClick(NavigationCallback navigationCallback) {
        navigationCallback.navigate(Route.Experimental.INSTANCE);
        return Unit.INSTANCE;
    }
}
