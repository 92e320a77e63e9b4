/*
 * Holds two restartable composables. One passes a background source, a tab set and a modifier on
 * to BottomBarMiuix, and the other passes a modifier on to SideRailMiuix. Each records in a bit
 * mask which arguments changed and skips its body when nothing changed and the composer allows
 * skipping. When the composer returns a scope, each also registers a lambda that reruns it with
 * the same arguments.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class BottomBarKt {
    /**
     * In i, each parameter owns two bits above bit 0: mask 6 is backgroundSource, 48 is tabs and
     * 384 is the modifier. Bit 4 of i2 marks the modifier as omitted.
     */
    public static final void bottomBarContent(final BackgroundSource backgroundSource, final BottomBarTabs tabs, Modifier2 modifier2, Composer composer, final int i, final int i2) {
        Modifier2 modifier22;
        Composer w = composer.startRestartGroup(1988018016);
        int i3 = i;
        // Compares only when the caller left the slot empty: 4 records a change and 2 records the
        // same value.
        if ((i & 6) == 0) {
            i3 = i | (w.changed(backgroundSource) ? 4 : 2);
        }
        if ((i & 48) == 0) {
            i3 |= w.changedInstance(tabs) ? 32 : 16;
        }
        // An omitted modifier sets both bits of its slot (384), so it is not compared.
        if ((i2 & 4) != 0) {
            i3 |= 384;
            modifier22 = modifier2;
        } else {
            modifier22 = modifier2;
            if ((i & 384) == 0) {
                i3 |= w.changed(modifier22) ? 256 : 128;
            }
        }
        // Mask 147 selects bit 0 plus the low bit of each slot (1+2+16+128). The value 146 means
        // every argument reported the same value and no forced run was asked for, so skipping is
        // allowed only then. For example, with i3 = 146 the body may be skipped, while with i3 =
        // 150 it runs.
        if (w.shouldExecute((i3 & 147) != 146, i3 & 1)) {
            // Falls back to Modifier2.Default when bit 4 of i2 says the caller omitted the
            // modifier.
            Modifier2 modifier = (i2 & 4) != 0 ? Modifier2.Default : modifier22;
            // Trace events are sent only while a trace is in progress.
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(1988018016, i3, -1, "example.lspilot.ui.component.bottombar.BottomBar (BottomBar.kt:23)");
            }
            // Mask 1022 passes bits 1 through 9, which are the three argument slots, without the
            // forced-run bit 0.
            BottomBarMiuixKt.BottomBarMiuix(backgroundSource, tabs, modifier, w, i3 & 1022);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
            // Keeps the resolved modifier so that a restart reuses it.
            modifier22 = modifier;
        } else {
            w.skipToGroupEnd();
        }
        // A restart lambda is registered only when the composer returns a scope.
        ScopeUpdateScope endRestartGroup = w.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier2 modifier3 = modifier22;
            endRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return BottomBarKt.bottomBar$lambda$0(backgroundSource, tabs, modifier3, i, i2, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    public static final Unit bottomBar$lambda$0(BackgroundSource backgroundSource, BottomBarTabs tabs, Modifier2 modifier2, int i, int i2, Composer composer, int i3) {
        // Sets bit 0 (i | 1) to force the rerun and passes the result through updateChangedFlags;
        // i2 is passed unchanged so defaults resolve as before.
        bottomBarContent(backgroundSource, tabs, modifier2, composer, UpdateFlags.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Follows the same pattern with one parameter: bits 1 and 2 of i (mask 6) track the modifier,
     * and bit 0 of i2 marks it as omitted.
     */
    public static final void sideRailContent(Modifier2 modifier2, Composer composer, final int i, final int i2) {
        Modifier2 modifier22;
        Composer w = composer.startRestartGroup(166406610);
        int i3 = i2 & 1;
        int i4 = i;
        if (i3 != 0) {
            modifier22 = modifier2;
            // An omitted modifier sets both slot bits (6), so it is not compared.
            i4 |= 6;
        } else {
            modifier22 = modifier2;
            if ((i & 6) == 0) {
                i4 |= w.changed(modifier22) ? 4 : 2;
            }
        }
        // A value of 2 under mask 3 means the modifier reported the same value and no forced run
        // was asked for, which is the only case where skipping may happen.
        if (w.shouldExecute((i4 & 3) != 2, i4 & 1)) {
            Modifier2 modifier3 = i3 != 0 ? Modifier2.Default : modifier22;
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(166406610, i4, -1, "example.lspilot.ui.component.bottombar.SideRail (BottomBar.kt:30)");
            }
            // Mask 14 passes the modifier's slot bits, and the final 0 passes no omitted-argument
            // flags.
            SideRailMiuixKt.SideRailMiuix(modifier3, w, i4 & 14, 0);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
            modifier22 = modifier3;
        } else {
            w.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = w.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier2 modifier4 = modifier22;
            endRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return BottomBarKt.sideRail$lambda$1(modifier4, i, i2, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    public static final Unit sideRail$lambda$1(Modifier2 modifier2, int i, int i2, Composer composer, int i3) {
        // Sets bit 0 to force the rerun, as the bottom bar restart does.
        sideRailContent(modifier2, composer, UpdateFlags.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
