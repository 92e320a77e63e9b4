/*
 * Declares a matcher that creates a default value, matches text at an offset, collects matches
 * from a state and compares two values for equivalence.
 */
package unnamed;

import java.util.List;

public interface ValueMatcher2 extends Identifiable {
   Object createDefault();

   List collectMatches(MatchState state);

   boolean isEquivalent(Object first, Object second);

   MatchState matchAt(CharSequence text, Object value, int offset);

   public static class MatchState {
      public Object value;
      public List matches;
      public List remaining;

      public MatchState(Object value, List matches, List remaining) {
         this.value = value;
         this.matches = matches;
         this.remaining = remaining;
      }

      /**
       * Drops the remaining list and returns this same state, so calls can be chained.
       */
      public MatchState clearRemaining() {
         this.remaining = null;
         return this;
      }
   }
}
