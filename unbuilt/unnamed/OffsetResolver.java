/*
 * Maps a position to a minimum and a maximum using a unit converter.
 */
package unnamed;

public interface OffsetResolver {
    int resolveMin(UnitConverter unitConverter, int position);

    int resolveMax(UnitConverter unitConverter, int position);
}
