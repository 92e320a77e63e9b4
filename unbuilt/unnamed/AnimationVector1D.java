/*
 * A one-dimensional animation vector holding a single float behind gm's index-based interface. b()
 * reports size 1, a(index) reads, e(index, value) writes, d() resets the value to zero and c()
 * makes a new zeroed instance.
 */
package unnamed;

public final class AnimationVector1D extends gm {
    public float value;
    public final int size;

    public AnimationVector1D(float value) {
        super(null);
        this.value = value;
        this.size = 1;
    }

    public final float getValue() {
        return this.value;
    }

    @Override
    public int b() {
        return this.size;
    }

    @Override
    public float a(int index) {
        // Only index 0 exists; any other index, including a negative one, reads as 0.0f instead of
        // throwing.
        return index == 0 ? this.value : 0.0f;
    }

    @Override
    public void e(int index, float value) {
        // Writes to any index other than 0 are ignored and leave value unchanged.
        if (index == 0) {
            this.value = value;
        }
    }

    @Override
    public AnimationVector1D c() {
        return new AnimationVector1D(0.0f);
    }

    @Override
    public void d() {
        this.value = 0.0f;
    }

    @Override
    public String toString() {
        return "AnimationVector1D: value = " + this.value;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another AnimationVector1D whose value compares == to this one's value.
        return other instanceof AnimationVector1D && ((AnimationVector1D) other).value == this .value;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.value);
    }
}
