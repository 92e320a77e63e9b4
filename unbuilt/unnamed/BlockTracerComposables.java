/*
 * Holds three cached composable lambdas for a settings screen: a top bar icon, a full-width card
 * for the bottom bar, and the card's text content. The bottom bar card passes contentLambda as its
 * body, so the text composable runs inside the card. Each body tests the changed bitmask to decide
 * between emitting its content and skipping its group. When tracing is active, each body wraps its
 * work in start and end tracing calls.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class BlockTracerComposables {
    public static final BlockTracerComposables INSTANCE = new BlockTracerComposables();
    /**
     * Each numeric key here matches the key passed to traceStart inside the wrapped method.
     */
    public static Function2 topBarLambda = ComposableLambdas.create(1174363339, false,
            (Function2<UiComposer, Integer, Unit>) BlockTracerComposables::topBarIcon);
    public static Function3 contentLambda = ComposableLambdas.create(-55963239, false,
            (Function3<ColumnArea, UiComposer, Integer, Unit>) BlockTracerComposables::contentText);
    public static Function3 bottomBarLambda = ComposableLambdas.create(-892525144, false,
            (Function3<ItemArea, UiComposer, Integer, Unit>) BlockTracerComposables::bottomBarCard);

    public static Unit bottomBarCard(ItemArea scope, UiComposer composer, int changed) {
        // The first argument is false only when changed & 0x11 equals 16. For example, changed =
        // 16 gives false, while 0 or 17 gives true. When shouldExecute returns false, the existing
        // group is skipped instead of emitted again.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerTools.isTracing()) {
                ComposerTools.traceStart(-892525144, changed, -1,
                        "com.example.lspilot.ui.screen.settings.ComposableSingletons$BlockTracerScreenKt.lambda$-892525144.<anonymous> (BlockTracerScreen.kt:181)");
            }
            // Builds a full-width modifier with 12 dp as the fourth padding value, then draws a
            // card with the stable card colors and contentLambda as its body.
            Cards.card(Paddings.paddingSides(Sizes.fillWidth(BaseModifier.INSTANCE, 0.0F, 1, null), 0.0F, 0.0F, 0.0F,
                            Dims.dp(12.0F), 7, null), 0.0F, null,
                    CardStyles.INSTANCE.colors(0L, 0L, composer, CardStyles.STABLE << 6, 3),
                    BlockTracerComposables.contentLambda, composer, 24582, 6);
            if (ComposerTools.isTracing()) {
                ComposerTools.traceEnd();
            }
        } else {
            composer.skipGroup();
        }
        return Unit.INSTANCE;
    }

    public static Unit contentText(ColumnArea scope, UiComposer composer, int changed) {
        // Uses the same 0x11 skip test as the card body, because both lambdas take a scope
        // argument.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerTools.isTracing()) {
                ComposerTools.traceStart(-55963239, changed, -1,
                        "com.example.lspilot.ui.screen.settings.ComposableSingletons$BlockTracerScreenKt.lambda$-55963239.<anonymous> (BlockTracerScreen.kt:187)");
            }
            // The text is a string resource drawn at 13 sp in the theme text color, padded 16 dp
            // on every side.
            String text = ResourceStrings.get(StringIds.blockTracerCardText, composer, 0);
            long fontSize = TextUnits.sp(13);
            long color = ThemeValues.INSTANCE.colors(composer, ThemeValues.STABLE).getTextColor();
            Texts.text(text, Paddings.paddingAll(BaseModifier.INSTANCE, Dims.dp(16.0F)), color, null, fontSize, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0, 262120);
            if (ComposerTools.isTracing()) {
                ComposerTools.traceEnd();
            }
        } else {
            composer.skipGroup();
        }
        return Unit.INSTANCE;
    }

    public static Unit topBarIcon(UiComposer composer, int changed) {
        // This lambda takes no scope, so only the low two bits are tested; changed & 3 equal to 2
        // yields false.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerTools.isTracing()) {
                ComposerTools.traceStart(1174363339, changed, -1,
                        "com.example.lspilot.ui.screen.settings.ComposableSingletons$BlockTracerScreenKt.lambda$1174363339.<anonymous> (BlockTracerScreen.kt:82)");
            }
            // Draws the top bar icon with no content description, tinted with the theme icon
            // color.
            IconViews.icon(IconPainters.painter(AppIcons.topBar), null, null,
                    ThemeValues.INSTANCE.colors(composer, ThemeValues.STABLE).getIconColor(), composer, 48, 4);
            if (ComposerTools.isTracing()) {
                ComposerTools.traceEnd();
            }
        } else {
            composer.skipGroup();
        }
        return Unit.INSTANCE;
    }

    /**
     * The instance accessors return the same static lambdas, reached through INSTANCE.
     */
    public final Function3 getBottomBarLambda() {
        return bottomBarLambda;
    }

    public final Function2 getTopBarLambda() {
        return topBarLambda;
    }
}
