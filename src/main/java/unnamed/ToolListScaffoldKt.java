/*
 * Builds a settings-style list in Jetpack Compose. toolListItems registers each element of a list
 * with a LazyListScope, wraps it in a full-width card and hands it to a caller-supplied content
 * lambda. ToolListRow lays out one row as a title, optional chip labels, a subtitle, optional
 * accessory and trailing slots, and a Switch. ToolChip draws one tinted, rounded label, and
 * toolChips repeats it for each chip string. Each composable records which parameters changed in a
 * packed bit set, may skip its body when none did, and registers a restart lambda so it can
 * recompose alone with its original arguments.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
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
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import top.yukonga.miuix.kmp.basic.CardKt;
import top.yukonga.miuix.kmp.basic.SwitchKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public abstract class ToolListScaffoldKt {

    public static Unit toolChipRestart(String label, long color, Modifier modifier, int changed, int defaults, Composer composer, int force) {
        ToolChip(label, color, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Body of one lazy-list item. It compares only index, in the 16/32 bits of the flags, because
     * items and content are captured rather than passed. When the caller left that slot empty
     * (mask 48 clear), composer.changed(index) decides: 32 means changed, 16 means the same.
     */
    public static Unit toolListItemContent(Function3 content, List items, LazyItemScope itemScope, int index, Composer composer, int changed) {
        int dirty;
        itemScope.getClass();
        if ((changed & 48) == 0) {
            dirty = changed | (composer.changed(index) ? 32 : 16);
        } else {
            dirty = changed;
        }
        // The body may be skipped only when the flags report index unchanged and the force bit 1
        // is clear; e.g. dirty 144 can skip, while 160 (index changed) gives 128 after masking and
        // executes.
        if (composer.shouldExecute(!((dirty & 145) == 144), dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-96995093, dirty, -1, "me.yun.lspilot.ui.screen.settings.toolListItems.<anonymous> (ToolListScaffold.kt:138)");
            }
            // Each item sits in a full-width card with 12 dp of bottom padding and none on the
            // other three sides.
            CardKt.Card(ComposeJava.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 0.0f, 0.0f, 0.0f, 12.0f), null, null, false, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(1334823834, true, (Function3<ColumnScope, Composer, Integer, Unit>) (columnScope, slotComposer, slotChanged) -> toolListItemSlot(content, items, index, columnScope, slotComposer, (int) slotChanged), composer, 54), composer, 0, 62);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Card content for one item. It looks up the element at index on each execution and passes
     * flags 0, so content compares its own parameters.
     */
    public static final Unit toolListItemSlot(Function3 content, List items, int index, ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        if (composer.shouldExecute(!((changed & 17) == 16), changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1334823834, changed, -1, "me.yun.lspilot.ui.screen.settings.toolListItems.<anonymous>.<anonymous> (ToolListScaffold.kt:139)");
            }
            content.invoke(items.get(index), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for ToolListRow. Or-ing 1 into changed forces the row to re-execute, and the
     * captured modifier, accessory, chips and trailing are the values resolved on its last run.
     */
    public static Unit toolListRowRestart(String title, String subtitle, boolean checked, Function1 onCheckedChange, Modifier modifier, Function2 accessory, List chips, Function2 trailing, int changed, int defaults, Composer composer, int force) {
        ToolListRow(title, subtitle, checked, onCheckedChange, modifier, accessory, chips, trailing, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Draws label centered in a Box whose modifier is clipped to a 6 dp rounded shape, filled with
     * color at 12% alpha, and padded by 6 and 2 dp; the text uses the full color at size 10.
     * Changed flags hold one slot per parameter above bit 0: label in mask 6, color in 48,
     * modifier in 384, with bit 0 forcing execution.
     */
    public static final void ToolChip(final String label, final long color, Modifier modifier, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        label.getClass();
        Composer restartComposer = composer.startRestartGroup(-2025042249);
        // label is compared only when the caller left its slot empty; 4 records a change and 2
        // records no change.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(label) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= restartComposer.changed(color) ? 32 : 16;
        }
        // Bit 4 of defaults means the caller omitted modifier. The slot is then marked 384 so it
        // is not compared, and Modifier.Companion is substituted inside the body.
        int modifierDefault = defaults & 4;
        Modifier chipModifier;
        if (modifierDefault != 0) {
            dirty |= 384;
            chipModifier = modifier;
        } else if ((changed & 384) == 0) {
            chipModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 256 : 128;
        } else {
            chipModifier = modifier;
        }
        // 147 keeps the force bit plus the unchanged bit of each of the three slots. Skipping is
        // possible only when all three report unchanged (2 + 16 + 128 = 146) and force is clear,
        // so any reported change (4, 32 or 256) makes the body run.
        if (restartComposer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            if (modifierDefault != 0) {
                chipModifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2025042249, dirty, -1, "me.yun.lspilot.ui.screen.settings.ToolChip (ToolListScaffold.kt:212)");
            }
            Modifier chipBackground = ComposeJava.padding(ComposeJava.background(ClipKt.clip(chipModifier, ComposeJava.roundedShape(6.0f)), ComposeJava.copy(color, 0.12f), RectangleShapeKt.getRectangleShape()), 6.0f, 2.0f);
            MeasurePolicy alignmentRefMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
            CompositionLocalMap applier = restartComposer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(restartComposer, chipBackground);
            ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
            Function0 createNode = nodeFactory.getConstructor();
            if (!(restartComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            // The node is reused on recomposition and created only when the composer is inserting
            // new content. Measure policy, composition locals, key hash and modifier are then
            // pushed through the updater, and the text emitted before endNode becomes this Box's
            // child.
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(createNode);
            } else {
                restartComposer.useNode();
            }
            Composer updater = ComposeJava.updater(restartComposer);
            ComposeJava.set(updater, alignmentRefMeasurePolicy, nodeFactory.getSetMeasurePolicy());
            ComposeJava.set(updater, applier, nodeFactory.getSetResolvedCompositionLocals());
            ComposeJava.set(updater, compositeKeyHash, nodeFactory.getSetCompositeKeyHash());
            ComposeJava.init(updater, nodeFactory.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(updater, materializedModifier, nodeFactory.getSetModifier());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            // The flags remap slots for the callee. dirty & 14 keeps label's slot as the text's
            // first slot, and shifting left by 3 moves color's slot (32 when changed) into the
            // third slot (256), matching the argument order.
            ComposeJava.styledText(label, Modifier.Companion, color, 10.0f, null, false, Integer.MAX_VALUE, restartComposer, dirty & 14 | dirty << 3 & 896);
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // A null result means the group has no restart scope to update, so no restart lambda is
        // registered.
        ScopeUpdateScope scopeEndRestartGroup = restartComposer.endRestartGroup();
        if (scopeEndRestartGroup != null) {
            // The resolved modifier is captured so a restart reuses it, while changed and defaults
            // are passed through unaltered.
            Modifier scopeModifier = chipModifier;
            scopeEndRestartGroup.updateScope(
                (Function2<Composer, Integer, Unit>) (nextComposer, force) -> toolChipRestart(label, color, scopeModifier, changed, defaults, nextComposer, force));
        }
    }

    /**
     * Used as the content type of every lazy-list item, so all rows share one type and their
     * compositions can be reused for one another; the index does not affect the result.
     */
    public static Object toolRowKey(int index) {
        return "tool_row";
    }

    /**
     * Changed slots above bit 0: title 6, subtitle 0x30, checked 0x180, onCheckedChange 0xc00,
     * modifier 0x6000, accessory 0x30000, chips 0x180000, trailing 0xc00000. Bits 16, 32, 64 and
     * 128 of defaults mark modifier, accessory, chips and trailing as omitted; omitted values
     * become Modifier.Companion or null inside the body.
     */
    public static final void ToolListRow(final String title, final String subtitle, final boolean checked, final Function1<? super Boolean, Unit> onCheckedChange, Modifier modifier, Function2<? super Composer, ? super Integer, Unit> accessory, List<String> chips, Function2<? super Composer, ? super Integer, Unit> trailing, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        title.getClass();
        subtitle.getClass();
        onCheckedChange.getClass();
        Composer restartComposer = composer.startRestartGroup(631208540);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(title) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(subtitle) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(checked) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            // Lambdas and lists are compared by instance with changedInstance, so a new lambda or
            // list object counts as a change even if it behaves the same.
            dirty |= restartComposer.changedInstance(onCheckedChange) ? 2048 : 1024;
        }
        int modifierDefault = defaults & 16;
        Modifier rowModifier;
        if (modifierDefault != 0) {
            dirty |= 0x6000;
            rowModifier = modifier;
        } else if ((changed & 0x6000) == 0) {
            rowModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 16384 : 8192;
        } else {
            rowModifier = modifier;
        }
        int accessoryDefault = defaults & 32;
        if (accessoryDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            dirty |= restartComposer.changedInstance(accessory) ? 131072 : 65536;
        }
        int chipsDefault = defaults & 64;
        List<String> rowChips;
        if (chipsDefault != 0) {
            dirty |= 0x180000;
            rowChips = chips;
        } else if ((0x180000 & changed) == 0) {
            rowChips = chips;
            dirty |= restartComposer.changedInstance(chips) ? 1048576 : 524288;
        } else {
            rowChips = chips;
        }
        int trailingDefault = defaults & 128;
        if (trailingDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changedInstance(trailing) ? 8388608 : 4194304;
        }
        Function2<? super Composer, ? super Integer, Unit> rowAccessory;
        Function2<? super Composer, ? super Integer, Unit> rowTrailing;
        // The body may be skipped only when all eight slots report unchanged and force is clear;
        // 0x492492 is the sum of each slot's unchanged bit.
        if (restartComposer.shouldExecute((dirty & 0x492493) != 0x492492, dirty & 1)) {
            if (modifierDefault != 0) {
                rowModifier = Modifier.Companion;
            }
            rowAccessory = accessoryDefault != 0 ? null : accessory;
            if (chipsDefault != 0) {
                rowChips = null;
            }
            rowTrailing = trailingDefault != 0 ? null : trailing;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(631208540, dirty, -1, "me.yun.lspilot.ui.screen.settings.ToolListRow (ToolListScaffold.kt:160)");
            }
            // The row fills the available width with 16 and 12 dp padding, and centers its
            // children vertically.
            Modifier rowPadding = ComposeJava.padding(SizeKt.fillMaxWidth(rowModifier, 1.0f), 16.0f, 12.0f);
            Alignment.Companion companion = Alignment.Companion;
            Alignment.Vertical verticalAlignmentCenterVertically = companion.getCenterVertically();
            Arrangement arrangement = Arrangement.INSTANCE;
            MeasurePolicy alignmentRefMeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), verticalAlignmentCenterVertically, restartComposer, 48);
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
            CompositionLocalMap applier = restartComposer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(restartComposer, rowPadding);
            ComposeUiNode.Companion composeNodeCompanion = ComposeUiNode.Companion;
            Function0 createRowNode = composeNodeCompanion.getConstructor();
            if (!(restartComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(createRowNode);
            } else {
                restartComposer.useNode();
            }
            Composer rowUpdater = ComposeJava.updater(restartComposer);
            ComposeJava.set(rowUpdater, alignmentRefMeasurePolicy, composeNodeCompanion.getSetMeasurePolicy());
            ComposeJava.set(rowUpdater, applier, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposeJava.set(rowUpdater, compositeKeyHash, composeNodeCompanion.getSetCompositeKeyHash());
            ComposeJava.init(rowUpdater, composeNodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(rowUpdater, rowMaterialized, composeNodeCompanion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // Weight 1 with fill lets the text column take the width left after the accessory,
            // trailing content and Switch, which pushes those to the end.
            Modifier columnModifier = rowScope.weight(modifierCompanion, 1.0f, true);
            MeasurePolicy alignmentRefMeasurePolicy2 = ColumnKt.columnMeasurePolicy(arrangement.getTop(), companion.getStart(), restartComposer, 0);
            int compositeKeyHash2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
            CompositionLocalMap applier2 = restartComposer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(restartComposer, columnModifier);
            Function0 createColumnNode = composeNodeCompanion.getConstructor();
            if (!(restartComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(createColumnNode);
            } else {
                restartComposer.useNode();
            }
            Composer columnUpdater = ComposeJava.updater(restartComposer);
            ComposeJava.set(columnUpdater, alignmentRefMeasurePolicy2, composeNodeCompanion.getSetMeasurePolicy());
            ComposeJava.set(columnUpdater, applier2, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposeJava.set(columnUpdater, compositeKeyHash2, composeNodeCompanion.getSetCompositeKeyHash());
            ComposeJava.init(columnUpdater, composeNodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(columnUpdater, columnMaterialized, composeNodeCompanion.getSetModifier());
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            FontWeight titleWeight = FontWeight.Companion.getMedium();
            // Only title's own bits come from dirty.
            ComposeJava.styledText(title, Modifier.Companion, ComposeJava.onSurface(restartComposer, 0), 14.0f, titleWeight, false, Integer.MAX_VALUE, restartComposer, dirty & 14);
            // An empty chip list is treated like null, and no spacer or FlowRow is emitted. Each
            // branch opens a replace group with its own key, and the empty group in the other
            // branch keeps the two cases distinct in the slot table.
            if (rowChips != null && !rowChips.isEmpty()) {
                restartComposer.startReplaceGroup(-278744273);
                SpacerKt.Spacer(ComposeJava.height(modifierCompanion, 6.0f), restartComposer, 6);
                Arrangement.HorizontalOrVertical arrangementSpacedBy = ComposeJava.spacedBy(6.0f);
                Arrangement.HorizontalOrVertical arrangementSpacedBy2 = ComposeJava.spacedBy(6.0f);
                List<String> chipLabels = rowChips;
                // Chips wrap onto new lines with 6 dp gaps in both directions. The list is
                // captured as chipLabels so the lambda sees the value chosen here.
                FlowLayoutKt.FlowRow(null, arrangementSpacedBy, arrangementSpacedBy2, null, 0, 0, (Function3) ComposableLambdaKt.rememberComposableLambda(772118582, true, (Function3<FlowRowScope, Composer, Integer, Unit>) (flowRowScope, chipComposer, chipChanged) -> toolChips(chipLabels, flowRowScope, chipComposer, (int) chipChanged), restartComposer, 54), restartComposer, 1573296, 57);
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(-278378132);
                restartComposer.endReplaceGroup();
            }
            SpacerKt.Spacer(ComposeJava.height(modifierCompanion, 2.0f), restartComposer, 6);
            // The subtitle is limited to two lines; dirty >> 3 & 14 moves its slot (0x30) down
            // into the text's first slot.
            ComposeJava.styledText(subtitle, Modifier.Companion, ComposeJava.onSurfaceVariantSummary(restartComposer, 0), 12.0f, null, false, 2, restartComposer, dirty >> 3 & 14);
            // Closes the column, so the accessory, trailing content and Switch that follow are
            // children of the row.
            restartComposer.endNode();
            if (rowAccessory != null) {
                restartComposer.startReplaceGroup(-1563878833);
                SpacerKt.Spacer(ComposeJava.width(modifierCompanion, 8.0f), restartComposer, 6);
                // dirty >> 15 & 14 passes accessory's own changed bits as the lambda's first slot.
                rowAccessory.invoke(restartComposer, dirty >> 15 & 14);
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(-1563799070);
                restartComposer.endReplaceGroup();
            }
            if (rowTrailing == null) {
                restartComposer.startReplaceGroup(-1563774364);
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(-1563774363);
                SpacerKt.Spacer(ComposeJava.width(modifierCompanion, 8.0f), restartComposer, 6);
                // Trailing content gets 8 dp spacers on both sides and flags 0, so it checks its
                // own inputs.
                rowTrailing.invoke(restartComposer, 0);
                SpacerKt.Spacer(ComposeJava.width(modifierCompanion, 8.0f), restartComposer, 6);
                restartComposer.endReplaceGroup();
            }
            // dirty >> 6 & 126 moves checked and onCheckedChange into the Switch's first two
            // slots, matching its argument order.
            SwitchKt.Switch(checked, onCheckedChange, null, false, restartComposer, dirty >> 6 & 126, 12);
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, defaults are not resolved here, so the restart lambda captures
            // modifier, accessory, chips and trailing as passed. A default-marked argument is
            // resolved again on the next run because defaults is passed along unchanged.
            restartComposer.skipToGroupEnd();
            rowAccessory = accessory;
            rowTrailing = trailing;
        }
        List<String> scopeChips = rowChips;
        ScopeUpdateScope scopeEndRestartGroup = restartComposer.endRestartGroup();
        if (scopeEndRestartGroup != null) {
            Modifier scopeModifier = rowModifier;
            Function2<? super Composer, ? super Integer, Unit> scopeAccessory = rowAccessory;
            Function2<? super Composer, ? super Integer, Unit> scopeTrailing = rowTrailing;
            scopeEndRestartGroup.updateScope(
                (Function2<Composer, Integer, Unit>) (nextComposer, force) -> toolListRowRestart(title, subtitle, checked, onCheckedChange, scopeModifier, scopeAccessory, scopeChips, scopeTrailing, changed, defaults, nextComposer, force));
        }
    }

    /**
     * Emits one ToolChip per string, in order, each in the muted summary color. Passing null with
     * defaults 4 selects the default modifier, and changed 0 makes each ToolChip compare its own
     * label and color.
     */
    public static final Unit toolChips(List chips, FlowRowScope flowRowScope, Composer composer, int changed) {
        flowRowScope.getClass();
        if (composer.shouldExecute(!((changed & 17) == 16), changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(772118582, changed, -1, "me.yun.lspilot.ui.screen.settings.ToolListRow.<anonymous>.<anonymous>.<anonymous> (ToolListScaffold.kt:180)");
            }
            Iterator it = chips.iterator();
            while (it.hasNext()) {
                ToolChip((String) it.next(), ComposeJava.onSurfaceVariantSummary(composer, 0), null, composer, 0, 4);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Adds items.size() entries to the lazy list. With a null key function the lazy list uses its
     * own positional keys; otherwise each key comes from itemKey and must be unique in the list.
     * Every entry shares the content type from toolRowKey and is composed by toolListItemContent,
     * which wraps content in a card.
     */
    public static final <V> void toolListItems(LazyListScope lazyListScope, final List<? extends V> items, final Function1<? super V, ? extends Object> key, final Function3<? super V, ? super Composer, ? super Integer, Unit> content) {
        lazyListScope.getClass();
        items.getClass();
        content.getClass();
        lazyListScope.items(items.size(), key != null ? (index -> itemKey(key, items, (Integer) index)) : null,
                (Function1<Integer, Object>) ToolListScaffoldKt::toolRowKey,
                (Function4) ComposableLambdaKt.composableLambdaInstance(-96995093, true,
                (Function4<LazyItemScope, Integer, Composer, Integer, Unit>) (itemScope, index, itemComposer, itemChanged) -> toolListItemContent(content,
                items, itemScope, index, itemComposer, itemChanged)));
    }

    /**
     * Looks the element up by position at call time, so it reads the list captured by
     * toolListItems.
     */
    public static Object itemKey(Function1 key, List items, int index) {
        return key.invoke(items.get(index));
    }

}
