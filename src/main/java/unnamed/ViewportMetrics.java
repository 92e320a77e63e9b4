/*
 * Contract exposing a visibility flag plus start and end offsets as floats.
 */
package unnamed;

public interface ViewportMetrics {

  boolean isVisible();

  float getStartOffset();

  float getEndOffset();
}
