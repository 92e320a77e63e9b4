/*
 * Wraps a replaceable two-argument handler in a CallbackNode child that passes the input and the
 * value read for LocalKeys.current() to it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HandlerHolder extends NodeGroup implements Marker3 {
    public Function2 handler;

    public HandlerHolder(Function2 function2) {
        this.handler = function2;
        // Reads holder.handler at call time, so setHandler takes effect without replacing this
        // child.
        addChild(new CallbackNode((Function1<HandlerInput, Unit>) input -> invokeHandler(this, input)));
    }

    public static Unit invokeHandler(HandlerHolder holder, HandlerInput input) {
        holder.handler.invoke(input, LocalValueReader.read(holder, LocalKeys.current()));
        return Unit.INSTANCE;
    }

    public final void setHandler(Function2 function2) {
        this.handler = function2;
    }
}
