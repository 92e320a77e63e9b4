/*
 * BaseNode subclass that adds no members and inherits all behavior unchanged.
 */
package unnamed;

public class EmptyNode extends BaseNode {
}
