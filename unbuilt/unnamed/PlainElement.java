/*
 * A BaseElement subclass that adds no members or behaviour of its own.
 */
package unnamed;

public class PlainElement extends BaseElement {
}
