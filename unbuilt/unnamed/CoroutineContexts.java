/*
 * Builds a coroutine context from JobFactory.newJob(parent) plus an exception handler that
 * discards every uncaught exception it receives.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class CoroutineContexts {
   public static final CoroutineContext withSilentExceptionHandler(JobHandle parent) {
      CoroutineContext context = JobFactory.newJob(parent);
      CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
      // Handler that swallows uncaught coroutine exceptions.
      final class SilentExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
         @Override
         public void handleException(CoroutineContext coroutineContext, Throwable exception) {
         }

         public SilentExceptionHandler(final CoroutineExceptionHandler.Key handlerKey) {
            super(handlerKey);
         }
      }

      // The handler is registered under CoroutineExceptionHandler.Key, where coroutines look up
      // their handler, so failures reaching it are dropped and not reported.
      return context.plus((CoroutineContext)(new SilentExceptionHandler(key)));
   }

   public static CoroutineContext withSilentExceptionHandler$default(JobHandle parent, int mask, Object marker) {
      // When bit 0 of mask is set, parent is replaced by null; marker is not used.
      return withSilentExceptionHandler((mask & 1) != 0 ? null : parent);
   }
}
