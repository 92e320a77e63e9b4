/*
 * Looks up a measure result in a source at a long position.
 */
package unnamed;

public interface Seeker {
    MeasureResult getAt(SeekSource source, long pos);
}
