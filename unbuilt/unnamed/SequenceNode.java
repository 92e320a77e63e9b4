/*
 * Node holding an ordered list of child elements, required non-null, plus a flow-style flag. b()
 * tags it as np7.SEQUENCE. In toString, children that are sk1 instances appear as identity hashes
 * and other children through their own toString.
 */
package unnamed;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class SequenceNode extends sk1 {
    public final List elements;

    public SequenceNode(final eab startMark, final boolean flowStyle, final List elements,
                        final d94 tag, final Optional endMark, final Optional blockComment) {
        super(startMark, tag, endMark, blockComment);
        this.elements = Objects.requireNonNull(elements, "value in a Node is required.");
        // c is inherited and takes the flowStyle flag.
        c = flowStyle;
    }

    @Override
    public np7 b() {
        return np7.SEQUENCE;
    }

    public List getElements() {
        return this.elements;
    }

    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        for (final yo7 v : (List<yo7>) getElements()) {
            if (v instanceof sk1) {
                buf.append(System.identityHashCode(v));
            } else {
                buf.append(v.toString());
            }
            buf.append(",");
        }
        // Removes the trailing comma. An empty list skips this step and prints value=[].
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return "<" + this.getClass().getName() + " (tag=" + d() + ", value=[" + buf + "])>";
    }
}
