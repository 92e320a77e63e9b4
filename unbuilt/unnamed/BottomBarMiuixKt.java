package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * MIUIX风格底部导航栏，可选玻璃模糊效果
 */
public abstract class BottomBarMiuixKt {

    /**
     * Restartable bar. floatingNav false uses the scaffold bar, barStyle Miui uses the box-and-row
     * bar built below, and any other style uses FloatingBars. fallbackBackground and modifier must
     * be non-null; backgroundSource may be null.
     */
    public static final void BottomBarMiuix(final BackgroundSource backgroundSource,
            final FallbackBackground fallbackBackground,
            final Modifier2 modifier,
            Composer composer,
            final int updateChangedFlags) {

        // Null checks run before the restart group starts, so a throw leaves no group open.
        fallbackBackground.getClass();
        modifier.getClass();

        composer = composer.startRestartGroup(-1295206214);

        // Each parameter has a slot: 0x6 for backgroundSource, 0x30 for fallbackBackground, 0x180
        // for modifier. A zero slot means the caller sent no change info, so the value is compared
        // here. Changed sets 4/32/256; unchanged sets 2/16/128.
        int $dirty = updateChangedFlags;
        if ((updateChangedFlags & 0x6) == 0) {
            $dirty = (composer.changedValue(backgroundSource) ? 4 : 2) | updateChangedFlags;
        }
        if ((updateChangedFlags & 0x30) == 0) {
            // fallbackBackground is compared by reference; the other two by value.
            $dirty |= composer.changedRef(fallbackBackground) ? 32 : 16;
        }
        if ((updateChangedFlags & 0x180) == 0) {
            $dirty |= composer.changedValue(modifier) ? 256 : 128;
        }

        // 0x92 means all three slots are unchanged and bit 0x1 is clear. Example: $dirty 0x92
        // takes the else branch. 0x94 (backgroundSource changed), or any value with 0x1 set, runs
        // the body.
        if (composer.changedBits(($dirty & 0x93) != 0x92, $dirty & 0x1)) {
            // Trace start and end are both guarded by isTraceInProgress; keep them paired.
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                        -1295206214, $dirty, -1,
                        "me.yun.lspilot.ui.component.bottombar.BottomBarMiuix (BottomBarMiuix.kt:58)");
            }

            // All locals are read before the branch, so every style sees the same values in one
            // pass.
            final BottomBarState bottomBarState = (BottomBarState) composer
                    .consume(ComposeLocals.getBottomBarStateLocal());

            final boolean floatingNav = (boolean) composer
                    .consume(PreferenceFlags.getFloatingLocal());

            final boolean darkMode = (boolean) composer
                    .consume(PreferenceFlags.getDarkLocal());

            final boolean showLabels = (boolean) composer
                    .consume(PreferenceFlags.getShowLabelsLocal());

            final BarStyle barStyle = (BarStyle) composer
                    .consume(PreferenceFlags.getBarStyleLocal());

