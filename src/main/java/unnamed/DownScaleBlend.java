/*
 * Immutable value holding a low and a high exponent plus a float blend weight. It is compared and
 * hashed by all three fields.
 */
package unnamed;

public final class DownScaleBlend {
    public final int expLo;
    public final int expHi;
    public final float blend;

    public DownScaleBlend(int expLo, int expHi, float blend) {
        this.expLo = expLo;
        this.expHi = expHi;
        this.blend = blend;
    }

    public final float getBlend() {
        return this.blend;
    }

    public final int getExpHi() {
        return this.expHi;
    }

    public final int getExpLo() {
        return this.expLo;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof DownScaleBlend)) {
            return false;
        }
        DownScaleBlend other = (DownScaleBlend)o;
        if(this.expLo != other.expLo) {
            return false;
        }
        if(this.expHi != other.expHi) {
            return false;
        }
        // Float.compare rather than == makes NaN blends equal to each other and tells 0.0f from
        // -0.0f, which matches Float.hashCode so equal objects hash alike.
        return Float.compare(this.blend, other.blend) == 0;
    }

    @Override
    public int hashCode() {
        // Chains the field hashes by multiplying by 31. For example, expLo 1 and expHi 2 give
        // (1*31+2)*31 = 1023 before the blend hash is added.
        return (Integer.hashCode(this.expLo) * 31 + Integer.hashCode(this.expHi)) * 31 + Float.hashCode(this.blend);
    }

    @Override
    public String toString() {
        return "DownScaleBlend(expLo=" + this.expLo + ", expHi=" + this.expHi + ", blend=" + this.blend + ")";
    }
}
