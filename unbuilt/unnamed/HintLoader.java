/*
 * Runs hint computations on a shared thread pool and gathers their results into fixed-size
 * batches. Each HintTask computes on a pool thread and adds its result to a BatchBuffer; once
 * release has cleared the editor, pending tasks report failure instead. The buffer passes the
 * whole array and the failure count to its callback when every slot is filled.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class HintLoader implements iz5 {
   /**
    * Has two core threads and up to the processor count (at least 2); idle extra threads end after
    * one minute. With 128 tasks queued and every thread busy, submit throws
    * RejectedExecutionException.
    */
   public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, Math.max(2, Runtime.getRuntime().availableProcessors()), 1L, TimeUnit.MINUTES, new LinkedBlockingQueue<>(128));
   public EditTextView editor;
   public DocumentText context;

   public HintLoader(EditTextView editor, DocumentText context) {
      this.editor = editor;
      this.context = context;
   }

   /**
    * Always returns the immutable empty list, whatever line is given.
    */
   public List getHints(int line) {
      this.editor.getInlayHints();
      return Collections.EMPTY_LIST;
   }

   public void execute(HintLoader.HintTask task) {
      executor.submit(task);
   }

   @Override
   public void onInsert(DocumentText sender, int start, int length, int startLine, int endLine, CharSequence insertedContent) {
   }

   @Override
   public void onRemove(DocumentText sender, int start, int length, int startLine, int endLine, CharSequence deletedContent) {
   }

   @Override
   public void release() {
      this.editor = null;
      this.context = null;
   }

   public abstract class HintTask implements Runnable {
      public final HintLoader.BatchBuffer callback;

      public HintTask(HintLoader.BatchBuffer callback) {
         this.callback = callback;
      }

      public boolean isEditorAttached() {
         return HintLoader.this.editor != null;
      }

      @Override
      public void run() {
         if (this.isEditorAttached()) {
            Object r = this.compute();
            this.callback.add(r);
         } else {
            this.callback.fail();
         }
      }

      public abstract Object compute();
   }

   public static class BatchBuffer {
      public final int capacity;
      public final Object[] buffer;
      public final HintLoader.BatchBuffer.BatchCallback callback;
      public int filled;
      public int errors;

      public BatchBuffer(int capacity, HintLoader.BatchBuffer.BatchCallback callback) {
         this.filled = 0;
         this.errors = 0;
         this.capacity = capacity;
         this.buffer = new Object[capacity];
         this.callback = callback;
      }

      /**
       * A failure still fills a slot with null so that the batch completes. For example, capacity
       * 3 with two results and one failure delivers [r1, r2, null] with failures 1.
       */
      public synchronized void fail() {
         this.errors++;
         this.add(null);
      }

      public synchronized void add(Object value) {
         // Expects exactly capacity calls in total; onBatchFull runs under this buffer's lock, on
         // the thread that fills the last slot.
         this.buffer[this.filled++] = value;
         if (this.filled == this.capacity) {
            this.callback.onBatchFull(this.buffer, this.errors);
         }
      }

      public interface BatchCallback {
         void onBatchFull(Object[] results, int failures);
      }
   }
}
