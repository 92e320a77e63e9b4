/*
 * Static entry points that run a Function2 block under a coroutine context. Two of them delegate
 * to BlockingRunner. runEventLoop instead builds a ParkingEventLoop tied to the calling thread,
 * starts the block on it and returns whatever runLoop produces.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineBridge {

    public static Object runInContext(final CoroutineContext coroutineContext, final Function2 function2) {
        return BlockingRunner.run(coroutineContext, function2);
    }

    /**
     * Bit 0 of i set means no context was supplied, and EmptyCoroutineContext is used; the
     * trailing object argument is ignored.
     */
    public static Object runInDefaultContext$default(CoroutineContext context, Function2 function2, int i, Object object) {
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return BlockingRunner.runDefault(context, function2);
    }

    public static final Object runEventLoop(final CoroutineContext coroutineContext, final EventLoop eventLoop, final Function2 function2) {
        // The loop captures the current thread, and the block is started with DEFAULT mode before
        // runLoop is entered on that same thread.
        final ParkingEventLoop parkingEventLoop = new ParkingEventLoop(coroutineContext, Thread.currentThread(), eventLoop);
        parkingEventLoop.start(CoroutineStartMode.DEFAULT, parkingEventLoop, function2);
        return parkingEventLoop.runLoop();
    }

}
