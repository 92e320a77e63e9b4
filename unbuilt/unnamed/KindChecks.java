/*
 * Tells whether a kind object suits a numeric kind. A null object matches any kind, and kinds 0 to
 * 2 reject every object. Kind 3 requires an IndexProvider, and all other kinds accept.
 */
package unnamed;

public abstract class KindChecks {
  public static boolean isValidForKind(int kind, KindInfo nodeKind) {
    // a missing kind object matches every kind
    if (nodeKind == null) {
      return true;
    }
    switch (kind) {
      case 0:
      case 1:
      case 2:
        return false;
      case 3:
        return nodeKind instanceof IndexProvider;
      default:
        return true;
    }
  }
}
