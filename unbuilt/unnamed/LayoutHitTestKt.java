/*
 * Finds the range of text offsets whose segments show inside a viewport rectangle over an Android
 * text Layout. findVisibleRange picks a boundary navigator, then scans lines downward for the
 * first matching segment and upward for the last. findOnLine walks one line's runs, and
 * findRangeForward or findRangeBackward narrow each run with a binary search over character edges
 * before testing segment rectangles with the caller's predicate. A line's edges array holds a left
 * and a right x for each of its characters. A result of -1 means no match at that level, and null
 * from findVisibleRange means nothing is visible.
 */
package unnamed;

import android.graphics.RectF;
import android.text.Layout;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

public abstract class LayoutHitTestKt {

   /**
    * edges stores two floats per character, counted from the line's first offset. As callers pass
    * them, the first argument is the character's absolute offset and the second the line's start,
    * so offset 12 on a line starting at 10 reads edges[4].
    */
   public static final float getLeftEdge(int lineStart, int offset, float[] edges) {
      return edges[(lineStart - offset) * 2];
   }

   /**
    * Same layout, one slot later: offset 12 on a line starting at 10 reads edges[5].
    */
   public static final float getRightEdge(int lineStart, int offset, float[] edges) {
      return edges[(lineStart - offset) * 2 + 1];
   }

   /**
    * Inclusive on both sides, so a span that only touches the rect's edge counts as overlapping.
    */
   public static final boolean isHorizontallyOverlapping(RectF bounds, float left, float right) {
      return right >= bounds.left && left <= bounds.right;
   }

   /**
    * Returns the end offset of the last segment in the run, in logical order, whose rectangle
    * passes the predicate against rect, or -1. Segments come from the navigator's boundaries and
    * are clipped to the run.
    */
   public static final int findRangeBackward(
      LineRuns.RunSpan range,
      RectF rect,
      int lineStart,
      int lineTop,
      int lineBottom,
      float rangeLeft,
      float rangeRight,
      float[] edges,
      LineNavigator navigator,
      Function2 predicate
   ) {
      if (!isHorizontallyOverlapping(rect, rangeLeft, rangeRight)) {
         return -1;
      } else {
         int index;
         // When rect reaches past the run's logical end (its right side in a left-to-right run,
         // its left side in a right-to-left one), the starting character is the run's last;
         // otherwise the loop below locates rect's far edge among the left edges.
         if ((range.isRtl() || !(rect.right >= rangeRight)) && (!range.isRtl() || !(rect.left <= rangeLeft))) {
            int left = range.getStart();
            int right = range.getEnd();

            // binary search for the last character whose left edge is still inside the rect
            while (right - left > 1) {
               int mid = (left + right) / 2;
               float edge = getLeftEdge(mid, lineStart, edges);
               if ((range.isRtl() || !(edge > rect.right)) && (!range.isRtl() || !(edge < rect.left))) {
                  left = mid;
               } else {
                  right = mid;
               }
            }

            // The search leaves left and right adjacent; left-to-right runs start from left and
            // right-to-left runs from right.
            if (!range.isRtl()) {
               index = left;
            } else {
               index = right;
            }
         } else {
            index = range.getEnd() - 1;
         }

         // previousStartBoundary of the index plus one, then nextEndBoundary, give the segment
         // around the starting character; a segment ending at or before the run start lies outside
         // this run.
         int start = navigator.previousStartBoundary(index + 1);
         if (start == -1) {
            return -1;
         } else {
            int right = navigator.nextEndBoundary(start);
            if (right <= range.getStart()) {
               return -1;
            } else {
               start = RangesKt.coerceAtLeast(start, range.getStart());
               right = RangesKt.coerceAtMost(right, range.getEnd());
               RectF spanRect = new RectF(0.0F, (float)lineTop, 0.0F, (float)lineBottom);

               while (true) {
                  // In a right-to-left run the last character sits leftmost, so the left side
                  // comes from right - 1 and the right side from start; left-to-right runs use the
                  // opposite ends. The rectangle spans the full line height.
                  spanRect.left = range.isRtl()
                     ? getLeftEdge(right - 1, lineStart, edges)
                     : getLeftEdge(start, lineStart, edges);
                  spanRect.right = range.isRtl()
                     ? getRightEdge(start, lineStart, edges)
                     : getRightEdge(right - 1, lineStart, edges);
                  if (((Boolean)predicate.invoke(spanRect, rect)).booleanValue()) {
                     return right;
                  }

                  // Steps back one segment; the search ends when the navigator has none or the new
                  // end is not past the run start.
                  int next = navigator.previousEndBoundary(right);
                  if (next == -1 || next <= range.getStart()) {
                     return -1;
                  }

                  right = next;
                  start = RangesKt.coerceAtLeast(navigator.previousStartBoundary(next), range.getStart());
               }
            }
         }
      }
   }

