/*
 * Exposes the orientation, layout direction, alignment, offset and reversal flag that a layout
 * reads from its scope.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.Alignment;

public interface LayoutScope {
  public boolean isVertical();
  public LayoutDirection getLayoutDirection();
  public Alignment getAlignment();
  public int getOffset();
  public boolean isHorizontal();
  public boolean isReversed();
}
