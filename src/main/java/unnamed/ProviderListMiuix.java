/*
 * Builds the provider list screen with Compose and Miuix widgets. ProviderListScreen sets up a
 * scaffold whose top bar, floating button and body are remembered lambdas; the body wraps
 * ProviderListContent's LazyColumn in pull-to-refresh, and populateProviderList fills it with
 * ProviderItemRenderer rows. Each row, ProviderItemMiuix, keeps two remembered boolean states: a
 * long press on its card opens a one-item menu, that item closes the menu and opens
 * MiuixAlertDialog, and confirming runs the long-click action and hides the dialog. Every
 * composable opens groups and layout nodes in pairs that must close in order.
 */
package unnamed;

import java.util.List;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.input.nestedscroll.NestedScrollModifierKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import dev.chrisbanes.haze.HazeKt;
import dev.chrisbanes.haze.HazeState;
import me.yun.lspilot.R;
import top.yukonga.miuix.kmp.basic.ButtonDefaults;
import top.yukonga.miuix.kmp.basic.ButtonDefaultsKt;
import top.yukonga.miuix.kmp.basic.CardKt;
import top.yukonga.miuix.kmp.basic.IconKt;
import top.yukonga.miuix.kmp.basic.PullToRefreshKt;
import top.yukonga.miuix.kmp.basic.PullToRefreshState;
import top.yukonga.miuix.kmp.basic.ScaffoldKt;
import top.yukonga.miuix.kmp.basic.ScrollBehavior;
import top.yukonga.miuix.kmp.basic.TextButtonKt;
import top.yukonga.miuix.kmp.basic.TopAppBarKt;
import top.yukonga.miuix.kmp.extra.SuperDialogKt;
import top.yukonga.miuix.kmp.menu.DropdownMenuItemData;
import top.yukonga.miuix.kmp.menu.MenuGroup;
import top.yukonga.miuix.kmp.popup.OverlayDropdownPopupKt;
import top.yukonga.miuix.kmp.utils.OverscrollKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public abstract class ProviderListMiuix {
    /**
     * Writes a boxed boolean into the state; a write to snapshot state makes every composition
     * that read it recompose. It does the same as setStateFlag, and ProviderItemMiuix's two flags
     * are written through both.
     */
    public static final void setStateValue(MutableState state, boolean value) {
        state.setValue(value);
    }

    /**
     * The cast means the state must hold a Boolean; a null value would fail on unboxing. Reading
     * it during composition subscribes that composition to later writes.
     */
    public static final boolean getStateFlag(MutableState state) {
        return ((Boolean) state.getValue()).booleanValue();
    }

    public static final void setStateFlag(MutableState state, boolean value) {
        state.setValue(value);
    }

    /**
     * The dialog's confirm action. The action runs before the dialog flag is cleared, so if the
     * action throws, the flag stays true and the dialog stays up.
     */
    public static final Unit confirmAndDismiss(Function0 action, MutableState dialogVisible) {
        action.invoke();
        setStateFlag(dialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * The dialog's dismiss action: clears the dialog flag without running the long-click action.
     */
    public static final Unit dismiss(MutableState dialogVisible) {
        setStateFlag(dialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * The card's long-press action: setting the menu flag to true makes ProviderItemContent show
     * its dropdown popup on the next recomposition.
     */
    public static final Unit show(MutableState dialogVisible) {
        setStateValue(dialogVisible, true);
        return Unit.INSTANCE;
    }

    /**
     * Content of one provider card: a row holding an icon box, a text column that takes the spare
     * width, and a box for the dropdown menu. The content runs unless the flags have bit 4 set and
     * force bit 0 clear; columnScope is only null-checked because the row is laid out by its own
     * nodes.
     */
    public static final Unit ProviderItemContent(AiModelConfig config, MutableState menuExpanded, MutableState dialogVisible, ColumnScope columnScope, Composer composer, int i) {
        columnScope.getClass();
        if (composer.shouldExecute((i & 0x11) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1087476093, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderItemMiuix.<anonymous>.<anonymous> (ProviderListMiuix.kt:285)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // A full-width row padded with the values 12 and 10.
            Modifier modifierPaddingSymmetric = ComposeJava.padding(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), 12.0F, 10.0F);
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            Alignment.Vertical centerVertically = alignmentCompanion.getCenterVertically();
            Arrangement arrangement = Arrangement.INSTANCE;
            // Row children are packed from the start and centered vertically, so the icon, text
            // and menu line up on one axis.
            MeasurePolicy alignmentRefRowPolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically, composer, 48);
            // The 64-bit composite key hash is folded into an int by Long.hashCode before the node
            // stores it.
            int eBCurrentCompositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier modifierComposeModifier = ComposedModifierKt.materializeModifier(composer, modifierPaddingSymmetric);
            ComposeUiNode.Companion composeNodeCompanion = ComposeUiNode.Companion;
            Function0 constructor = composeNodeCompanion.getConstructor();
            // From here to the updater calls, one layout node is opened; a later composer.endNode()
            // closes it. Opens and closes must stay paired and in order.
            if (!(composer.getApplier() instanceof Applier)) {
                // Layout nodes can only be emitted by a UI applier; any other applier fails
                // composition here.
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // On the first composition at this position a node is created with the constructor; on
            // later ones the node already in the tree is reused.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // The measure policy, locals, key hash and modifier must be set on the node just
            // opened, before any child is emitted.
            Composer composerCreateUpdater = ComposeJava.updater(composer);
            ComposeJava.set(composerCreateUpdater, alignmentRefRowPolicy, composeNodeCompanion.getSetMeasurePolicy());
            ComposeJava.set(composerCreateUpdater, localMap, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposeJava.set(composerCreateUpdater, eBCurrentCompositeKeyHash, composeNodeCompanion.getSetCompositeKeyHash());
            ComposeJava.init(composerCreateUpdater, composeNodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(composerCreateUpdater, modifierComposeModifier, composeNodeCompanion.getSetModifier());
            RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
            // Clipping comes before the background, so the tinted fill is confined to the 38 by 38
            // square with rounded corners of 10.
            Modifier modifierBackgroundWith = ClipKt.clip(ComposeJava.size(modifierCompanion, 38.0F), ComposeJava.roundedShape(10.0F));
            long primary = ComposeJava.primary(composer, 0);
            Modifier modifierBackground$default = ComposeJava.background(modifierBackgroundWith, ComposeJava.copy(primary, 0.1F), RectangleShapeKt.getRectangleShape());
            // The icon is centered in its box.
            MeasurePolicy alignmentRefBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignmentCompanion.getCenter(), false);
            int eBCurrentCompositeKeyHash2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap2 = composer.getCurrentCompositionLocalMap();
            Modifier modifierComposeModifier2 = ComposedModifierKt.materializeModifier(composer, modifierBackground$default);
            Function0 constructor2 = composeNodeCompanion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor2);
            } else {
                composer.useNode();
            }
            Composer composerCreateUpdater2 = ComposeJava.updater(composer);
            ComposeJava.set(composerCreateUpdater2, alignmentRefBoxPolicy, composeNodeCompanion.getSetMeasurePolicy());
            ComposeJava.set(composerCreateUpdater2, localMap2, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposeJava.set(composerCreateUpdater2, eBCurrentCompositeKeyHash2, composeNodeCompanion.getSetCompositeKeyHash());
            ComposeJava.init(composerCreateUpdater2, composeNodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(composerCreateUpdater2, modifierComposeModifier2, composeNodeCompanion.getSetModifier());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            // The icon is looked up by provider id and name, and the lookup may give null.
            ImageVector icon = ProviderIcons.INSTANCE.resolveIcon(config.getProviderId(), config.getName());
            // Fall back to the default icon when the provider has none
            ComposeJava.icon(icon == null ? SettingsKt.getSettings(Icons.Filled.INSTANCE) : icon, null, ComposeJava.size(modifierCompanion, 24.0F), primary, composer, 432);
            // Closes the icon box, so the spacer and text column that follow become children of
            // the row, not of the box.
            composer.endNode();
            SpacerKt.Spacer(ComposeJava.width(modifierCompanion, 12.0F), composer, 6);
            // Weight 1 with fill true makes the column take all width left after the icon box,
            // spacers and menu box, which pushes the menu box to the row's end.
            Modifier modifier2WeightDefaults$default = rowScopeInstance.weight(modifierCompanion, 1.0F, true);
            MeasurePolicy alignmentRefColumnPolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignmentCompanion.getStart(), composer, 0);
            int eBCurrentCompositeKeyHash4 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap3 = composer.getCurrentCompositionLocalMap();
            Modifier modifierComposeModifier3 = ComposedModifierKt.materializeModifier(composer, modifier2WeightDefaults$default);
            Function0 constructor3 = composeNodeCompanion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor3);
            } else {
                composer.useNode();
            }
            Composer composerCreateUpdater3 = ComposeJava.updater(composer);
            ComposeJava.set(composerCreateUpdater3, alignmentRefColumnPolicy, composeNodeCompanion.getSetMeasurePolicy());
            ComposeJava.set(composerCreateUpdater3, localMap3, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposeJava.set(composerCreateUpdater3, eBCurrentCompositeKeyHash4, composeNodeCompanion.getSetCompositeKeyHash());
            ComposeJava.init(composerCreateUpdater3, composeNodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(composerCreateUpdater3, modifierComposeModifier3, composeNodeCompanion.getSetModifier());
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            String name = config.getName();
            float titleSize = 16.0F;
            FontWeight fontWeight = FontWeight.Companion.getMedium();
            // Provider name at size 16 with medium weight.
            ComposeJava.styledText(name, modifierCompanion, ComposeJava.onSurface(composer, 0), titleSize, fontWeight, false, 1, composer, 0);
            SpacerKt.Spacer(ComposeJava.height(modifierCompanion, 2.0F), composer, 6);
            String stringResFormat;
            // More than one model name gives the formatted summary resource with the model name,
            // subtitle and count; for example three names give the arguments model name, subtitle
            // and 3. Zero or one name gives the plain text model name, a middle dot and the
            // subtitle.
            if (config.getModelNames().size() > 1) {
                composer.startReplaceGroup(-2005058826);
                stringResFormat = StringResources_androidKt.stringResource(R.string.providerSummaryFormat, new Object[]{config.getModelName(), config.getSubtitle(), config.getModelNames().size()}, composer, 0);
                composer.endReplaceGroup();
            } else {
                // An empty group with its own key keeps this branch's group distinct from the
                // resource branch, so switching branches replaces one group with the other.
                composer.startReplaceGroup(-2005052982);
                composer.endReplaceGroup();
                stringResFormat = config.getModelName() + " \u00b7 " + config.getSubtitle();
            }
            float subtitleSize = 12.0F;
            ComposeJava.styledText(stringResFormat, modifierCompanion, ComposeJava.onSurfaceVariantSummary(composer, 0), subtitleSize, null, false, 1, composer, 0);
            // Closes the text column; the row is still open.
            composer.endNode();
            SpacerKt.Spacer(ComposeJava.width(modifierCompanion, 8.0F), composer, 6);
            // Menu box, aligned top-start with no modifier of its own.
            MeasurePolicy alignmentRefBoxPolicy2 = BoxKt.maybeCachedBoxMeasurePolicy(alignmentCompanion.getTopStart(), false);
            int eBCurrentCompositeKeyHash6 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap4 = composer.getCurrentCompositionLocalMap();
            Modifier modifierComposeModifier4 = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
            Function0 constructor4 = composeNodeCompanion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor4);
            } else {
                composer.useNode();
            }
            Composer composerCreateUpdater4 = ComposeJava.updater(composer);
            ComposeJava.set(composerCreateUpdater4, alignmentRefBoxPolicy2, composeNodeCompanion.getSetMeasurePolicy());
            ComposeJava.set(composerCreateUpdater4, localMap4, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposeJava.set(composerCreateUpdater4, eBCurrentCompositeKeyHash6, composeNodeCompanion.getSetCompositeKeyHash());
            ComposeJava.init(composerCreateUpdater4, composeNodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(composerCreateUpdater4, modifierComposeModifier4, composeNodeCompanion.getSetModifier());
            // The 49 by 28 spacer is the box's laid-out child, so the box takes that size in the
            // row.
            SpacerKt.Spacer(ComposeJava.size(modifierCompanion, 49.0F, 28.0F), composer, 6);
            // The menu flag is read here, so show, hideAndShowNext and hide all recompose this
            // content.
            boolean stateFlagValue = getStateFlagValue(menuExpanded);
            String stringRes = StringResources_androidKt.stringResource(R.string.providerMenuAction, composer, 0);
            Object objRememberedValue = composer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            // The menu action is remembered once per card, which is enough because the two states
            // it captures are themselves remembered by ProviderItemMiuix for the row's lifetime.
            if (objRememberedValue == composerCompanion.getEmpty()) {
                objRememberedValue = (Function0<Unit>) () -> hideAndShowNext(menuExpanded, dialogVisible);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function0 onMenuItemClick = (Function0) objRememberedValue;
            // One menu group with one item labelled by the menu action string; clicking it runs
            // the remembered hideAndShowNext.
            List listListOf = CollectionsKt.listOf(new DropdownMenuItemData(stringRes, false, true, onMenuItemClick));
            List menuGroups = CollectionsKt.listOf(new MenuGroup(listListOf));
            Object objRememberedValue2 = composer.rememberedValue();
            if (objRememberedValue2 == composerCompanion.getEmpty()) {
                objRememberedValue2 = (Function0<Unit>) () -> hide(menuExpanded);
                composer.updateRememberedValue(objRememberedValue2);
            }
            // The popup follows the menu flag; its dismiss callback, remembered once like the item
            // action, only clears the menu flag. 384 is 3 << 7, covering the third argument.
            OverlayDropdownPopupKt.OverlayDropdownPopup(menuGroups, stateFlagValue, (Function0) objRememberedValue2, composer, 384);
            // The first endNode() closes the menu box and the second closes the row. Both are needed to
            // match the two nodes still open.
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Clears the menu flag, then sets the dialog flag, handing the row from the dropdown to the
     * confirmation dialog in one action.
     */
    public static final Unit hideAndShowNext(MutableState menuExpanded, MutableState dialogVisible) {
        setStateValue(menuExpanded, false);
        setStateFlag(dialogVisible, true);
        return Unit.INSTANCE;
    }

    /**
     * The popup's dismiss callback: closes the menu and leaves the dialog flag alone.
     */
    public static final Unit hide(MutableState menuExpanded) {
        setStateValue(menuExpanded, false);
        return Unit.INSTANCE;
    }

    /**
     * Scaffold for the list screen. Bit 64 of i2 means contentSlot was omitted, and a placeholder
     * lambda is used instead.
     */
    public static final void ProviderListScreen(ProviderListState state, Function0 onNavigationClick, Function0 onFabClick, Function1 onItemClick, Function1 onItemLongClick, Function0 onRefresh, Function2 contentSlot, Composer composer, int i, int i2) {
        int i3;
        Function2 slot;
        // Each required argument is null-checked on entry by getClass(), which throws on null;
        // contentSlot is not checked because it may be defaulted.
        state.getClass();
        onNavigationClick.getClass();
        onFabClick.getClass();
        onItemClick.getClass();
        onItemLongClick.getClass();
        onRefresh.getClass();
        // Every path below reaches endRestartGroup, so this group is closed whether the body runs
        // or is skipped.
        Composer composerStartReplaceGroup = composer.startRestartGroup(1531655236);
        // Slot n of the flags is bits 3n+1 to 3n+3. A slot the caller left at zero is compared
        // here: 4, 32, 256 and so on mean changed, 2, 16, 128 and so on mean unchanged. The state
        // is compared with changed, by equality; the callbacks use changedInstance, by identity.
        if ((i & 6) == 0) {
            i3 = (composerStartReplaceGroup.changed(state) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        if ((i & 48) == 0) {
            i3 |= composerStartReplaceGroup.changedInstance(onNavigationClick) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i3 |= composerStartReplaceGroup.changedInstance(onFabClick) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i3 |= composerStartReplaceGroup.changedInstance(onItemClick) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            i3 |= composerStartReplaceGroup.changedInstance(onItemLongClick) ? 16384 : 8192;
        }
        if ((196608 & i) == 0) {
            i3 |= composerStartReplaceGroup.changedInstance(onRefresh) ? 131072 : 65536;
        }
        // 1572864 is 3 << 19, which fills the seventh slot. A defaulted contentSlot is then never
        // compared.
        if ((i2 & 64) != 0) {
            i3 |= 1572864;
            slot = contentSlot;
        } else if ((i & 1572864) == 0) {
            slot = contentSlot;
            i3 |= composerStartReplaceGroup.changedInstance(slot) ? 1048576 : 524288;
        } else {
            slot = contentSlot;
        }
        // 599186 is 2 + 16 + 128 + 1024 + 8192 + 65536 + 524288, the unchanged bit of all seven
        // slots, and 599187 adds force bit 0. The body is skipped only when every slot reports
        // unchanged and the call is not forced.
        if (!composerStartReplaceGroup.shouldExecute((599187 & i3) != 599186, i3 & 1)) {
            composerStartReplaceGroup.skipToGroupEnd();
        } else {
            // The placeholder is picked only on the path that composes; a skipped call leaves slot
            // as the given contentSlot.
            Function2 placeholderLambda = (i2 & 64) != 0 ? ProviderListMiuixComposables.INSTANCE.getPlaceholderLambda() : slot;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1531655236, i3, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix (ProviderListMiuix.kt:93)");
            }
            // One scroll behavior is shared: the top bar collapses by it, and the list feeds it
            // through nested scrolling.
            ScrollBehavior scrollState3RememberTopBarState = TopAppBarKt.MiuixScrollBehavior(composerStartReplaceGroup, 0);
            // The blur setting is read from a composition local and may yield no haze state; each
            // use below checks for null.
            HazeState hazeState = BlurredBarKt.rememberBlurState((Boolean) composerStartReplaceGroup.consume(BlurredBarKt.getLocalBlurEnabled()), composerStartReplaceGroup, 0);
            final long surface;
            // With a haze state, the bar is transparent so the blur shows. Without one, it takes the
            // theme's surface color.
            if (hazeState != null) {
                composerStartReplaceGroup.startReplaceGroup(-1253084721);
                composerStartReplaceGroup.endReplaceGroup();
                surface = ComposeJava.transparent();
            } else {
                composerStartReplaceGroup.startReplaceGroup(-1253083797);
                surface = ComposeJava.surface(composerStartReplaceGroup, 0);
                composerStartReplaceGroup.endReplaceGroup();
            }
            // The four refresh labels are passed in the order pull, release, refreshing and
            // complete, and are looked up again on each composition.
            PullToRefreshState overscrollControllerRememberTabRowState = PullToRefreshKt.rememberPullToRefreshState(composerStartReplaceGroup, 0);
            List listListOf = CollectionsKt.listOf((Object[]) new String[]{StringResources_androidKt.stringResource(R.string.refresh_pull, composerStartReplaceGroup, 0), StringResources_androidKt.stringResource(R.string.refresh_release, composerStartReplaceGroup, 0), StringResources_androidKt.stringResource(R.string.refresh_refreshing, composerStartReplaceGroup, 0), StringResources_androidKt.stringResource(R.string.refresh_complete, composerStartReplaceGroup, 0)});
            // rememberComposableLambda keeps one lambda object per key across recompositions and
            // swaps in the new block, so the Scaffold does not see new lambda instances on every
            // pass.
            Function2 composableLambda = ComposableLambdaKt.rememberComposableLambda(-1199762432, true, (Function2<Composer, Integer, Unit>) (composer2, i4) -> TopBarContent(hazeState, scrollState3RememberTopBarState, surface, onNavigationClick, composer2, i4), composerStartReplaceGroup, 54);
            Function2 composableLambda2 = ComposableLambdaKt.rememberComposableLambda(-2072172994, true, (Function2<Composer, Integer, Unit>) (composer3, i5) -> ProviderListFab(onFabClick, composer3, i5), composerStartReplaceGroup, 54);
            Function2 bodySlot = placeholderLambda;
            WindowInsets colorTokens = ComposeJava.horizontalSafeInsets(composerStartReplaceGroup, 0);
            // The body receives the Scaffold's inner padding and passes it, with the shared
            // refresh state, labels and scroll behavior, to ProviderListBody.
            Function3 body = (Function3<PaddingValues, Composer, Integer, Unit>) (paddingValues, composer4, i6) -> {
                return ProviderListBody(hazeState, bodySlot, state, onRefresh, overscrollControllerRememberTabRowState, listListOf, scrollState3RememberTopBarState, onItemClick, onItemLongClick, paddingValues, composer4, i6);
            };
            // The restart lambda below captures slot as it is here; while bit 64 stays set in i2,
            // the restarted call picks the placeholder again anyway.
            slot = bodySlot;
            // 432 is 3 << 4 plus 3 << 7. It marks the top bar and FAB lambdas, the second and
            // third arguments, as not needing a comparison; default bits 1 and 8 leave the modifier
            // and the snackbar host at their defaults.
            ScaffoldKt.Scaffold(null, composableLambda, composableLambda2, null, colorTokens, (Function3) ComposableLambdaKt.rememberComposableLambda(439423628, true, body, composerStartReplaceGroup, 54), composerStartReplaceGroup, 432, 9);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup gives null when nothing in the group needs a restart. Otherwise the
        // registered lambda replays this call with the same arguments and the original flags.
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartReplaceGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            Function2 restartSlot = slot;
            scopeUpdateScopeEndRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (composer5, i7) -> {
                return updateProviderListScreen(state, onNavigationClick, onFabClick, onItemClick, onItemLongClick, onRefresh, restartSlot, i, i2, composer5, i7);
            });
        }
    }

    /**
     * The top bar's collapsed fraction (the blur's progress). Read through a lambda, so it is taken
     * when the lambda is invoked, not while composing.
     */
    public static final float getTopBarHeight(ScrollBehavior scrollState) {
        return scrollState.getState().getCollapsedFraction();
    }

    /**
     * Top bar content: a title from the list title string with the color j, a navigation icon
     * lambda and the shared scroll behavior. It runs unless flag bit 1 is set and force bit 0 is
     * clear.
     */
    public static final Unit ProviderListTitle(long j, ScrollBehavior scrollState, Function0 onNavigationClick, Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(768538663, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous>.<anonymous> (ProviderListMiuix.kt:110)");
            }
            // 384 is 3 << 7. It marks the third argument, the navigation icon lambda, as not
            // needing a comparison.
            ComposeJava.topAppBar(StringResources_androidKt.stringResource(R.string.providerListTitle, composer, 0), j, (Function2) ComposableLambdaKt.rememberComposableLambda(57749491, true, (Function2<Composer, Integer, Unit>) (composer2, i2) -> {
                return NavigationIcon(onNavigationClick, composer2, (int) i2);
            }, composer, 54), scrollState, composer, 384);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Icon button that calls onNavigationClick; its icon comes from a shared lambda, not built
     * here.
     */
    public static final Unit NavigationIcon(Function0 onNavigationClick, Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(57749491, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous>.<anonymous>.<anonymous> (ProviderListMiuix.kt:114)");
            }
            // 3072 is 3 << 10, covering the icon lambda in the fourth position; default bits 2 and
            // 4 leave the modifier and enabled at their defaults.
            IconKt.IconButton(onNavigationClick, null, false, ProviderListMiuixComposables.INSTANCE.getDirectionLambda(), composer, 3072, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * The refreshable list. f is the scaffold's top padding: ProviderListBody shifts the refresh
     * area down by f and this list shifts back up by f, so the list's top meets the scaffold's top
     * and rows can scroll under the bar.
     */
    public static final Unit ProviderListContent(float f, ScrollBehavior scrollState, float bottomPaddingPx, ProviderListState state, Function1 onItemClick, Function1 onItemLongClick, Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1442898899, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous>.<anonymous>.<anonymous> (ProviderListMiuix.kt:169)");
            }
            // The modifier chain in order: fill the space, shift up by f, pad with 0 and 12, add
            // end-of-scroll haptics and vertical overscroll, then nested scrolling through the top
            // bar's connection so list scrolling drives the bar's collapse.
            Modifier modifierFillMax = NestedScrollModifierKt.nestedScroll(OverscrollKt.overScrollVertical(OverscrollKt.scrollEndHaptic(ComposeJava.padding(ComposeJava.offset(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), 0.0F, -f), 12.0F, 0.0F))), scrollState.getNestedScrollConnection(), null);
            // With f of 56, the list is shifted up 56 and its top content padding is 68, so the
            // first row rests 12 below the bar; the bottom padding is the scaffold's bottom inset.
            PaddingValues paddingValuesPaddingValues$default = ComposeJava.paddingValues(0.0F, f + 12.0F, 0.0F, bottomPaddingPx);
            // The content lambda is rebuilt when the state or either callback compares as changed
            // by equality, or on first composition.
            boolean changedValue = composer.changed(state) | composer.changed(onItemClick) | composer.changed(onItemLongClick);
            Object objRememberedValue = composer.rememberedValue();
            if (changedValue || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = (Function1<LazyListScope, Unit>) (lazyListScope) -> {
                    return populateProviderList(state, onItemClick, onItemLongClick, lazyListScope);
                };
                composer.updateRememberedValue(objRememberedValue);
            }
            // 506 is 2 + 8 + 16 + 32 + 64 + 128 + 256, so positions 2 and 4 through 9, counting
            // from one, take their defaults; the modifier, content padding and content lambda are
            // the values given here that get used.
            LazyDslKt.LazyColumn(modifierFillMax, null, paddingValuesPaddingValues$default, false, null, null, null, false, null, (Function1) objRememberedValue, composer, 0, 506);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * An empty provider list yields one fixed item instead of rows. Otherwise there is one row per
     * provider, keyed by getId(), followed by a spacing item.
     */
    public static final Unit populateProviderList(ProviderListState state, Function1 onItemClick, Function1 onItemLongClick, LazyListScope LazyColumn) {
        // The list scope is null-checked on entry by getClass().
        LazyColumn.getClass();
        if (state.getProviders().isEmpty()) {
            LazyColumn.item(null, null, ProviderListMiuixComposables.INSTANCE.getProviderListLambda());
        } else {
            List providers = state.getProviders();
            Function1 keySelector = (Function1<AiModelConfig, Object>) item -> getProviderKey(item);
            NullKeyMapper contentType = NullKeyMapper.INSTANCE;
            // Keys come from getId(), so two providers with the same id collide in the lazy
            // list. The count and both mappers use the same list instance, which keeps indices in
            // range.
            LazyColumn.items(providers.size(), new KeyMapper(keySelector, providers), new ContentTypeMapper(contentType, providers), (Function4) ComposableLambdaKt.composableLambdaInstance(802480018, true, new ProviderItemRenderer(providers, onItemClick, onItemLongClick)));
            // A trailing spacing item without a key follows the rows.
            LazyColumn.item(null, null, ProviderListMiuixComposables.INSTANCE.getHeaderSpacingLambda());
        }
        return Unit.INSTANCE;
    }

    /**
     * Non-null check on the item, then its id.
     */
    public static final Object getProviderKey(AiModelConfig item) {
        item.getClass();
        return item.getId();
    }

    /**
     * Forwards the flags unchanged; ProviderItemRenderer passes 0, so ProviderItemMiuix compares
     * all three of its arguments itself.
     */
    public static final void ProviderItemEntry(AiModelConfig config, Function0 onItemClick, Function0 onItemLongClick, Composer composer, int i) {
        ProviderItemMiuix(config, onItemClick, onItemLongClick, composer, i);
    }

    /**
     * The blurred top bar: it passes the haze state, a lambda giving the bar's collapsed fraction,
     * and the title content. It runs unless flag bit 1 is set and force bit 0 is clear.
     */
    public static Unit TopBarContent(HazeState hazeState, ScrollBehavior scrollState, long j, Function0 onNavigationClick, Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1199762432, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous> (ProviderListMiuix.kt:109)");
            }
            boolean changedScrollState = composer.changed(scrollState);
            Object objRememberedValue = composer.rememberedValue();
            // The collapsed-fraction lambda is rebuilt only when a different scroll behavior
            // arrives; for the same behavior the remembered lambda keeps reading live values.
            if (changedScrollState || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = (Function0<Float>) () -> {
                    return getTopBarHeight(scrollState);
                };
                composer.updateRememberedValue(objRememberedValue);
            }
            // 3072 is 3 << 10, covering the fourth argument, the title content lambda.
            BlurredBarKt.BlurredBar(hazeState, false, (Function0) objRememberedValue, (Function2) ComposableLambdaKt.rememberComposableLambda(768538663, true, (Function2<Composer, Integer, Unit>) (composer2, i2) -> {
                return ProviderListTitle(j, scrollState, onNavigationClick, composer2, (int) i2);
            }, composer, 54), composer, 3072, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * 27648 is 3 << 10 plus 3 << 13. It marks the zero elevation value (fourth argument) and the
     * icon lambda (fifth argument) as not needing a comparison.
     */
    public static Unit ProviderListFab(Function0 onFabClick, Composer composer, int i) {
        // The floating button uses the primary color, padding of 0, 0, 20 and 20, and a shared
        // icon lambda, and calls onFabClick when pressed.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2072172994, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous> (ProviderListMiuix.kt:132)");
            }
            long primary = ComposeJava.primary(composer, 0);
            Modifier.Companion companion = Modifier.Companion;
            ComposeJava.floatingActionButton(onFabClick, ComposeJava.padding(companion, 0.0F, 0.0F, 20.0F, 20.0F), primary, 0.0F, ProviderListMiuixComposables.INSTANCE.getProviderIconLambda(), composer, 27648);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets bit 0 of i, the force bit that the shouldExecute() calls test with "& 1", so the restarted call is
     * not skipped.
     */
    public static Unit updateProviderListScreen(ProviderListState state, Function0 onNavigationClick, Function0 onFabClick, Function1 onItemClick, Function1 onItemLongClick, Function0 onRefresh, Function2 contentSlot, int i, int i2, Composer composer, int i3) {
        ProviderListScreen(state, onNavigationClick, onFabClick, onItemClick, onItemLongClick, onRefresh, contentSlot, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Dialog content. The body lambda is built first, so both branches compose the same message
     * and buttons; the branches differ only in the density used.
     */
    public static Unit DialogContent(Density density, String message, String dismissText, Function0 onDismiss, String confirmText, Function0 onConfirm, Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(928265302, i, -1, "me.yun.lspilot.ui.screen.aimodels.MiuixAlertDialog.<anonymous> (ProviderListMiuix.kt:378)");
            }
            Function2 composableLambda = ComposableLambdaKt.rememberComposableLambda(1691901231, true, (Function2<Composer, Integer, Unit>) (composer2, i2) -> {
                return MiuixAlertDialogBody(message, dismissText, onDismiss, confirmText, onConfirm, composer2, (int) i2);
            }, composer, 54);
            // With a density, the body runs inside a provider that sets LocalDensity to it.
            // Without one, the density already in the composition is used.
            if (density != null) {
                composer.startReplaceGroup(-1341576329);
                CompositionLocalKt.CompositionLocalProvider(CompositionLocalsKt.getLocalDensity().provides(density), (Function2) ComposableLambdaKt.rememberComposableLambda(174526705, true, (Function2<Composer, Integer, Unit>) (composer22, i3) -> {
                    return DialogButtonContent(composableLambda, composer22, (int) i3);
                }, composer, 54), composer, ProvidedValue.$stable | 48);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1341425731);
                composableLambda.invoke(composer, 6);
                composer.endReplaceGroup();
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
     * The Scaffold body. Only the padding slot is compared here: (i & 19) != 18 skips only when
     * that slot holds unchanged code 2, bit 4 is set and force bit 0 is clear.
     */
    public static Unit ProviderListBody(HazeState hazeState, Function2 contentSlot, ProviderListState state, Function0 onRetry, PullToRefreshState overscrollController, List tabs, ScrollBehavior scrollState, Function1 onItemClick, Function1 onItemLongClick, PaddingValues paddingValues, Composer composer, int i) {
        paddingValues.getClass();
        if ((i & 6) == 0) {
            i = (composer.changed(paddingValues) ? 4 : 2) | i;
        }
        if (composer.shouldExecute((i & 19) != 18, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(439423628, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous> (ProviderListMiuix.kt:149)");
            }
            // Of the scaffold padding, start and end are applied as horizontal padding on the box,
            // the top is applied as an offset on the refresh area, and the bottom becomes the
            // list's bottom content padding.
            float fCalculateTopPadding = ComposeJava.topPadding(paddingValues);
            float bottomPaddingPx = ComposeJava.bottomPadding(paddingValues);
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            Modifier.Companion companion = Modifier.Companion;
            // The box is marked as the haze source only when a haze state exists; otherwise the
            // bare modifier is added and nothing is blurred.
            Modifier modifierPadding = ComposeJava.padding(companion, PaddingKt.calculateStartPadding(paddingValues, layoutDirection), 0.0F, PaddingKt.calculateEndPadding(paddingValues, layoutDirection), 0.0F).then(hazeState != null ? HazeKt.hazeSource(companion, hazeState, 0.0F, null) : companion);
            MeasurePolicy alignmentRefBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int eBCurrentCompositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier modifierComposeModifier = ComposedModifierKt.materializeModifier(composer, modifierPadding);
            ComposeUiNode.Companion composeNodeCompanion = ComposeUiNode.Companion;
            Function0 constructor = composeNodeCompanion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer composerCreateUpdater = ComposeJava.updater(composer);
            ComposeJava.set(composerCreateUpdater, alignmentRefBoxPolicy, composeNodeCompanion.getSetMeasurePolicy());
            ComposeJava.set(composerCreateUpdater, localMap, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposeJava.set(composerCreateUpdater, eBCurrentCompositeKeyHash, composeNodeCompanion.getSetCompositeKeyHash());
            ComposeJava.init(composerCreateUpdater, composeNodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(composerCreateUpdater, modifierComposeModifier, composeNodeCompanion.getSetModifier());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            // Offsetting by the top padding, not padding, keeps the refresh area's full size and
            // only moves it down; ProviderListContent moves the list back up by the same amount.
            Modifier modifierOffset = ComposeJava.offset(SizeKt.fillMaxSize(companion, 1.0F), 0.0F, fCalculateTopPadding);
            // Refresh follows state.isRefreshing() and calls onRetry on a pull; 196608 is 3 << 16,
            // covering the sixth argument, the list content lambda.
            PullToRefreshKt.PullToRefresh(state.isRefreshing(), onRetry, modifierOffset, overscrollController, tabs, (Function2) ComposableLambdaKt.rememberComposableLambda(-1442898899, true, (Function2<Composer, Integer, Unit>) (composer3, i2) -> {
                return ProviderListContent(fCalculateTopPadding, scrollState, bottomPaddingPx, state, onItemClick, onItemLongClick, composer3, (int) i2);
            }, composer, 54), composer, 196608, 0);
            // The box is closed before contentSlot runs, so the slot's nodes become siblings after
            // the box, not its children.
            composer.endNode();
            contentSlot.invoke(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for ProviderItemMiuix: replays the call with the original flags plus force bit
     * 0; the restart's own flags are not used.
     */
    public static Unit updateProviderItem(AiModelConfig config, Function0 onItemClick, Function0 onItemLongClick, int i, Composer composer, int i2) {
        ProviderItemMiuix(config, onItemClick, onItemLongClick, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for MiuixAlertDialog: replays it with force bit 0 added to i and the default
     * mask i2 unchanged.
     */
    public static Unit updateMiuixAlertDialog(String title, String message, String confirmText, String dismissText, Function0 onConfirm, Function0 onDismiss, Density density, int i, int i2, Composer composer, int i3) {
        MiuixAlertDialog(title, message, confirmText, dismissText, onConfirm, onDismiss, density, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * A titled dialog with a message and dismiss and confirm buttons. Flags follow
     * ProviderListScreen, with the same skip test over seven slots; bit 64 of i2 marks density as
     * omitted, which is then treated as null.
     */
    public static final void MiuixAlertDialog(String title, String message, String confirmText, String dismissText, Function0 onConfirm, Function0 onDismiss, Density density, Composer composer, int i, int i2) {
        int i3;
        Density unitConverter;
        Composer composerStartReplaceGroup = composer.startRestartGroup(-153928316);
        if ((i & 6) == 0) {
            i3 = (composerStartReplaceGroup.changed(title) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        if ((i & 48) == 0) {
            i3 |= composerStartReplaceGroup.changed(message) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i3 |= composerStartReplaceGroup.changed(confirmText) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i3 |= composerStartReplaceGroup.changed(dismissText) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            i3 |= composerStartReplaceGroup.changedInstance(onConfirm) ? 16384 : 8192;
        }
        if ((196608 & i) == 0) {
            i3 |= composerStartReplaceGroup.changedInstance(onDismiss) ? 131072 : 65536;
        }
        // A defaulted density fills its slot with 1572864, setting bit 19, so the skip test counts
        // it unchanged without comparing.
        if ((i2 & 64) != 0) {
            i3 |= 1572864;
            unitConverter = density;
        } else if ((i & 1572864) == 0) {
            unitConverter = density;
            i3 |= composerStartReplaceGroup.changed(unitConverter) ? 1048576 : 524288;
        } else {
            unitConverter = density;
        }
        if (!composerStartReplaceGroup.shouldExecute((599187 & i3) != 599186, i3 & 1)) {
            composerStartReplaceGroup.skipToGroupEnd();
        } else {
            // The default of null is applied only where the body composes; the restart lambda
            // captures unitConverter as it stands here.
            if ((i2 & 64) != 0) {
                unitConverter = null;
            }
            Density density2 = unitConverter;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-153928316, i3, -1, "me.yun.lspilot.ui.screen.aimodels.MiuixAlertDialog (ProviderListMiuix.kt:372)");
            }
            // ((i3 << 3) & 0x70) moves title's slot from bits 1 to 3 up to bits 4 to 6, the second
            // argument. ((i3 >> 6) & 0x1c00) moves onDismiss's slot from bits 16 to 18 down to
            // bits 10 to 12, the fourth argument. The 6 marks the literal true and 24576 the
            // content lambda as not needing a comparison; default bit 4 leaves the summary unset.
            SuperDialogKt.SuperDialog(true, title, null, onDismiss, (Function3) ComposableLambdaKt.rememberComposableLambda(928265302, true, (Function3<ColumnScope, Composer, Integer, Unit>) (columnScope, composer2, i4) -> {
                return DialogContent(density2, message, dismissText, onDismiss, confirmText, onConfirm, composer2, i4);
            }, composerStartReplaceGroup, 54), composerStartReplaceGroup, ((i3 << 3) & 0x70) | 6 | ((i3 >> 6) & 0x1c00) | 24576, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartReplaceGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            Density density3 = unitConverter;
            scopeUpdateScopeEndRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (composer3, i5) -> {
                return updateMiuixAlertDialog(title, message, confirmText, dismissText, onConfirm, onDismiss, density3, i, i2, composer3, i5);
            });
        }
    }

    /**
     * Dialog body: a column with the message, then a row with the dismiss and confirm buttons. It
     * runs unless flag bit 1 is set and force bit 0 is clear.
     */
    public static final Unit MiuixAlertDialogBody(final String message, final String dismissText, final Function0 onDismiss, final String confirmText, final Function0 onConfirm, Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1691901231, i, -1, "me.yun.lspilot.ui.screen.aimodels.MiuixAlertDialog.<anonymous>.<anonymous> (ProviderListMiuix.kt:379)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical verticalArrangement = arrangement.getTop();
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            MeasurePolicy alignmentRefColumnPolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, alignmentCompanion.getStart(), composer, 0);
            int eBCurrentCompositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier modifierComposeModifier = ComposedModifierKt.materializeModifier(composer, companion);
            ComposeUiNode.Companion composeNodeCompanion = ComposeUiNode.Companion;
            Function0 constructor = composeNodeCompanion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer composerCreateUpdater = ComposeJava.updater(composer);
            ComposeJava.set(composerCreateUpdater, alignmentRefColumnPolicy, composeNodeCompanion.getSetMeasurePolicy());
            ComposeJava.set(composerCreateUpdater, localMap, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposeJava.set(composerCreateUpdater, eBCurrentCompositeKeyHash, composeNodeCompanion.getSetCompositeKeyHash());
            ComposeJava.init(composerCreateUpdater, composeNodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(composerCreateUpdater, modifierComposeModifier, composeNodeCompanion.getSetModifier());
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            // The message fills the width at size 17, with Integer.MAX_VALUE in the position where
            // the card's texts pass 1.
            ComposeJava.styledText(message, ComposeJava.padding(SizeKt.fillMaxWidth(companion, 1.0F), 0.0F, 0.0F, 0.0F, 12.0F), ComposeJava.onSurface(composer, 0), 17.0F, null, false, Integer.MAX_VALUE, composer, 0);
            // The button row is padded with 12 in the second padding position and spreads its
            // children with space between.
            Arrangement.Horizontal horizontalArrangement = arrangement.getSpaceBetween();
            Modifier modifierPadding$default = ComposeJava.padding(companion, 0.0F, 12.0F, 0.0F, 0.0F);
            MeasurePolicy alignmentRefRowPolicy = RowKt.rowMeasurePolicy(horizontalArrangement, alignmentCompanion.getTop(), composer, 6);
            int eBCurrentCompositeKeyHash2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap2 = composer.getCurrentCompositionLocalMap();
            Modifier modifierComposeModifier2 = ComposedModifierKt.materializeModifier(composer, modifierPadding$default);
            Function0 constructor2 = composeNodeCompanion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor2);
            } else {
                composer.useNode();
            }
            Composer composerCreateUpdater2 = ComposeJava.updater(composer);
            ComposeJava.set(composerCreateUpdater2, alignmentRefRowPolicy, composeNodeCompanion.getSetMeasurePolicy());
            ComposeJava.set(composerCreateUpdater2, localMap2, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposeJava.set(composerCreateUpdater2, eBCurrentCompositeKeyHash2, composeNodeCompanion.getSetCompositeKeyHash());
            ComposeJava.init(composerCreateUpdater2, composeNodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(composerCreateUpdater2, modifierComposeModifier2, composeNodeCompanion.getSetModifier());
            RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
            // Both buttons have weight 1, so they split the width left after the 20 spacer evenly;
            // confirm also gets the primary text button colors.
            TextButtonKt.TextButton(dismissText, onDismiss, rowScopeInstance.weight(companion, 1.0F, true), false, composer, 0, 8);
            SpacerKt.Spacer(ComposeJava.width(companion, 20.0F), composer, 6);
            ButtonDefaultsKt.TextButton(confirmText, onConfirm, rowScopeInstance.weight(companion, 1.0F, true), false, ButtonDefaults.INSTANCE.textButtonColorsPrimary(composer, 0), composer, 0, 8);
            // The first endNode closes the button row and the second closes the column, matching
            // the two nodes opened above.
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs the dialog body; when called from DialogContent's provider, the body sees the density
     * provided there.
     */
    public static final Unit DialogButtonContent(Function2 content, Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(174526705, i, -1, "me.yun.lspilot.ui.screen.aimodels.MiuixAlertDialog.<anonymous>.<anonymous> (ProviderListMiuix.kt:407)");
            }
            content.invoke(composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * One provider card. It keeps two remembered flags, menu open and dialog open, both starting
     * false. A click calls onItemClick directly; a long press opens the menu, the menu item opens
     * the dialog, and confirming calls onItemLongClick. Flags and skipping follow
     * ProviderItemRenderer's three slots, with the skip code 146.
     */
    public static final void ProviderItemMiuix(final AiModelConfig config, final Function0 onItemClick, final Function0 onItemLongClick, Composer composer, int i) {
        int i2;
        Composer composerStartReplaceGroup = composer.startRestartGroup(-1654026623);
        if ((i & 6) == 0) {
            i2 = (composerStartReplaceGroup.changed(config) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composerStartReplaceGroup.changedInstance(onItemClick) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composerStartReplaceGroup.changedInstance(onItemLongClick) ? 256 : 128;
        }
        if (!composerStartReplaceGroup.shouldExecute((i2 & 147) != 146, i2 & 1)) {
            composerStartReplaceGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1654026623, i2, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderItemMiuix (ProviderListMiuix.kt:253)");
            }
            Object objRememberedValue = composerStartReplaceGroup.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (objRememberedValue == companion.getEmpty()) {
                // The first state is the menu flag and the second the dialog flag; structural
                // equality means writing a value equal to the current one does not trigger
                // recomposition.
                objRememberedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composerStartReplaceGroup.updateRememberedValue(objRememberedValue);
            }
            final MutableState mutableState = (MutableState) objRememberedValue;
            Object objRememberedValue2 = composerStartReplaceGroup.rememberedValue();
            if (objRememberedValue2 == companion.getEmpty()) {
                objRememberedValue2 = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composerStartReplaceGroup.updateRememberedValue(objRememberedValue2);
            }
            final MutableState mutableState2 = (MutableState) objRememberedValue2;
            // The density is read in the row's composition and handed to the dialog, which applies
            // it to its body through a provider.
            Density density = (Density) composerStartReplaceGroup.consume(CompositionLocalsKt.getLocalDensity());
            // The dialog is composed only while the dialog flag is true; the other branch opens an
            // empty group with its own key so the two branches stay distinct.
            if (getStateFlag(mutableState2)) {
                composerStartReplaceGroup.startReplaceGroup(1052975061);
                String stringRes = StringResources_androidKt.stringResource(R.string.providerMenuAction, composerStartReplaceGroup, 0);
                // The dialog message is the action message resource formatted with the config's
                // name.
                String stringResFormat = StringResources_androidKt.stringResource(R.string.providerActionMessage, new Object[]{config.getName()}, composerStartReplaceGroup, 0);
                String stringRes2 = StringResources_androidKt.stringResource(R.string.confirm, composerStartReplaceGroup, 0);
                String stringRes3 = StringResources_androidKt.stringResource(R.string.cancel, composerStartReplaceGroup, 0);
                // (i2 & 896) == 256 holds only when the long-click slot reported changed, so the
                // confirm action is rebuilt when the callback changes; the dismiss action below
                // captures only the remembered dialog flag and is built once.
                boolean onItemLongClickChanged = (i2 & 896) == 256;
                Object objRememberedValue3 = composerStartReplaceGroup.rememberedValue();
                if (onItemLongClickChanged || objRememberedValue3 == companion.getEmpty()) {
                    objRememberedValue3 = (Function0<Unit>) () -> {
                        return confirmAndDismiss(onItemLongClick, mutableState2);
                    };
                    composerStartReplaceGroup.updateRememberedValue(objRememberedValue3);
                }
                Function0 onConfirm = (Function0) objRememberedValue3;
                Object objRememberedValue4 = composerStartReplaceGroup.rememberedValue();
                if (objRememberedValue4 == companion.getEmpty()) {
                    objRememberedValue4 = (Function0<Unit>) () -> {
                        return dismiss(mutableState2);
                    };
                    composerStartReplaceGroup.updateRememberedValue(objRememberedValue4);
                }
                // 196608 fills the sixth slot, so MiuixAlertDialog does not compare onDismiss, the
                // dismiss action remembered once above.
                MiuixAlertDialog(stringRes, stringResFormat, stringRes2, stringRes3, onConfirm, (Function0) objRememberedValue4, density, composerStartReplaceGroup, 196608, 0);
                composerStartReplaceGroup.endReplaceGroup();
            } else {
                composerStartReplaceGroup.startReplaceGroup(1053478625);
                composerStartReplaceGroup.endReplaceGroup();
            }
            Modifier.Companion companion2 = Modifier.Companion;
            MeasurePolicy alignmentRefBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int eBCurrentCompositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composerStartReplaceGroup, 0));
            CompositionLocalMap applier = composerStartReplaceGroup.getCurrentCompositionLocalMap();
            Modifier modifierComposeModifier = ComposedModifierKt.materializeModifier(composerStartReplaceGroup, companion2);
            ComposeUiNode.Companion composeNodeCompanion = ComposeUiNode.Companion;
            Function0 constructor = composeNodeCompanion.getConstructor();
            if (!(composerStartReplaceGroup.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composerStartReplaceGroup.startReusableNode();
            if (composerStartReplaceGroup.getInserting()) {
                composerStartReplaceGroup.createNode(constructor);
            } else {
                composerStartReplaceGroup.useNode();
            }
            Composer composerCreateUpdater = ComposeJava.updater(composerStartReplaceGroup);
            ComposeJava.set(composerCreateUpdater, alignmentRefBoxPolicy, composeNodeCompanion.getSetMeasurePolicy());
            ComposeJava.set(composerCreateUpdater, applier, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposeJava.set(composerCreateUpdater, eBCurrentCompositeKeyHash, composeNodeCompanion.getSetCompositeKeyHash());
            ComposeJava.init(composerCreateUpdater, composeNodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeJava.set(composerCreateUpdater, modifierComposeModifier, composeNodeCompanion.getSetModifier());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            // The card fills the width, with the padding value 12 in the last position.
            Modifier modifierFillMaxWidth$default = ComposeJava.padding(SizeKt.fillMaxWidth(companion2, 1.0F), 0.0F, 0.0F, 0.0F, 12.0F);
            // The menu flag is read here and passed to the card as its fourth argument, so opening
            // the menu recomposes the card.
            boolean stateFlagValue = getStateFlagValue(mutableState);
            Object objRememberedValue5 = composerStartReplaceGroup.rememberedValue();
            if (objRememberedValue5 == companion.getEmpty()) {
                objRememberedValue5 = (Function0<Unit>) () -> {
                    return show(mutableState);
                };
                composerStartReplaceGroup.updateRememberedValue(objRememberedValue5);
            }
            // onItemClick is passed directly, and the next callback only opens the menu. ((i2 <<
            // 9) & 0xe000) moves onItemClick's slot from bits 4 to 6 up to bits 13 to 15, its
            // position as the fifth argument. 0xc30186 marks the modifier, the literal true, the
            // remembered long-press callback and the content lambda as not needing a comparison;
            // default bits 2 and 64 leave the colors and the inside margin at their defaults.
            CardKt.Card(modifierFillMaxWidth$default, null, true, stateFlagValue, onItemClick, (Function0) objRememberedValue5, null, (Function3) ComposableLambdaKt.rememberComposableLambda(1087476093, true, (Function3<ColumnScope, Composer, Integer, Unit>) (columnScope, composer2, i4) -> {
                return ProviderItemContent(config, mutableState, mutableState2, columnScope, composer2, (int) i4);
            }, composerStartReplaceGroup, 54), composerStartReplaceGroup, ((i2 << 9) & 0xe000) | 0xc30186, 66);
            composerStartReplaceGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartReplaceGroup.endRestartGroup();
        // On restart, the call is replayed with the same config and callbacks through
        // updateProviderItem.
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (composer2, i4) -> {
                return updateProviderItem(config, onItemClick, onItemLongClick, i, composer2, i4);
            });
        }
    }

    /**
     * Same read as getStateFlag: it unboxes the state's Boolean, and reading it in composition
     * subscribes to later writes.
     */
    public static final boolean getStateFlagValue(MutableState state) {
        return ((Boolean) state.getValue()).booleanValue();
    }
}
