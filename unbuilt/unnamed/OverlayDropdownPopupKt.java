/*
 * Builds a dropdown popup from menu groups using Compose's changed-flag convention. Each parameter
 * gets a three-bit slot in changed; within a slot the low bit means "same" and the next bit means
 * "changed". OverlayDropdownPopupItem wraps one group in a remembered one-element list and
 * delegates to OverlayDropdownPopup. That function resolves the default for expanded, remembers a
 * selection callback that reads current values through State objects, and hands a content lambda
 * to PopupHost. That lambda runs popupContent, then wrapContent, then dropdownContent, then
 * DropdownMenuContent. The restart functions replay a call when its scope recomposes.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class OverlayDropdownPopupKt {
    /** Outer content of the popup host, wrapping the dropdown menu content. */
    public static Unit popupContent(List items, PopupPositionProvider popupPositionProvider, Function2 onItemSelected,
            Composer composer, int changed) {
        // The body runs unless the low two bits equal 2, meaning the state is "same" and bit 0 is
        // clear.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventStart(1225419446, changed, -1,
                        "top.yukonga.miuix.kmp.popup.OverlayDropdownPopup.<anonymous> (OverlayDropdownPopup.kt:97)");
            }
            // The key 517661533 is the same one dropdownContent uses for tracing, so the wrapped
            // lambda and its trace event belong together.
            ContentWrappers.wrapContent(ComposableLambdas.rememberComposableLambda(517661533, true,
                    (Function2<Composer, Integer, Unit>) (innerComposer, innerChanged) -> dropdownContent(items,
                            popupPositionProvider, onItemSelected, innerComposer, (int) innerChanged),
                    composer, 54), composer, 6);
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit restartOverlayDropdownPopup(List items, boolean show, Function0 onDismiss,
            Function0 onHapticFeedback, PopupOffset offset, PopupPositionProvider popupPositionProvider,
            boolean dismissOnOutside, boolean expanded, int changed, int defaults, Composer composer, int force) {
        // Sets bit 0 before replaying. OverlayDropdownPopup reads that bit together with
        // getDefaultsInvalid when deciding whether to recompute defaults.
        OverlayDropdownPopup(items, show, onDismiss, onHapticFeedback, offset, popupPositionProvider, dismissOnOutside,
                expanded, composer, ChangedFlags.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static Unit restartOverlayDropdownPopupItem(MenuGroup item, boolean show, Function0 onDismiss,
            Function0 onHapticFeedback, PopupOffset offset, PopupPositionProvider popupPositionProvider,
            boolean dismissOnOutside, boolean expanded, int changed, int defaults, Composer composer, int force) {
        OverlayDropdownPopupItem(item, show, onDismiss, onHapticFeedback, offset, popupPositionProvider,
                dismissOnOutside, expanded, composer, ChangedFlags.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static final void OverlayDropdownPopupItem(MenuGroup item, boolean show, Function0 onDismiss,
            Function0 onHapticFeedback, PopupOffset offset, PopupPositionProvider popupPositionProvider,
            boolean dismissOnOutside, boolean expanded, Composer composer, int changed, int defaults) {
        // dirty starts from the caller's flags; slots the caller left at 0 are filled in below by
        // asking the composer.
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-1563042471);
        if ((changed & 6) == 0) {
            // Slot 0 (bits 1-3): 4 marks item as changed, 2 as same. Each later slot repeats this
            // pattern three bits higher, for example 32/16 for show.
            dirty = (restartComposer.changed(item) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changedBoolean(show) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changedInstance(onDismiss) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changedInstance(onHapticFeedback) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changed(offset) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= restartComposer.changed(popupPositionProvider) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= restartComposer.changedBoolean(dismissOnOutside) ? 1048576 : 524288;
        }
        // Bit 0x80 of defaults means the caller omitted expanded. Its slot is then set to both
        // bits, so no comparison is made.
        int expandedDefault = defaults & 0x80;
        if (expandedDefault != 0) {
            dirty |= 0xc00000;
        } else if ((0xc00000 & changed) == 0) {
            dirty |= restartComposer.changedBoolean(expanded) ? 8388608 : 4194304;
        }
        // An omitted expanded resolves to true for a single item.
        boolean resolvedExpanded = true;
        // The mask keeps bit 0 and the low "same" bit of each of the eight slots. It equals
        // 0x492492 only when every slot reads "same" and no force bit is set. If, for example,
        // only show changed, its slot holds 32 and not 16, bit 4 is clear, and the body runs.
        if (restartComposer.shouldExecute((0x492493 & dirty) != 4793490, dirty & 1)) {
            if (expandedDefault == 0) {
                resolvedExpanded = expanded;
            }
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventStart(-1563042471, dirty, -1,
                        "top.yukonga.miuix.kmp.popup.OverlayDropdownPopup (OverlayDropdownPopup.kt:43)");
            }
            // Rebuilds the one-element list only when item changed or nothing is remembered yet.
            // Otherwise the same list instance is passed on, so the inner comparison can report it
            // unchanged.
            boolean itemChanged = (dirty & 0xe) == 4;
            Object items = restartComposer.rememberedValue();
            if (itemChanged || items == Composer.Companion.getEmpty()) {
                items = CollectionsKt.listOf(item);
                restartComposer.updateRememberedValue(items);
            }
            // The mask 0x1fffff0 keeps the flags of slots 1-7 and clears slot 0 and bit 0, so the
            // inner call checks the list itself. defaults is 0 because expanded is already
            // resolved.
            OverlayDropdownPopup((List) items, show, onDismiss, onHapticFeedback, offset, popupPositionProvider,
                    dismissOnOutside, resolvedExpanded, restartComposer, dirty & 0x1fffff0, 0);
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventEnd();
            }
            // Keeps the resolved value so the restart lambda below replays with it.
            expanded = resolvedExpanded;
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            boolean finalExpanded = expanded;
            // The replay passes the original changed and defaults; the restart function adds bit 0
            // before calling back in.
            scope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, force) ->
                    restartOverlayDropdownPopupItem(item, show, onDismiss, onHapticFeedback, offset,
                            popupPositionProvider, dismissOnOutside, finalExpanded, changed, defaults, nextComposer,
                            force));
        }
    }

    public static final void OverlayDropdownPopup(List items, boolean show, Function0 onDismiss,
            Function0 onHapticFeedback, PopupOffset offset, PopupPositionProvider popupPositionProvider,
            boolean dismissOnOutside, boolean expanded, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(1372050772);
        if ((changed & 6) == 0) {
            // Bit 8 in slot 0 selects changedInstance, which compares by identity, over changed,
            // which compares with equals.
            dirty = (((changed & 8) == 0 ? restartComposer.changed(items) : restartComposer.changedInstance(items))
                    ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changedBoolean(show) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changedInstance(onDismiss) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changedInstance(onHapticFeedback) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changed(offset) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= restartComposer.changed(popupPositionProvider) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= restartComposer.changedBoolean(dismissOnOutside) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            int expandedFlag;
            // An omitted expanded is never compared; it is always flagged as same (4194304).
            if ((defaults & 0x80) == 0 && restartComposer.changedBoolean(expanded)) {
                expandedFlag = 8388608;
            } else {
                expandedFlag = 4194304;
            }
            dirty |= expandedFlag;
        }
        if (restartComposer.shouldExecute((0x492493 & dirty) != 4793490, dirty & 1)) {
            restartComposer.startDefaults();
            // During a forced recomposition with valid defaults, the default block is skipped. The
            // slot bits for expanded are still cleared if it was omitted.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 0x80) != 0) {
                    dirty &= 0xfe3fffff;
                }
            } else if ((defaults & 0x80) != 0) {
                // By default a single group is shown expanded
                expanded = items.size() <= 1;
                // 0xfe3fffff clears bits 22-24, the expanded slot, because the value was just
                // computed and the caller's flags no longer apply.
                dirty &= 0xfe3fffff;
            }
            restartComposer.endDefaults();
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventStart(1372050772, dirty, -1,
                        "top.yukonga.miuix.kmp.popup.OverlayDropdownPopup (OverlayDropdownPopup.kt:72)");
            }
            HapticFeedback hapticFeedback =
                    (HapticFeedback) restartComposer.consume(CompositionLocals.getLocalHapticFeedback());
            // Each State always holds the latest argument. The third argument moves the
            // parameter's slot down to bits 1-3: onDismiss sits at bits 7-9, so it is shifted
            // right by 6, and expanded sits at bits 22-24, so it is shifted right by 21.
            State itemsState = SnapshotStates.rememberUpdatedState(items, restartComposer, dirty & 0xe);
            State expandedState = SnapshotStates.rememberUpdatedState(expanded, restartComposer, dirty >> 21 & 0xe);
            State onDismissState = SnapshotStates.rememberUpdatedState(onDismiss, restartComposer, dirty >> 6 & 0xe);
            State hapticFeedbackState = SnapshotStates.rememberUpdatedState(hapticFeedback, restartComposer, 0);
            // The callback is created once per composition slot. Later recompositions reuse it,
            // and it still sees current values because it reads through the State objects.
            Object remembered = restartComposer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function2<Integer, Integer, Unit>) (groupIndex, itemIndex) -> onItemSelected(
                        hapticFeedbackState, itemsState, expandedState, onDismissState, (int) groupIndex,
                        (int) itemIndex);
                restartComposer.updateRememberedValue(remembered);
            }
            Function2 onItemSelected = (Function2) remembered;
            PopupPlacement.Align alignment = PopupPlacement.Align.End;
            ComposableLambda content = ComposableLambdas.rememberComposableLambda(1225419446, true,
                    (Function2<Composer, Integer, Unit>) (contentComposer, contentChanged) -> popupContent(items,
                            popupPositionProvider, onItemSelected, contentComposer, contentChanged),
                    restartComposer, 54);
            // Moves this function's slots to PopupHost's parameter positions. show goes from bits
            // 4-6 down to 1-3 (shifted right by 3), and onDismiss from 7-9 up to 16-18. The same
            // left shift by 9 moves onHapticFeedback to 19-21, offset to 22-24 and
            // dismissOnOutside to 28-30. 0xc00 marks the fixed alignment argument with both bits.
            int shifted = dirty << 9;
            PopupHosts.PopupHost(show, null, null, alignment, false, onDismiss, onHapticFeedback, offset, 0.0F,
                    dismissOnOutside, content, restartComposer,
                    dirty >> 3 & 0xe | 0xc00 | 0x70000 & shifted | 0x380000 & shifted | 0x1c00000 & shifted
                            | shifted & 0x70000000,
                    6, 278);
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            boolean finalExpanded = expanded;
            scope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, force) ->
                    restartOverlayDropdownPopup(items, show, onDismiss, onHapticFeedback, offset,
                            popupPositionProvider, dismissOnOutside, finalExpanded, changed, defaults, nextComposer,
                            force));
        }
    }

    /**
     * These four accessors unwrap the State objects captured by the selection callback.
     */
    public static final List itemsValue(State itemsState) {
        return (List) itemsState.getValue();
    }

    public static final boolean expandedValue(State expandedState) {
        return (Boolean) expandedState.getValue();
    }

    public static final Function0 onDismissValue(State onDismissState) {
        return (Function0) onDismissState.getValue();
    }

    public static final HapticFeedback hapticFeedbackValue(State hapticFeedbackState) {
        return (HapticFeedback) hapticFeedbackState.getValue();
    }

    /**
     * Gives haptic feedback first, then runs the selected item's action if it exists. An
     * out-of-range groupIndex or itemIndex, or a missing action, skips only that step. The popup
     * is dismissed afterward only while expanded is true. Example: groupIndex 5 with 2 groups
     * gives feedback and may dismiss, but selects nothing.
     */
    public static final Unit onItemSelected(State hapticFeedbackState, State itemsState, State expandedState,
            State onDismissState, int groupIndex, int itemIndex) {
        hapticFeedbackValue(hapticFeedbackState).performHapticFeedback(HapticFeedbackType.Companion.getItemFeedback());
        MenuGroup group = (MenuGroup) CollectionsKt.getOrNull(itemsValue(itemsState), groupIndex);
        if (group != null) {
            MenuItem item = (MenuItem) CollectionsKt.getOrNull(group.getItems(), itemIndex);
            if (item != null) {
                Function0 onSelected = item.getOnSelected();
                if (onSelected != null) {
                    onSelected.invoke();
                }
            }
        }
        if (expandedValue(expandedState)) {
            onDismissValue(onDismissState).invoke();
        }
        return Unit.INSTANCE;
    }

    public static final Unit dropdownContent(List items, PopupPositionProvider popupPositionProvider,
            Function2 onItemSelected, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventStart(517661533, changed, -1,
                        "top.yukonga.miuix.kmp.popup.OverlayDropdownPopup.<anonymous>.<anonymous> (OverlayDropdownPopup.kt:98)");
            }
            // 384 (0x180) marks slot 2, onItemSelected, with both bits; the other two arguments
            // are left for the callee to compare.
            DropdownMenuContents.DropdownMenuContent(items, popupPositionProvider, onItemSelected, composer, 384);
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
