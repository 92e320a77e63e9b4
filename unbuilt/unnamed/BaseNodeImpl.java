/*
 * Concrete subclass of BaseNode that declares no members of its own.
 */
package unnamed;

public class BaseNodeImpl extends BaseNode {
}
