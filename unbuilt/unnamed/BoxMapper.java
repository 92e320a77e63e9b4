/*
 * Converts an EdgeBox into a Rect2 with the same four edges.
 */
package unnamed;

public abstract class BoxMapper {
    public static final Rect2 toModel(EdgeBox box) {
        return new Rect2(box.getLeft(), box.getTop(), box.getRight(), box.getBottom());
    }
}
