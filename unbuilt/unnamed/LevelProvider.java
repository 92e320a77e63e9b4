/*
 * Provider type that also exposes an integer level.
 */
package unnamed;

public interface LevelProvider extends ProviderBase, ProviderMarker {

    int getLevel();
}
