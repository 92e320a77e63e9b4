/*
 * Blocks the given thread to drive an event loop until this coroutine completes, then returns its
 * unwrapped result or rethrows a wrapped throwable. Each pass processes the next event, stops once
 * isCompleted is true, and otherwise parks for the time that processNextEvent returned.
 * afterCompletion unparks the waiting thread when completion happens on another thread.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

class ParkingEventLoop(
    context: CoroutineContext,
    private val thread: Thread,
    private val eventLoop: EventLoop?
    ) : EventLoopBase(context, true, true) {

    override fun isScopedCoroutine(): Boolean {
        return true
    }

    fun runLoop() : Any? {
        var parkNanos = Long.MAX_VALUE
        ThreadChecks.check()
        try {
            eventLoop?.incrementUseCount()
            try {
                while (true) {
                    // With no event loop, the park has no time limit and ends only on an unpark or
                    // an interrupt.
                    parkNanos = eventLoop?.processNextEvent() ?: Long.MAX_VALUE
                    if(isCompleted()) {
                        break
                    }

                    ThreadChecks.check()
                    LockSupport.parkNanos(this, parkNanos)

                    // Thread.interrupted clears the flag, so each interrupt cancels the coroutine
                    // once, and the loop keeps running until isCompleted is true.
                    if(Thread.interrupted())  {
                        cancelCoroutine(InterruptedException())
                    }

                }
            } finally {
                // The use count taken above is released even when processing an event throws.
                eventLoop?.decrementUseCount()
            }
        } finally {
            ThreadChecks.check()
        }

        val taken = currentState()
        val result = ResultUnwrapper.unwrap(taken)

        if(result is ConsumableThrowable) {
            throw result.throwable
        }

        return result
    }


    override fun afterCompletion(state: Any?) {
        // When completion runs on the loop thread itself, that thread is not parked, so no unpark
        // is needed.
        if (Thread.currentThread() !== thread) {
            ThreadChecks.check()
            LockSupport.unpark(thread)
        }
    }
}
