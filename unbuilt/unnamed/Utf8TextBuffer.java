package unnamed;

import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Base for text buffers that back their data with a {@code byte[]} array.
 *
 * <p>Subclasses supply the conversion between text and bytes through
 * {@code encodeText} / {@code decodeBytes}.</p>
 */
public abstract class Utf8TextBuffer extends ByteArrayContent {

    /**
     * CharsetDecoder keeps state and is not thread-safe, so this shared instance must not be used
     * by two threads at once.
     */
    public static final CharsetDecoder utf8Decoder = StandardCharsets.UTF_8.newDecoder();

    public String text = TextDefaults.DEFAULT_TEXT;

    public Utf8TextBuffer() {
        // Starts with no data. Until data is set, setTextWithNotify always applies the text.
        super(0);
    }

    /**
     * Encodes the given text using the class-specific encoding strategy.
     *
     * @param text the text to encode
     * @return the encoded byte array
     */
    public abstract byte[] encodeText(String text);

    /**
     * Decodes bytes into text using the class-specific decoding strategy.
     *
     * @param data the raw bytes to decode
     * @return decoded text
     */
    public abstract String decodeBytes(byte[] data);

    @Override
    public void refreshFromData() {
        // Overwrites text from the stored bytes without calling onTextChanged.
        text = decodeBytes(getRawData());
    }

    public String getText() {
        return text;
    }

    /**
     * Called when the text changes. Subclasses may override to trigger
     * side effects.
     */
    public void onTextChanged(String oldText, String newText) {
        // no-op by default
    }

    public void setText(String text) {
        setTextWithNotify(text, true);
    }

    /**
     * Sets the text, optionally suppressing the change notification.
     *
     * @param text   the new text value
     * @param notify if {@code true}, {@link #onTextChanged(String, String)} is called
     *               when the text actually changes
     */
    public void setTextWithNotify(String text, boolean notify) {
        // Null or empty input becomes the default, so this path never stores null or "".
        if (text == null || text.length() == 0) {
            text = TextDefaults.DEFAULT_TEXT;
        }
        String oldText = this.text;
        // With no data stored, the old text is reported as null and the update always applies.
        // Otherwise equal text returns without re-encoding or notifying.
        if (getDataSize() == 0) oldText = null;
        else if (text.equals(oldText)) return;

        applyText(text);
        if (notify) onTextChanged(oldText, text);
    }

    /**
     * Core text application: sets the text field, encodes to bytes,
     * and stores the result.
     */
    public void applyText(String text) {
        // The field is set before the bytes, so getText() and the data agree once this returns.
        this.text = text;
        this.setData(encodeText(text), false);
    }
}
