/*
 * Plain mutable holder for visibility, size, gravity and flag values.
 */
package unnamed;

public class ScrollState2 {
    public boolean visible;
    public int height, gravity, width;
    public int flags;
}
