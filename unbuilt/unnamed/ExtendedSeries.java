package unnamed;

/**
 * Extends Named and adds no members of its own.
 */
public interface ExtendedSeries extends Named {
}