            composer.startGroup(847358965);
            // The list is rebuilt on every pass in getTabs() order. A list position is the index
            // later passed to selectItem.
            final Iterable<BottomBarTab> iterable = BottomBarTab.getTabs();
            // Initial capacity comes from collectionSizeOrDefault, which uses 10 when the size is
            // unknown.
            final List<BottomBarItem> list = new ArrayList<BottomBarItem>(
                    CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (final BottomBarTab next : iterable) {
                list.add(
                        new BottomBarItem(
                                StringResources.getString(
                                        next.getLabel(), composer, 0),
                                next.getIcon()
                        )
                );
            }
            // Closes the group opened for the item list.
            composer.skipToEnd();

            // Each branch opens a group with its own key and closes it with skipToEnd. Keep keys
            // distinct and calls paired, including branches that emit nothing.
            if (!floatingNav) {
                composer.startGroup(498533577);

                // ($dirty & 0xE) passes backgroundSource's change bits into the first slot. The
                // lambda key 1134316646 must match the trace key in BottomBarMiuixContent.
                ScaffoldKt.scaffold(
                        backgroundSource,
                        false,
                        null,
                        ComposableLambdas.composableLambda(
                                1134316646, true,
                                (Function2<Composer, Integer, Unit>) (composerA, changedA) ->
                                        BottomBarMiuixKt.BottomBarMiuixContent(
                                                modifier,
                                                backgroundSource,
                                                showLabels,
                                                list,
                                                bottomBarState,
                                                composerA,
                                                changedA
                                        ),
                                composer, 54
                        ),
                        composer,
                        (($dirty & 0xE) | 0xC00),
                        6
                );

                composer.skipToEnd();
            } else {
                composer.startGroup(499576510);

                // 33 dp plus the height from InsetPaddings.toPadding. Example: a 24 dp height
                // gives 57 dp of bottom padding.
                final float bottomPadding = Dp.of(Dp.of(33.0f) + InsetPaddings.toPadding(
                        ColorSchemes.get(ColorTokens.Companion, composer, 6), composer, 0).getHeight());

                if (barStyle == BarStyle.Miui) {
                    composer.startGroup(499753210);
                    final DefaultSizes defaultSizes = DefaultSizes.INSTANCE;
                    // The blur and the border below share this clip shape.
                    final CornerShape clipShape = Shapes.uniformPx(defaultSizes.getSize());

                    final boolean darkTheme = SystemDarkTheme.isDark(composer, 0);
                    // The bar colors are recomputed when skipIfPossible(darkTheme) returns true or
                    // nothing is remembered yet, so a theme switch rebuilds them.
                    final boolean modifiedComposerFlag = composer.skipIfPossible(darkTheme);
                    Object barColor = composer.rememberedValue();
                    if (modifiedComposerFlag || barColor == Composer.Default.getEmpty()) {
                        barColor = darkTheme ?
                                BarColors.Companion.dark() :
                                BarColors.Companion.light();
                        composer.updateRememberedValue(barColor);
                    }

                    final BarColors brand = (BarColors) barColor;

                    long barBackground;
                    // darkMode uses Color2 primary as the bar background; otherwise the theme
                    // surface is used.
                    if (darkMode) {
                        composer.startGroup(847421637);
                        composer.skipToEnd();
                        barBackground = Color2.Companion.getPrimary();
                    } else {
                        composer.startGroup(847422922);

                        barBackground = AppTheme.Companion
                                .getColors(composer, AppTheme.colorsIndex)
                                .getSurface();

                        composer.skipToEnd();
                    }

                    final Modifier2.Companion wrapperModifier3 = Modifier2.Companion;

                    // Mask 7 defaults the first three padding values, so only bottomPadding is
                    // applied.
                    final Modifier2 paddingBuilder1 = BottomBarPadding.padding(
                            SizeModifiers.fillMaxWidth(wrapperModifier3, 0.0f, 1, null),
                            0.0f, 0.0f, 0.0f, bottomPadding, 7, null);

                    final Alignment.Companion alignment = Alignment.Companion;

                    final MeasurePolicy measurePolicy1 =
                            BoxLayout.boxMeasurePolicy(alignment.getCenter(), false);

                    // The same node block repeats for the outer box, the bar box, the row, each
                    // item box and each column. The order is key hash, applier, composed modifier,
                    // composition check, startRoot, then the setters. Keep every copy in the same
                    // sequence.
                    final int intA2 = Long.hashCode(CompositionUtils.currentCompositeKeyHash(composer, 0));
                    final CompositionLocalMap compositionLocalMapA2 = composer.getApplier();
                    final Modifier2 composedModifier8 =
                            ModifierComposer.compose(composer, paddingBuilder1);
                    final ComposeNode.Companion constructor2 = ComposeNode.companion;

                    final Function0 function0 = constructor2.getConstructor();
                    // With no composition data, throwMissingComposition runs before any node is
                    // started.
                    if (composer.getCompositionData() == null) {
                        CompositionUtils.throwMissingComposition();
                    }
                    composer.startRoot();
                    if (composer.getSkipping()) {
                        composer.dispose(function0);
                    } else {
                        composer.endReplaceGroup();
                    }
                    final Composer composerA2 = ComposerUpdater.create(composer);
                    ComposerUpdater.set(
                            composerA2, measurePolicy1,
                            constructor2.getSetMeasurePolicy());

                    ComposerUpdater.set(
                            composerA2, compositionLocalMapA2,
                            constructor2.getSetDensity());

                    ComposerUpdater.set(
                            composerA2, intA2,
                            constructor2.getSetCompositeKeyHash());

                    ComposerUpdater.init(
                            composerA2,
                            constructor2.getSetLayoutDirection());

                    ComposerUpdater.set(
                            composerA2, composedModifier8,
                            constructor2.getSetModifier());

                    final BoxScopeInstance boxScopeA2 = BoxScopeInstance.INSTANCE;

                    // Blur is used only in darkMode. It samples backgroundSource, or
                    // fallbackBackground when that is null.
                    final Modifier2 blurModifier3;
                    if (darkMode) {
                        composer.startGroup(126875751);
                        final FallbackBackground blurFallback = backgroundSource != null ?
                                                                backgroundSource :
                                                                fallbackBackground;

                        // Mask 200 defaults the 4th, 7th and 8th values, so 25, the blur colors
                        // and brand are used. In the color copy, mask 14 keeps all components but
                        // the first from the surface, which gets 0.6.
                        blurModifier3 = BlurModifiers.blur(
                                wrapperModifier3, blurFallback, clipShape,
                                25.0f, 0.0f,
                                BlurDefaults.INSTANCE.blurColors(
                                        CollectionsKt.listOf(
                                                new BlurColor(Color2.copy(AppTheme.Companion
                                                                                  .getColors(
                                                                                          composer,
                                                                                          AppTheme.colorsIndex
                                                                                  ).getSurface(),
                                                                          0.6f, 0.0f, 0.0f, 0.0f,
                                                                          14, null
                                                ), 0, 2, null)
                                        ),
                                        0.0f, 0.0f, 0.0f,
                                        composer, BlurDefaults.stableFlags << 12, 14
                                ),
                                brand, 0, false, 200, null
                        );
                        composer.skipToEnd();
                    } else {
                        composer.startGroup(127566245);
                        composer.skipToEnd();
                        blurModifier3 = wrapperModifier3;
                    }

                    // The border is used only when darkMode is false, so blur and border never
                    // apply together. In RenderContext, mask 44 defaults the 3rd, 4th and 6th
                    // values, so 10 dp, background and 0.1 are used.
                    final Modifier2 decoratedModifier = wrapperModifier3.then(blurModifier3)
                            .then(darkMode ? wrapperModifier3 : BorderModifiers.border(
                                    wrapperModifier3, clipShape,
                                    new RenderContext(
                                            Dp.of(10.0f),
                                            Color2.Companion.getBackground(), 0.0f,
                                            0L, 0.1f, 0, 44, null)));

                    // Painted over the blur or border, using the same size as clipShape.
                    final Modifier2 staticModifier3 = SquircleBackgroundKt.squircleBackground(
                            decoratedModifier,
                            barBackground,
                            defaultSizes.getSize(), 0.0f, composer, 0, 4
                    );

                    // Remembered with no key. emptyAction captures nothing, so the cached callback
                    // can never go stale.
                    Object interactionSource = composer.rememberedValue();
                    final Composer.Default composerDefault = Composer.Default;
                    if (interactionSource == composerDefault.getEmpty()) {
                        interactionSource = InteractionSources.create();
                        composer.updateRememberedValue(interactionSource);
                    }
                    final InteractionSource resolver = (InteractionSource) interactionSource;
                    Object callback = composer.rememberedValue();
                    if (callback == composerDefault.getEmpty()) {
                        callback = (Function0<Unit>) () -> BottomBarMiuixKt.emptyAction();
                        composer.updateRememberedValue(callback);
                    }

                    // The bar-wide click runs emptyAction and selects nothing. Mask 2 applies only
                    // the 12 dp value.
                    final Modifier2 paddedModifier8 = BottomBarPadding.symmetricPadding(
                            ClickableBuilder.clickable(staticModifier3, resolver, null, false, null,
                                                       null, (Function0) callback, 28, null),
                            Dp.of(12.0f), 0.0f, 2, null
                    );

                    final MeasurePolicy content = BoxLayout.boxMeasurePolicy(
                            alignment.getCenter(), false);

                    final int hashB = Long.hashCode(CompositionUtils.currentCompositeKeyHash(
                            composer, 0));
                    final CompositionLocalMap appliedB = composer.getApplier();
                    final Modifier2 dirtyModifierB =
                            ModifierComposer.compose(composer, paddedModifier8);

                    final Function0 factoryB = constructor2.getConstructor();
                    if (composer.getCompositionData() == null) {
                        CompositionUtils.throwMissingComposition();
                    }
                    composer.startRoot();
                    if (composer.getSkipping()) {
                        composer.dispose(factoryB);
                    } else {
                        composer.endReplaceGroup();
                    }
                    final Composer composerB = ComposerUpdater.create(composer);
                    ComposerUpdater.set(
                            composerB, content,
                            constructor2.getSetMeasurePolicy());

                    ComposerUpdater.set(
                            composerB, appliedB,
                            constructor2.getSetDensity());

                    ComposerUpdater.set(
                            composerB, hashB,
                            constructor2.getSetCompositeKeyHash());

                    ComposerUpdater.init(
                            composerB,
                            constructor2.getSetLayoutDirection());

                    ComposerUpdater.set(
                            composerB, dirtyModifierB,
                            constructor2.getSetModifier());

                    // Mask 1 applies only the 4 dp value.
                    final Modifier2 rowModifier = BottomBarPadding.symmetricPadding(
                            wrapperModifier3, 0.0f, Dp.of(4.0f), 1, null);

                    final MeasurePolicy rowPolicy = RowPolicy.rowMeasurePolicy(
                            Arrangement.Companion.getItemSpacing(), alignment.getCenterVertically(),
                            composer, 54);

                    final int rowHash = Long.hashCode(CompositionUtils.currentCompositeKeyHash(
                            composer, 0));
                    final CompositionLocalMap rowApplied = composer.getApplier();
                    final Modifier2 rowComposedModifier =
                            ModifierComposer.compose(composer, rowModifier);

                    final Function0 rowFactory = constructor2.getConstructor();
                    if (composer.getCompositionData() == null) {
                        CompositionUtils.throwMissingComposition();
                    }
                    composer.startRoot();
                    if (composer.getSkipping()) {
                        composer.dispose(rowFactory);
                    } else {
                        composer.endReplaceGroup();
                    }
                    final Composer rowComposer = ComposerUpdater.create(composer);
                    ComposerUpdater.set(
                            rowComposer, rowPolicy,
                            constructor2.getSetMeasurePolicy());

                    ComposerUpdater.set(
                            rowComposer, rowApplied,
                            constructor2.getSetDensity());

                    ComposerUpdater.set(
                            rowComposer, rowHash,
                            constructor2.getSetCompositeKeyHash());

                    ComposerUpdater.init(
                            rowComposer,
                            constructor2.getSetLayoutDirection());

                    ComposerUpdater.set(
                            rowComposer, rowComposedModifier,
                            constructor2.getSetModifier());

                    final RowScopeInstance rowScope = RowScopeInstance.INSTANCE;

                    composer.startGroup(934783815);

                    // The index counts items in list order and must match the positions used by
                    // selectItem.
                    final Iterator iterator = list.iterator();
                    int itemIndexB = 0;
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        final int nextIndex = itemIndexB + 1;
                        // nextIndex is taken first. The index only goes negative after
                        // Integer.MAX_VALUE items, where throwIndexOverflow is called.
                        if (itemIndexB < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        final BottomBarItem currentItem = (BottomBarItem) next;

                        long contentColor;
                        // The selected item uses full primary. Others use primary copied with 0.4
                        // as the first component (mask 14).
                        if (bottomBarState.getCurrentIndex() == itemIndexB) {
                            composer.startGroup(1161745222);

                            contentColor = AppTheme.Companion
                                    .getColors(composer, AppTheme.colorsIndex)
                                    .getPrimary();

                            composer.skipToEnd();
                        } else {
                            composer.startGroup(1161847987);

                            contentColor = Color2.copy(AppTheme.Companion
                                                               .getColors(
                                                                       composer,
                                                                       AppTheme.colorsIndex
                                                               ).getPrimary(),
                                                       0.4f, 0.0f, 0.0f, 0.0f,
                                                       14, null
                            );

                            composer.skipToEnd();
                        }

                        final Modifier2.Companion itemRoot = Modifier2.Companion;
                        Object itemInteractionSource_r = composer.rememberedValue();
                        final Composer.Default composerItemEmpty = Composer.Default;
                        if (itemInteractionSource_r == composerItemEmpty.getEmpty()) {
                            itemInteractionSource_r = InteractionSources.create();
                            composer.updateRememberedValue(itemInteractionSource_r);
                        }

                        final InteractionSource itemInteractionSource =
                                (InteractionSource) itemInteractionSource_r;

                        // The non-short-circuit | makes both changed calls run on every pass. With
                        // ||, changedInt would be skipped whenever changedRef is true.
                        final boolean changed2 = composer.changedRef(bottomBarState)
                                | composer.changedInt(itemIndexB);
                        Object tapCallbackAction = composer.rememberedValue();
                        if (changed2 || tapCallbackAction == composerItemEmpty.getEmpty()) {
                            // The index is copied to a final local so each callback keeps its own
                            // position.
                            final int index = itemIndexB;
                            tapCallbackAction =
                                    (Function0<Unit>) () -> BottomBarMiuixKt.onItemSelect(
                                            bottomBarState,
                                            index);

                            composer.updateRememberedValue(tapCallbackAction);
                        }

                        // sizeIn mask 1 applies only 52 dp. symmetricPadding mask 2 applies only
                        // 14 dp.
                        final Modifier2 paddedModifier7 = BottomBarPadding.symmetricPadding(
                                SizeModifiers.sizeIn(
                                        ClickableBuilder.clickable(itemRoot, itemInteractionSource, null,
                                                                   false, null, null,
                                                                   (Function0) tapCallbackAction,
                                                                   28, null),
                                        0.0f, Dp.of(52.0f), 1, null),
                                Dp.of(14.0f), 0.0f, 2, null
                        );

                        final MeasurePolicy measurePolicyC =
                                BoxLayout.boxMeasurePolicy(alignment.getCenter(), false);

                        final int currentHashC = Long.hashCode(CompositionUtils.currentCompositeKeyHash(
                                composer, 0));
                        final CompositionLocalMap appliedC = composer.getApplier();
                        final Modifier2 composedItemModifier =
                                ModifierComposer.compose(composer, paddedModifier7);
                        final Function0 factoryC = constructor2.getConstructor();
                        if (composer.getCompositionData() == null) {
                            CompositionUtils.throwMissingComposition();
                        }
                        composer.startRoot();
                        if (composer.getSkipping()) {
                            composer.dispose(factoryC);
                        } else {
                            composer.endReplaceGroup();
                        }
                        final Composer internalComposerC = ComposerUpdater.create(composer);
                        ComposerUpdater.set(
                                internalComposerC, measurePolicyC,
                                constructor2.getSetMeasurePolicy());

                        ComposerUpdater.set(
                                internalComposerC, appliedC,
                                constructor2.getSetDensity());

                        ComposerUpdater.set(
                                internalComposerC, currentHashC,
                                constructor2.getSetCompositeKeyHash());

                        ComposerUpdater.init(
                                internalComposerC,
                                constructor2.getSetLayoutDirection());

                        ComposerUpdater.set(
                                internalComposerC,
                                composedItemModifier,
                                constructor2.getSetModifier());

                        final BoxScopeInstance itemBoxScope = BoxScopeInstance.INSTANCE;

                        final Alignment.Horizontal horizontal = alignment.getCenterHorizontally();

                        final MeasurePolicy columnPolicy =
                                ColumnPolicy.columnMeasurePolicy(
                                        Arrangement.Companion.getTop(),
                                        horizontal, composer, 48
                                );
                        final int columnHashD = Long.hashCode(CompositionUtils.currentCompositeKeyHash(
                                composer, 0));
                        final CompositionLocalMap columnAppliedD = composer.getApplier();
                        final Modifier2 columnModifierD =
                                ModifierComposer.compose(composer, itemRoot);

                        final Function0 columnFactoryD = constructor2.getConstructor();
                        if (composer.getCompositionData() == null) {
                            CompositionUtils.throwMissingComposition();
                        }
                        composer.startRoot();
                        if (composer.getSkipping()) {
                            composer.dispose(columnFactoryD);
                        } else {
                            composer.endReplaceGroup();
                        }
                        final Composer internalComposerD = ComposerUpdater.create(composer);
                        ComposerUpdater.set(
                                internalComposerD, columnPolicy,
                                constructor2.getSetMeasurePolicy());

                        ComposerUpdater.set(
                                internalComposerD, columnAppliedD,
                                constructor2.getSetDensity());

                        ComposerUpdater.set(
                                internalComposerD, columnHashD,
                                constructor2.getSetCompositeKeyHash());

                        ComposerUpdater.init(
                                internalComposerD,
                                constructor2.getSetLayoutDirection());

                        ComposerUpdater.set(
                                internalComposerD, columnModifierD,
                                constructor2.getSetModifier());

                        final ColumnScopeInstance columnScopeD = ColumnScopeInstance.INSTANCE;

                        // The icon is fixed at 28 dp and tinted with the selection color worked
                        // out above.
                        Icon.icon(
                                currentItem.getIcon(),
                                currentItem.getLabel(),
                                SizeModifiers.size(
                                        itemRoot,
                                        Dp.of(28.0f)
                                ), contentColor, composer,
                                384, 0
                        );

                        // Labels are 11 sp, centered, and limited to one line.
                        if (showLabels) {
                            composer.startGroup(496860380);
                            final String captionLabel = currentItem.getLabel();

                            final long labelSize = TextUnits.sp(11);

                            final int textAlignCenter = TextAlign.Companion
                                    .getCenter();

                            Text.text(
                                    captionLabel,
                                    BottomBarPadding.padding(
                                            itemRoot,
                                            0.0f,
                                            Dp.of(3.0f),
                                            0.0f, 0.0f, 13, null
                                    ),
                                    contentColor, null,
                                    labelSize, null, null,
                                    null, 0L, null, null,
                                    0L, textAlignCenter, false,
                                    1, 0, null, null,
                                    composer, 24624,
                                    24960, 241640
                            );

                            composer.skipToEnd();
                        } else {
                            composer.startGroup(497300611);
                            composer.skipToEnd();
                        }

                        // One call for each of the two startRoot blocks opened in this iteration.
                        // Keep the counts equal.
                        composer.startMovableGroup();
                        composer.startMovableGroup();
                        itemIndexB = nextIndex;
                    }

                    // Closes the group opened before the item loop.
                    composer.skipToEnd();
                    // Three calls, one each for the outer box, the bar box and the row.
                    composer.startMovableGroup();
                    composer.startMovableGroup();
                    composer.startMovableGroup();
                    // Closes the Miui style group.
                    composer.skipToEnd();
                } else {
                    // Default style: the bar is built by FloatingBars.
                    composer.startGroup(505240458);

                    Object interactionSourceA2 = composer.rememberedValue();
                    final Composer.Default composerBottomEmpty = Composer.Default;
                    if (interactionSourceA2 == composerBottomEmpty.getEmpty()) {
                        interactionSourceA2 = InteractionSources.create();
                        composer.updateRememberedValue(interactionSourceA2);
                    }

                    final InteractionSource itemInteractionSourceA2 =
                            (InteractionSource) interactionSourceA2;

                    Object actionSkipCallback = composer.rememberedValue();
                    if (actionSkipCallback == composerBottomEmpty.getEmpty()) {
                        actionSkipCallback = (Function0<Unit>) () -> BottomBarMiuixKt.emptyCallback();
                        composer.updateRememberedValue(actionSkipCallback);
                    }

                    final Modifier2 paddedContent = BottomBarPadding.padding(
                            ClickableBuilder.clickable(
                                    modifier,
                                    itemInteractionSourceA2,
                                    null, false,
                                    null, null,
                                    (Function0) actionSkipCallback,
                                    28, null
                            ),
                            0.0f, 0.0f, 0.0f,
                            bottomPadding, 7, null
                    );

                    // Separate changedRef calls guard the index provider and the pager callback,
                    // each with its own remembered slot.
                    final boolean indexStateChanged = composer.changedRef(bottomBarState);
                    Object indexProvider = composer.rememberedValue();
                    if (indexStateChanged || indexProvider == composerBottomEmpty.getEmpty()) {
                        // A lambda, so the index is read from bottomBarState each time it is
                        // called, not fixed at composition.
                        indexProvider = (Function0<Integer>) () -> BottomBarMiuixKt.currentIndex(
                                bottomBarState);
                        composer.updateRememberedValue(indexProvider);
                    }
                    final Function0 currentIndexProvider = (Function0) indexProvider;

                    final boolean pagerStateChanged = composer.changedRef(bottomBarState);
                    Object pagerCallback = composer.rememberedValue();
                    if (pagerStateChanged || pagerCallback == composerBottomEmpty.getEmpty()) {
                        pagerCallback = (Function1<Integer, Unit>) (index) -> BottomBarMiuixKt.onPagerIndexChange(
                                bottomBarState, (int) index);
                        composer.updateRememberedValue(pagerCallback);
                    }

                    // ($dirty << 6) & 0x1C00 moves fallbackBackground's 0x70 slot into the fourth
                    // argument's slot. Example: unchanged 0x10 becomes 0x400. The item count is
                    // list.size().
                    FloatingBars.floatingBottomBar(
                            paddedContent,
                            currentIndexProvider,
                            (Function1) pagerCallback,
                            fallbackBackground,
                            list.size(),
                            darkMode,
                            ComposableLambdas.composableLambda(
                                    -381792343, true,
                                    (Function3<WeightModifiers, Composer, Integer, Unit>) (wm, c, flags) -> BottomBarMiuixKt.BottomBarItems(
                                            list,
                                            bottomBarState,
                                            showLabels,
                                            wm,
                                            c,
                                            flags
                                    ),
                                    composer, 54),
                            composer, (($dirty << 6) & 0x1C00) | 0x180000, 0
                    );

                    composer.skipToEnd();
                }
                composer.skipToEnd();
            }
            // Ends the trace started at the top of the body.
            if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventEnd();
        } else {
            // Taken when the change check at the top says nothing changed.
            composer.endNode();
        }

