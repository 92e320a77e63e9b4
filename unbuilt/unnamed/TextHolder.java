package unnamed;

/**
 * Subclass of NodeContext that adds one mutable text string with a plain getter and setter.
 */
public class TextHolder extends NodeContext {
    public String text;

    public String getText() {
        return this.text;
    }

    public void setText(String str) {
        this.text = str;
    }
}
