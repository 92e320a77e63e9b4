package unnamed;

/**
 * Adds no members and only narrows BaseMarker as a type.
 */
public interface DerivedMarker extends BaseMarker {}
