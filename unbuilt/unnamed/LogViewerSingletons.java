/*
 * Holds three cached composable lambdas: two icons that differ in image and description resource,
 * and a list-item body that shows a centered box holding a column with a large icon, a bold title
 * and a message. Each body is skipped when the composer's change check says so, and it is traced
 * only while tracing runs. The item body emits its box and column nodes by hand, using one fixed
 * sequence per node: read the key hash, applier and modifier, start the node, then set the measure
 * policy, density, key hash, local map and modifier in that order.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class LogViewerSingletons {
    /**
     * Only instance; the lambdas are static and built once during class initialization.
     */
    public static final LogViewerSingletons INSTANCE = new LogViewerSingletons();

    /**
     * Icon with a resolved content description in the theme's onSurfaceVariant color; the
     * composableLambda key matches the one given to traceEventStart.
     */
    public static Function2 headerIconLambda = ComposableLambdaKt.composableLambda(-2056757221, false, new Function2<Composer, Integer, Unit>() {
        public final void render(Composer composer, int i) {
            // Skip rule: i = 2 or i = 6 makes (i & 3) != 2 false, so changedBits receives false
            // plus the low bit of i.
            if (!composer.changedBits((i & 3) != 2, i & 1)) {
                composer.endNode();
                return;
            }
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-2056757221, i, -1, "com.example.lspilot.ui.screen.log.ComposableSingletons$LogViewerScreenKt.lambda$-2056757221.<anonymous> (LogViewerScreen.kt:187)");
            }
            IconKt.icon(HeaderIcon.get(MirroredIcons.INSTANCE), StringResolver.resolve(ResourceIds.headerIconDescription, composer, 0), null, AppTheme.INSTANCE.colorScheme(composer, AppTheme.index).getOnSurfaceVariant(), composer, 0, 4);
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
     * Same shape as headerIconLambda, but with a different icon set and description resource.
     */
    public static Function2 emptyIconLambda = ComposableLambdaKt.composableLambda(-1600329585, false, new Function2<Composer, Integer, Unit>() {
        public final void render(Composer composer, int i) {
            if (!composer.changedBits((i & 3) != 2, i & 1)) {
                composer.endNode();
                return;
            }
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-1600329585, i, -1, "com.example.lspilot.ui.screen.log.ComposableSingletons$LogViewerScreenKt.lambda$-1600329585.<anonymous> (LogViewerScreen.kt:221)");
            }
            IconKt.icon(ActionIcon.get(FilledIcons.INSTANCE), StringResolver.resolve(ResourceIds.actionIconDescription, composer, 0), null, AppTheme.INSTANCE.colorScheme(composer, AppTheme.index).getOnSurfaceVariant(), composer, 0, 4);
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
     * List-item body that draws an icon, a title and a message in a column centered inside a box
     * spanning the parent item's width.
     */
    public static Function3 contentLambda = ComposableLambdaKt.composableLambda(1343037957, false, new Function3<LazyItemScope, Composer, Integer, Unit>() {
        public final void render(LazyItemScope lazyItemScope, Composer composer, int i) {
            // Dereferences the scope so that a null scope throws NullPointerException at once.
            lazyItemScope.getClass();
            // When no state for the scope was passed in (bits under mask 6 clear), the scope is
            // checked and contributes 4 if changedValue reports a change, else 2; for example, i =
            // 1 becomes 5 or 3.
            if ((i & 6) == 0) {
                i |= composer.changedValue(lazyItemScope) ? 4 : 2;
            }
            // Mask 0x13 takes in the scope bits: i = 18 gives (18 & 0x13) == 18, so the first
            // argument is false, while i = 20 gives 16, making it true.
            if (!composer.changedBits((i & 0x13) != 18, i & 1)) {
                composer.endNode();
                return;
            }
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(1343037957, i, -1, "com.example.lspilot.ui.screen.log.ComposableSingletons$LogViewerScreenKt.lambda$1343037957.<anonymous> (LogViewerScreen.kt:274)");
            }
            Modifier2.ModifierCompanion companion = Modifier2.companion;
            // The box takes the full parent width from the lazy item scope, with 32 dp as the
            // second symmetric padding value.
            Modifier2 boxModifier = PaddingFactory.paddingSymmetric(LazyItemScope.fillParentMaxWidth(lazyItemScope, companion, 0.0f, 1, null), 0.0f, Dp.of(32.0f), 1, null);
            ColorRef.AlignmentCompanion alignmentCompanion = ColorRef.companion;
            AlignmentRef boxPolicy = BoxAlignment.measurePolicy(alignmentCompanion.getCenter(), false);
            // The key hash, applier and materialized modifier are read before the node starts,
            // because the updater steps below store them on it.
            int hashCode = Long.hashCode(CompositionLocals.compositeKeyHash(composer, 0));
            Resolver localMap = composer.getApplier();
            Modifier2 boxMaterialized = ModifierComposer.materialize(composer, boxModifier);
            ComposeNodeFactory.ComposeNodeCompanion composeNode = ComposeNodeFactory.companion;
            Function0 constructor = composeNode.getConstructor();
            // When the composition data is null, CompositionLocals.invalidApplier is called before
            // the node is started.
            if (composer.getCompositionData() == null) {
                CompositionLocals.invalidApplier();
            }
            composer.startRoot();
            if (composer.getSkipping()) {
                composer.dispose(constructor);
            } else {
                composer.endReplaceGroup();
            }
            // Stores the measure policy, density, key hash, composition local map and modifier on
            // the box node; the column below repeats these five steps in the same order.
            Composer boxUpdater = ComposerSlots.updater(composer);
            ComposerSlots.set(boxUpdater, boxPolicy, composeNode.getSetMeasurePolicy());
            ComposerSlots.set(boxUpdater, localMap, composeNode.getSetDensity());
            ComposerSlots.set(boxUpdater, hashCode, composeNode.getSetCompositeKeyHash());
            ComposerSlots.setCompositionLocalMap(boxUpdater, composeNode.getSetCompositionLocalMap());
            ComposerSlots.set(boxUpdater, boxMaterialized, composeNode.getSetModifier());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.instance;
            ColorRef.HorizontalAlignment start = alignmentCompanion.getStart();
            // The column stacks its children from the top, aligned to the start edge.
            AlignmentRef columnPolicy = ColumnPolicy.columnMeasurePolicy(Arrangement.instance.getTop(), start, composer, 48);
            int hashCode2 = Long.hashCode(CompositionLocals.compositeKeyHash(composer, 0));
            Resolver columnLocalMap = composer.getApplier();
            // The column has no modifiers of its own; only the box carries the width and padding.
            Modifier2 columnModifier = ModifierComposer.materialize(composer, companion);
            Function0 constructor2 = composeNode.getConstructor();
            if (composer.getCompositionData() == null) {
                CompositionLocals.invalidApplier();
            }
            // The column node starts while the box node is still open, so the column is nested
            // inside the box.
            composer.startRoot();
            if (composer.getSkipping()) {
                composer.dispose(constructor2);
            } else {
                composer.endReplaceGroup();
            }
            Composer columnUpdater = ComposerSlots.updater(composer);
            ComposerSlots.set(columnUpdater, columnPolicy, composeNode.getSetMeasurePolicy());
            ComposerSlots.set(columnUpdater, columnLocalMap, composeNode.getSetDensity());
            ComposerSlots.set(columnUpdater, hashCode2, composeNode.getSetCompositeKeyHash());
            ComposerSlots.setCompositionLocalMap(columnUpdater, composeNode.getSetCompositionLocalMap());
            ComposerSlots.set(columnUpdater, columnModifier, composeNode.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.instance;
            // A 64 dp icon in the primary color, then a 16 dp gap, a 20 sp bold title, an 8 dp gap
            // and a 14 sp message in the text color.
            IconKt.icon(PlaceholderIcon.get(FilledIcons.INSTANCE), StringResolver.resolve(ResourceIds.placeholderIconDescription, composer, 0), SizeModifiers.size(companion, Dp.of(64.0f)), AppTheme.INSTANCE.colorScheme(composer, AppTheme.index).getPrimary(), composer, 384, 0);
            EmptySpacer.spacer(SizeModifiers.height(companion, Dp.of(16.0f)), composer, 6);
            String resolve = StringResolver.resolve(ResourceIds.placeholderTitle, composer, 0);
            long titleSize = Sp.sp(20);
            TextWeight fontWeight = TextWeight.companion.bold();
            Text.text(resolve, null, AppTheme.INSTANCE.colorScheme(composer, AppTheme.index).getOnSurface(), null, titleSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262058);
            EmptySpacer.spacer(SizeModifiers.height(companion, Dp.of(8.0f)), composer, 6);
            Text.text(StringResolver.resolve(ResourceIds.placeholderMessage, composer, 0), null, AppTheme.INSTANCE.colorScheme(composer, AppTheme.index).getTextColor(), null, Sp.sp(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122);
            // Two closing calls, one for each startRoot above: the first closes the column, the
            // second the box.
            composer.endMovableGroup();
            composer.endMovableGroup();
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
     * Each getter returns the same static lambda on every call.
     */
    public final Function2 getHeaderIconLambda() {
        return headerIconLambda;
    }

    public final Function2 getEmptyIconLambda() {
        return emptyIconLambda;
    }

    public final Function3 getContentLambda() {
        return contentLambda;
    }
}
