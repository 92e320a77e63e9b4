/*
 * Snapshot mutation policy whose equivalent always returns false, so every assignment counts as a
 * change, even of an equal value.
 */
package unnamed;

import androidx.compose.runtime.SnapshotMutationPolicy;

public final class NeverEqualPolicy implements SnapshotMutationPolicy {

  public static final NeverEqualPolicy INSTANCE = new NeverEqualPolicy();

  @Override
  public boolean equivalent(Object first, Object second) {
    return false;
  }

  @Override
  public String toString()  {
    return "NeverEqualPolicy";
  }
}
