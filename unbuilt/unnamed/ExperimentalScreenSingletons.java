/*
 * Holds three cached composable lambdas: a header icon, a padded text label, and a full-width card
 * whose content is the label lambda. Each lambda skips its body when the composer's change check
 * says so. Each wraps the body in trace start and end events only while tracing is in progress.
 * The getters expose only the icon and the container, so the label is reached through the card.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ExperimentalScreenSingletons {
    /**
     * Single instance; all lambdas live in static fields built once when the class initializes.
     */
    public static final ExperimentalScreenSingletons INSTANCE = new ExperimentalScreenSingletons();

    /**
     * The number given to composableLambda is also the key passed to traceEventStart, so trace
     * events match this lambda.
     */
    public static Function2 iconLambda = ComposableLambdaKt.composableLambda(-710440735, false, new Function2<Composer, Integer, Unit>() {
        public final void render(Composer composer, int i) {
            // Skip rule: for example, i = 2 makes (2 & 3) != 2 false, so changedBits gets false
            // together with the low bit of i; when it returns false, only endNode runs.
            if (!composer.changedBits((i & 3) != 2, i & 1)) {
                composer.endNode();
                return;
            }
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-710440735, i, -1, "com.example.lspilot.ui.screen.settings.ComposableSingletons$ExperimentalScreenKt.lambda$-710440735.<anonymous> (ExperimentalScreen.kt:89)");
            }
            // Icon with no content description, drawn in the current theme's onSurface color.
            IconKt.icon(HeaderIcon.get(MirroredIcons.INSTANCE), null, null, AppTheme.INSTANCE.colorScheme(composer, AppTheme.index).getOnSurface(), composer, 48, 4);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        }

        @Override
        public Unit invoke(Composer composer, Integer num) {
            render(composer, num.intValue());
            return Unit.INSTANCE;
        }
    });

    /**
     * Content of the card built by containerLambda; it receives the card's column scope.
     */
    public static Function3 labelLambda = ComposableLambdaKt.composableLambda(-590677164, false, new Function3<ColumnScope, Composer, Integer, Unit>() {
        public final void render(ColumnScope columnScope, Composer composer, int i) {
            // Dereferences the scope so that a null scope throws NullPointerException before
            // anything is drawn.
            columnScope.getClass();
            // Same skip rule with mask 0x11: i = 16 makes (16 & 0x11) != 16 false, so the first
            // argument is false.
            if (!composer.changedBits((i & 0x11) != 16, i & 1)) {
                composer.endNode();
                return;
            }
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-590677164, i, -1, "com.example.lspilot.ui.screen.settings.ComposableSingletons$ExperimentalScreenKt.lambda$-590677164.<anonymous> (ExperimentalScreen.kt:129)");
            }
            // Resolves the label text resource, then draws it at 13 sp in the theme's text color
            // with 16 dp padding on every side.
            String resolve = StringResolver.resolve(ResourceIds.experimentalCardText, composer, 0);
            long fontSize = Sp.sp(13);
            long textColor = AppTheme.INSTANCE.colorScheme(composer, AppTheme.index).getTextColor();
            Modifier2.ModifierCompanion companion = Modifier2.companion;
            Text.text(resolve, PaddingFactory.paddingAll(companion, Dp.of(16.0f)), textColor, null, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0, 262120);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        }

        @Override
        public Unit invoke(ColumnScope columnScope, Composer composer, Integer num) {
            render(columnScope, composer, num.intValue());
            return Unit.INSTANCE;
        }
    });

    public static Function3 containerLambda = ComposableLambdaKt.composableLambda(-1037136285, false, new Function3<LazyItemScope, Composer, Integer, Unit>() {
        public final void render(LazyItemScope lazyItemScope, Composer composer, int i) {
            // Dereferences the scope so that a null scope throws NullPointerException at once.
            lazyItemScope.getClass();
            if (!composer.changedBits((i & 0x11) != 16, i & 1)) {
                composer.endNode();
                return;
            }
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-1037136285, i, -1, "com.example.lspilot.ui.screen.settings.ComposableSingletons$ExperimentalScreenKt.lambda$-1037136285.<anonymous> (ExperimentalScreen.kt:123)");
            }
            // Card that fills the full width, with 12 dp as the fourth padding value, default
            // surface colors and labelLambda as its content.
            CardComposables.card(PaddingFactory.paddingSides(SizeModifiers.fillMaxWidth(Modifier2.companion, 0.0f, 1, null), 0.0f, 0.0f, 0.0f, Dp.of(12.0f), 7, null), 0.0f, null, SurfaceDefaults.INSTANCE.defaultColors(0L, 0L, composer, SurfaceDefaults.elevation << 6, 3), labelLambda, composer, 24582, 6);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        }

        @Override
        public Unit invoke(LazyItemScope lazyItemScope, Composer composer, Integer num) {
            render(lazyItemScope, composer, num.intValue());
            return Unit.INSTANCE;
        }
    });

    /**
     * Returns the same static lambda on every call.
     */
    public final Function2 getIconLambda() {
        return iconLambda;
    }

    public final Function3 getContainerLambda() {
        return containerLambda;
    }
}
