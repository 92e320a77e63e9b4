package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Called only after the confirmation dialog. It passes the config's id, not the config, to the
 * callback.
 */
public final class ItemLongClickAction implements Function0 {
    public final Function1 callback;
    public final AiModelConfig config;

    public ItemLongClickAction(Function1 callback, AiModelConfig config) {
        this.callback = callback;
        this.config = config;
    }

    public final void onItemLongClick() {
        this.callback.invoke(this.config.getId());
    }

    @Override
    public Object invoke() {
        onItemLongClick();
        return Unit.INSTANCE;
    }
}
