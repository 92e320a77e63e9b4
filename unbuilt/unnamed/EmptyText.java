/*
 * Text node built from an empty string; both lengths report the current getText length, or 0 when
 * getText returns null.
 */
package unnamed;

import java.io.IOException;

public class EmptyText extends TextNode {
    public EmptyText() {
        super("");
    }

    public void appendTo(Appendable appendable) throws IOException {
        appendable.append(render(false));
    }

    @Override
    public int getLength() {
        return getTextLength();
    }

    @Override
    public int getTextLength() {
        String text = getText();
        if (text != null) {
            return text.length();
        }
        return 0;
    }
}
