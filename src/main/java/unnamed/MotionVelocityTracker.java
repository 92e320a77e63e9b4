/*
 * Estimates scroll velocity from recent scroll-axis samples kept in a 20-slot ring buffer.
 * addMovement stores each event's scroll value and time, and starts a fresh series after a pause
 * of more than 40 ms. computeCurrentVelocity derives a velocity from the samples of the last 100
 * ms, scales and clamps it, and stores it for getVelocity to read. calculateVelocity also shrinks
 * size as it drops stale samples, so it changes the buffer state that addMovement relies on.
 */
package unnamed;

import android.view.MotionEvent;

public class MotionVelocityTracker {
   /**
    * Slot of the newest sample; size counts the valid samples ending at this slot and going
    * backwards.
    */
   public int head;
   public final long[] eventTimes;
   public final float[] axisValues;
   public int size;
   public float velocity;

   public MotionVelocityTracker() {
      this.axisValues = new float[20];
      this.eventTimes = new long[20];
      this.velocity = 0.0F;
      this.size = 0;
      this.head = 0;
   }

   /**
    * Turns accumulated energy back into a signed velocity as sqrt(2·|value|). For example, -8
    * gives -4.
    */
   public static float signedSqrt(float value) {
      return (value < 0.0F ? -1.0F : 1.0F) * (float)Math.sqrt(Math.abs(value) * 2.0F);
   }

   public void addMovement(MotionEvent event) {
      long eventTime = event.getEventTime();
      // A pause of more than 40 ms starts a new series of samples
      if (this.size != 0 && eventTime - this.eventTimes[this.head] > 40L) {
         this.reset();
      }

      // The head moves before the write, so it always points at the newest sample; once size
      // reaches 20, each new sample overwrites the oldest.
      this.head = (this.head + 1) % 20;
      if (this.size != 20) {
         ++this.size;
      }

      // 26 is MotionEvent.AXIS_SCROLL
      this.axisValues[this.head] = event.getAxisValue(26);
      this.eventTimes[this.head] = eventTime;
   }

   /**
    * Only the count and the velocity are cleared; the stored samples stay in the arrays until they
    * are overwritten.
    */
   public final void reset() {
      this.size = 0;
      this.velocity = 0.0F;
   }

   /**
    * Event times are in milliseconds, so units rescales a per-millisecond velocity, for example
    * 1000 for per second. The result is clamped to ±|absMax|: 3 per ms with units 1000 gives 3000,
    * and absMax 2000 clamps that to 2000.
    */
   public void computeCurrentVelocity(int units, float absMax) {
      this.velocity = this.calculateVelocity() * units;
      if (this.velocity < -Math.abs(absMax)) {
         this.velocity = -Math.abs(absMax);
      } else if (this.velocity > Math.abs(absMax)) {
         this.velocity = Math.abs(absMax);
      }
   }

   /**
    * Only axis 26 has a value; it is the one stored by the last computeCurrentVelocity call, and
    * any other axis reads 0.
    */
   public float getVelocity(int axis) {
      if (axis != 26) {
         return 0.0F;
      }

      return this.velocity;
   }

   public final float calculateVelocity() {
      if (this.size < 2) {
         return 0.0F;
      }

      // Slot of the oldest valid sample. For example, head 2 and size 5 give (2+20-4)%20 = 18.
      int index = (this.head + 20 - (this.size - 1)) % 20;
      long newestTime = this.eventTimes[this.head];
      long oldestTime;
      // Drop samples older than 100 ms
      while (true) {
         oldestTime = this.eventTimes[index];
         if (newestTime - oldestTime <= 100L) {
            break;
         }

         // The loop always stops by the newest sample at the latest, since its own time difference
         // is 0. Dropping a sample lowers size permanently, so later calls do not see it either.
         --this.size;
         index = (index + 1) % 20;
      }

      if (this.size < 2) {
         return 0.0F;
      }

      // With two samples, the newer sample's scroll value is treated as a delta and divided by the
      // time gap; equal times return 0 instead of dividing by zero.
      if (this.size == 2) {
         int next = (index + 1) % 20;
         long nextTime = this.eventTimes[next];
         if (oldestTime == nextTime) {
            return 0.0F;
         }

         return this.axisValues[next] / (nextTime - oldestTime);
      }

      // Accumulates kinetic energy over the samples and converts it back to a velocity
      float energy = 0.0F;
      int samples = 0;
      for (int i = 0; i < this.size - 1; ++i) {
         int current = i + index;
         long currentTime = this.eventTimes[current % 20];
         int next = (current + 1) % 20;
         // Pairs with identical times are skipped, which avoids a division by zero.
         if (this.eventTimes[next] != currentTime) {
            ++samples;
            float previousVelocity = signedSqrt(energy);
            float currentVelocity = this.axisValues[next] / (this.eventTimes[next] - currentTime);
            // Each step adds (v − previous) · |v|. Halving the first step makes a single sample
            // give energy v·|v|/2, so signedSqrt returns v itself: v=4 gives 16, halved to 8, and
            // sqrt(16) is 4.
            energy += (currentVelocity - previousVelocity) * Math.abs(currentVelocity);
            if (samples == 1) {
               energy *= 0.5F;
            }
         }
      }

      return signedSqrt(energy);
   }
}
