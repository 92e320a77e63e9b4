/*
 * Emits a single layout node that uses EmptyMeasurePolicy, and skips the work when changedBits
 * allows it. SimpleLayout merges the caller's changed bits with the composer's own comparisons,
 * then builds or reuses the node, writes its properties and runs content inside it. It also
 * registers a restart lambda that calls back through SimpleLayout$default.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class ComposeLayoutUtils {

    /**
     * Restart entry point. It forwards the original changed bits with bit 0 set, through
     * UpdateFlags.update, along with the original defaults mask.
     */
    public static Unit SimpleLayout$default(Modifier2 modifier, Function2 content, int i, int i2, Composer composer, int i3) {
        SimpleLayout(modifier, content, composer, UpdateFlags.update(i | 1), i2);
        return Unit.INSTANCE;
    }

    public static final void SimpleLayout(Modifier2 modifier, Function2 content, Composer composer, int changed, int defaultsStarted) {
        Composer $composer = composer.startRestartGroup(-1854833411);

        // Bit 0 of defaultsStarted means modifier was omitted. Its change bits are then forced to
        // 6, and it is replaced by Modifier2.Default below.
        int defaultModifier = defaultsStarted & 1;
        int $dirty;
        if (defaultModifier != 0) {
            $dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            $dirty = ($composer.changedValue(modifier) ? 4 : 2) | changed;
        } else {
            $dirty = changed;
        }
        if ((changed & 48) == 0) {
            $dirty |= ($composer.changedRef(content) ? 32 : 16);
        }

        // Worked case with changed 0: an unchanged modifier gives 2 and unchanged content adds 16,
        // so $dirty is 18 and 18 & 19 is 18, which permits a skip. Changed content gives 2 | 32 =
        // 34, and 34 & 19 is 2, so the body runs.
        if ($composer.changedBits(($dirty & 19) != 18, $dirty & 1)) {
            if (defaultModifier != 0) {
                modifier = Modifier2.Default;
            }

            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-1854833411, $dirty, -1, "androidx.compose.foundation.text.selection.SimpleLayout (SimpleLayout.kt:30)");
            }
            // The policy is stored on the first composition and read back on later ones, so the
            // same instance is reused.
            Object value = $composer.rememberedValue();
            if (value == Composer.Default.getEmpty()) {
                value = EmptyMeasurePolicy.INSTANCE;
                $composer.updateRememberedValue(value);
            }

            AlignmentRef k = (AlignmentRef) value;
            final int CompositeKeyHash = Long.hashCode(CompositionLocals.getCompositeKeyHash($composer, 0));
            Resolver applier = $composer.getApplier();
            final Modifier2 modifier3 = ModifierComposer.materialize($composer, modifier);

            final ComposeNodeFactory.ComposeNodeCompanion companion = ComposeNodeFactory.Companion;
            Function0 constructor = companion.getConstructor();

            // Traced through the masks, code >> 6 & 0xe reduces to ($dirty >> 3) & 0xe. For $dirty
            // 34, content receives 4.
            final int code = ($dirty >> 3 & 0xe | 0x180 | $dirty << 3 & 0x70) << 6 & 0x380 | 6;

            if ($composer.getCompositionData() == null) {
                CompositionLocals.invalidApplier();
            }
            $composer.startReusableNode();
            // A new node is created only when getInserting() is true; otherwise the current node is
            // reused.
            if ($composer.getInserting()) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }

            Composer composerForSafe = ComposerSlots.of($composer);
            ComposerSlots.set(composerForSafe, k, companion.getSetMeasurePolicy());
            ComposerSlots.set(composerForSafe, applier, companion.getSetLocalMap());
            ComposerSlots.set(composerForSafe, CompositeKeyHash, companion.getSetKeyHash());
            ComposerSlots.update(composerForSafe, companion.getUpdateBlock());
            ComposerSlots.set(composerForSafe, modifier3, companion.getSetModifier());
            content.invoke($composer, code >> 6 & 0xe);

            $composer.endNode();

            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        CompositionScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {

            // A final copy is required because modifier is reassigned above, and lambdas capture
            // only effectively final locals.
            final Modifier2 modifier4 = modifier;
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (composer2, force) ->
                    SimpleLayout$default(modifier4, content, changed, defaultsStarted, composer2, force));
        }
    }

}
