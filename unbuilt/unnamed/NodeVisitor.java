package unnamed;

/**
 * Callback contract that receives a SyntaxNode together with a NodeContext.
 */
public interface NodeVisitor {


    void visit(SyntaxNode node, NodeContext context);
}
