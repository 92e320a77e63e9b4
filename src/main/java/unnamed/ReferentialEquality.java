/*
 * Snapshot mutation policy under which two values count as equivalent only when they are the same
 * reference, so equal but distinct objects differ.
 */
package unnamed;

import androidx.compose.runtime.SnapshotMutationPolicy;

public final class ReferentialEquality implements SnapshotMutationPolicy {
  public static final ReferentialEquality INSTANCE = new ReferentialEquality();

  @Override
  public boolean equivalent(Object first, Object second)
  {
    return first == second;
  }

  @Override
  public String toString()
  {
    return "ReferentialEqualityPolicy";
  }
}
