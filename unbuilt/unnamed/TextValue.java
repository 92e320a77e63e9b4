/*
 * A ToggleableBase that also holds a mutable text string, which is null until set.
 */
package unnamed;

public class TextValue extends ToggleableBase {
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
