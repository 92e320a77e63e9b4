/*
 * Builds the About screen inside a Compose restart group. It reads the navigator and URI handler
 * from composition locals and resolves the localized strings. It then packs a fixed name, version
 * values and two links into an AboutInfo, and hands that to AboutScreenMiuix together with four
 * remembered callbacks. The back, credits and experimental callbacks go through the navigator, and
 * link clicks go through the URI handler. When the runtime asks for recomposition, the group
 * re-enters through AboutScreen with the same changed value it first received.
 */
package unnamed;

import me.yun.lspilot.R;
import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.UriHandler;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class AboutScreenKt {
    /**
     * The restart entry re-runs the content with the lowest bit of changed set before the flags update.
     */
    public static Unit AboutScreen(int changed, Composer composer, int restartChanged) {
        AboutScreenContent(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * The composable body. changed carries the caller's change flags, and nothing else from the
     * caller influences what is drawn. Every value comes from composition locals and string
     * resources read during the pass.
     */
    public static final void AboutScreenContent(Composer composer, final int changed) {
        List links;
        // The group key must stay the same on every composition so the runtime can match this
        // group with its stored slots. Each startRestartGroup call pairs with the endRestartGroup
        // call further down, whichever branch runs.
        Composer composerStartRestartGroup = composer.startRestartGroup(-1785521254);
        // The body runs when the composer decides this group must execute. Otherwise the else
        // branch skips to the group end and keeps the previously composed output.
        if (composerStartRestartGroup.shouldExecute(changed != 0, changed & 1)) {
            // Tracing is reported only while a trace is active. Start and end both sit inside the
            // executed branch, so a skipped pass reports neither.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1785521254, changed, -1, "com.example.lspilot.ui.screen.settings.AboutScreen (AboutScreen.kt:11)");
            }
            // Both consume calls read composition locals. A different navigator or URI handler
            // instance is exactly what triggers the callback rebuilds below.
            final NavigationCallback navigationCallback = composerStartRestartGroup.consume(NavigatorKt.getLocalNavigator());
            final UriHandler uriHandler = composerStartRestartGroup.consume(CompositionLocalsKt.getLocalUriHandler());
            // stringResource resolves the labels again on every executed pass, so a locale change
            // shows up on the next recomposition.
            String telegramLabel = StringResources_androidKt.stringResource(R.string.telegram_link_label, composerStartRestartGroup, 0);
            String qqLabel = StringResources_androidKt.stringResource(R.string.qq_link_label, composerStartRestartGroup, 0);
            // The list keeps the order of its entries. Each LinkItem pairs a resolved label with a
            // fixed URI string, and that URI is what openLink later passes to the handler.
            links = CollectionsKt.listOf(new LinkItem[]{new LinkItem(telegramLabel, "https://t.me/example_group"), new LinkItem(qqLabel, "mqqapi://group/join_troop?src_type=internal&version=1&troop_uin=100000000&subsource_id=1030&is_need_jump_aio=1")});
            // AboutInfo is not remembered, so a new instance reaches AboutScreenMiuix on every
            // executed pass, even when every value inside it is unchanged.
            AboutInfo aboutInfo = new AboutInfo(StringResources_androidKt.stringResource(R.string.about_summary, composerStartRestartGroup, 0), "LSPilot", "1.1.2", 13, links);
            // Each callback is rebuilt only when its captured dependency changes or no value is
            // stored yet. Otherwise the stored lambda is reused, so AboutScreenMiuix receives stable
            // instances. The four remembered slots are read in the same order on every pass, so
            // reordering them or making one conditional would pair a slot with the wrong lambda.
            boolean changedValue = composerStartRestartGroup.changed(navigationCallback);
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            if (changedValue || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = (Function0<Unit>) () -> AboutScreenKt.navigateBack(navigationCallback);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue);
            }
            Function0 onBack = (Function0) objRememberedValue;
            // This one is keyed on reference identity of the URI handler, not value
            // equality.
            boolean changedRef = composerStartRestartGroup.changedInstance(uriHandler);
            Object objRememberedValue2 = composerStartRestartGroup.rememberedValue();
            if (changedRef || objRememberedValue2 == Composer.Companion.getEmpty()) {
                objRememberedValue2 = (Function1<String, Unit>) text -> AboutScreenKt.openLink(uriHandler, text);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue2);
            }
            Function1 onLinkClicked = (Function1) objRememberedValue2;
            // changed is called again for the same navigator because each check compares against
            // its own stored value, kept beside the lambda it guards.
            boolean changedValue2 = composerStartRestartGroup.changed(navigationCallback);
            Object objRememberedValue3 = composerStartRestartGroup.rememberedValue();
            if (changedValue2 || objRememberedValue3 == Composer.Companion.getEmpty()) {
                // Despite the callback's parameter name, this lambda navigates to Route.Credits.
                objRememberedValue3 = (Function0<Unit>) () -> AboutScreenKt.openCredits(navigationCallback);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue3);
            }
            Function0 onNavigateToOpenSourceLicenses = (Function0) objRememberedValue3;
            boolean changedValue3 = composerStartRestartGroup.changed(navigationCallback);
            Object objRememberedValue4 = composerStartRestartGroup.rememberedValue();
            if (changedValue3 || objRememberedValue4 == Composer.Companion.getEmpty()) {
                objRememberedValue4 = (Function0<Unit>) () -> AboutScreenKt.openExperimental(navigationCallback);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue4);
            }
            // The AboutCallbacks wrapper is built fresh each pass around the four stable lambdas,
            // in the order back, link, credits, experimental. The trailing 0 passes no change
            // information, so the callee has to compare its arguments itself.
            AboutMiuixKt.AboutScreenMiuix(aboutInfo, new AboutCallbacks(onBack, onLinkClicked, onNavigateToOpenSourceLicenses, (Function0) objRememberedValue4), composerStartRestartGroup, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves this group's slots untouched, which keeps the remembered lambdas for
            // the next executed pass.
            composerStartRestartGroup.skipToGroupEnd();
        }
        // The scope is null when no restart is needed. Otherwise the restart lambda re-enters
        // through AboutScreen with the original changed.
        ScopeUpdateScope scopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeEndRestartGroup != null) {
            scopeEndRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, flags) -> AboutScreen(changed, nextComposer, flags));
        }
    }

    /**
     * Body of the remembered back lambda. Returning Unit lets it fill a Function0 slot directly.
     */
    public static final Unit navigateBack(NavigationCallback navigationCallback) {
        navigationCallback.back();
        return Unit.INSTANCE;
    }

    /**
     * uri is whatever string AboutScreenMiuix passes to the link callback. Nothing here catches
     * failures, so any exception from openUri reaches the click handler.
     */
    public static final Unit openLink(UriHandler uriHandler, String uri) {
        uriHandler.openUri(uri);
        return Unit.INSTANCE;
    }

    /**
     * Pushes the credits route onto the navigator captured by the remembered lambda.
     */
    public static final Unit openCredits(NavigationCallback navigationCallback) {
        navigationCallback.navigate(Route.Credits.INSTANCE);
        return Unit.INSTANCE;
    }

    /**
     * Pushes the experimental route onto the navigator captured by the remembered lambda.
     */
    public static final Unit openExperimental(NavigationCallback navigationCallback) {
        navigationCallback.navigate(Route.Experimental.INSTANCE);
        return Unit.INSTANCE;
    }
}
