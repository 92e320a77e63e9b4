/*
 * Draws one lazy-list row per provider config. The list calls invoke with the item scope, the
 * boxed index, the composer and boxed change flags; invoke unboxes them for renderItem, which
 * reads the config at that index, remembers an ItemClickAction and an ItemLongClickAction wrapping
 * it, and hands both to ProviderListMiuix.ProviderItemEntry.
 */
package unnamed;

import java.util.List;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class ProviderItemRenderer implements Function4 {
    public final List items;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;

    public ProviderItemRenderer(List items, Function1 onItemClick, Function1 onItemLongClick) {
        this.items = items;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
    }

    public final void renderItem(LazyItemScope lazyItemScope, int index, Composer composer, int i) {
        int n;
        // Each argument owns a three-bit slot in the flags; if the caller left the scope's slot at
        // zero, it is compared here, giving 4 when changed and 2 when not.
        if ((i & 6) == 0) {
            n = (composer.changed(lazyItemScope) ? 4 : 2) | i;
        } else {
            n = i;
        }
        // The index is an int, so its change check goes through changed(int) instead of changed(Object).
        if ((i & 48) == 0) {
            n |= composer.changed(index) ? 32 : 16;
        }
        // Mask 147 is bits 0, 1, 4 and 7, so the row is skipped only on 146: both slots hold their
        // unchanged codes 2 and 16, bit 7 is set and force bit 0 is clear.
        if (composer.shouldExecute((n & 147) != 146, n & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, n, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            // Each row opens a group with a fixed key around its remembered actions. endReplaceGroup() closes it
            // before tracing ends.
            AiModelConfig config = (AiModelConfig) this.items.get(index);
            composer.startReplaceGroup(-1474016244);
            // Either comparison reporting a change, or an empty slot on first composition, builds
            // a new action; otherwise the same object is reused and the entry sees no change.
            boolean changed = composer.changed(this.onItemClick) | composer.changed(config);
            Object remembered = composer.rememberedValue();
            Function0 click;
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new ItemClickAction(this.onItemClick, config);
                composer.updateRememberedValue(remembered);
            }
            click = (Function0) remembered;
            changed = composer.changed(this.onItemLongClick) | composer.changed(config);
            remembered = composer.rememberedValue();

            Function0 longClick;
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new ItemLongClickAction(this.onItemLongClick, config);
                composer.updateRememberedValue(remembered);
            }

            longClick = (Function0) remembered;
            ProviderListMiuix.ProviderItemEntry(config, click, longClick, composer, 0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object lazyItemScope, Object index, Object composer, Object changed) {
        // A non-Number index or flags argument fails these casts.
        this.renderItem((LazyItemScope) lazyItemScope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
