/*
 * Thin layer over a host's fragment manager. Each dispatch or query method reads the
 * fragmentManager field of the HostCallbacks given at creation, forwards one call to it, and
 * returns its result unchanged. The static create checks the callbacks for null before
 * constructing; the public constructor does not check them.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

public class FragmentController {
    public final HostCallbacks callbacks;

    public FragmentController(HostCallbacks hostCallbacks) {
        this.callbacks = hostCallbacks;
    }

    public static FragmentController create(HostCallbacks hostCallbacks) {
        // Preconditions.checkNotNull fails at once with the message "callbacks == null", instead
        // of letting a later dispatch fail on a null field.
        return new FragmentController((HostCallbacks) Preconditions.checkNotNull(hostCallbacks, "callbacks == null"));
    }

    public void attachHost(ParentFragment fragment) {
        HostCallbacks hostCallbacks = this.callbacks;
        // The same HostCallbacks object is passed as both of the first two arguments, followed by
        // the parent fragment.
        hostCallbacks.fragmentManager.i(hostCallbacks, hostCallbacks, fragment);
    }

    public void dispatchCreate() {
        this.callbacks.fragmentManager.o();
    }

    public boolean dispatchOptionsItemSelected(MenuItem menuItem) {
        return this.callbacks.fragmentManager.q(menuItem);
    }

    public void dispatchStart() {
        this.callbacks.fragmentManager.r();
    }

    public void dispatchResume() {
        this.callbacks.fragmentManager.t();
    }

    public void dispatchPause() {
        this.callbacks.fragmentManager.z();
    }

    public void dispatchStop() {
        this.callbacks.fragmentManager.C();
    }

    public void dispatchDestroy() {
        this.callbacks.fragmentManager.D();
    }

    public void dispatchLowMemory() {
        this.callbacks.fragmentManager.F();
    }

    public boolean dispatchPrepareOptionsMenu() {
        // Always passes true to the manager and returns its boolean result unchanged.
        return this.callbacks.fragmentManager.K(true);
    }

    public androidx.fragment.app.c getFragmentManager() {
        return this.callbacks.fragmentManager;
    }

    public void execPendingTransactions() {
        this.callbacks.fragmentManager.i0();
    }

    public View onCreateView2(View view, String str, Context context, AttributeSet attributeSet) {
        // Hands inflation to the onCreateView of the object that the manager returns from Z(),
        // adding no handling of its own.
        return this.callbacks.fragmentManager.Z().onCreateView(view, str, context, attributeSet);
    }
}
