package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Row click action that passes the config's id, not the config itself, to the callback.
 */
public final class ItemClickAction implements Function0 {
    public final Function1 callback;
    public final AiModelConfig config;

    public ItemClickAction(Function1 callback, AiModelConfig config) {
        this.callback = callback;
        this.config = config;
    }

    public final void onItemClick() {
        this.callback.invoke(this.config.getId());
    }

    @Override
    public Object invoke() {
        onItemClick();
        return Unit.INSTANCE;
    }
}
