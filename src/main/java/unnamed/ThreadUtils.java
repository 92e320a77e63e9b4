/*
 * Factories for a single-thread background executor with named, maximum-priority threads, and for
 * an asynchronous Handler on the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadUtils {

    public static ThreadPoolExecutor createNamedExecutor(final String threadName) {
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public final Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, threadName);
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }
        };
        LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Core size 0, maximum size 1 and an unbounded deque: the first task starts one worker,
        // later tasks queue behind it, and the idle worker ends after 15 seconds, so at most one
        // thread ever runs.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, timeUnit, linkedBlockingDeque, threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }


    public static Handler getMainHandler() {
        return AsyncHandlerHelper.createAsyncHandler(Looper.getMainLooper());
    }

    public abstract static class AsyncHandlerHelper {

        public static Handler createAsyncHandler(Looper looper) {
            // Messages from a Handler made by Handler.createAsync are asynchronous, so
            // synchronization barriers do not hold them back; this method requires API level 28.
            return Handler.createAsync(looper);
        }
    }
}
