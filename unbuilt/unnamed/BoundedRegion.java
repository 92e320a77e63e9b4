/*
 * Contract for a region that can test containment, grow, intersect others and report its bounds.
 */
package unnamed;

public interface BoundedRegion {
    boolean contains(WindowRect window);

    void expandTo(WindowRect rect);

    boolean intersects(BoundedRegion other);

    boolean isEmpty();

    WindowRect getBounds();
}
