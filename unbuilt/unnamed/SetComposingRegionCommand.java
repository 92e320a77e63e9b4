/*
 * Command value that, when applied to a buffer, first calls buffer.a() if buffer.l() is true. It
 * then clamps start and end to the range 0 to h() and passes them to n in ascending order. When
 * the clamped bounds are equal, n is not called.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public final class SetComposingRegionCommand implements pk3 {
   public final int start;
   public final int end;

   public SetComposingRegionCommand(int start, int end) {
      this.start = start;
      this.end = end;
   }

   @Override
   public void a(wk3 buffer) {
      if(buffer.l()) {
         buffer.a();
      }

      // With h() equal to 10, a start of 12 and an end of 3 clamp to 10 and 3, so n(3, 10) is
      // called.
      int clampedStart = RangesKt.coerceIn(this.start, 0, buffer.h());
      int clampedEnd = RangesKt.coerceIn(this.end, 0, buffer.h());
      if(clampedStart != clampedEnd) {
         if(clampedStart < clampedEnd) {
            buffer.n(clampedStart, clampedEnd);
         } else {
            buffer.n(clampedEnd, clampedStart);
         }
      }
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof SetComposingRegionCommand)) {
         return false;
      } else {
         int start = this.start;
         SetComposingRegionCommand command = (SetComposingRegionCommand)other;
         if(start != command.start) {
            return false;
         } else {
            return this.end == command.end;
         }
      }
   }

   @Override
   public int hashCode() {
      // Uses the same two fields that equals compares, so equal commands always give the same
      // hash.
      return this.start * 31 + this.end;
   }

   @Override
   public String toString() {
      return "SetComposingRegionCommand(start=" + this.start + ", end=" + this.end + ')';
   }
}
