/*
 * Marker interface combining ResourceSource and NodeFeature without adding members.
 */
package unnamed;

public interface TimedNode extends ResourceSource, NodeFeature {
}
