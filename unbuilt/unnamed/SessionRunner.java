/*
 * Contract for a runner that is started with a document text plus a before and an after text
 * state.
 */
package unnamed;

public interface SessionRunner {
   void setListener(SessionRunner.Listener listener);

   void start(DocumentText text, TextState before, TextState after);

   default void cancel() {
   }

   void destroy();

   boolean isRunning();

   public interface Listener {
   }
}
