/*
 * Mutable tree node with start, end and index values that are all -1 when unset, plus a growable
 * array of child nodes. addChild, clear and copy all act on that array, and copy duplicates the
 * whole subtree.
 */
package unnamed;

public final class TreeNode {
    public int startIndex = -1;
    public int endIndex = -1; 
    public int index = -1; 

    public TreeNode[] children; 
    public int childCount;

    /**
     * Allocates 8 slots on first use and doubles the array when it is full, giving 8, 16, 32 and
     * so on.
     */
    public void addChild(TreeNode node) {
        if (children == null) {
            children = new TreeNode[8];
        } else {
            if (childCount >= children.length) {
                final TreeNode[] oldBuffer = children;
                children = new TreeNode[children.length << 1];
                System.arraycopy(oldBuffer, 0, children, 0, oldBuffer.length);
            }
        }
        children[childCount] = node;
        childCount++;
    }

    /**
     * Nulls only the used slots and keeps the array's capacity so the node can be reused.
     */
    public void clear() {
        for (int i = 0; i < childCount; i++) {
            children[i] = null;
        }
        childCount = 0;
        endIndex = -1;
        startIndex = -1;
        index = -1;
    }

    /**
     * Copies the start and end indexes and every child recursively. index is not copied and stays
     * -1 in every copy.
     */
    public TreeNode copy() {
        final TreeNode copy = new TreeNode();
        copy.startIndex = startIndex;
        copy.endIndex = endIndex;
        for (int i = 0; i < childCount; i++) {
            TreeNode childCopy = children[i].copy();
            copy.addChild(childCopy);
        }
        return copy;
    }
}
