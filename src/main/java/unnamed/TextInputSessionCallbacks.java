package unnamed;

import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.ExtractedText;

/**
 * Callbacks of a text input session.
 */
public interface TextInputSessionCallbacks {

    /**
     * Whether the session is active.
     */
    boolean isActive();

    /**
     * Reports the current selection and composition bounds to the session.
     */
    void updateSelection(
            final int offset,
            final int selection,
            final int compositionStart,
            final int compositionEnd);

    /**
     * Updates the cursor anchor information.
     */
    void updateCursorAnchorInfo(final CursorAnchorInfo cursorAnchorInfo);

    /**
     * Updates the extracted text.
     */
    void updateExtractedText(final int i, final ExtractedText text);

    /**
     * Marks the start of a batch of edits that endBatchEdit closes.
     */
    void beginBatchEdit();

    void endBatchEdit();
}