   /**
    * Returns the start offset of the first segment in the run, in logical order, whose rectangle
    * passes the predicate against rect, or -1, mirroring findRangeBackward.
    */
   public static final int findRangeForward(
      LineRuns.RunSpan range,
      RectF rect,
      int lineStart,
      int lineTop,
      int lineBottom,
      float rangeLeft,
      float rangeRight,
      float[] edges,
      LineNavigator navigator,
      Function2 predicate
   ) {
      if (!isHorizontallyOverlapping(rect, rangeLeft, rangeRight)) {
         return -1;
      } else {
         int index;
         // If rect reaches before the run's logical start, the search begins at the run's first
         // character.
         if ((range.isRtl() || !(rect.left <= rangeLeft)) && (!range.isRtl() || !(rect.right >= rangeRight))) {
            int left = range.getStart();
            int right = range.getEnd();

            // binary search for the first character reaching into the rect
            while (right - left > 1) {
               int mid = (left + right) / 2;
               float edge = getLeftEdge(mid, lineStart, edges);
               if ((range.isRtl() || !(edge > rect.left)) && (!range.isRtl() || !(edge < rect.right))) {
                  left = mid;
               } else {
                  right = mid;
               }
            }

            if (!range.isRtl()) {
               index = left;
            } else {
               index = right;
            }
         } else {
            index = range.getStart();
         }

         // A segment starting at or after the run end lies outside this run.
         int end = navigator.nextEndBoundary(index);
         if (end == -1) {
            return -1;
         } else {
            int left = navigator.previousStartBoundary(end);
            if (left >= range.getEnd()) {
               return -1;
            } else {
               left = RangesKt.coerceAtLeast(left, range.getStart());
               end = RangesKt.coerceAtMost(end, range.getEnd());
               RectF spanRect = new RectF(0.0F, (float)lineTop, 0.0F, (float)lineBottom);

               while (true) {
                  spanRect.left = range.isRtl()
                     ? getLeftEdge(end - 1, lineStart, edges)
                     : getLeftEdge(left, lineStart, edges);
                  float right;
                  if (range.isRtl()) {
                     right = getRightEdge(left, lineStart, edges);
                  } else {
                     right = getRightEdge(end - 1, lineStart, edges);
                  }

                  spanRect.right = right;
                  if (((Boolean)predicate.invoke(spanRect, rect)).booleanValue()) {
                     return left;
                  }

                  // Moves to the next segment start; the search ends at -1 or at the run end.
                  int next = navigator.nextStartBoundary(left);
                  if (next == -1 || next >= range.getEnd()) {
                     return -1;
                  }

                  left = next;
                  end = RangesKt.coerceAtMost(navigator.nextEndBoundary(next), range.getEnd());
               }
            }
         }
      }
   }

