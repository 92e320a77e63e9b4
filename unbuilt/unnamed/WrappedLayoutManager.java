/*
 * Lays out a document with one row per line and keeps two BlockedIntList caches indexed by line:
 * primaryCache holds each line's text width plus its span width, and secondaryCache holds the span
 * width alone. The full first layout runs in a LayoutTask started by scheduleLayout. generation is
 * bumped whenever the document is replaced, so work and completion callbacks from an older run are
 * ignored. After that, inserts and removals patch the caches in place, measuring only the changed
 * text when an edit stays on one line. Cursor movement, hit testing and row iteration all treat
 * each line as a single row.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.IntIterator;

public class WrappedLayoutManager extends HintLoader {
   /**
    * Identifies the current layout run; tasks and completion callbacks compare the value they
    * captured against it.
    */
   public final AtomicInteger generation = new AtomicInteger(0);
   public TextWidthMeasurer tabMeasurer;
   public BlockedIntList primaryCache;
   public BlockedIntList secondaryCache;

   public WrappedLayoutManager(EditTextView editor, DocumentText text) {
      super(editor, text);
      this.tabMeasurer = new TextWidthMeasurer(editor.getTabWidth());
      this.tabMeasurer.setKerning(editor.isKerningEnabled());
      BlockedIntList primary = new BlockedIntList();
      this.primaryCache = primary;
      this.secondaryCache = new BlockedIntList();
      // The first layout starts right away, so getMaxWidth returns its fallback until lines have
      // been appended.
      this.scheduleLayout(this.primaryCache, this.secondaryCache);
   }

   public final void finishLayout(EditTextView target, int layoutGeneration) {
      // Only the editor that scheduled the run, at the current generation, clears the busy flag; a
      // stale run that finishes late leaves a newer run's busy state alone.
      if (((HintLoader)this).editor == target && layoutGeneration == this.generation.get()) {
         target.setLayoutBusy(false);
         EventHandler handler = target.getEventHandler();
         handler.scrollBy(0.0F, 0.0F);
      }

   }

   public final void postFinishLayout(int layoutGeneration, Object[] items, int remaining) {
      EditTextView target = ((HintLoader)this).editor;
      // Nothing happens until remaining reaches 0; finishing is then handed to the editor through
      // postAction rather than run directly.
      if (target != null && remaining <= 0) {
         target.postAction((Runnable)(new Runnable() {
            public final void run() {
               WrappedLayoutManager.this.finishLayout(target, layoutGeneration);
            }
         }));
      }

   }

   public final void scheduleLayout(BlockedIntList primary, BlockedIntList secondary) {
      DocumentText text = ((HintLoader)this).context;
      // Without a document nothing is scheduled and the busy flag is left as it was.
      if (text != null) {
         // The task gets its own PaintMeasurer set from the editor's text paint. It also captures
         // the generation now, so it can tell later whether it was superseded.
         PaintMeasurer measurer = new PaintMeasurer(((HintLoader)this).editor.isKerningEnabled());
         measurer.set(((HintLoader)this).editor.getTextPaint());
         measurer.refresh();
         int layoutGeneration = this.generation.get();
         TextWidthMeasurer widthMeasurer = this.tabMeasurer;
         BatchBuffer batch = new BatchBuffer(1, (items, remaining) -> WrappedLayoutManager.this.postFinishLayout(layoutGeneration, items, remaining));
         LayoutTask task = new LayoutTask(this, batch, primary, widthMeasurer, measurer, secondary, layoutGeneration);
         ((HintLoader)this).editor.setLayoutBusy(true);
         this.execute((HintLoader.HintTask)task);
      }
   }

   public final int measureRange(int line, int start, int end) {
      LineText lineText = ((HintLoader)this).context.getLine(line);
      PaintMeasurer paint = ((HintLoader)this).editor.getTextPaint();
      return (int)this.tabMeasurer.measureTextWidth(lineText, start, end, paint);
   }

   public final int measureLine(int line) {
      return this.computeLineWidth(line, false);
   }

   /**
    * insert chooses between opening a new secondary slot for a freshly inserted line and
    * overwriting an existing one. The caller stores the returned sum in primaryCache; e.g. text
    * 200 wide with spans 0 returns 200.
    */
   public final int computeLineWidth(int line, boolean insert) {
      LineText lineText = ((HintLoader)this).context.getLine(line);
      PaintMeasurer paint = ((HintLoader)this).editor.getTextPaint();
      int spans = this.measureSpans(this.getHints(line), paint);
      BlockedIntList secondary = this.secondaryCache;
      if (insert) {
         secondary.insert(line, spans);
      } else {
         secondary.set(line, spans);
      }

      PaintMeasurer linePaint = ((HintLoader)this).editor.getTextPaint();
      int width = (int)this.tabMeasurer.measureTextWidth(lineText, 0, lineText.length(), linePaint);
      return width + spans;
   }

   /**
    * Returns 0 for an empty hint list, and every cached width adds this value.
    */
   public final int measureSpans(List hints, PaintMeasurer measurer) {
      Iterator iterator = hints.iterator();
      if (iterator.hasNext()) {
         UnreachableCast.fail(iterator.next());
         throw null;
      } else {
         return (int)0.0F;
      }
   }

   public void setDocument(DocumentText text) {
      ((HintLoader)this).context = text;
      // Bumping generation first makes a running LayoutTask stop at its next line and keeps its
      // completion from clearing the busy flag.
      this.generation.getAndIncrement();
      (this.tabMeasurer = new TextWidthMeasurer(((HintLoader)this).editor.getTabWidth())).setKerning(((HintLoader)this).editor.isKerningEnabled());

      try {
         // Getting the lock within 5 ms means no task is walking the caches, so they can be
         // cleared and reused. The lock is released right away so the new task can take it.
         if (this.primaryCache.lock.tryLock(5L, TimeUnit.MILLISECONDS)) {
            this.primaryCache.lock.unlock();
            this.primaryCache.clear();
            this.secondaryCache.clear();
            this.scheduleLayout(this.primaryCache, this.secondaryCache);
         }
         else{
            // the running layout still holds the caches, so start over with fresh ones
            this.primaryCache = new BlockedIntList();
            this.secondaryCache = new BlockedIntList();
            this.scheduleLayout(this.primaryCache, this.secondaryCache);
         }
      } catch (InterruptedException e) {
         // An interrupted wait logs a warning and schedules no layout for the new document.
         ErrorLog.warn("Unable to wait for lock", (Throwable)e);
      }

   }

   @Override
   public void onDocumentChanged(DocumentText text) {
   }

   @Override
   public int getRowCount() {
      return ((HintLoader)this).context.getLineCount();
   }

   @Override
   public int getLayoutHeight() {
      // Each line is one row, so e.g. 100 lines at row height 40 give 4000.
      return ((HintLoader)this).context.getLineCount() * ((HintLoader)this).editor.getRowHeight();
   }

   @Override
   public float[] getCharPosition(int line, int column, float[] out) {
      // Reuses the caller's array when it has at least two slots. out[0] gets the row top and
      // out[1] the column's x from the renderer's layout of that line.
      if (out == null || out.length < 2) {
         out = new float[2];
      }

      out[0] = ((HintLoader)this).editor.getRowTop(line);
      out[1] = ((HintLoader)this).editor.getRenderer().getLineLayout(line).xForColumn(column);
      return out;
   }

   @Override
   public RowSource createRowIterator(int line, SparseArray cachedLines) {
      return new WrappedLayoutManager.RowIterator(this, ((HintLoader)this).context, line, cachedLines);
   }

   @Override
   public long moveDown(int line, int column) {
      int lineCount = ((HintLoader)this).context.getLineCount();
      int nextLine = line + 1;
      DocumentText text = ((HintLoader)this).context;
      // On the last line the cursor stays on it and moves to its end. Otherwise the column is
      // clamped to the next line's length; e.g. column 12 above a 5-character line gives column 5.
      if (nextLine >= lineCount) {
         return MeasureSpecPacker.pack(line, text.getLineLength(line));
      } else {
         int length = text.getLineLength(nextLine);
         if (column > length) {
            column = length;
         }

         return MeasureSpecPacker.pack(nextLine, column);
      }
   }

   @Override
   public int getRowSpan(int line) {
      return 1;
   }

   @Override
   public void onRemove(DocumentText text, int startLine, int startColumn, int endLine, int endColumn, CharSequence removed) {
      super.onRemove(text, startLine, startColumn, endLine, endColumn, removed);
      // Lines after startLine up to endLine were merged into startLine, so their entries leave
      // both caches before startLine itself is updated.
      if (startLine < endLine) {
         this.primaryCache.remove(startLine + 1, endLine + 1);
         this.secondaryCache.remove(startLine + 1, endLine + 1);
      }

      // A single-line removal subtracts the removed text's width instead of remeasuring, then
      // corrects for the change in spans; e.g. a cached 300 with removed text 40 wide and
      // unchanged spans gives 260.
      if (startLine == endLine) {
         int oldSpans = this.secondaryCache.get(startLine);
         int spans = this.measureSpans(this.getHints(startLine), ((HintLoader)this).editor.getTextPaint());
         this.secondaryCache.set(startLine, spans);
         BlockedIntList primary = this.primaryCache;
         int width = primary.get(startLine);
         PaintMeasurer paint = ((HintLoader)this).editor.getTextPaint();
         width -= (int)this.tabMeasurer.measureTextWidth(removed, 0, endColumn - startColumn, paint);
         primary.set(startLine, width + (spans - oldSpans));
      } else {
         // A multi-line removal remeasures the merged line in full, which also rewrites its
         // secondary entry.
         this.primaryCache.set(startLine, this.measureLine(startLine));
      }

   }

   @Override
   public int getLineStartOffset(int line) {
      return ((HintLoader)this).editor.getText().getLineIndex().lineAt(line).startOffset;
   }

   @Override
   public void onInsert(DocumentText text, int startLine, int startColumn, int endLine, int endColumn, CharSequence inserted) {
      super.onInsert(text, startLine, startColumn, endLine, endColumn, inserted);

      for(int line = startLine; line <= endLine; ++line) {
         if (line == startLine) {
            if (endLine == startLine) {
               int oldSpans = this.secondaryCache.get(line);
               int spans = this.measureSpans(this.getHints(line), ((HintLoader)this).editor.getTextPaint());
               this.secondaryCache.set(line, spans);
               BlockedIntList primary = this.primaryCache;
               int width = primary.get(line);
               // The line already contains the new text, so measuring startColumn to endColumn
               // gives the added width; e.g. 300 plus 40 gives 340.
               width += this.measureRange(line, startColumn, endColumn);
               primary.set(line, width + (spans - oldSpans));
            } else {
               this.primaryCache.set(line, this.measureLine(line));
            }
         } else {
            this.primaryCache.insert(line, this.computeLineWidth(line, true));
         }
      }

   }

   @Override
   public void release() {
      super.release();
      // After release the caches are gone, so no edit or measuring call may follow.
      this.primaryCache = null;
      this.secondaryCache = null;
   }

   @Override
   public CursorMapper.Position getPositionAt(float x, float y) {
      int line = Math.min(((HintLoader)this).context.getLineCount() - 1, Math.max((int)(y / ((HintLoader)this).editor.getRowHeight()), 0));
      Renderer renderer = ((HintLoader)this).editor.getRenderer();
      WordWrapping layout = renderer.getLineLayout(line);
      WordWrapping.Hit hit = layout.hitTest(x);
      return new CursorMapper.Position(line, hit.column, hit.start, hit.end);
   }

   @Override
   public void invalidateLines(LineRange range) {
      // Iteration stops at the last line, and each line is remeasured, which refreshes both
      // caches.
      IntIterator iterator = range.lineIterator(((HintLoader)this).context.getLineCount() - 1);

      while(iterator.hasNext()) {
         int line = iterator.nextInt();
         this.primaryCache.set(line, this.measureLine(line));
      }

   }

   @Override
   public long moveUp(int line, int column) {
      int previousLine = line - 1;
      if (previousLine < 0) {
         return MeasureSpecPacker.pack(0, 0);
      } else {
         int length = ((HintLoader)this).context.getLineLength(previousLine);
         if (column > length) {
            column = length;
         }

         return MeasureSpecPacker.pack(previousLine, column);
      }
   }

   @Override
   public int clampLine(int line) {
      // E.g. -3 gives 0, and 500 in a 100-line document gives 99; an empty document gives 0.
      return Math.max(0, Math.min(line, ((HintLoader)this).context.getLineCount() - 1));
   }

   @Override
   public RowInfo getRowInfo(int line) {
      RowInfo info = new RowInfo();
      info.line = line;
      info.startColumn = 0;
      info.startsLine = true;
      info.endsLine = true;
      info.endColumn = ((HintLoader)this).context.getLineLength(line);
      info.hints = this.getHints(line);
      return info;
   }

   @Override
   public int getMaxWidth() {
      // An empty primaryCache, as before the first layout appends anything, yields a fixed
      // fallback instead of a maximum over no entries.
      return this.primaryCache.getSize() == 0 ? 214748364 : this.primaryCache.getMaxValue();
   }

   /**
    * Walks rows from a starting line, one row per line. It returns the same RowInfo object each
    * time with its fields overwritten, so a caller that keeps a row must copy it before calling
    * next again.
    */
   public static class RowIterator implements RowSource {
      public final RowInfo rowInfo;
      public final DocumentText textModel;
      public final SparseArray cachedLines;
      public final HintLoader layout;
      public final int startPosition;
      public int position;

      public RowIterator(HintLoader layout, DocumentText textModel, int position, SparseArray cachedLines) {
         super();
         this.position = position;
         this.startPosition = position;
         this.rowInfo = new RowInfo();
         this.textModel = textModel;
         this.layout = layout;
         this.rowInfo.startsLine = true;
         this.rowInfo.endsLine = true;
         this.rowInfo.startColumn = 0;
         this.cachedLines = cachedLines;
      }

      @Override
      public boolean hasNext() {
         // A negative starting line also counts as exhausted.
         return this.position >= 0 && this.position < this.textModel.getLineCount();
      }

      @Override
      public RowInfo next() {
         if (this.hasNext()) {
            this.rowInfo.line = this.position;
            SparseArray cached = this.cachedLines;
            // A line found in cachedLines is used instead of reading it from the document; only
            // its length is needed here.
            LineText cachedLine = cached != null ? (LineText)cached.get(this.rowInfo.line) : null;
            LineText lineText = cachedLine != null ? cachedLine : this.textModel.getLine(this.position);
            this.rowInfo.endColumn = lineText.length();
            RowInfo info = this.rowInfo;
            info.hints = this.layout.getHints(info.line);
            ++this.position;
            return this.rowInfo;
         } else {
            // Past the end, Exceptions.throwNoSuchElement reports the error; null is returned only
            // if that call comes back.
            Exceptions.throwNoSuchElement();
            return null;
         }
      }

      @Override
      public void reset() {
         this.position = this.startPosition;
      }
   }
}
