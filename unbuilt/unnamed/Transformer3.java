/*
 * Declares a step that produces a node visitor from a transform context.
 */
package unnamed;

public interface Transformer3 {
    NodeVisitor transform(TransformContext transformContext);
}
