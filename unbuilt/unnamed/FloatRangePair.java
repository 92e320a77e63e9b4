package unnamed;

public final class FloatRangePair {
    public static final int SIZE = FloatAxis.SIZE;
    public final FloatAxis xAxis;
    public final FloatAxis yAxis;

    public FloatRangePair() {
        this.xAxis = new FloatAxis(true);
        this.yAxis = new FloatAxis(true);
    }

    // The packed value holds the x float in the high 32 bits and the y float in the low 32 bits
    public final void set(long j, long j2) {
        this.xAxis.put(j, Float.intBitsToFloat((int) (j2 >> 32)));
        // The mask keeps the low 32 bits. For 0x3F80000040000000, x is 1.0f and y is 2.0f.
        this.yAxis.put(j, Float.intBitsToFloat((int) (j2 & 4294967295L)));
    }

    public final long pack() {
        return OffsetFactory.pack(this.xAxis.encode(Float.MAX_VALUE), this.yAxis.encode(Float.MAX_VALUE));
    }
}