   /**
    * Tries the line's runs in order when forward is true, or from the last run back when false,
    * and returns the first non-negative per-run result; an empty line gives -1.
    */
   public static final int findOnLine(
      TextLayoutInfo info,
      Layout layout,
      LineRuns lineRuns,
      int line,
      RectF viewport,
      LineNavigator navigator,
      Function2 direction,
      boolean forward
   ) {
      int lineTop = layout.getLineTop(line);
      int lineBottom = layout.getLineBottom(line);
      int lineStart = layout.getLineStart(line);
      int lineEnd = layout.getLineEnd(line);
      if (lineStart == lineEnd) {
         return -1;
      } else {
         // Two floats per character of the line, left then right, filled once and shared by every
         // run on the line.
         float[] edges = new float[(lineEnd - lineStart) * 2];
         info.fillLineHorizontalBounds(line, edges);
         LineRuns.RunSpan[] runs = lineRuns.getRuns(line);
         IntProgression indices;
         if (forward) {
            indices = ArraysKt.getIndices((Object[])runs);
         } else {
            indices = RangesKt.downTo(ArraysKt.getLastIndex((Object[])runs), 0);
         }

         int first = indices.getFirst();
         int last = indices.getLast();
         int step = indices.getStep();
         // Catches an empty progression, as for a line with no runs, before the loop reads
         // runs[first].
         if ((step <= 0 || first > last) && (step >= 0 || last > first)) {
            return -1;
         } else {
            while (true) {
               Object indexObj = runs[first];
               LineRuns.RunSpan range = (LineRuns.RunSpan)indexObj;
               // The run's visual extent: a right-to-left run's leftmost character is its last and
               // its rightmost is its first.
               float rangeLeft = range.isRtl() ? getLeftEdge(range.getEnd() - 1, lineStart, edges) : getLeftEdge(range.getStart(), lineStart, edges);
               float rangeRight = range.isRtl() ? getRightEdge(range.getStart(), lineStart, edges) : getRightEdge(range.getEnd() - 1, lineStart, edges);
               int result;
               if (forward) {
                  result = findRangeForward(
                     range, viewport, lineStart, lineTop, lineBottom, rangeLeft, rangeRight, edges, navigator, direction
                  );
               } else {
                  result = findRangeBackward(
                     range, viewport, lineStart, lineTop, lineBottom, rangeLeft, rangeRight, edges, navigator, direction
                  );
               }

               if (result >= 0) {
                  return result;
               }

               // first moves by step toward last, so equality marks the final run.
               if (first == last) {
                  return -1;
               }

               first += step;
            }
         }
      }
   }

   /**
    * Returns the first visible segment start and the last visible segment end, or null when no
    * line or segment in viewport matches.
    */
   public static final int[] findVisibleRange(
      TextLayoutInfo textInfo,
      Layout layout,
      LineRuns lineRuns,
      RectF viewport,
      int offsetGranularity,
      Function2 direction
   ) {
      LineNavigator navigator;
      // Granularity 1 uses WordBoundaryFinder over the text's word iterator; any other value uses
      // the navigator from NavigatorFactory.
      if (offsetGranularity == 1) {
         navigator = new WordBoundaryFinder(textInfo.getText(), textInfo.getWordIterator());
      } else {
         navigator = NavigatorFactory.create(textInfo.getText(), textInfo.getTextPaint());
      }

      LineNavigator finder = navigator;
      int startL = layout.getLineForVertical((int)viewport.top);
      int endLine;
      // If the viewport top lies below the bottom of the line found for it, the first candidate is
      // the next line; past the last line nothing is visible.
      if (viewport.top > textInfo.getLineBottom(startL)) {
         startL++;
         if (startL >= textInfo.getLineCount()) {
            return null;
         }
      }

      endLine = layout.getLineForVertical((int)viewport.bottom);
      // A viewport ending above the first line's top shows no text.
      if (endLine == 0 && viewport.bottom < textInfo.getLineTop(0)) {
         return null;
      } else {
         // walk down from the first line until a matching segment is found
         int lineStart = findOnLine(textInfo, layout, lineRuns, startL, viewport, finder, direction, true);
         while (lineStart == -1 && startL < endLine) {
            startL++;
            lineStart = findOnLine(textInfo, layout, lineRuns, startL, viewport, finder, direction, true);
         }

         if (lineStart == -1) {
            return null;
         } else {
            // walk up from the last line until a matching segment is found
            int visEnd = findOnLine(textInfo, layout, lineRuns, endLine, viewport, finder, direction, false);
            // The upward scan stops once endLine reaches startL, the line where the downward scan
            // matched.
            while (visEnd == -1 && startL < endLine) {
               endLine--;
               visEnd = findOnLine(textInfo, layout, lineRuns, endLine, viewport, finder, direction, false);
            }

            if (visEnd == -1) {
               return null;
            } else {
               // previousStartBoundary of the start plus one and nextEndBoundary of the end minus
               // one snap both found offsets onto the navigator's segment boundaries.
               return new int[]{finder.previousStartBoundary(lineStart + 1), finder.nextEndBoundary(visEnd - 1)};
            }
         }
      }
   }
}
