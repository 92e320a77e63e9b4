/*
 * Node carrying optional minimum and maximum sizes as nullable Integers; binding adds nothing
 * beyond the base node's behavior.
 */
package unnamed;

public class SizeRange extends BaseNode {
    public Integer minSize;
    public Integer maxSize;

    @Override
    public void bind(NodeContext scope) {
        super.bind(scope);
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public void setMinSize(Integer minSize) {
        this.minSize = minSize;
    }
}
