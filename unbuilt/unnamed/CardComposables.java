/*
 * Builds card UI in three layers. basicCard draws a rounded, palette-coloured box and provides the
 * palette's content colour to its content. card wraps content in a padded column and fills in
 * defaults. cardImpl adds press feedback, optional indication, hold-down syncing and click or
 * long-press handling, then renders through basicCard. basicCard and cardImpl are restartable:
 * each packs per-parameter change state into dirty, skips when nothing changed, and registers a
 * restart lambda that re-enters with the force bit set. The *Content helpers all emit a layout
 * node using the same create-or-reuse, set-properties, compose-children, end sequence.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class CardComposables {
    // Bit masks in "changed" and "defaults" follow the Compose compiler's parameter tracking layout.
    public static final void basicCard(Modifier2 modifier, CardPalette colors, float cornerRadius, Function2 content, Composer composer, int changed, int defaults) {
        // Bit 0 forces execution. From bit 1 on, each parameter has a 3-bit slot: modifier 0xE,
        // colors 0x70, cornerRadius 0x380, content 0x1C00. The low two bits of a slot read 1 for
        // unchanged, 2 for changed, 3 for static and 0 for unknown.
        int dirty = changed;
        // The restart group opened here must be closed by endRestartGroup on every path below,
        // including the skip path.
        Composer restartComposer = composer.startRestartGroup(-430427655);
        int modifierDefault = defaults & 1;
        Modifier2 modifier1;
        if (modifierDefault != 0) {
            // A defaulted modifier is replaced by a constant, so its slot is marked static (6) and
            // never compared.
            dirty = changed | 6;
            modifier1 = modifier;
        } else if ((changed & 6) == 0) {
            modifier1 = modifier;
            dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
        } else {
            modifier1 = modifier;
        }
        CardPalette colors1;
        if ((changed & 0x30) == 0) {
            int colorsBits;
            // A defaulted colors argument is recorded as unchanged (16), not static, because its
            // real value is computed during composition. The slot is cleared once that default is
            // applied.
            if ((defaults & 2) == 0) {
                colors1 = colors;
                if (restartComposer.changed(colors)) {
                    colorsBits = 32;
                } else {
                    colorsBits = 16;
                }
            } else {
                colors1 = colors;
                colorsBits = 16;
            }
            dirty |= colorsBits;
        } else {
            colors1 = colors;
        }
        int cornerRadiusDefault = defaults & 4;
        if (cornerRadiusDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(cornerRadius) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            // Lambdas are compared by instance identity, not by equals.
            dirty |= restartComposer.changedInstance(content) ? 2048 : 1024;
        }
        // All slots unchanged gives dirty = 2|16|128|1024 = 1170, and masking with 0x493 keeps
        // 1170, so the body may be skipped. If colors changed instead, dirty = 1186 and the masked
        // value 1154 differs, so it runs.
        if (restartComposer.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            restartComposer.startDefaults();
            // On a forced restart with valid defaults, the arguments are the already-resolved
            // values captured by the restart lambda, so the default block is skipped.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 2) != 0) {
                    // The colors slot is cleared so a default-derived palette is not passed on
                    // with the caller's change state.
                    dirty &= ~0x70;
                }
            } else {
                if (modifierDefault != 0) {
                    modifier1 = Modifier2.companion;
                }
                if ((defaults & 2) != 0) {
                    // The default palette comes from SurfaceDefaults and needs the composer. The
                    // slot clearing below keeps it from being reported as unchanged.
                    colors1 = SurfaceDefaults.INSTANCE.defaultColors(0L, 0L, restartComposer, 384, 3);
                    dirty &= ~0x70;
                }
                if (cornerRadiusDefault != 0) {
                    cornerRadius = SurfaceDefaults.INSTANCE.getCornerRadius();
                }
            }
            restartComposer.endDefaults();
            // Tracing calls run only while a trace is being recorded, which keeps normal
            // compositions cheap.
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-430427655, dirty, -1, "top.yukonga.miuix.kmp.basic.BasicCard (Card.kt:167)");
            }
            // Effectively-final copies are needed because the content lambda below captures them.
            Modifier2 contentModifier = modifier1;
            CardPalette contentColors = colors1;
            float contentCornerRadius = cornerRadius;
            // The provider makes the palette's content colour visible to everything
            // basicCardContent composes. The remembered lambda's key matches the trace key used in
            // basicCardContent.
            CompositionLocalKt.CompositionLocalProvider(ContentColorLocals.getLocalContentColor().provides(ColorValue.box(colors1.contentColor())),
                    ComposableLambdaKt.rememberComposableLambda(-1015786183, true,
                    (Function2<Composer, Integer, Unit>) (innerComposer, innerChanged) -> basicCardContent(contentModifier, contentColors, contentCornerRadius, content, innerComposer, innerChanged), restartComposer,
                    54), restartComposer, ProvidedValue.$stable | 0x30);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            // When skipping, the previous output of this group is kept as is.
            restartComposer.skipToGroupEnd();
        }
        CardPalette finalColors = colors1;
        float finalCornerRadius = cornerRadius;
        // A scope is returned only when this group can be recomposed. Its lambda re-runs basicCard
        // with the resolved arguments and the original changed and defaults values.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier2 finalModifier = modifier1;
            scope.updateScope((Function2<Composer, Integer, Unit>) (scopeComposer, force) -> basicCardRestart(finalModifier, finalColors, finalCornerRadius, content, changed, defaults, scopeComposer, force));
        }
    }

    /**
     * Setting bit 0 before ChangedFlags.update forces the shouldExecute check and makes basicCard
     * skip its default block.
     */
    public static Unit basicCardRestart(Modifier2 modifier, CardPalette colors, float cornerRadius, Function2 content, int changed, int defaults, Composer composer, int force) {
        basicCard(modifier, colors, cornerRadius, content, composer, ChangedFlags.update(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static final Unit markNonInteractive(SemanticsReceiver receiver) {
        // getClass throws NullPointerException on a null receiver before the flag is set.
        receiver.getClass();
        SemanticsProperties.setSemanticsFlag(receiver, true);
        return Unit.INSTANCE;
    }

    /**
     * Emits the Box node behind basicCard. shouldExecute receives whether the low two bits differ
     * from 2, meaning a change or a forced run.
     */
    public static Unit basicCardContent(Modifier2 modifier, CardPalette colors, float cornerRadius, Function2 content, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-1015786183, changed, -1, "top.yukonga.miuix.kmp.basic.BasicCard.<anonymous> (Card.kt:171)");
            }
            // The semantics block is created once per slot. Later compositions get the stored
            // lambda back, so the semantics modifier sees the same instance each time.
            Object semanticsBlock = composer.rememberedValue();
            if (semanticsBlock == Composer.Companion.getEmpty()) {
                semanticsBlock = (Function1<SemanticsReceiver, Unit>) receiver -> markNonInteractive(receiver);
                composer.updateRememberedValue(semanticsBlock);
            }
            // The caller's modifier gets the semantics block first, and the rounded background
            // with the palette colour and corner radius is applied on top of that.
            Modifier2 backgroundModifier = CardModifiers.roundedBackground(SemanticsModifiers.semantics(modifier, false, (Function1) semanticsBlock), colors.color(), cornerRadius, 0.0F, composer, 0, 4);
            MeasurePolicy measurePolicy = BoxLayout.boxMeasurePolicy(ColorRef.companion.getTopStart(), true);
            // The composite key hash is folded to an int because the node setter takes one.
            int hashCode = Long.hashCode(CompositionLocals.currentCompositeKeyHash(composer, 0));
            Resolver localMap = composer.getCurrentCompositionLocalMap();
            Modifier2 materialized = ModifierComposer.materialize(composer, backgroundModifier);
            ComposeNodeFactory.Companion nodeFactory = ComposeNodeFactory.Companion;
            Function0 constructor = nodeFactory.getConstructor();
            if (composer.getApplier() == null) {
                CompositionLocals.invalidApplier();
            }
            // The node must exist, either newly created while inserting or reused otherwise,
            // before its properties are set and before children are emitted.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer updater = ComposerUpdater.of(composer);
            // Measure policy, locals, key hash, init block and modifier are written onto the node
            // before content runs, so children compose into a fully configured node.
            ComposerUpdater.set(updater, measurePolicy, nodeFactory.getSetMeasurePolicy());
            ComposerUpdater.set(updater, localMap, nodeFactory.getSetLocals());
            ComposerUpdater.set(updater, hashCode, nodeFactory.getSetCompositeKeyHash());
            ComposerUpdater.init(updater, nodeFactory.getInitBlock());
            ComposerUpdater.set(updater, materialized, nodeFactory.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Content gets 0 changed bits, so it decides for itself whether to skip.
            content.invoke(composer, 0);
            // Everything content emitted since startReusableNode becomes a child of this node.
            composer.endNode();
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * card is not a restartable group. Bits 1, 2, 4 and 8 of defaults replace modifier,
     * cornerRadius, insets and colors on every call, and getClass rejects a null content.
     */
    public static final void card(Modifier2 modifier, float cornerRadius, PaddingValues insets, CardPalette colors, Function3 content, Composer composer, int changed, int defaults) {
        content.getClass();
        if ((defaults & 1) != 0) {
            modifier = Modifier2.companion;
        }
        if ((defaults & 2) != 0) {
            cornerRadius = SurfaceDefaults.INSTANCE.getCornerRadius();
        }
        if ((defaults & 4) != 0) {
            insets = SurfaceDefaults.INSTANCE.getInsidePadding();
        }
        if ((defaults & 8) != 0) {
            colors = SurfaceDefaults.INSTANCE.defaultColors(0L, 0L, composer, 384, 3);
        }
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(-1864553683, changed, -1, "top.yukonga.miuix.kmp.basic.Card (Card.kt:55)");
        }
        PaddingValues contentInsets = insets;
        // The flags are remapped from card's slot order (modifier, cornerRadius, insets, colors)
        // to basicCard's (modifier, colors, cornerRadius, content). For example, changed = 1062
        // (modifier static, cornerRadius changed, colors unchanged) gives 6 | 16 | 256 | 0xC00 =
        // 3350. In that result the remembered content lambda is marked static.
        basicCard(modifier, colors, cornerRadius, ComposableLambdaKt.rememberComposableLambda(1708141821, true, (Function2<Composer, Integer, Unit>) (innerComposer, innerChanged) -> cardContent(contentInsets, content, innerComposer, innerChanged), composer, 54), composer, (changed & 0xE) | 0xC00 | changed >> 6 & 0x70 | changed << 3 & 0x380, 0);
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
    }

    /**
     * Emits a Column with top arrangement and start alignment, padded by insets. The 6 passed to
     * content marks the ColumnScope argument as static.
     */
    public static Unit cardContent(PaddingValues insets, Function3 content, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(1708141821, changed, -1, "top.yukonga.miuix.kmp.basic.Card.<anonymous> (Card.kt:61)");
            }
            Modifier2 paddedModifier = PaddingFactory.padding(Modifier2.companion, insets);
            MeasurePolicy measurePolicy = RowLayout.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), ColorRef.companion.getStart(), composer, 0);
            int hashCode = Long.hashCode(CompositionLocals.currentCompositeKeyHash(composer, 0));
            Resolver localMap = composer.getCurrentCompositionLocalMap();
            Modifier2 materialized = ModifierComposer.materialize(composer, paddedModifier);
            ComposeNodeFactory.Companion nodeFactory = ComposeNodeFactory.Companion;
            Function0 constructor = nodeFactory.getConstructor();
            if (composer.getApplier() == null) {
                CompositionLocals.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer updater = ComposerUpdater.of(composer);
            ComposerUpdater.set(updater, measurePolicy, nodeFactory.getSetMeasurePolicy());
            ComposerUpdater.set(updater, localMap, nodeFactory.getSetLocals());
            ComposerUpdater.set(updater, hashCode, nodeFactory.getSetCompositeKeyHash());
            ComposerUpdater.init(updater, nodeFactory.getInitBlock());
            ComposerUpdater.set(updater, materialized, nodeFactory.getSetModifier());
            content.invoke(ColumnScopeInstance.INSTANCE, composer, 6);
            composer.endNode();
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same column as cardContent, except the click modifier comes before padding, so the padded
     * area also receives clicks.
     */
    public static Unit clickableCardContent(Modifier2 modifier, PaddingValues insets, Function3 content, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-1323956413, changed, -1, "top.yukonga.miuix.kmp.basic.Card.<anonymous> (Card.kt:144)");
            }
            Modifier2 paddedModifier = PaddingFactory.padding(Modifier2.companion.then(modifier), insets);
            MeasurePolicy measurePolicy = RowLayout.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), ColorRef.companion.getStart(), composer, 0);
            int hashCode = Long.hashCode(CompositionLocals.currentCompositeKeyHash(composer, 0));
            Resolver localMap = composer.getCurrentCompositionLocalMap();
            Modifier2 materialized = ModifierComposer.materialize(composer, paddedModifier);
            ComposeNodeFactory.Companion nodeFactory = ComposeNodeFactory.Companion;
            Function0 constructor = nodeFactory.getConstructor();
            if (composer.getApplier() == null) {
                CompositionLocals.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer updater = ComposerUpdater.of(composer);
            ComposerUpdater.set(updater, measurePolicy, nodeFactory.getSetMeasurePolicy());
            ComposerUpdater.set(updater, localMap, nodeFactory.getSetLocals());
            ComposerUpdater.set(updater, hashCode, nodeFactory.getSetCompositeKeyHash());
            ComposerUpdater.init(updater, nodeFactory.getInitBlock());
            ComposerUpdater.set(updater, materialized, nodeFactory.getSetModifier());
            content.invoke(ColumnScopeInstance.INSTANCE, composer, 6);
            composer.endNode();
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit cardImplRestart(Modifier2 modifier, float cornerRadius, PaddingValues insets, CardPalette colors, PressFeedbackType pressFeedbackType, boolean showIndication, boolean holdDown, Function0 onClick,
            Function0 onLongPress, Function3 content, int changed, int defaults, Composer composer, int force) {
        // Setting bit 0 forces re-execution and skips the default block, reusing the captured,
        // already-resolved arguments.
        cardImpl(modifier, cornerRadius, insets, colors, pressFeedbackType, showIndication, holdDown, onClick, onLongPress, content, composer, ChangedFlags.update(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static final void cardImpl(Modifier2 modifier, float cornerRadius, PaddingValues insets, CardPalette colors, PressFeedbackType pressFeedbackType, boolean showIndication, boolean holdDown, Function0 onClick, Function0 onLongPress, Function3 content, Composer composer, int changed, int defaults) {
        // Ten parameters use slots 0 to 9 with the same 3-bit layout as basicCard. Content sits in
        // slot 9 at 0x70000000.
        int dirty = changed;
        content.getClass();
        Composer restartComposer = composer.startRestartGroup(126386547);
        int modifierDefault = defaults & 1;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
        }
        int cornerRadiusDefault = defaults & 2;
        if (cornerRadiusDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(cornerRadius) ? 32 : 16;
        }
        int insetsDefault = defaults & 4;
        PaddingValues insets1;
        if (insetsDefault != 0) {
            dirty |= 0x180;
            insets1 = insets;
        } else if ((changed & 0x180) == 0) {
            insets1 = insets;
            dirty |= restartComposer.changed(insets) ? 256 : 128;
        } else {
            insets1 = insets;
        }
        CardPalette colors1;
        if ((changed & 0xc00) == 0) {
            int colorsBits;
            if ((defaults & 8) == 0) {
                colors1 = colors;
                if (restartComposer.changed(colors)) {
                    colorsBits = 2048;
                } else {
                    colorsBits = 1024;
                }
            } else {
                colors1 = colors;
                colorsBits = 1024;
            }
            dirty |= colorsBits;
        } else {
            colors1 = colors;
        }
        int feedbackDefault = defaults & 0x10;
        if (feedbackDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            // The enum is compared by ordinal, and null maps to -1 so it is still comparable.
            dirty |= restartComposer.changed(pressFeedbackType == null ? -1 : pressFeedbackType.ordinal()) ? 16384 : 8192;
        }
        int indicationDefault = defaults & 0x20;
        if (indicationDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.changed(showIndication) ? 131072 : 65536;
        }
        int holdDownDefault = defaults & 0x40;
        if (holdDownDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= restartComposer.changed(holdDown) ? 1048576 : 524288;
        }
        int onClickDefault = defaults & 0x80;
        if (onClickDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changedInstance(onClick) ? 8388608 : 4194304;
        }
        int onLongPressDefault = defaults & 0x100;
        if (onLongPressDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.changedInstance(onLongPress) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= restartComposer.changedInstance(content) ? 536870912 : 268435456;
        }
        Modifier2 modifier1;
        Function0 onLongPress1;
        Function0 onClick1;
        PressFeedbackType pressFeedbackType1;
        // When every slot is unchanged, dirty equals 0x12492492 = 306783378 and the body may be
        // skipped. Any changed slot or the force bit makes the masked value differ.
        if (restartComposer.shouldExecute((dirty & 0x12492493) != 306783378, dirty & 1)) {
            restartComposer.startDefaults();
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                modifier1 = modifier;
                onLongPress1 = onLongPress;
                // The colors slot is cleared here too, matching the default branch, so a captured
                // default palette is never forwarded as unchanged.
                dirty = (defaults & 8) != 0 ? dirty & ~0x1c00 : dirty;
                pressFeedbackType1 = pressFeedbackType;
                onClick1 = onClick;
            } else {
                if (modifierDefault != 0) {
                    modifier1 = Modifier2.companion;
                } else {
                    modifier1 = modifier;
                }
                cornerRadius = cornerRadiusDefault != 0 ? SurfaceDefaults.INSTANCE.getCornerRadius() : cornerRadius;
                insets1 = insetsDefault != 0 ? SurfaceDefaults.INSTANCE.getInsidePadding() : insets1;
                if ((defaults & 8) != 0) {
                    colors1 = SurfaceDefaults.INSTANCE.defaultColors(0L, 0L, restartComposer, 384, 3);
                    dirty &= ~0x1c00;
                } else {
                    colors1 = colors;
                }
                // The defaults are no press feedback, no indication, no hold-down and no
                // callbacks.
                pressFeedbackType1 = feedbackDefault != 0 ? PressFeedbackType.None : pressFeedbackType;
                if (indicationDefault != 0) {
                    showIndication = false;
                }
                if (holdDownDefault != 0) {
                    holdDown = false;
                }
                onClick1 = onClickDefault != 0 ? null : onClick;
                if (onLongPressDefault != 0) {
                    onLongPress1 = null;
                } else {
                    onLongPress1 = onLongPress;
                }
            }
            restartComposer.endDefaults();
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(126386547, dirty, -1, "top.yukonga.miuix.kmp.basic.Card (Card.kt:97)");
            }
            // The interaction source is created once and kept across recompositions. The press
            // effect, hold-down syncing and clickable modifier all share it.
            Object rememberedSource = restartComposer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (rememberedSource == composerCompanion.getEmpty()) {
                rememberedSource = InteractionSources.create();
                restartComposer.updateRememberedValue(rememberedSource);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource) rememberedSource;
            // Each callback's slot is shifted down to slot 0 for rememberUpdatedState. For
            // example, onClick bits 0x1C00000 >> 21 & 0xE. The states always hold the latest
            // callbacks.
            PluginStateHolder onClickState = CollectionsHelper.rememberUpdatedState(onClick1, restartComposer, dirty >> 21 & 0xe);
            PluginStateHolder onLongPressState = CollectionsHelper.rememberUpdatedState(onLongPress1, restartComposer, dirty >> 24 & 0xe);
            // Hold-down state is synced through the shared interaction source. The extra 0x30
            // marks that source as static.
            HoldDownState.sync(holdDown, interactionSource, restartComposer, dirty >> 18 & 0xe | 0x30);
            // The effect is rebuilt only when the pressFeedbackType slot reads changed (0x4000) or
            // nothing is remembered yet. A defaulted type is static and keeps its first effect.
            int feedbackChanged = (0xe000 & dirty) == 16384 ? 1 : 0;
            Object rememberedEffect = restartComposer.rememberedValue();
            if (feedbackChanged != 0 || rememberedEffect == composerCompanion.getEmpty()) {
                // None stores null, which later withholds the interaction source from pressable.
                // Sink and Tilt each get a fresh effect object.
                switch (pressFeedbackType1) {
                    case None:
                        rememberedEffect = null;
                        break;
                    case Sink:
                        rememberedEffect = new SinkEffect(0.0F, null, 3, null);
                        break;
                    case Tilt:
                        rememberedEffect = new TiltEffect(0.0F, null, 3, null);
                        break;
                    default:
                        WhenErrors.noBranchMatched();
                        return;
                }
                restartComposer.updateRememberedValue(rememberedEffect);
            }
            PressEffect pressEffect = (PressEffect) rememberedEffect;
            MutableInteractionSource feedbackSource = pressEffect != null ? interactionSource : null;
            Indication indication;
            // The two branches use different group keys, so toggling showIndication replaces the
            // group instead of misaligning the consume call's slot.
            if (showIndication) {
                restartComposer.startReplaceGroup(1198423450);
                indication = (Indication) restartComposer.consume(IndicationLocals.getLocalIndication());
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(-1503565910);
                restartComposer.endReplaceGroup();
                indication = null;
            }
            int hasOnClick = onClick1 != null ? 1 : 0;
            boolean hasOnLongPress;
            if (onLongPress1 != null) {
                hasOnLongPress = true;
            } else {
                hasOnLongPress = false;
            }
            boolean clickable;
            if (hasOnClick == 0 && !hasOnLongPress) {
                clickable = false;
            } else {
                clickable = true;
            }
            // The click modifier is rebuilt only when clickability, long-press presence or the
            // indication changes. Callback changes don't need a rebuild because the lambdas read
            // the updated states.
            boolean clickInvalid = restartComposer.changed(clickable) | restartComposer.changed(hasOnLongPress) | restartComposer.changed(indication);
            Object rememberedModifier = restartComposer.rememberedValue();
            if (clickInvalid || rememberedModifier == composerCompanion.getEmpty()) {
                if (clickable) {
                    // A long-press handler is installed only when onLongPress is present. onClick
                    // always routes through invokeClick, which tolerates a null callback.
                    rememberedModifier = ClickableModifiers.combinedClickable(Modifier2.companion, interactionSource, indication, false, null, null, null, hasOnLongPress ? (() -> invokeLongPress(onLongPressState)) : null, null, false,
                            () -> invokeClick(onClickState), 444, null);
                } else {
                    rememberedModifier = Modifier2.companion;
                }
                restartComposer.updateRememberedValue(rememberedModifier);
            }
            Modifier2 clickModifier = (Modifier2) rememberedModifier;
            // Press feedback wraps the caller's modifier, driven by the shared interaction source
            // only when an effect exists.
            Modifier2 pressModifier = PressableModifiers.pressable(modifier1, feedbackSource, pressEffect, false, null, null, 12, null);
            PaddingValues contentInsets = insets1;
            // Slot 0 is left unknown so basicCard compares pressModifier itself. Colors move from
            // slot 3 (>> 6) and cornerRadius from slot 1 (<< 3), and the remembered content lambda
            // is marked static.
            basicCard(pressModifier, colors1, cornerRadius,
                    ComposableLambdaKt.rememberComposableLambda(-1323956413, true,
                    (Function2<Composer, Integer, Unit>) (innerComposer, innerChanged) -> clickableCardContent(clickModifier, contentInsets, content, innerComposer, innerChanged), restartComposer, 54),
                    restartComposer, dirty >> 6 & 0x70 | 0xc00 | dirty << 3 & 0x380, 0);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            // On skip, the raw arguments stand in for resolved ones so the restart lambda below
            // can capture them.
            modifier1 = modifier;
            colors1 = colors;
            pressFeedbackType1 = pressFeedbackType;
            onClick1 = onClick;
            onLongPress1 = onLongPress;
        }
        // The restart lambda captures resolved values, so a forced re-run reproduces this
        // composition without recomputing defaults.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier2 finalModifier = modifier1;
            float finalCornerRadius = cornerRadius;
            PaddingValues finalInsets = insets1;
            CardPalette finalColors = colors1;
            PressFeedbackType finalPressFeedbackType = pressFeedbackType1;
            boolean finalShowIndication = showIndication;
            boolean finalHoldDown = holdDown;
            Function0 finalOnClick = onClick1;
            Function0 finalOnLongPress = onLongPress1;
            scope.updateScope((Function2<Composer, Integer, Unit>) (scopeComposer, force) -> cardImplRestart(finalModifier, finalCornerRadius, finalInsets, finalColors, finalPressFeedbackType, finalShowIndication, finalHoldDown, finalOnClick,
                    finalOnLongPress, content, changed, defaults, scopeComposer, force));
        }
    }

    public static final Function0 currentOnClick(PluginStateHolder onClickState) {
        // The state is read when invoked, not when the modifier was built, so the latest callback
        // always runs.
        return (Function0) onClickState.getValue();
    }

    public static final Function0 currentOnLongPress(PluginStateHolder onLongPressState) {
        return (Function0) onLongPressState.getValue();
    }

    public static final Unit invokeLongPress(PluginStateHolder onLongPressState) {
        Function0 onLongPress = currentOnLongPress(onLongPressState);
        if (onLongPress != null) {
            onLongPress.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * onClick can be null when only a long press was given. In that case a click does nothing.
     */
    public static final Unit invokeClick(PluginStateHolder onClickState) {
        Function0 onClick = currentOnClick(onClickState);
        if (onClick != null) {
            onClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
