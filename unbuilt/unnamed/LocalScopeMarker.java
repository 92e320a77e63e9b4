package unnamed;

/**
 * Subtype of LocalScope that adds no members of its own.
 */
public interface LocalScopeMarker extends LocalScope {
}
