package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Helper that adds emoji handling to an EditText by wrapping its key listener and input
 * connection.
 */
public final class EmojiEditTextHelper {
    // Helper for all platform API calls. Always not null.
    public final HelperBase mHelper;
    public int mMaxEmojiCount = Integer.MAX_VALUE;
    public int mEmojiReplaceStrategy = 0;

    /**
     * An abstract class for all platform APIs.
     */
    public abstract static class HelperBase {
        public abstract KeyListener getKeyListener(KeyListener keyListener);

        public abstract InputConnection onCreateInputConnection(InputConnection ic, EditorInfo editorInfo);

        public abstract void setEnabled(boolean enabled);
    }

    /**
     * Helper that attaches an emoji text watcher and editable factory to the EditText.
     */
    public static class EnabledHelper extends HelperBase {
        public final EditText mEditText;
        public final EmojiTextWatcher mTextWatcher;

        /**
         * Registers the text watcher and replaces the editable factory on the view as soon as the
         * helper is built.
         */
        public EnabledHelper(EditText editText, boolean expectInitializedEmoji) {
            mEditText = editText;
            mTextWatcher = new EmojiTextWatcher(mEditText, expectInitializedEmoji);
            mEditText.addTextChangedListener(mTextWatcher);
            mEditText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        @Override
        public KeyListener getKeyListener(KeyListener keyListener) {
            // An already wrapped listener is returned as is, so repeated calls never stack
            // wrappers.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            }
            // Null passes straight through, matching the documented contract of the outer
            // getKeyListener.
            if (keyListener == null) {
                return null;
            }
            // Number key listeners are returned unwrapped.
            if (keyListener instanceof NumberKeyListener) {
                return keyListener;
            }
            return new EmojiKeyListener(keyListener);
        }

        @Override
        public InputConnection onCreateInputConnection(InputConnection ic, EditorInfo editorInfo) {
            // An existing emoji connection is reused so it is never wrapped twice.
            if (ic instanceof EmojiInputConnection) {
                return ic;
            }
            return new EmojiInputConnection(mEditText, ic, editorInfo);
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Only the text watcher is switched; key listeners and input connections already
            // wrapped keep their wrappers.
            mTextWatcher.setEnabled(enabled);
        }
    }

    /**
     * Wraps the given key listener so that it handles emoji.
     *
     * @param keyListener key listener to wrap.
     *
     * @return {@code null} if {@code keyListener} param is null, otherwise an emoji compatible
     * key listener.
     */
    public KeyListener getKeyListener(KeyListener keyListener) {
        return mHelper.getKeyListener(keyListener);
    }

    /**
     * Wraps the given input connection so that it handles emoji.
     *
     * @param ic InputConnection to wrap.
     * @param outAttrs EditorInfo to update.
     * @return {@code null} if {@code ic} is null, otherwise the wrapped connection.
     */
    public InputConnection onCreateInputConnection(InputConnection ic,
            EditorInfo outAttrs) {
        // Null is handled here, so the helper's onCreateInputConnection is never called with a
        // null connection.
        if (ic == null) {
            return null;
        }
        return mHelper.onCreateInputConnection(ic, outAttrs);
    }

    /**
     * @param enabled the enable state to set.
     */
    public void setEnabled(boolean enabled) {
        mHelper.setEnabled(enabled);
    }

    /**
     * Constructs a helper for an <code>EditText</code>.
     *
     * @param editText A subject view to enable emojis.
     * @param expectInitializedEmoji passed on to the emoji text watcher.
     */
    public EmojiEditTextHelper(EditText editText, boolean expectInitializedEmoji) {
        // Checked first, because EnabledHelper attaches listeners to the view in its constructor.
        Preconditions2.checkNotNull(editText, "editText cannot be null");
        mHelper = new EnabledHelper(editText, expectInitializedEmoji);
    }
}
