/*
 * Creates a w39 reader over an InputStream adapted by ku5.a, running in the given coroutine
 * context.
 */
package unnamed;

import java.io.InputStream;

import kotlin.coroutines.CoroutineContext;

public abstract class StreamReaders {
   public static final st0 createReader(InputStream stream, CoroutineContext context, es7 buffer) {
      return new w39(ku5.a(stream), context);
   }

   // each set bit of mask selects the default value for one argument
   public static st0 createReader$default(InputStream stream, CoroutineContext context, es7 buffer, int mask, Object unused) {
      // With mask 3, both context and buffer take their defaults; with mask 0, the caller's values
      // are kept.
      if ((mask & 1) != 0) {
         context = ac3.b();
      }

      if ((mask & 2) != 0) {
         buffer = ms0.a();
      }

      return createReader(stream, context, buffer);
   }
}
