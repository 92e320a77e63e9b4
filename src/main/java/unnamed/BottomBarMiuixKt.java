/*
 * Draws the bottom navigation bar in one of three layouts chosen from composition-local
 * preferences: a BlurredBar around a NavigationBar of BottomBarIconItems, a BottomBarStyle.Miui
 * bar built node by node, or FloatingBars.floatingBottomBar filled by BottomBarItems and
 * BottomBarItemLabel. Each pass builds BottomBarItem entries from BottomBarTab.getTabs(), and a
 * list position doubles as the page index: an item counts as selected when the PageNavigator's
 * getCurrentPage() equals it, and taps call navigateTo with it. BottomBarMiuix is restartable, and
 * BottomBarMiuixUpdate re-enters it through the scope that endRestartGroup returns. Every start
 * call for a group or node needs its matching end call, in reverse order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ShadowKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import dev.chrisbanes.haze.HazeState;
import top.yukonga.miuix.kmp.basic.NavigationBarKt;
import top.yukonga.miuix.kmp.basic.NavigationDisplayMode;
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
     * Composable entry point. backgroundSource may be null. When it is, fallbackBackground becomes
     * the blur source in the Miui bar, and fallbackBackground is always handed to the generic
     * floating bar. updateChangedFlags packs three bits per parameter above bit 0: bits 1–3 for
     * backgroundSource, 4–6 for fallbackBackground and 7–9 for modifier, while bit 0 forces
     * execution.
     */
    public static final void BottomBarMiuix(final HazeState backgroundSource,
            final HazeState fallbackBackground,
            final Modifier modifier,
            Composer composer,
            final int updateChangedFlags) {

        // getClass() throws NullPointerException for a null fallbackBackground or modifier.
        // backgroundSource has no such check because null is a handled case.
        fallbackBackground.getClass();
        modifier.getClass();

        // Key -1295206214 identifies this restart group and is reused as the trace key below. The
        // returned composer replaces the parameter for the rest of the method.
        composer = composer.startRestartGroup(-1295206214);

        int $dirty = updateChangedFlags;
        // When the caller left backgroundSource's bits at zero (unknown), the slot comparison
        // decides: 4 means changed, 2 means unchanged. Example: flags 0 with a new HazeState give
        // $dirty 4.
        if ((updateChangedFlags & 0x6) == 0) {
            $dirty = (composer.changed(backgroundSource) ? 4 : 2) | updateChangedFlags;
        }
        if ((updateChangedFlags & 0x30) == 0) {
            // changedInstance compares by identity, while changed on the other two parameters
            // compares by equality. The result lands in fallbackBackground's bits as 32 or 16.
            $dirty |= composer.changedInstance(fallbackBackground) ? 32 : 16;
        }
        if ((updateChangedFlags & 0x180) == 0) {
            $dirty |= composer.changed(modifier) ? 256 : 128;
        }

        // 0x92 means all three parameters were reported unchanged and bit 0 is clear. Only then
        // can shouldExecute return false and lead to skipToGroupEnd. Example: a changed
        // backgroundSource gives 0x94, and 0x94 & 0x93 is 0x90, so the body runs.
        if (composer.shouldExecute(($dirty & 0x93) != 0x92, $dirty & 0x1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -1295206214, $dirty, -1,
                        "me.yun.lspilot.ui.component.bottombar.BottomBarMiuix (BottomBarMiuix.kt:58)");
            }

            // Every callback below captures this one navigator instance. When a different instance
            // arrives, the remembered callbacks keyed on it are rebuilt.
            final PageNavigator bottomBarState = composer
                    .consume(NavigatorKt.getLocalPageNavigator());

            final boolean floatingNav = (boolean) composer
                    .consume(PreferenceFlags.getFloatingLocal());

            // Holds the floating-blur preference read from getFloatingBlurLocal. The system theme
            // is read separately into darkTheme.
            final boolean darkMode = (boolean) composer
                    .consume(PreferenceFlags.getFloatingBlurLocal());

            final boolean showLabels = (boolean) composer
                    .consume(PreferenceFlags.getShowLabelsLocal());

            // Read only in the floating branch, where BottomBarStyle.Miui selects the hand-built
            // bar.
            final BottomBarStyle barStyle = composer
                    .consume(PreferenceFlags.getBarStyleLocal());

            // stringResource is composable, so the mapping sits inside its own replace group.
            composer.startReplaceGroup(847358965);
            // The list is rebuilt on every pass in getTabs() order. A list position is the index
            // later passed to navigateTo.
            final Iterable<BottomBarTab> iterable = BottomBarTab.getTabs();
            // collectionSizeOrDefault gives the iterable's size when it is a Collection and 10
            // otherwise. The value only sets the initial capacity.
            final List<BottomBarItem> list = new ArrayList<BottomBarItem>(
                    CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (final BottomBarTab next : iterable) {
                // Labels are resolved through stringResource on every pass, while icons are taken
                // from the tab as they are.
                list.add(
                        new BottomBarItem(
                                StringResources_androidKt.stringResource(
                                        next.getLabel(), composer, 0),
                                next.getIcon()
                        )
                );
            }
            composer.endReplaceGroup();

            // Each branch opens a group with its own key and closes it with endReplaceGroup. Keep keys
            // distinct and calls paired, including branches that emit nothing.
            if (!floatingNav) {
                // Non-floating layout. BlurredBar receives backgroundSource, a provider that
                // always returns 1.0 and a remembered lambda that draws BottomBarMiuixContent.
                composer.startReplaceGroup(498533577);

                // Lambda key 1134316646 matches the trace key in BottomBarMiuixContent. ($dirty &
                // 0xE) passes backgroundSource's bits 1–3 straight through, because it is the
                // first argument here as well.
                BlurredBarKt.BlurredBar(
                        backgroundSource,
                        false,
                        (Function0<Float>) () -> 1.0f,
                        (Function2) ComposableLambdaKt.rememberComposableLambda(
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
                        0
                );

                composer.endReplaceGroup();
            } else {
                // Floating layout, which splits again on barStyle.
                composer.startReplaceGroup(499576510);

                // 33 dp plus the navigation bar inset. Example: a 24 dp inset gives 57 dp of
                // bottom padding.
                final float bottomPadding = 33.0f + ComposeJava.navigationBarsBottom(composer, 0);

                // The Miui bar is assembled by hand in this order: a full-width outer box with
                // bottom padding, a clickable bar box in clipShape, a row, and then one box
                // holding one column per item.
                if (barStyle == BottomBarStyle.Miui) {
                    composer.startReplaceGroup(499753210);
                    final DefaultSizes defaultSizes = DefaultSizes.INSTANCE;
                    // The blur and the shadow below share this clip shape.
                    final Shape clipShape = ComposeJava.roundedShape(defaultSizes.getSize());

                    // Read on every pass. Its value is the key for the remembered bar color below.
                    final boolean darkTheme = DarkThemeKt.isSystemInDarkTheme(composer, 0);
                    // The bar colors are recomputed when changed(darkTheme) returns true or
                    // nothing is remembered yet, so a theme switch rebuilds them.
                    final boolean modifiedComposerFlag = composer.changed(darkTheme);
                    // Remembered slots are matched by call order. This slot, interactionSource,
                    // callback and each item's two slots must keep their sequence, because a
                    // remember inserted between them would shift every later slot.
                    Object barColor = composer.rememberedValue();
                    if (modifiedComposerFlag || barColor == Composer.Companion.getEmpty()) {
                        barColor = darkTheme ?
                                ComposeJava.black() :
                                ComposeJava.white();
                        composer.updateRememberedValue(barColor);
                    }

                    // The remembered black or white, passed as the blur's last argument. Example:
                    // a dark system theme gives black.
                    final long brand = (Long) barColor;

                    long barBackground;
                    // darkMode leaves the bar background transparent; otherwise the theme
                    // surface is used.
                    if (darkMode) {
                        // Empty group that gives this branch the same group shape as the surface()
                        // branch.
                        composer.startReplaceGroup(847421637);
                        composer.endReplaceGroup();
                        barBackground = ComposeJava.transparent();
                    } else {
                        composer.startReplaceGroup(847422922);

                        barBackground = ComposeJava.surface(composer, 0);

                        composer.endReplaceGroup();
                    }

                    // Modifier.Companion is the empty modifier, and each modifier chain in this
                    // branch starts from it.
                    final Modifier.Companion wrapperModifier3 = Modifier.Companion;

                    // Only bottomPadding is applied.
                    final Modifier paddingBuilder1 = ComposeJava.padding(
                            SizeKt.fillMaxWidth(wrapperModifier3, 1.0f),
                            0.0f, 0.0f, 0.0f, bottomPadding);

                    final Alignment.Companion alignment = Alignment.Companion;

                    // The outer box centers its single child, the bar box.
                    final MeasurePolicy measurePolicy1 =
                            BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);

                    // The same node block repeats for the outer box, the bar box, the row, each
                    // item box and each column. The order is key hash, applier, composed modifier,
                    // applier check, startReusableNode, then the setters. Keep every copy in the same
                    // sequence.
                    final int intA2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    // The locals map and the key hash are captured before the node starts and are
                    // then written into it by the setters.
                    final CompositionLocalMap compositionLocalMapA2 = composer.getCurrentCompositionLocalMap();
                    final Modifier composedModifier8 =
                            ComposedModifierKt.materializeModifier(composer, paddingBuilder1);
                    final ComposeUiNode.Companion constructor2 = ComposeUiNode.Companion;

                    // The factory is called only by createNode. On later passes, useNode reuses
                    // the node already in the tree.
                    final Function0 function0 = constructor2.getConstructor();
                    // Without a UI applier, invalidApplier throws before any node is started.
                    if (!(composer.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    // getInserting() is true while this position is being composed for the first
                    // time.
                    if (composer.getInserting()) {
                        composer.createNode(function0);
                    } else {
                        composer.useNode();
                    }
                    // updater exposes the node just started, so the setters below write the
                    // measure policy, composition locals, key hash and modifier onto it.
                    final Composer composerA2 = ComposeJava.updater(composer);
                    ComposeJava.set(
                            composerA2, measurePolicy1,
                            constructor2.getSetMeasurePolicy());

                    ComposeJava.set(
                            composerA2, compositionLocalMapA2,
                            constructor2.getSetResolvedCompositionLocals());

                    ComposeJava.set(
                            composerA2, intA2,
                            constructor2.getSetCompositeKeyHash());

                    ComposeJava.init(
                            composerA2,
                            constructor2.getApplyOnDeactivatedNodeAssertion());

                    ComposeJava.set(
                            composerA2, composedModifier8,
                            constructor2.getSetModifier());

                    final BoxScopeInstance boxScopeA2 = BoxScopeInstance.INSTANCE;

                    final Modifier blurModifier3;
                    // With floating blur on, the bar blurs what lies behind it. With it off, the
                    // plain empty modifier is used.
                    if (darkMode) {
                        composer.startReplaceGroup(126875751);
                        // Because fallbackBackground was null-checked at entry, the blur always
                        // receives a non-null HazeState.
                        final HazeState blurFallback = backgroundSource != null ?
                                                                backgroundSource :
                                                                fallbackBackground;

                        // A 25 dp blur over brand, tinted with the surface at 0.6 alpha.
                        blurModifier3 = ComposeJava.blur(
                                wrapperModifier3, blurFallback, clipShape, 25.0f,
                                ComposeJava.copy(ComposeJava.surface(composer, 0), 0.6f),
                                brand
                        );
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(127566245);
                        composer.endReplaceGroup();
                        blurModifier3 = wrapperModifier3;
                    }

                    // The shadow is used only when darkMode is false, so blur and shadow never
                    // apply together: 10 dp of black at 0.1 alpha.
                    final Modifier decoratedModifier = wrapperModifier3.then(blurModifier3)
                            .then(darkMode ? wrapperModifier3 : ShadowKt.dropShadow(
                                    wrapperModifier3, clipShape,
                                    ComposeJava.shadow(10.0f, ComposeJava.black(), 0.1f)));

                    // Painted over the blur or shadow, in clipShape.
                    final Modifier staticModifier3 = ComposeJava.background(
                            decoratedModifier,
                            barBackground,
                            clipShape
                    );

                    // Remembered without a key, so one interaction source lasts as long as this
                    // position stays in the composition.
                    Object interactionSource = composer.rememberedValue();
                    final Composer.Companion composerDefault = Composer.Companion;
                    if (interactionSource == composerDefault.getEmpty()) {
                        interactionSource = InteractionSourceKt.MutableInteractionSource();
                        composer.updateRememberedValue(interactionSource);
                    }
                    final MutableInteractionSource resolver = (MutableInteractionSource) interactionSource;
                    Object callback = composer.rememberedValue();
                    if (callback == composerDefault.getEmpty()) {
                        callback = (Function0<Unit>) () -> BottomBarMiuixKt.emptyAction();
                        composer.updateRememberedValue(callback);
                    }

                    // The bar-wide click runs emptyAction and selects nothing. Only the 12 dp
                    // horizontal padding is applied.
                    final Modifier paddedModifier8 = ComposeJava.padding(
                            ComposeJava.clickable(staticModifier3, resolver, (Function0) callback),
                            12.0f, 0.0f
                    );

                    // The bar box centers the row within its 12 dp horizontal padding.
                    final MeasurePolicy content = BoxKt.maybeCachedBoxMeasurePolicy(
                            alignment.getCenter(), false);

                    // Second copy of the node block, here for the bar box that carries
                    // paddedModifier8.
                    final int hashB = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(
                            composer, 0));
                    final CompositionLocalMap appliedB = composer.getCurrentCompositionLocalMap();
                    final Modifier dirtyModifierB =
                            ComposedModifierKt.materializeModifier(composer, paddedModifier8);

                    final Function0 factoryB = constructor2.getConstructor();
                    if (!(composer.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factoryB);
                    } else {
                        composer.useNode();
                    }
                    final Composer composerB = ComposeJava.updater(composer);
                    ComposeJava.set(
                            composerB, content,
                            constructor2.getSetMeasurePolicy());

                    ComposeJava.set(
                            composerB, appliedB,
                            constructor2.getSetResolvedCompositionLocals());

                    ComposeJava.set(
                            composerB, hashB,
                            constructor2.getSetCompositeKeyHash());

                    ComposeJava.init(
                            composerB,
                            constructor2.getApplyOnDeactivatedNodeAssertion());

                    ComposeJava.set(
                            composerB, dirtyModifierB,
                            constructor2.getSetModifier());

                    // Only the 4 dp vertical padding is applied.
                    final Modifier rowModifier = ComposeJava.padding(
                            wrapperModifier3, 0.0f, 4.0f);

                    // Items are laid out from the start and centered vertically. The flag 54
                    // (0x36) marks both the arrangement and the alignment argument as static.
                    final MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(
                            Arrangement.INSTANCE.getStart(), alignment.getCenterVertically(),
                            composer, 54);

                    final int rowHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(
                            composer, 0));
                    final CompositionLocalMap rowApplied = composer.getCurrentCompositionLocalMap();
                    final Modifier rowComposedModifier =
                            ComposedModifierKt.materializeModifier(composer, rowModifier);

                    final Function0 rowFactory = constructor2.getConstructor();
                    if (!(composer.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(rowFactory);
                    } else {
                        composer.useNode();
                    }
                    final Composer rowComposer = ComposeJava.updater(composer);
                    ComposeJava.set(
                            rowComposer, rowPolicy,
                            constructor2.getSetMeasurePolicy());

                    ComposeJava.set(
                            rowComposer, rowApplied,
                            constructor2.getSetResolvedCompositionLocals());

                    ComposeJava.set(
                            rowComposer, rowHash,
                            constructor2.getSetCompositeKeyHash());

                    ComposeJava.init(
                            rowComposer,
                            constructor2.getApplyOnDeactivatedNodeAssertion());

                    ComposeJava.set(
                            rowComposer, rowComposedModifier,
                            constructor2.getSetModifier());

                    final RowScopeInstance rowScope = RowScopeInstance.INSTANCE;

                    // Groups the whole item loop as one unit, which the endReplaceGroup after the
                    // loop closes.
                    composer.startReplaceGroup(934783815);

                    // The index counts items in list order and must match the positions used by
                    // navigateTo.
                    final Iterator iterator = list.iterator();
                    int itemIndexB = 0;
                    // For each item the loop picks a color, remembers an interaction source and a
                    // tap callback, and emits a box node and a column node that hold the icon and
                    // the optional label.
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        final int nextIndex = itemIndexB + 1;
                        // Reachable only after the int counter wraps past Integer.MAX_VALUE, and
                        // throwIndexOverflow then throws.
                        if (itemIndexB < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        final BottomBarItem currentItem = (BottomBarItem) next;

                        // Example: when getCurrentPage() is 1, the second item gets full primary
                        // and every other item gets primary at 0.4 alpha.
                        long contentColor;
                        // The selected item uses full primary. Others use primary at 0.4 alpha.
                        if (bottomBarState.getCurrentPage() == itemIndexB) {
                            composer.startReplaceGroup(1161745222);

                            contentColor = ComposeJava.primary(composer, 0);

                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(1161847987);

                            contentColor = ComposeJava.copy(ComposeJava.primary(composer, 0), 0.4f);

                            composer.endReplaceGroup();
                        }

                        final Modifier.Companion itemRoot = Modifier.Companion;
                        // Each item gets its own interaction source, remembered on first insertion
                        // and kept across passes.
                        Object itemInteractionSource_r = composer.rememberedValue();
                        final Composer.Companion composerItemEmpty = Composer.Companion;
                        if (itemInteractionSource_r == composerItemEmpty.getEmpty()) {
                            itemInteractionSource_r = InteractionSourceKt.MutableInteractionSource();
                            composer.updateRememberedValue(itemInteractionSource_r);
                        }

                        final MutableInteractionSource itemInteractionSource =
                                (MutableInteractionSource) itemInteractionSource_r;

                        // The non-short-circuit | makes both changed calls run on every pass. With
                        // ||, changed(int) would be skipped whenever changedInstance is true.
                        final boolean changed2 = composer.changedInstance(bottomBarState)
                                | composer.changed(itemIndexB);
                        Object tapCallbackAction = composer.rememberedValue();
                        // Example: for index 2 the lambda captures 2, so a tap calls onItemSelect,
                        // which calls navigateTo(2).
                        if (changed2 || tapCallbackAction == composerItemEmpty.getEmpty()) {
                            final int index = itemIndexB;
                            tapCallbackAction =
                                    (Function0<Unit>) () -> BottomBarMiuixKt.onItemSelect(
                                            bottomBarState,
                                            index);

                            composer.updateRememberedValue(tapCallbackAction);
                        }

                        // sizeIn applies only the 52 dp min height (NaN leaves the width free); the
                        // padding only 14 dp horizontally.
                        final Modifier paddedModifier7 = ComposeJava.padding(
                                ComposeJava.sizeIn(
                                        ComposeJava.clickable(itemRoot, itemInteractionSource,
                                                                   (Function0) tapCallbackAction),
                                        Float.NaN, 52.0f),
                                14.0f, 0.0f
                        );

                        // The item box centers its column.
                        final MeasurePolicy measurePolicyC =
                                BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);

                        final int currentHashC = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(
                                composer, 0));
                        final CompositionLocalMap appliedC = composer.getCurrentCompositionLocalMap();
                        final Modifier composedItemModifier =
                                ComposedModifierKt.materializeModifier(composer, paddedModifier7);
                        final Function0 factoryC = constructor2.getConstructor();
                        if (!(composer.getApplier() instanceof Applier)) {
                            ComposablesKt.invalidApplier();
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(factoryC);
                        } else {
                            composer.useNode();
                        }
                        final Composer internalComposerC = ComposeJava.updater(composer);
                        ComposeJava.set(
                                internalComposerC, measurePolicyC,
                                constructor2.getSetMeasurePolicy());

                        ComposeJava.set(
                                internalComposerC, appliedC,
                                constructor2.getSetResolvedCompositionLocals());

                        ComposeJava.set(
                                internalComposerC, currentHashC,
                                constructor2.getSetCompositeKeyHash());

                        ComposeJava.init(
                                internalComposerC,
                                constructor2.getApplyOnDeactivatedNodeAssertion());

                        ComposeJava.set(
                                internalComposerC,
                                composedItemModifier,
                                constructor2.getSetModifier());

                        final BoxScopeInstance itemBoxScope = BoxScopeInstance.INSTANCE;

                        final Alignment.Horizontal horizontal = alignment.getCenterHorizontally();

                        // The column stacks the icon above the label from the top, with each
                        // centered horizontally.
                        final MeasurePolicy columnPolicy =
                                ColumnKt.columnMeasurePolicy(
                                        Arrangement.INSTANCE.getTop(),
                                        horizontal, composer, 48
                                );
                        final int columnHashD = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(
                                composer, 0));
                        final CompositionLocalMap columnAppliedD = composer.getCurrentCompositionLocalMap();
                        final Modifier columnModifierD =
                                ComposedModifierKt.materializeModifier(composer, itemRoot);

                        final Function0 columnFactoryD = constructor2.getConstructor();
                        if (!(composer.getApplier() instanceof Applier)) {
                            ComposablesKt.invalidApplier();
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(columnFactoryD);
                        } else {
                            composer.useNode();
                        }
                        final Composer internalComposerD = ComposeJava.updater(composer);
                        ComposeJava.set(
                                internalComposerD, columnPolicy,
                                constructor2.getSetMeasurePolicy());

                        ComposeJava.set(
                                internalComposerD, columnAppliedD,
                                constructor2.getSetResolvedCompositionLocals());

                        ComposeJava.set(
                                internalComposerD, columnHashD,
                                constructor2.getSetCompositeKeyHash());

                        ComposeJava.init(
                                internalComposerD,
                                constructor2.getApplyOnDeactivatedNodeAssertion());

                        ComposeJava.set(
                                internalComposerD, columnModifierD,
                                constructor2.getSetModifier());

                        final ColumnScopeInstance columnScopeD = ColumnScopeInstance.INSTANCE;

                        // Draws the icon at 28 dp in the item's contentColor, with the label
                        // passed as the second argument.
                        ComposeJava.icon(
                                currentItem.getIcon(),
                                currentItem.getLabel(),
                                ComposeJava.size(
                                        itemRoot,
                                        28.0f
                                ), contentColor, composer,
                                0
                        );

                        // The label sits under the icon in the same contentColor, with a top
                        // padding of 3.
                        if (showLabels) {
                            composer.startReplaceGroup(496860380);
                            final String captionLabel = currentItem.getLabel();

                            ComposeJava.text(
                                    captionLabel,
                                    ComposeJava.padding(
                                            itemRoot,
                                            0.0f,
                                            3.0f,
                                            0.0f, 0.0f
                                    ),
                                    contentColor,
                                    11.0f, 0.0f, true,
                                    composer, 0
                            );

                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(497300611);
                            composer.endReplaceGroup();
                        }

                        // One endNode for each of the two nodes started in this iteration.
                        // Keep the counts equal.
                        composer.endNode();
                        composer.endNode();
                        itemIndexB = nextIndex;
                    }

                    // Closes in reverse order of opening: the item-loop group, then the row, bar
                    // box and outer box nodes, then the Miui group.
                    composer.endReplaceGroup();
                    composer.endNode();
                    composer.endNode();
                    composer.endNode();
                    composer.endReplaceGroup();
                } else {
                    // All other floating styles delegate to FloatingBars.floatingBottomBar.
                    composer.startReplaceGroup(505240458);

                    Object interactionSourceA2 = composer.rememberedValue();
                    final Composer.Companion composerBottomEmpty = Composer.Companion;
                    if (interactionSourceA2 == composerBottomEmpty.getEmpty()) {
                        interactionSourceA2 = InteractionSourceKt.MutableInteractionSource();
                        composer.updateRememberedValue(interactionSourceA2);
                    }

                    final MutableInteractionSource itemInteractionSourceA2 =
                            (MutableInteractionSource) interactionSourceA2;

                    Object actionSkipCallback = composer.rememberedValue();
                    if (actionSkipCallback == composerBottomEmpty.getEmpty()) {
                        actionSkipCallback = (Function0<Unit>) () -> BottomBarMiuixKt.emptyCallback();
                        composer.updateRememberedValue(actionSkipCallback);
                    }

                    // This path builds on the caller's modifier: first clickable with a callback
                    // that does nothing, then bottomPadding below.
                    final Modifier paddedContent = ComposeJava.padding(
                            ComposeJava.clickable(
                                    modifier,
                                    itemInteractionSourceA2,
                                    (Function0) actionSkipCallback
                            ),
                            0.0f, 0.0f, 0.0f,
                            bottomPadding
                    );

                    // Separate changedInstance calls guard the index provider and the pager callback,
                    // each with its own remembered slot.
                    final boolean indexStateChanged = composer.changedInstance(bottomBarState);
                    // The provider calls getCurrentPage() each time it is invoked, rather than
                    // capturing the value now.
                    Object indexProvider = composer.rememberedValue();
                    if (indexStateChanged || indexProvider == composerBottomEmpty.getEmpty()) {
                        indexProvider = (Function0<Integer>) () -> BottomBarMiuixKt.currentIndex(
                                bottomBarState);
                        composer.updateRememberedValue(indexProvider);
                    }
                    final Function0 currentIndexProvider = (Function0) indexProvider;

                    final boolean pagerStateChanged = composer.changedInstance(bottomBarState);
                    Object pagerCallback = composer.rememberedValue();
                    if (pagerStateChanged || pagerCallback == composerBottomEmpty.getEmpty()) {
                        // The floating bar reports a new index through this callback, which passes
                        // it straight to navigateTo.
                        pagerCallback = (Function1<Integer, Unit>) (index) -> BottomBarMiuixKt.onPagerIndexChange(
                                bottomBarState, (int) index);
                        composer.updateRememberedValue(pagerCallback);
                    }

                    // list.size() tells the bar the item count, and content key -381792343 matches
                    // BottomBarItems' trace key. ($dirty << 6) & 0x1C00 moves fallbackBackground's
                    // bits 4–6 up to bits 10–12, its slot as the fourth argument. 0x180000 marks
                    // the seventh argument, the content lambda, as static.
                    FloatingBars.floatingBottomBar(
                            paddedContent,
                            currentIndexProvider,
                            (Function1) pagerCallback,
                            fallbackBackground,
                            list.size(),
                            darkMode,
                            (Function3) ComposableLambdaKt.rememberComposableLambda(
                                    -381792343, true,
                                    (Function3<RowScope, Composer, Integer, Unit>) (wm, c, flags) -> BottomBarMiuixKt.BottomBarItems(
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

                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        } else {
            // Runs when the skip check allows it, keeping the group's earlier output unchanged.
            composer.skipToGroupEnd();
        }

        // endRestartGroup returns null when there is nothing to restart. Otherwise the registered
        // lambda calls BottomBarMiuixUpdate with the same arguments and the original flags.
        final ScopeUpdateScope scopeUpdate = composer.endRestartGroup();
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
     * Scaffold bar content. A non-null backgroundSource gives a transparent background;
     * otherwise the theme surface is used.
     */
    public static Unit BottomBarMiuixContent(
            final Modifier modifier,
            final HazeState backgroundSource,
            final boolean showLabels,
            final List<BottomBarItem> list,
            final PageNavigator bottomBarState,
            final Composer composer,
            final int changed) {

        // Skipping is possible only when (changed & 0x3) equals 0x2.
        if (composer
                .shouldExecute(((changed & 0x3) != 0x2), changed & 0x1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1134316646, changed, -1, "me.yun.lspilot.ui.component.bottombar.BottomBarMiuix.<anonymous> (BottomBarMiuix.kt:73)");
            }
            long background;
            if (backgroundSource != null) {
                composer.startReplaceGroup(-843392463);
                composer.endReplaceGroup();
                background = ComposeJava.transparent();
            } else {
                composer.startReplaceGroup(-843391187);
                background = ComposeJava.surface(composer, 0);
                composer.endReplaceGroup();
            }
            // showLabels chooses IconAndText or IconOnly. The content lambda, keyed 969860895 like
            // BottomBarIconItems' trace key, draws the items. 196608 (0x30000) marks the sixth
            // argument, that lambda, as static.
            NavigationBarKt.NavigationBar(modifier, background, false, false, showLabels ? NavigationDisplayMode.IconAndText : NavigationDisplayMode.IconOnly, (Function3) ComposableLambdaKt.rememberComposableLambda(969860895, true, (Function3<RowScope, Composer, Integer, Unit>)((m, c, flags) -> BottomBarIconItems(list, bottomBarState, m, c, flags)), composer, 54), composer, 196608, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Items for the generic floating bar. Each item gets a tap callback keyed on the navigator and
     * its index, and its content is drawn by BottomBarItemLabel. No selected state is computed
     * here.
     */
    public static Unit BottomBarItems(final List<BottomBarItem> list, final PageNavigator state, final boolean showLabels, final RowScope scope, final Composer composer, final int changed) {
        scope.getClass();
        int dirty;
        // scope occupies bits 1–3. When the caller left them unknown, 4 means changed and 2 means
        // unchanged.
        if ((changed & 0x6) == 0x0) {
            dirty = changed | (composer.changed(scope) ? 4 : 2);
        }
        else {
            dirty = changed;
        }
        int index = 0;
        // The body may be skipped only when (dirty & 0x13) equals 0x12.
        if (composer.shouldExecute(((dirty & 0x13) != 0x12), dirty & 0x1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -381792343, dirty, -1, "me.yun.lspilot.ui.component.bottombar.BottomBarMiuix.<anonymous> (BottomBarMiuix.kt:222)");
            }
            for (final BottomBarItem item : list) {
                final int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                // The non-short-circuit | makes both changed calls use their slots on every pass,
                // as in the Miui item loop.
                final boolean invalid = composer.changedInstance(state) | composer.changed(index);
                Object rememberedValue = composer.rememberedValue();
                if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                    final int tappedIndex = index;
                    // Example: index 1 captures 1, so a tap calls onItemTap, which navigates to
                    // page 1.
                    rememberedValue = (Function0<Unit>) () -> BottomBarMiuixKt.onItemTap(state, tappedIndex);
                    composer.updateRememberedValue(rememberedValue);
                }
                // sizeIn applies only the 76 dp min width. (dirty & 0xE) forwards scope's change
                // bits. The lambda key 1568723457 must match the trace key in BottomBarItemLabel.
                FloatingBars.floatingBottomBarItem(scope, (Function0) rememberedValue, ComposeJava.sizeIn(Modifier.Companion, 76.0f, Float.NaN), (Function3) ComposableLambdaKt.rememberComposableLambda(1568723457, true, (Function3<ColumnScope, Composer, Integer, Unit>)((cardScope, c, flags) -> BottomBarItemLabel(item, showLabels, cardScope, c, flags)), composer, 54), composer, (dirty & 0xE) | 0xD80, 0);
                index = nextIndex;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Scaffold style items. Each gets weight 1, filling its share. The item is selected when
     * getCurrentPage() equals its list position.
     */
    public static final Unit BottomBarIconItems(final List<BottomBarItem> list, final PageNavigator state, final RowScope scope, final Composer composer, final int changed) {
        scope.getClass();
        int dirty;
        if ((changed & 0x6) == 0x0) {
            dirty = changed | (composer.changed(scope) ? 4 : 2);
        }
        else {
            dirty = changed;
        }
        // The body may be skipped only when (dirty & 0x13) equals 0x12.
        if (composer.shouldExecute(((dirty & 0x13) != 0x12), dirty & 0x1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        969860895, dirty, -1, "me.yun.lspilot.ui.component.bottombar.BottomBarMiuix.<anonymous>.<anonymous> (BottomBarMiuix.kt:78)");
            }
            final Iterator<BottomBarItem> iterator = list.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                final BottomBarItem item = iterator.next();
                final int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                final Modifier modifier = scope.weight(Modifier.Companion, 1.0f, true);
                final ImageVector icon = item.getIcon();
                final String label = item.getLabel();
                // Example: when the current page is 0, only the first item is selected.
                final boolean selected = state.getCurrentPage() == index;
                final boolean invalid = composer.changedInstance(state) | composer.changed(index);
                Object rememberedValue = composer.rememberedValue();
                if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                    final int clickedIndex = index;
                    rememberedValue = (Function0<Unit>) () -> BottomBarMiuixKt.onItemClick(state, clickedIndex);
                    composer.updateRememberedValue(rememberedValue);
                }
                // (dirty & 0xE) forwards scope's bits, because the receiver is the first argument
                // here as well.
                NavigationBarKt.NavigationBarItem(scope, selected, (Function0) rememberedValue, icon, label, modifier, false, composer, dirty & 0xE, 32);
                index = nextIndex;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Click target for scaffold items, calling navigateTo with the item's list position.
     */
    public static final Unit onItemClick(final PageNavigator bottomBarState, final int index) {
        bottomBarState.navigateTo(index);
        return Unit.INSTANCE;
    }

    /**
     * Bar-wide click in the Miui bar, which does nothing.
     */
    public static final Unit emptyAction() {
        return Unit.INSTANCE;
    }

    /**
     * Restart entry point. It sets bit 0 so the re-run executes instead of skipping, passes the
     * flags through updateChangedFlags and then calls BottomBarMiuix again.
     */
    public static Unit BottomBarMiuixUpdate(final HazeState backgroundSource, final HazeState fallbackBackground, final Modifier modifier2, int $changed, final Composer composer, int restartChanged) {
        $changed = RecomposeScopeImplKt.updateChangedFlags($changed | 0x1);
        BottomBarMiuixKt.BottomBarMiuix(backgroundSource, fallbackBackground, modifier2, composer, $changed);
        return Unit.INSTANCE;
    }

    /**
     * Tap on a Miui bar item, calling navigateTo with the captured index.
     */
    public static final Unit onItemSelect(final PageNavigator bottomBarState, final int index) {
        bottomBarState.navigateTo(index);
        return Unit.INSTANCE;
    }

    /**
     * Container click in the generic floating bar, which does nothing.
     */
    public static final Unit emptyCallback() {
        return Unit.INSTANCE;
    }

    /**
     * Called by the floating bar's index provider each time the bar asks for the index.
     */
    public static final int currentIndex(final PageNavigator bottomBarState) {
        return bottomBarState.getCurrentPage();
    }

    /**
     * Index callback of the floating bar, forwarded unchanged to navigateTo.
     */
    public static final Unit onPagerIndexChange(final PageNavigator bottomBarState, final int index) {
        bottomBarState.navigateTo(index);
        return Unit.INSTANCE;
    }

    /**
     * Tap on a floating item from BottomBarItems.
     */
    public static final Unit onItemTap(final PageNavigator state, final int index) {
        state.navigateTo(index);
        return Unit.INSTANCE;
    }

    /**
     * Content of one floating item: the icon in onSurface, followed by the label in onSurface when
     * showLabels is set. All items use the same color whatever the current page. Skipping needs
     * (changed & 0x11) to equal 0x10.
     */
    public static final Unit BottomBarItemLabel(final BottomBarItem item, final boolean showLabels, final ColumnScope scope, final Composer composer, final int changed) {
        scope.getClass();
        if (composer.shouldExecute(((changed & 0x11) != 0x10), changed & 0x1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1568723457, changed, -1, "me.yun.lspilot.ui.component.bottombar.BottomBarMiuix.<anonymous>.<anonymous>.<anonymous> (BottomBarMiuix.kt:229)");
            }
            ComposeJava.icon(item.getIcon(), item.getLabel(), Modifier.Companion, ComposeJava.onSurface(composer, 0), composer, 0);
            if (showLabels) {
                composer.startReplaceGroup(301680315);
                ComposeJava.text(item.getLabel(), Modifier.Companion, ComposeJava.onSurface(composer, 0), 11.0f, 14.0f, false, composer, 0);
                composer.endReplaceGroup();
            }
            else {
                composer.startReplaceGroup(302111649);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

}
