/*
 * Combines ScrollableTarget and IndexedLayout without adding any members.
 */
package unnamed;

public interface ScrollableSnapHost extends ScrollableTarget, IndexedLayout
{
}
