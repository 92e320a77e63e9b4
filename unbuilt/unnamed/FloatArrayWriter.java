package unnamed;

/**
 * A value writer that can also take a whole float array.
 */
public interface FloatArrayWriter extends ValueWriter {
    void write(float[] fArr);
}
