/*
 * Adapts an ActionModeCallback to Android's ActionMode.Callback2 by forwarding each callback to
 * the delegate. The one translation is the content rectangle: the delegate returns a Rect2 with
 * fractional edges, and onGetContentRect rounds each edge to whole pixels.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public final class ActionModeCallbackWrapper extends ActionMode.Callback2 implements ActionMode.Callback {
    public final ActionModeCallback delegate;

    public ActionModeCallbackWrapper(ActionModeCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return this.delegate.onActionItemClicked(mode, item);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return this.delegate.onCreateActionMode(mode, menu);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.delegate.onDestroyActionMode(mode);
    }

    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        Rect2 rect = this.delegate.getContentRect(mode, view);
        // Math.round rounds half up, so an edge at 10.5 becomes 11 and one at 10.4 becomes 10;
        // outRect is filled in place.
        outRect.set(
            Math.round(rect.getLeft()),
            Math.round(rect.getTop()),
            Math.round(rect.getRight()),
            Math.round(rect.getBottom())
        );
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return this.delegate.onPrepareActionMode(mode, menu);
    }

}
