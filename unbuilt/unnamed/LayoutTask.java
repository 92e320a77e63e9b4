/*
 * Background task that measures every line of the document once for WrappedLayoutManager. In line
 * order, it appends each line's total width to primary and its span width to secondary. It holds
 * primary's lock for the whole walk, which is the lock setDocument's tryLock waits on. It stops
 * early once the manager's generation moves past the one the task was created with.
 */
package unnamed;

public class LayoutTask extends HintLoader.HintTask {
   public final BlockedIntList primary;
   public final TextWidthMeasurer widthMeasurer;
   public final PaintMeasurer measurer;
   public final BlockedIntList secondary;
   public final int generation;
   public final WrappedLayoutManager manager;

   public LayoutTask(WrappedLayoutManager manager, HintLoader.BatchBuffer batch, BlockedIntList primary, TextWidthMeasurer widthMeasurer, PaintMeasurer measurer, BlockedIntList secondary, int generation) {
      // HintTask is an inner class of HintLoader, so the manager is passed as its enclosing
      // instance.
      manager.super(batch);
      this.manager = manager;
      this.primary = primary;
      this.widthMeasurer = widthMeasurer;
      this.measurer = measurer;
      this.secondary = secondary;
      this.generation = generation;
   }

   @Override
   public boolean isEditorAttached() {
      // setDocument bumps the manager's generation, so a task started for an older document
      // reports itself detached from then on.
      return super.isEditorAttached() && this.manager.generation.get() == this.generation;
   }

   @Override
   public Void compute() {
      this.primary.lock.lock();

      try {
         DocumentText text = this.manager.context;
         int lastLine = text.getLineCount() - 1;
         TextWidthMeasurer widthMeasurer = this.widthMeasurer;
         PaintMeasurer measurer = this.measurer;
         BlockedIntList primary = this.primary;
         BlockedIntList secondary = this.secondary;
         text.forEachLine(0, lastLine, (line, lineText, control) -> this.measureRow(widthMeasurer, measurer, primary, secondary, line, lineText, control));
      } finally {
         this.primary.lock.unlock();
      }

      return null;
   }

   public final void measureRow(TextWidthMeasurer widthMeasurer, PaintMeasurer measurer, BlockedIntList primary, BlockedIntList secondary, int line, LineText lineText, DocumentText.LineVisitor.Control control) {
      int width = (int)widthMeasurer.measureTextWidth(lineText, 0, lineText.length(), measurer);
      WrappedLayoutManager owner = this.manager;
      int spans = owner.measureSpans(owner.getHints(line), measurer);
      if (this.isEditorAttached()) {
         primary.append(width + spans);
         secondary.append(spans);
         return;
      }
      // a newer layout replaced this one, so stop walking the lines
      control.canceled = true;
   }
}
