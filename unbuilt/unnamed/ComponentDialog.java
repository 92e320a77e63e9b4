/*
 * Makes a Dialog act as lifecycle, saved-state, back-press and navigation-event owner. The back
 * dispatcher and navigation handler are created lazily on first use. Because the navigation
 * dispatcher is read from the back dispatcher, registering the handler also creates that
 * dispatcher. onBackPressed forwards to the handler, and the dispatcher's fallback calls the plain
 * Dialog back behavior. onCreate wires the platform back dispatcher on API 33+, restores saved
 * state and then moves the lifecycle registry. onStart and onStop drive the registry; onStop also
 * discards it, so the next access builds a new one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import kotlin.Lazy;
import kotlin.LazyKt;

/** An base class for Dialog's that want to be a [LifecycleOwner]. */
public abstract class ComponentDialog extends Dialog implements LifecycleOwner, OnBackPressedDispatcherOwner,
        NavigationEventDispatcherOwner, SavedStateRegistryOwner {
    /**
     * Created lazily by getLifecycleRegistry and set back to null in onStop, so each start/stop
     * cycle gets a fresh registry.
     */
    public LifecycleRegistry lifecycleRegistry;
    /**
     * Built in the field initializer with this dialog as owner; performRestore must run in
     * onCreate before the ON_CREATE event is dispatched.
     */
    public final SavedStateRegistryController savedStateRegistryController =
            SavedStateRegistryController.Companion.create(this);
    /**
     * Creating the handler also registers it with the navigation dispatcher, which in turn forces
     * creation of the back dispatcher.
     */
    public final Lazy navigationEventHandler = LazyKt.lazy(() -> createNavigationEventHandler(this));
    /**
     * The dispatcher's fallback calls Dialog's own onBackPressed, so an unhandled back press still
     * gets default dialog behavior.
     */
    public final Lazy onBackPressedDispatcherLazy = LazyKt.lazy(() -> createOnBackPressedDispatcher(this));

    public ComponentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static NavigationEventHandler createNavigationEventHandler(ComponentDialog dialog) {
        NavigationEventHandler handler = new NavigationEventHandler();
        dialog.getNavigationEventDispatcher().addHandler(handler);
        return handler;
    }

    public static OnBackPressedDispatcher createOnBackPressedDispatcher(ComponentDialog dialog) {
        return new OnBackPressedDispatcher(() -> callSuperOnBackPressed(dialog));
    }

    public static final void callSuperOnBackPressed(ComponentDialog dialog) {
        // Goes through the private helper so the call reaches Dialog.onBackPressed and not this
        // class's override, which would loop back into the handler.
        dialog.superOnBackPressed();
    }

    /** A lazily-created [LifecycleRegistry] for this [ComponentDialog]. */
    public final LifecycleRegistry getLifecycleRegistry() {
        // Check-then-create without synchronization; the first caller allocates the registry.
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        return registry;
    }

    public final NavigationEventHandler getNavigationEventHandler() {
        return (NavigationEventHandler) navigationEventHandler.getValue();
    }

    public void installWindowViewTreeOwners() {
        // Each owner is attached to the window's decor view so views inside the dialog can look
        // them up from the view tree.
        ViewTreeLifecycleOwner.set(getWindow().getDecorView(), this);
        ViewTreeNavigationEventDispatcherOwner.set(getWindow().getDecorView(), this);
        ViewTreeSavedStateRegistryOwner.set(getWindow().getDecorView(), this);
        ViewTreeOnBackPressedDispatcherOwner.set(getWindow().getDecorView(), this);
    }

    @Override
    public Lifecycle getLifecycle() {
        return getLifecycleRegistry();
    }

    @Override
    public NavigationEventDispatcher getNavigationEventDispatcher() {
        // Derived from the back dispatcher, so asking for the navigation dispatcher creates the
        // back dispatcher first.
        return getOnBackPressedDispatcher().getNavigationEventDispatcher();
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return (OnBackPressedDispatcher) onBackPressedDispatcherLazy.getValue();
    }

    @Override
    public SavedStateRegistry getSavedStateRegistry() {
        return savedStateRegistryController.getSavedStateRegistry();
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through the navigation handler instead of straight to Dialog; the
        // dispatcher's fallback supplies the default.
        getNavigationEventHandler().onBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        // The platform OnBackInvokedDispatcher exists only from API 33, so older devices keep the
        // key-event back path.
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedDispatcher onBackInvokedDispatcher = getOnBackInvokedDispatcher();
            onBackPressedDispatcher.setOnBackInvokedDispatcher(onBackInvokedDispatcher);
        }
        // Saved state is restored before ON_CREATE so registry consumers can read it when they
        // observe creation.
        savedStateRegistryController.performRestore(savedInstanceState);
        getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // Saved-state providers write into the same bundle that Dialog produced, so both sets of
        // state travel together.
        savedStateRegistryController.performSave(bundle);
        return bundle;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends ON_RESUME, which moves the registry to its resumed state.
        getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStop() {
        // Sends ON_DESTROY and then drops the registry, so later lifecycle reads get a new
        // registry in its initial state.
        getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        lifecycleRegistry = null;
        super.onStop();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
