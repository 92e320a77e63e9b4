/*
 * Abstract class that adds no members to the AbstractCloneable type it extends.
 */
package unnamed;

public abstract class AbstractBase extends AbstractCloneable {
}
