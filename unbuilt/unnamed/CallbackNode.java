/*
 * A node holding a replaceable callback: each event passes the draw scope to the current callback
 * and then calls finish on that scope.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CallbackNode extends Modifier2.Node2 implements Listener {
    public Function1 callback;

    public CallbackNode(Function1 callback) {
        this.callback = callback;
    }

    public final void setCallback(Function1 value) {
        this.callback = value;
    }

    @Override
    public void onEvent(DrawScopeRef draw) {
        this.callback.invoke(draw);
        draw.finish();
    }
}
