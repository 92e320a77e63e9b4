/*
 * Reports readiness and enabled state, takes a two-argument listener, and can be reset.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface Playable {
  boolean isReady();

  boolean isEnabled();

  void setListener(Function2 newListener);

  void reset();
}
