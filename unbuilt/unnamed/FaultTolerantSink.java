/*
 * Wraps a ByteSink so the first IOException from write, flush or close goes to onError instead of
 * propagating, and sets hasFailed. After a failure, write drops data and flush returns at once.
 * timeout always comes from the delegate.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

public final class FaultTolerantSink implements ByteSink {
   public final ByteSink delegate;
   public final Function1 onError;
   /**
    * Set on a caught failure. No method here resets it.
    */
   public boolean hasFailed;

   public FaultTolerantSink(ByteSink delegate, Function1 onError) {
      super();
      this.delegate = delegate;
      this.onError = onError;
   }

   @Override
   public void write(Buffer source, long byteCount) {
      if (this.hasFailed) {
         // Skipping byteCount bytes consumes them from the source as a real write would, so
         // callers still see their buffer drained.
         source.skip(byteCount);
      } else {
         try {
            // Lets the checked exception thrown by the delegate be caught here.
            if (false) {
               throw (IOException) null;
            }
            this.delegate.write(source, byteCount);
         } catch (IOException e) {
            this.hasFailed = true;
            this.onError.invoke(e);
         }

      }
   }

   /**
    * close still reaches the delegate after a failure, so onError can be invoked more than
    * once.
    */
   @Override
   public void flush() {
      if (this.hasFailed) {
         return;
      }
      try {
         if (false) {
            throw (IOException) null;
         }
         this.delegate.flush();
      } catch (IOException e) {
         this.hasFailed = true;
         this.onError.invoke(e);
      }

   }

   @Override
   public Timeout timeout() {
      return this.delegate.timeout();
   }

   @Override
   public void close() {

       try {
         if (false) {
            throw (IOException) null;
         }
         this.delegate.close();
      } catch (IOException e) {
         this.hasFailed = true;
         this.onError.invoke(e);
      }

   }
}
