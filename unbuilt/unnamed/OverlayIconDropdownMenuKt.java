/*
 * Renders a dropdown: an icon trigger button plus a popup listing menu groups. The group variant
 * wraps one group in a remembered one-element list and passes all resolved arguments to the list
 * variant. The list variant remembers expanded and triggerActive booleans, drops groups without
 * items, and emits a box node holding IconDropdownButton and, if any group has items,
 * OverlayListPopup. A click toggles expanded through a setter that reports to onExpandedChange;
 * opening also marks the trigger active and calls the current navigator, and dismissal closes the
 * popup and clears the mark.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Only static functions: two composable entry points sharing one argument order, two restart
 * helpers, and small helpers that form the bodies of remembered lambdas.
 */
public abstract class OverlayIconDropdownMenuKt {
    // Re-invoked by the recompose scope of the single-group variant.
    public static Unit restartGroup(MenuGroup menuGroup, Modifier modifier, boolean enabled, Dp dp, MenuColors colors,
            boolean closeOnSelect, boolean compact, Function1 onExpandedChange, long color, float offsetX,
            float offsetY, float spacing, Function2 content, int changed, int changed1, int defaults,
            Composer composer, int force) {
        // Bit 0 is ORed into changed so the re-run takes the restart path of the defaults block;
        // the captured arguments are already resolved while defaults still holds the caller's
        // omitted-argument bits.
        OverlayIconDropdownMenuGroup(menuGroup, modifier, enabled, dp, colors, closeOnSelect, compact,
                onExpandedChange, color, offsetX, offsetY, spacing, content, composer,
                RecomposeFlags.updateChangedFlags(changed | 1), RecomposeFlags.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    // Re-invoked by the recompose scope of the list variant.
    public static Unit restartList(List list, Modifier modifier, boolean enabled, Dp dp, MenuColors colors,
            boolean closeOnSelect, boolean compact, Function1 onExpandedChange, long color, float offsetX,
            float offsetY, float spacing, Function2 content, int changed, int changed1, int defaults,
            Composer composer, int force) {
        // Same as restartGroup for the list variant, re-running with the list reference captured
        // at the earlier call.
        OverlayIconDropdownMenuList(list, modifier, enabled, dp, colors, closeOnSelect, compact, onExpandedChange,
                color, offsetX, offsetY, spacing, content, composer, RecomposeFlags.updateChangedFlags(changed | 1),
                RecomposeFlags.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Single-group entry. Flag layout used by both variants: bit 0 of changed marks a restart
     * re-entry and goes to shouldExecute; parameter i takes bits 1+3i to 3+3i, the first ten in
     * changed and offsetY, spacing and content in changed1; defaults has bit i set when parameter
     * i was omitted, from bit 1 for modifier to bit 11 for spacing.
     */
    public static final void OverlayIconDropdownMenuGroup(MenuGroup menuGroup, Modifier modifier, boolean enabled,
            Dp dp, MenuColors colors, boolean closeOnSelect, boolean compact, Function1 onExpandedChange, long color,
            float offsetX, float offsetY, float spacing, Function2 content, Composer composer, int changed,
            int changed1, int defaults) {
        // dirty and dirty1 start as the caller's flags and get the composer's own verdict in every
        // slot the caller left at zero.
        int dirty = changed;
        int dirty1 = changed1;
        Composer restartComposer = composer.startRestartGroup(-1306482382);
        // A zero slot means the caller did not know; the composer compares menuGroup with its
        // stored value, and bits 1-3 get 4 on a change and 2 otherwise.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changedValue(menuGroup) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier currentModifier = modifier;
        // An omitted argument with a constant default gets both low bits of its slot, here 0x30
        // for bits 4-6, which the skip test below counts as unchanged.
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changedValue(modifier) ? 32 : 16;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changedBoolean(enabled) ? 256 : 128;
        }
        int dpDefault = defaults & 8;
        Dp currentDp = dp;
        if (dpDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changedValue(dp) ? 2048 : 1024;
        }
        MenuColors currentColors = colors;
        if ((changed & 0x6000) == 0) {
            // colors, offsetX, offsetY and spacing have defaults computed during composition, so
            // when omitted their slot is only marked unchanged (8192 here), not compared, and the
            // defaults block later clears it.
            dirty |= (defaults & 0x10) == 0 && restartComposer.changedValue(colors) ? 16384 : 8192;
        }
        int closeOnSelectDefault = defaults & 0x20;
        if (closeOnSelectDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.changedBoolean(closeOnSelect) ? 131072 : 65536;
        }
        int compactDefault = defaults & 0x40;
        if (compactDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= restartComposer.changedBoolean(compact) ? 1048576 : 524288;
        }
        int onExpandedChangeDefault = defaults & 0x80;
        if (onExpandedChangeDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changedRef(onExpandedChange) ? 8388608 : 4194304;
        }
        int colorDefault = defaults & 0x100;
        if (colorDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.changedLong(color) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= (defaults & 0x200) == 0 && restartComposer.changedFloat(offsetX) ? 536870912 : 268435456;
        }
        if ((changed1 & 6) == 0) {
            // changed1 holds the last three parameters with the same slot scheme, offsetY in bits
            // 1-3.
            dirty1 = changed1 | ((defaults & 0x400) == 0 && restartComposer.changedFloat(offsetY) ? 4 : 2);
        }
        if ((changed1 & 0x30) == 0) {
            dirty1 |= (defaults & 0x800) == 0 && restartComposer.changedFloat(spacing) ? 32 : 16;
        }
        if ((changed1 & 0x180) == 0) {
            dirty1 |= restartComposer.changedRef(content) ? 256 : 128;
        }
        Function1 currentOnExpandedChange;
        // The mask keeps bit 0 and the lowest bit of all ten slots; it equals 0x12492492 only when
        // every slot reads unchanged or constant and bit 0 is clear, and 0x93 against 0x92 does
        // the same for dirty1. For example, if only enabled changed, its slot holds 256 rather
        // than 128, bit 7 is clear and the body runs.
        if (restartComposer.shouldExecute((dirty & 0x12492493) != 306783378 || (dirty1 & 0x93) != 146, dirty & 1)) {
            restartComposer.startDefaults();
            // Restart re-entry with defaults still valid: the arguments already carry resolved
            // defaults from the restart lambda, so they are kept and only the computed-default
            // slots are cleared, as on the first pass.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 0x10) != 0) {
                    // Clearing leaves a zero, unknown slot so callees compare the value
                    // themselves: ~0xe000 is the bits 13-15 of colors, 0x8fffffff the bits 28-30
                    // of offsetX, and ~0xe and ~0x70 the offsetY and spacing slots of dirty1.
                    dirty &= ~0xe000;
                }
                if ((defaults & 0x200) != 0) {
                    dirty &= 0x8fffffff;
                }
                if ((defaults & 0x400) != 0) {
                    dirty1 &= ~0xe;
                }
                if ((defaults & 0x800) != 0) {
                    dirty1 &= ~0x70;
                }
                currentOnExpandedChange = onExpandedChange;
            } else {
                // First composition or invalidated defaults: each omitted argument gets its
                // default here, with dp null, enabled, closeOnSelect and compact true, and offsets
                // and spacing from MenuSpacing.
                if (modifierDefault != 0) {
                    currentModifier = Modifier.Empty;
                }
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if (dpDefault != 0) {
                    currentDp = null;
                }
                if ((defaults & 0x10) != 0) {
                    // Colors come from a composable call made inside the defaults group, and their
                    // slot is cleared right after.
                    currentColors = MenuDefaults.INSTANCE.colors(0L, 0L, 0L, 0L, 0L, 0L, 0L, restartComposer,
                            12582912, 127);
                    dirty &= ~0xe000;
                }
                if (closeOnSelectDefault != 0) {
                    closeOnSelect = true;
                }
                if (compactDefault != 0) {
                    compact = true;
                }
                // An omitted onExpandedChange becomes null; updateExpanded then skips the call.
                currentOnExpandedChange = onExpandedChangeDefault != 0 ? null : onExpandedChange;
                color = colorDefault != 0 ? Color2.INSTANCE.getDefault() : color;
                if ((defaults & 0x200) != 0) {
                    offsetX = MenuSpacing.INSTANCE.getOffsetX();
                    dirty &= 0x8fffffff;
                }
                if ((defaults & 0x400) != 0) {
                    offsetY = MenuSpacing.INSTANCE.getOffsetY();
                    dirty1 &= ~0xe;
                }
                if ((defaults & 0x800) != 0) {
                    spacing = MenuSpacing.INSTANCE.getSpacing();
                    dirty1 &= ~0x70;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1306482382, dirty, dirty1,
                        "top.yukonga.miuix.kmp.menu.OverlayIconDropdownMenu (OverlayIconDropdownMenu.kt:41)");
            }
            // Bits 1-3 equal 4 only when menuGroup was reported changed; then, or on first
            // composition, a new one-element list is remembered, otherwise the same list instance
            // is reused, so the comparison in the list variant sees no change.
            boolean groupChanged = (dirty & 0xe) == 4;
            Object groups = restartComposer.rememberedValue();
            if (groupChanged || groups == Composer.Companion.getEmpty()) {
                groups = CollectionsKt.listOf(menuGroup);
                restartComposer.updateRememberedValue(groups);
            }
            // dirty & 0x7ffffff0 drops bit 0 and the menuGroup slot, leaving the list's slot zero
            // so the list variant compares it; dirty1 & 0x3fe keeps the three changed1 slots;
            // defaults is 0 because every argument is already resolved.
            OverlayIconDropdownMenuList((List) groups, currentModifier, enabled, currentDp, currentColors,
                    closeOnSelect, compact, currentOnExpandedChange, color, offsetX, offsetY, spacing, content,
                    restartComposer, dirty & 0x7ffffff0, dirty1 & 0x3fe, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipped: the previous output stays and the arguments as passed are captured for the
            // restart lambda.
            restartComposer.skipToGroupEnd();
            currentOnExpandedChange = onExpandedChange;
        }
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        // A non-null scope gets a lambda that re-enters through restartGroup with these resolved
        // values and the original changed, changed1 and defaults.
        if (endRestartGroup != null) {
            Modifier modifier2 = currentModifier;
            boolean enabled2 = enabled;
            Dp dp2 = currentDp;
            MenuColors colors2 = currentColors;
            boolean closeOnSelect2 = closeOnSelect;
            boolean compact2 = compact;
            Function1 onExpandedChange2 = currentOnExpandedChange;
            long color2 = color;
            float offsetX2 = offsetX;
            float offsetY2 = offsetY;
            float spacing2 = spacing;
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (scopeComposer, force) -> restartGroup(
                    menuGroup, modifier2, enabled2, dp2, colors2, closeOnSelect2, compact2, onExpandedChange2, color2,
                    offsetX2, offsetY2, spacing2, content, changed, changed1, defaults, scopeComposer, force));
        }
    }

    /**
     * List entry and the one that renders; the flag layout matches the group variant, with list as
     * parameter 0.
     */
    public static final void OverlayIconDropdownMenuList(List list, Modifier modifier, boolean enabled, Dp dp,
            MenuColors colors, boolean closeOnSelect, boolean compact, Function1 onExpandedChange, long color,
            float offsetX, float offsetY, float spacing, Function2 content, Composer composer, int changed,
            int changed1, int defaults) {
        int dirty = changed;
        int dirty1 = changed1;
        Composer restartComposer = composer.startRestartGroup(-1775914807);
        // Bit 3 of changed picks the comparison for the list: changedValue when clear, changedRef
        // when set.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? restartComposer.changedValue(list) : restartComposer.changedRef(list))
                    ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier currentModifier = modifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changedValue(modifier) ? 32 : 16;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changedBoolean(enabled) ? 256 : 128;
        }
        int dpDefault = defaults & 8;
        Dp currentDp = dp;
        if (dpDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changedValue(dp) ? 2048 : 1024;
        }
        MenuColors currentColors = colors;
        if ((changed & 0x6000) == 0) {
            dirty |= (defaults & 0x10) == 0 && restartComposer.changedValue(colors) ? 16384 : 8192;
        }
        int closeOnSelectDefault = defaults & 0x20;
        if (closeOnSelectDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.changedBoolean(closeOnSelect) ? 131072 : 65536;
        }
        // Here the default of compact depends on the list size, so an omitted compact is marked
        // unchanged rather than constant, and its slot (~0x380000, bits 19-21) is cleared once the
        // value is known.
        if ((changed & 0x180000) == 0) {
            dirty |= (defaults & 0x40) == 0 && restartComposer.changedBoolean(compact) ? 1048576 : 524288;
        }
        int onExpandedChangeDefault = defaults & 0x80;
        if (onExpandedChangeDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changedRef(onExpandedChange) ? 8388608 : 4194304;
        }
        int colorDefault = defaults & 0x100;
        if (colorDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.changedLong(color) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= (defaults & 0x200) == 0 && restartComposer.changedFloat(offsetX) ? 536870912 : 268435456;
        }
        if ((changed1 & 6) == 0) {
            dirty1 = changed1 | ((defaults & 0x400) == 0 && restartComposer.changedFloat(offsetY) ? 4 : 2);
        }
        if ((changed1 & 0x30) == 0) {
            dirty1 |= (defaults & 0x800) == 0 && restartComposer.changedFloat(spacing) ? 32 : 16;
        }
        if ((changed1 & 0x180) == 0) {
            dirty1 |= restartComposer.changedRef(content) ? 256 : 128;
        }
        Function1 currentOnExpandedChange;
        if (restartComposer.shouldExecute((dirty & 0x12492493) != 306783378 || (dirty1 & 0x93) != 146, dirty & 1)) {
            restartComposer.startDefaults();
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 0x10) != 0) {
                    dirty &= ~0xe000;
                }
                if ((defaults & 0x40) != 0) {
                    dirty &= ~0x380000;
                }
                if ((defaults & 0x200) != 0) {
                    dirty &= 0x8fffffff;
                }
                if ((defaults & 0x400) != 0) {
                    dirty1 &= ~0xe;
                }
                if ((defaults & 0x800) != 0) {
                    dirty1 &= ~0x70;
                }
                currentOnExpandedChange = onExpandedChange;
            } else {
                if (modifierDefault != 0) {
                    currentModifier = Modifier.Empty;
                }
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if (dpDefault != 0) {
                    currentDp = null;
                }
                if ((defaults & 0x10) != 0) {
                    currentColors = MenuDefaults.INSTANCE.colors(0L, 0L, 0L, 0L, 0L, 0L, 0L, restartComposer,
                            12582912, 127);
                    dirty &= ~0xe000;
                }
                if (closeOnSelectDefault != 0) {
                    closeOnSelect = true;
                }
                if ((defaults & 0x40) != 0) {
                    // compact defaults to true for at most one group; three groups give false. The
                    // count includes groups that have no items.
                    compact = list.size() <= 1;
                    dirty &= ~0x380000;
                }
                if (onExpandedChangeDefault != 0) {
                    currentOnExpandedChange = null;
                } else {
                    currentOnExpandedChange = onExpandedChange;
                }
                color = colorDefault != 0 ? Color2.INSTANCE.getDefault() : color;
                if ((defaults & 0x200) != 0) {
                    offsetX = MenuSpacing.INSTANCE.getOffsetX();
                    dirty &= 0x8fffffff;
                }
                if ((defaults & 0x400) != 0) {
                    offsetY = MenuSpacing.INSTANCE.getOffsetY();
                    dirty1 &= ~0xe;
                }
                if ((defaults & 0x800) != 0) {
                    spacing = MenuSpacing.INSTANCE.getSpacing();
                    dirty1 &= ~0x70;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1775914807, dirty, dirty1,
                        "top.yukonga.miuix.kmp.menu.OverlayIconDropdownMenu (OverlayIconDropdownMenu.kt:78)");
            }
            // expanded (popup open) and triggerActive (button drawn active) are each created once
            // as false and kept across recompositions; remembered values are matched by call
            // order, so these reads must keep their order.
            Object expandedValue = restartComposer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (expandedValue == companion.getEmpty()) {
                MutableState state = SnapshotStateKt.mutableStateOf(Boolean.FALSE, null, 2, null);
                restartComposer.updateRememberedValue(state);
                expandedValue = state;
            }
            MutableState expanded = (MutableState) expandedValue;
            Object activeValue = restartComposer.rememberedValue();
            if (activeValue == companion.getEmpty()) {
                activeValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, null, 2, null);
                restartComposer.updateRememberedValue(activeValue);
            }
            MutableState triggerActive = (MutableState) activeValue;
            // rememberUpdatedState keeps the newest navigator and callback reachable from lambdas
            // remembered only once; dirty >> 21 & 0xe moves the slot of onExpandedChange, bits
            // 22-24, into bits 1-3, the first argument's slot.
            ResolvedState navigatorState = SnapshotStateKt.rememberUpdatedState(
                    (Navigator) restartComposer.consume(ThemeLocals.getNavigator()), restartComposer, 0);
            ResolvedState onExpandedChangeState = SnapshotStateKt.rememberUpdatedState(currentOnExpandedChange,
                    restartComposer, dirty >> 21 & 0xe);
            Object setExpandedValue = restartComposer.rememberedValue();
            if (setExpandedValue == companion.getEmpty()) {
                // Created once; it still calls the newest onExpandedChange because updateExpanded
                // reads it from the state at each call.
                setExpandedValue = (Function1<Boolean, Unit>) value -> updateExpanded(expanded, onExpandedChangeState,
                        value);
                restartComposer.updateRememberedValue(setExpandedValue);
            }
            Function1 setExpanded = (Function1) setExpandedValue;
            // Groups without items are not shown in the popup.
            ArrayList nonEmptyGroups = new ArrayList<>();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object group = iterator.next();
                if (!((MenuGroup) group).getItems().isEmpty()) {
                    nonEmptyGroups.add(group);
                }
            }
            // For example, three groups with no items leave clickable false, so the button does
            // nothing and no popup is emitted.
            boolean clickable = enabled && !nonEmptyGroups.isEmpty();
            boolean clickableChanged = restartComposer.changedBoolean(clickable);
            Object onClickValue = restartComposer.rememberedValue();
            // onClick is rebuilt only when clickable changes; everything else it captures is a
            // remembered object that keeps its identity.
            if (clickableChanged || onClickValue == Composer.Companion.getEmpty()) {
                onClickValue = (Function0<Unit>) () -> onTriggerClick(clickable, setExpanded, expanded, triggerActive,
                        navigatorState);
                restartComposer.updateRememberedValue(onClickValue);
            }
            Function0 onClick = (Function0) onClickValue;
            // The box layout node is emitted by hand: a measure policy with top-start alignment,
            // the composition local map, the key hash and the materialized modifier are set on it,
            // and whatever is emitted before endNode becomes its child.
            MeasurePolicy measurePolicy = BoxLayout.measurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKeyHash = Long.hashCode(Composables.currentCompositeKeyHash(restartComposer, 0));
            CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifiers.materializeModifier(restartComposer, currentModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.getConstructor();
            if (restartComposer.getApplier() == null) {
                Composables.invalidApplier();
            }
            restartComposer.startReusableNode();
            // A node is created only while inserting; otherwise the existing node is reused and
            // the setters below are applied to it.
            if (restartComposer.getInserting()) {
                restartComposer.createNode(factory);
            } else {
                restartComposer.useNode();
            }
            Composer updater = Updater.of(restartComposer);
            Updater.set(updater, measurePolicy, node.getSetMeasurePolicy());
            Updater.set(updater, localMap, node.getSetCompositionLocalMap());
            Updater.set(updater, compositeKeyHash, node.getSetCompositeKeyHash());
            Updater.init(updater, node.getApplyOnInit());
            Updater.set(updater, materialized, node.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The active look of the button follows triggerActive, which is set when a click opens
            // the popup and cleared only by the popup's onDismissed, separately from expanded.
            boolean active = (Boolean) triggerActive.getValue();
            int shiftedDirty1 = dirty1 << 18;
            // Flags forward slots to the callee's argument positions: dirty >> 12 moves color
            // (bits 25-27) and offsetX (28-30) to bits 13-18, the fifth and sixth arguments, and
            // dirty1 << 18 moves offsetY from bits 1-3 to 19-21, followed by spacing and content.
            // Defaults 2 marks the second argument, passed as null, as omitted.
            IconDropdownButton.show(onClick, null, clickable, active, color, offsetX, offsetY, spacing, content,
                    restartComposer,
                    dirty >> 12 & 0x7e000 | shiftedDirty1 & 0x380000 | shiftedDirty1 & 0x1c00000
                            | shiftedDirty1 & 0xe000000,
                    2);
            // Distinct replace-group keys for the popup branch and the empty branch keep their
            // stored slots apart when the branch switches.
            if (!nonEmptyGroups.isEmpty()) {
                restartComposer.startReplaceGroup(732895106);
                boolean isExpanded = (Boolean) expanded.getValue();
                Object dismissValue = restartComposer.rememberedValue();
                Composer.Companion popupCompanion = Composer.Companion;
                // Both dismiss lambdas capture only remembered objects and are created once.
                if (dismissValue == popupCompanion.getEmpty()) {
                    dismissValue = (Function0<Unit>) () -> collapse(setExpanded);
                    restartComposer.updateRememberedValue(dismissValue);
                }
                Function0 onDismiss = (Function0) dismissValue;
                Object dismissedValue = restartComposer.rememberedValue();
                if (dismissedValue == popupCompanion.getEmpty()) {
                    dismissedValue = (Function0<Unit>) () -> clearTriggerActive(triggerActive);
                    restartComposer.updateRememberedValue(dismissedValue);
                }
                Function0 onDismissed = (Function0) dismissedValue;
                int shiftedDirty = dirty << 3;
                // dirty << 3 moves dp, colors, closeOnSelect and compact one slot up, to the fifth
                // through eighth arguments (for example dp from bits 10-12 to 13-15); 0xd80 gives
                // the two dismiss lambdas, the third and fourth arguments, the both-bits constant
                // marking; the first two slots stay zero so the popup compares them.
                OverlayListPopup.show(nonEmptyGroups, isExpanded, onDismiss, onDismissed, currentDp, currentColors,
                        closeOnSelect, compact, restartComposer,
                        0x380000 & shiftedDirty | (0xe000 & shiftedDirty | 0xd80 | 0x70000 & shiftedDirty)
                                | shiftedDirty & 0x1c00000,
                        0);
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(733353503);
                restartComposer.endReplaceGroup();
            }
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            // Skipped: the whole group, node included, is left as composed before.
            currentOnExpandedChange = onExpandedChange;
        }
        boolean compact2 = compact;
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        // Restart lambda as in the group variant, re-entering through restartList.
        if (endRestartGroup != null) {
            Modifier modifier2 = currentModifier;
            boolean enabled2 = enabled;
            Dp dp2 = currentDp;
            MenuColors colors2 = currentColors;
            boolean closeOnSelect2 = closeOnSelect;
            Function1 onExpandedChange2 = currentOnExpandedChange;
            long color2 = color;
            float offsetX2 = offsetX;
            float offsetY2 = offsetY;
            float spacing2 = spacing;
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (scopeComposer, force) -> restartList(list,
                    modifier2, enabled2, dp2, colors2, closeOnSelect2, compact2, onExpandedChange2, color2, offsetX2,
                    offsetY2, spacing2, content, changed, changed1, defaults, scopeComposer, force));
        }
    }

    /**
     * Reads the navigator at call time, so a click uses the one from the latest composition.
     */
    public static final Navigator currentNavigator(ResolvedState navigatorState) {
        return (Navigator) navigatorState.getValue();
    }

    // Stores the new expanded value and reports it only when it actually changes.
    public static final Unit updateExpanded(MutableState expanded, ResolvedState onExpandedChangeState,
            boolean value) {
        // Comparing first makes repeated calls harmless: a second collapse after the popup is
        // already closed neither writes the state nor calls the callback.
        if (((Boolean) expanded.getValue()).booleanValue() != value) {
            expanded.setValue(value);
            // The callback comes from the updated state at call time and is null when
            // onExpandedChange was omitted.
            Function1 callback = (Function1) onExpandedChangeState.getValue();
            if (callback != null) {
                callback.invoke(value);
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit onTriggerClick(boolean clickable, Function1 setExpanded, MutableState expanded,
            MutableState triggerActive, ResolvedState navigatorState) {
        // A click when not clickable does nothing. Otherwise setExpanded writes expanded before
        // the re-read, so from closed the value becomes true, triggerActive is set and navigate is
        // called on the current navigator with the default NavigationTarget; from open only
        // expanded becomes false and triggerActive stays set.
        if (clickable) {
            setExpanded.invoke(!(Boolean) expanded.getValue());
            if ((Boolean) expanded.getValue()) {
                triggerActive.setValue(Boolean.TRUE);
                currentNavigator(navigatorState).navigate(NavigationTarget.Companion.getDefault());
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit collapse(Function1 setExpanded) {
        // Used as the popup's onDismiss; going through setExpanded means onExpandedChange hears
        // about the close.
        setExpanded.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    public static final Unit clearTriggerActive(MutableState triggerActive) {
        // Used as the popup's onDismissed, ending the active look of the button.
        triggerActive.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
