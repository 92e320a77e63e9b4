/*
 * Adds nothing to TreeNode2; its constructor only passes the editor up.
 */
package unnamed;

public final class CheckedWrapper extends TreeNode2 {

    public CheckedWrapper(CodeEditor editor) {
        super(editor);
    }
}