        // Registered after both branches. It reuses the caller's updateChangedFlags, not $dirty.
        final ScopeUpdateScope scopeUpdate = composer.getCompositionScope();
        if (scopeUpdate != null) {
            scopeUpdate.updateScope(
                    (Function2<Composer, Integer, Unit>) (composerA, changedA) ->
                            BottomBarMiuixKt.BottomBarMiuixUpdate(
                                    backgroundSource, fallbackBackground,
                                    modifier, updateChangedFlags, composerA, changedA
                            )
            );
        }
    }

    /**
     * Scaffold bar content. A non-null backgroundSource gives a Color2 primary background;
     * otherwise the theme accent is used.
     */
    public static Unit BottomBarMiuixContent(
            final Modifier2 modifier,
            final BackgroundSource backgroundSource,
            final boolean showLabels,
            final List<BottomBarItem> list,
            final BottomBarState bottomBarState,
            final Composer composer,
            final int n) {

        // Skipped only when the masked bits equal exactly 0x2.
        if (composer
                .changedBits(((n & 0x3) != 0x2), n & 0x1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                        1134316646, n, -1, "me.yun.lspilot.ui.component.bottombar.BottomBarMiuix.<anonymous> (BottomBarMiuix.kt:73)");
            }
            long bg2;
            if (backgroundSource != null) {
                composer.startGroup(-843392463);
                composer.skipToEnd();
                bg2 = Color2.Companion.getPrimary();
            } else {
                composer.startGroup(-843391187);
                bg2 = AppTheme.Companion.getColors(composer, AppTheme.colorsIndex).getAccent();
                composer.skipToEnd();
            }
            // showLabels picks IconAndText or IconOnly. The lambda key 969860895 must match the
            // trace key in BottomBarIconItems.
            BottomBarComponents.bottomBar(modifier, bg2, false, false, showLabels ? BarLabelMode.IconAndText : BarLabelMode.IconOnly, ComposableLambdas.composableLambda(969860895, true, (Function3<WeightModifiers, Composer, Integer, Unit>)((m, c, flags) -> BottomBarIconItems(list, bottomBarState, m, c, flags)), composer, 54), composer, 196608, 12);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        }
        else {
            composer.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Floating style items; scope must be non-null. A zero 0x6 slot means scope is compared here.
     * The body is skipped only when the masked bits equal 0x12.
     */
    public static Unit BottomBarItems(final List<BottomBarItem> list, final BottomBarState state, final boolean showLabels, final WeightModifiers scope, final Composer composer, final int n) {
        scope.getClass();
        int n2;
        if ((n & 0x6) == 0x0) {
            n2 = n | (composer.changedValue(scope) ? 4 : 2);
        }
        else {
            n2 = n;
        }
        int index = 0;
        if (composer.changedBits(((n2 & 0x13) != 0x12), n2 & 0x1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                        -381792343, n2, -1, "me.yun.lspilot.ui.component.bottombar.BottomBarMiuix.<anonymous> (BottomBarMiuix.kt:222)");
            }
            for (final BottomBarItem item : list) {
                final int index2 = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                // Both changed calls always run; the callback is rebuilt when the state reference
                // or index changes.
                final boolean b2 = composer.changedRef(state) | composer.changedInt(index);
                Object rememberedValue = composer.rememberedValue();
                if (b2 || rememberedValue == Composer.Default.getEmpty()) {
                    final int tappedIndex = index;
                    rememberedValue = (Function0<Unit>) () -> BottomBarMiuixKt.onItemTap(state, tappedIndex);
                    composer.updateRememberedValue(rememberedValue);
                }
                // sizeIn mask 2 applies only the 76 dp value. (n2 & 0xE) forwards scope's change
                // bits. The lambda key 1568723457 must match the trace key in BottomBarItemLabel.
                FloatingBars.floatingBottomBarItem(scope, (Function0) rememberedValue, SizeModifiers.sizeIn(Modifier2.Companion, Dp.of(76.0f), 0.0f, 2, null), ComposableLambdas.composableLambda(1568723457, true, (Function3<CardScope, Composer, Integer, Unit>)((cardScope, c, flags) -> BottomBarItemLabel(item, showLabels, cardScope, c, flags)), composer, 54), composer, (n2 & 0xE) | 0xD80, 0);
                index = index2;
            }
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        }
        else {
            composer.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Scaffold style items. Each gets weight 1 (mask 2 defaults the boolean). The item is selected
     * when getCurrentIndex() equals its list position.
     */
    public static final Unit BottomBarIconItems(final List<BottomBarItem> list, final BottomBarState state, final WeightModifiers scope, final Composer composer, final int n) {
        scope.getClass();
        int n2;
        if ((n & 0x6) == 0x0) {
            n2 = n | (composer.changedValue(scope) ? 4 : 2);
        }
        else {
            n2 = n;
        }
        if (composer.changedBits(((n2 & 0x13) != 0x12), n2 & 0x1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                        969860895, n2, -1, "me.yun.lspilot.ui.component.bottombar.BottomBarMiuix.<anonymous>.<anonymous> (BottomBarMiuix.kt:78)");
            }
            final Iterator<BottomBarItem> iterator = list.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                final BottomBarItem item = iterator.next();
                final int index2 = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                final Modifier2 modifier = WeightModifiers.weight(scope, Modifier2.Companion, 1.0f, false, 2, null);
                final IconImage icon = item.getIcon();
                final String label = item.getLabel();
                final boolean b = state.getCurrentIndex() == index;
                // The non-short-circuit | keeps both changed calls running on every pass.
                final boolean b2 = composer.changedRef(state) | composer.changedInt(index);
                Object rememberedValue = composer.rememberedValue();
                if (b2 || rememberedValue == Composer.Default.getEmpty()) {
                    final int clickedIndex = index;
                    rememberedValue = (Function0<Unit>) () -> BottomBarMiuixKt.onItemClick(state, clickedIndex);
                    composer.updateRememberedValue(rememberedValue);
                }
                BottomBarComponents.bottomBarItem(scope, b, (Function0) rememberedValue, icon, label, modifier, false, null, composer, n2 & 0xE, 96);
                index = index2;
            }
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        }
        else {
            composer.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same body as onItemSelect, onItemTap and onPagerIndexChange; each one backs a different
     * callback site.
     */
    public static final Unit onItemClick(final BottomBarState bottomBarState, final int index) {
        bottomBarState.selectItem(index);
        return Unit.INSTANCE;
    }

    /**
     * Same body as emptyCallback; used by the Miui style bar click.
     */
    public static final Unit emptyAction() {
        return Unit.INSTANCE;
    }

    /**
     * Bit 0x1 is set before updateChangedFlags. While it is kept, the 0x93 check in BottomBarMiuix
     * can never equal 0x92, so a restart does not skip the body.
     */
    public static Unit BottomBarMiuixUpdate(final BackgroundSource backgroundSource, final FallbackBackground fallbackBackground, final Modifier2 modifier2, int $changed, final Composer composer, int n) {
        $changed = ChangedFlags.updateChangedFlags($changed | 0x1);
        BottomBarMiuixKt.BottomBarMiuix(backgroundSource, fallbackBackground, modifier2, composer, $changed);
        return Unit.INSTANCE;
    }

    public static final Unit onItemSelect(final BottomBarState bottomBarState, final int index) {
        bottomBarState.selectItem(index);
        return Unit.INSTANCE;
    }

    public static final Unit emptyCallback() {
        return Unit.INSTANCE;
    }

    /**
     * Read at call time, so the floating bar always sees the current selection.
     */
    public static final int currentIndex(final BottomBarState bottomBarState) {
        return bottomBarState.getCurrentIndex();
    }

    public static final Unit onPagerIndexChange(final BottomBarState bottomBarState, final int index) {
        bottomBarState.selectItem(index);
        return Unit.INSTANCE;
    }

    public static final Unit onItemTap(final BottomBarState state, final int index) {
        state.selectItem(index);
        return Unit.INSTANCE;
    }

    /**
     * The scope is not compared; only bits 0x10 and 0x1 decide skipping. Labels here are
     * start-aligned, 11 sp, one line.
     */
    public static final Unit BottomBarItemLabel(final BottomBarItem item, final boolean showLabels, final CardScope scope, final Composer composer, final int n) {
        scope.getClass();
        if (composer.changedBits(((n & 0x11) != 0x10), n & 0x1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                        1568723457, n, -1, "me.yun.lspilot.ui.component.bottombar.BottomBarMiuix.<anonymous>.<anonymous>.<anonymous> (BottomBarMiuix.kt:229)");
            }
            Icon.icon(item.getIcon(), item.getLabel(), null, AppTheme.Companion.getColors(composer, AppTheme.colorsIndex).getOnSurface(), composer, 0, 4);
            if (showLabels) {
                composer.startGroup(301680315);
                Text.text(item.getLabel(), null, AppTheme.Companion.getColors(composer, AppTheme.colorsIndex).getOnSurface(), null, TextUnits.sp(11), null, null, null, 0L, null, null, TextUnits.sp(14), TextAlign.Companion.getStart(), false, 1, 0, null, null, composer, 24576, 28080, 231402);
                composer.skipToEnd();
            }
            else {
                composer.startGroup(302111649);
                composer.skipToEnd();
            }
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        }
        else {
            composer.endNode();
        }
        return Unit.INSTANCE;
    }

}
