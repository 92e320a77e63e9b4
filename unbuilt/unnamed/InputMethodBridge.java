/*
 * Forwards text-input session calls for one view to Android's InputMethodManager and passes that
 * view as the target of every call. The manager is fetched from the view's context on first use
 * and reused afterwards. The batch-edit methods restart input or, on newer API levels, start
 * stylus handwriting.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class InputMethodBridge implements TextInputSessionCallbacks {
    public final Lazy inputMethodManager;

    public final CursorAnchorHelper cursorAnchorHelper;
    public final View view;

    public InputMethodBridge(View view) {
        super();
        this.view = view;
        // NONE mode does no synchronization, so a first access racing across threads may fetch the
        // manager more than once; the lookup waits until some method first needs the manager.
        this.inputMethodManager = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> obtainInputMethodManager(this));
        this.cursorAnchorHelper = new CursorAnchorHelper(view);
    }

    public static InputMethodManager obtainInputMethodManager(InputMethodBridge bridge) {
        // input_method is the Context service name that returns the InputMethodManager.
        Object service = bridge.view.getContext().getSystemService("input_method");
        return (InputMethodManager) service;
    }

    @Override
    public void updateSelection2(int selectionStart, int selectionEnd, int compositionStart, int compositionEnd) {
        this.getInputMethodManager().updateSelection(this.view, selectionStart, selectionEnd, compositionStart, compositionEnd);
    }

    @Override
    public void beginBatchEdit() {
        // Restarting input makes the input method read this view's editor state again.
        this.getInputMethodManager().restartInput(this.view);
    }

    @Override
    public void endBatchEdit() {
        // The handwriting call runs only on API level 34 or above; on older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= 34) {
            StylusHandwriting.instance.startStylusHandwriting(this.getInputMethodManager(), this.view);
        }

    }

    public final InputMethodManager getInputMethodManager() {
        return (InputMethodManager) this.inputMethodManager.getValue();
    }

    @Override
    public boolean isActive() {
        return this.getInputMethodManager().isActive(this.view);
    }

    @Override
    public void updateCursorAnchorInfo(CursorAnchorInfo info) {
        this.getInputMethodManager().updateCursorAnchorInfo(this.view, info);
    }

    @Override
    public void updateExtractedText(int token, ExtractedText text) {
        this.getInputMethodManager().updateExtractedText(this.view, token, text);
    }
}
