/*
 * Tracks up to 24 bytes of recent input, cut only at character boundaries given by a CharClass,
 * along with a model, a tail state, a tag and a completeness flag. feed appends input bytes.
 * reconcile narrows the bytes to the prefix shared with another state, and append joins another
 * state's bytes on. updateIfCheaper replaces this state with another when the model comparison is
 * positive. estimateCost and updateIfCheaper pass numbers based on size and tag to
 * StateModel.compare, and reset clears everything, with -1 marking the tag unset.
 */
package unnamed;

public final class HistoryState {
   public final StateModel model;
   public final TailState tailState = new TailState();
   /**
    * Number of bytes of buffer in use, from 0 to buffer.length.
    */
   public int size;
   /**
    * Negative means unset. It is 0, not -1, after the constructor, until reset runs.
    */
   public int tag;
   public boolean isComplete;
   public final byte[] buffer = new byte[24];

   public HistoryState() {
      this.model = new StateModel();
   }

   public void reset() {
      this.model.clear();
      this.tailState.clear();
      this.isComplete = false;
      this.tag = -1;
      this.size = 0;
   }

   public void copyFrom(HistoryState other) {
      this.model.copyFrom(other.model);
      this.tailState.copyFrom(other.tailState);
      this.isComplete = other.isComplete;
      this.tag = other.tag;
      this.size = other.size;
      System.arraycopy(other.buffer, 0, this.buffer, 0, this.buffer.length);
   }

   public boolean isFull() {
      return this.size >= this.buffer.length;
   }

   public int estimateCost(Encoder encoder) {
      int numSymbols = encoder.symbolCount;
      if (numSymbols <= 0) {
         return -1;
      } else {
         // Cost is 20 per byte, doubled when tag is 0 or unset: size 3 with tag -1 gives 120, and
         // 8 symbols allow 200 / 8 = 25 states.
         int numBits = this.size * 20 * (this.tag > 0 ? 1 : 2);
         int maxNumStates = 200 / numSymbols;
         return this.model.compare(encoder.model, numBits, maxNumStates);
      }
   }

   public void feed(byte[] input, int offset, int end, boolean complete, CharClass charClass) {
      int memOffset = this.size;
      int memSize = this.buffer.length;

      // Copies whole characters only: a character that would pass the 24-byte end stops the copy,
      // as a 3-byte character does at size 22. If end falls inside a character, only its bytes
      // before end are copied.
      while (offset < end && memOffset < memSize) {
         int charSize = charClass.charLength(input, offset, end);
         if (memOffset + charSize > memSize) {
            break;
         }

         for (int i = 0; i < charSize && offset < end; i++) {
            this.buffer[memOffset] = input[offset];
            memOffset++;
            offset++;
         }
      }

      this.size = memOffset;
   }

   public void reconcile(HistoryState other, Estimator estimator) {
      // When either state is empty nothing can be shared, so this state is cleared.
      if (other.size != 0 && this.size != 0) {
         if (!this.model.isCompatible(other.model)) {
            this.reset();
         } else {
            int matchOffset = 0;

            // Keep only the common prefix made of whole characters.
            while (matchOffset < this.size && matchOffset < other.size && this.buffer[matchOffset] == other.buffer[matchOffset]) {
               int charSize = estimator.charClass.charLength(this.buffer, matchOffset, this.size);
               int i = 1;

               while (i < charSize && matchOffset + i < other.size && this.buffer[matchOffset + i] == other.buffer[matchOffset + i]) {
                  i++;
               }

               // A character that matches only in part is not kept: single-byte texts abc and abd
               // keep 2 bytes.
               if (i < charSize) {
                  break;
               }

               matchOffset += charSize;
            }

            // Completeness can only be lost here. It drops when the other state is incomplete or
            // when either side had bytes past the shared prefix.
            if (!other.isComplete || matchOffset < other.size || matchOffset < this.size) {
               this.isComplete = false;
            }

            this.size = matchOffset;
            int oTag = other.tag;
            // An unset tag takes the other's, two set tags are ORed, and an unset other tag leaves
            // this one as it is.
            if (this.tag < 0) {
               this.tag = oTag;
            } else if (oTag >= 0) {
               this.tag = this.tag | oTag;
            }

            this.tailState.intersect(other.tailState);
            if (!this.isComplete) {
               this.tailState.flags = 0;
            }
         }
      } else {
         this.reset();
      }
   }

   public void append(HistoryState other, CharClass charClass) {
      // An unset tag adopts the other's; two set tags that differ end the call with nothing
      // changed.
      if (this.tag < 0) {
         this.tag = other.tag;
      } else if (this.tag != other.tag) {
         return;
      }

      int topSize = other.size;
      int memOffset = this.size;
      int memSize = this.buffer.length;

      int offset = 0;
      while (offset < topSize) {
         int charSize = charClass.charLength(other.buffer, offset, topSize);
         if (memOffset + charSize > memSize) {
            break;
         }

         for (int i = 0; i < charSize && offset < topSize; offset++) {
            this.buffer[memOffset] = other.buffer[offset];
            memOffset++;
            i++;
         }
      }

      this.size = memOffset;
      // Complete only when every byte of other fit and other was complete; this state's earlier
      // flag plays no part.
      this.isComplete = offset == topSize && other.isComplete;
      // The merge goes into a fresh TailState, so this.tailState reaches combine unchanged and is
      // overwritten only afterwards.
      TailState combinedState = new TailState();
      combinedState.combine(this.tailState, other.tailState, 1, 1);
      if (!this.isComplete) {
         combinedState.flags = 0;
      }

      this.tailState.copyFrom(combinedState);
   }

   public void updateIfCheaper(HistoryState other, CharClass charClass) {
      int newCost1 = this.size;
      int newCost2 = other.size;
      if (newCost2 != 0) {
         if (newCost1 == 0) {
            this.copyFrom(other);
         } else {
            // When both states are short, the costs come from the first byte's charCost, plus 5
            // when there is a second byte, instead of from the byte counts.
            if (newCost1 <= 2 && newCost2 <= 2) {
               newCost1 = Encoder.charCost(charClass, this.buffer[0] & 255);
               newCost2 = Encoder.charCost(charClass, other.buffer[0] & 255);
               if (this.size > 1) {
                  newCost1 += 5;
               }

               if (other.size > 1) {
                  newCost2 += 5;
               }
            }

            // Example outside the short case: sizes 5 and 8 with this.tag -1 and other.tag 3 pass
            // 10 and 8 to compare, and a positive result copies other in.
            if (this.tag <= 0) {
               newCost1 *= 2;
            }

            if (other.tag <= 0) {
               newCost2 *= 2;
            }

            int cost = this.model.compare(other.model, newCost1, newCost2);
            if (cost > 0) {
               this.copyFrom(other);
            }
         }
      }
   }
}
