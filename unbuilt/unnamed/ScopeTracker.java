/*
 * Records scope ranges over a layout node's selectors, in one of two storage modes picked at
 * construction. In list mode each range is a start/scope pair of entries in flatRanges, and
 * neighbours with equal scope are merged. Otherwise each range is a ScopeRange in a deque.
 * getIntRanges and getRanges reuse the cached result, drop a stale last range, or rebuild it
 * through collectScopes and recordScope, which share lastIndex as the end of the previous range.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public final class ScopeTracker {
   public static final Deque EMPTY_DEQUE = new ArrayDeque<>(0);
   /**
    * Fixed at construction. Only the collection matching this flag receives entries; the other
    * stays the shared empty deque or the empty list.
    */
   public final boolean useList;
   public final List rules;
   public final String tag;
   public final Deque ranges;
   public final List flatRanges;
   /**
    * End index of the last recorded range; set to -1 before a rebuild so the first range starts
    * there.
    */
   public int lastIndex = 0;

   public ScopeTracker(boolean useList, String tag, List rules, Owner owner) {
      this.useList = useList;
      this.rules = rules;
      this.tag = tag;
      if (this.useList) {
         this.ranges = EMPTY_DEQUE;
         this.flatRanges = new ArrayList();
      } else {
         this.ranges = new ArrayDeque();
         this.flatRanges = Collections.EMPTY_LIST;
      }

   }

   public final int[] getIntRanges(LayoutNode2 from, int index) {
      // When the start read at offset -2 equals index - 1, the last start/scope pair is removed,
      // and an emptied list is rebuilt below.
      if (!this.flatRanges.isEmpty() && ((Integer)ListUtils.getIndexed(this.flatRanges, -2)).intValue() == index - 1) {
         ListUtils.removeLast(this.flatRanges);
         ListUtils.removeLast(this.flatRanges);
      }

      if (this.flatRanges.isEmpty()) {
         this.lastIndex = -1;
         this.collectScopes(from, index);
         // The single pair added by the rebuild starts at -1, so its start is forced to 0.
         // Example: with an empty list, index 5 and scope s, recordScope adds [-1, s], which
         // becomes [0, s].
         this.flatRanges.set(this.flatRanges.size() - 2, 0);
      }

      return this.flatRanges.stream().mapToInt(value -> ((Integer)value).intValue()).toArray();
   }

   public final IndexedRange[] getRanges(LayoutNode2 from, int index) {
      if (!this.ranges.isEmpty() && ((IndexedRange)this.ranges.getLast()).getStartIndex() == index - 1) {
         this.ranges.removeLast();
      }

      if (this.ranges.isEmpty()) {
         this.lastIndex = -1;
         this.collectScopes(from, index);
         ((IndexedRange)this.ranges.getLast()).setStartIndex(0);
      }

      return (IndexedRange[])this.ranges.toArray(new IndexedRange[0]);
   }

   public void collectScopes(LayoutNode2 from, int index) {
      this.recordScope(from.selectors, index);
   }

   public void recordScope(CssSelectorChain chain, int end) {
      // Ends not beyond the previous range are ignored, so ranges stay ascending.
      if (this.lastIndex >= end) {
         return;
      }

      if (this.useList) {
         int scope = chain != null ? chain.baseScope : 0;
         if (!this.rules.isEmpty()) {
            List parts = chain != null ? chain.getParts() : Collections.emptyList();
            Iterator iterator = this.rules.iterator();

            // Every matching rule is applied in turn.
            while(iterator.hasNext()) {
               ScopeRule rule = (ScopeRule)iterator.next();
               if (rule.matcher.matches(parts)) {
                  scope = Scopes.combine(scope, 0, rule.scope, null, -1, 0, 0);
               }
            }
         }

         // A pair is added only when the scope differs from the last stored scope, so equal
         // consecutive scopes extend the previous range; lastIndex still advances.
         if (this.flatRanges.isEmpty() || ((Integer)ListUtils.last(this.flatRanges)).intValue() != scope) {
            this.flatRanges.add(this.lastIndex);
            this.flatRanges.add(scope);
         }

         this.lastIndex = end;
      } else {
         List parts = chain != null ? chain.getParts() : Collections.emptyList();
         this.ranges.add(new ScopeTracker.ScopeRange(this.lastIndex, end, parts));
         this.lastIndex = end;
      }

   }

   /**
    * startIndex is mutable so getRanges can reset a rebuilt range's start from -1 to 0.
    */
   public static final class ScopeRange implements IndexedRange {
      public int startIndex;
      public final int endIndex;
      public final List scopes;

      public ScopeRange(int startIndex, int endIndex, List scopes) {
         this.startIndex = startIndex;
         this.endIndex = endIndex;
         this.scopes = scopes;
      }

      @Override
      public void setStartIndex(int value) {
         this.startIndex = value;
      }

      @Override
      public int getStartIndex() {
         return this.startIndex;
      }

      @Override
      public String toString() {
         return "{startIndex: " + this.startIndex + ", endIndex: " + this.endIndex + ", scopes: " + this.scopes + "}";
      }
   }
}
