/*
 * Keeps a small draggable trigger window floating over the app's topmost visible application
 * window. attach registers an activity lifecycle callback and a Curtains root-view listener; both
 * of them, like attach itself, only post update() to the main-thread handler after 50 ms. update()
 * finds the current target window. When the overlay is missing or sits on another window token, it
 * removes the overlay and builds a new one on that token. State lives in static fields shared by
 * every call, and overlayX/overlayY keep the last position, so a rebuilt overlay reappears where
 * it was dragged.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import curtains.Curtains;
import curtains.OnRootViewsChangedListener;
import curtains.WindowsKt;

import java.util.List;
import java.util.ListIterator;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.ranges.RangesKt;

public final class OverlayManager {
    public static Application application;
    public static WindowManager windowManager;
    /**
     * Set by attach and cleared by detach; updateTarget does nothing while it is false.
     */
    public static volatile boolean attached;
    /**
     * Changed only through setVisible; moveOverlayBy ignores drags while it is false.
     */
    public static volatile boolean shown;
    public static TriggerView overlayView;
    public static WindowManager.LayoutParams overlayParams;
    /**
     * Lifecycle owner of the current overlay view; it is destroyed whenever the view is removed or
     * fails to be added.
     */
    public static OverlayLifecycleOwner overlayHelper;
    public static View targetView;
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public static OnRootViewsChangedListener rootViewsListener;
    /**
     * Last overlay position in pixels. Zero on both axes means no position is stored yet, so
     * showOverlay applies its defaults.
     */
    public static int overlayX;
    public static int overlayY;
    public static final OverlayManager INSTANCE = new OverlayManager();
    /**
     * Main-looper handler, so every scheduled update runs on the UI thread whichever thread asked
     * for it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static final int SPACING = 8;

    /**
     * Stores the application and window manager, registers both triggers and schedules a first
     * update; a second call before detach returns at once.
     */
    public final void attach(Application application) {
        if (attached) {
            return;
        }
        attached = true;
        this.application = application;

        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);

        Application.ActivityLifecycleCallbacks callbacks = new LifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(callbacks);
        lifecycleCallbacks = callbacks;

        OnRootViewsChangedListener listener = OverlayManager::onRootViewsChanged;
        Curtains.getOnRootViewsChangedListeners().add(listener);
        rootViewsListener = listener;

        scheduleUpdate();
    }

    /**
     * Unregisters both triggers, forgets the target and removes the overlay. Updates already
     * posted still run, but they stop at the attached check in updateTarget.
     */
    public final void detach() {
        if (!attached) {
            return;
        }
        attached = false;

        OnRootViewsChangedListener listener = rootViewsListener;
        if (listener != null) {
            Curtains.getOnRootViewsChangedListeners().remove(listener);
        }
        rootViewsListener = null;

        Application.ActivityLifecycleCallbacks callbacks = lifecycleCallbacks;
        if (callbacks != null) {
            Application application_ = application;
            if (application_ != null) {
                application_.unregisterActivityLifecycleCallbacks(callbacks);
            }
        }
        lifecycleCallbacks = null;

        targetView = null;
        removeOverlay();
    }

    /**
     * Returns without change when no target window is found or the target has no token yet;
     * otherwise it rebuilds only when the check below asks for it.
     */
    public final void updateTarget() {
        if (!attached) {
            return;
        }

        View newTarget = findTargetView();
        if (newTarget == null) {
            return;
        }

        IBinder token = newTarget.getWindowToken();
        if (token == null) {
            return;
        }

        // the overlay is rebuilt only when it no longer sits on the current target window
        boolean needUpdate =
                overlayView == null
                        || targetView != newTarget
                        || overlayParams == null
                        || overlayParams.token != token;

        if (!needUpdate) {
            return;
        }

        // The old overlay is removed before the target changes, so its lifecycle owner is
        // destroyed and its window is released before a new one is added.
        removeOverlay();
        targetView = newTarget;
        showOverlay();
    }

    /**
     * Walks the Curtains root views from last to first and returns the first one that passes every
     * check, or null when all are skipped.
     */
    public final View findTargetView() {
        List roots = Curtains.getRootViews();
        Object match = null;
        // topmost visible application window other than the overlay itself
        for (ListIterator<View> iterator = roots.listIterator(roots.size());
             iterator.hasPrevious();
        ) {
            final View view = iterator.previous();
            View candidate = view;

            if (candidate == overlayView) continue;

            WindowManager.LayoutParams wp =
                    candidate.getLayoutParams()
                            instanceof WindowManager.LayoutParams
                            ? (WindowManager.LayoutParams) candidate.getLayoutParams()
                            : null;

            // Roots without WindowManager params get type 0, which passes the system-window check
            // below.
            int type = wp != null ? wp.type : 0;

            // Types at or above FIRST_SYSTEM_WINDOW are system windows rather than application
            // windows, so they are skipped.
            if (type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) continue;
            // Only roots that Curtains maps to a phone window qualify.
            if (WindowsKt.getPhoneWindow(candidate) == null) continue;
            if (candidate.getWindowToken() == null) continue;
            if (!candidate.isShown()) continue;

            match = view;
            break;
        }

        return (View) match;
    }

    /**
     * Builds a new trigger view on the target's window token and adds it through the window
     * manager. On success it records the view, params and lifecycle owner; on failure it destroys
     * the lifecycle owner and records nothing.
     */
    public final void showOverlay() {
        WindowManager wm = windowManager;
        if (wm == null) {
            return;
        }

        Context app = application;
        if (app == null) {
            return;
        }

        View target = targetView;
        if (target == null) {
            HookLogger.warn("InspectorTrigger no target window", "ViewInspector");
            return;
        }

        IBinder token = target.getWindowToken();
        if (token == null) {
            return;
        }

        // The loader's context is preferred for creating the view; the application is only the
        // fallback.
        Context context = LoaderInfo.INSTANCE.getAppContext();
        if (context == null) {
            context = app;
        }

        TriggerView view =
                new TriggerView(context);
        // The owner is driven to resumed and installed as view-tree lifecycle, saved-state and
        // view-model owner before addView, because a view added straight to the window manager has
        // no activity ancestor to supply them.
        OverlayLifecycleOwner helper = new OverlayLifecycleOwner();
        helper.onCreate();
        helper.onStart();
        helper.onResume();
        ViewTreeLifecycleOwner.set(view, helper);
        ViewTreeSavedStateRegistryOwner.set(view, helper);
        ViewTreeViewModelStoreOwner.set(view, helper);

        // Sizes scale with density: at density 2.0 the width is 240 px and the default position is
        // (32, 320).
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (120f * density);
        // Defaults are applied only while no position is stored; a position dragged exactly to (0,
        // 0) is also replaced by the default.
        if (overlayX == 0 && overlayY == 0) {
            overlayX = (int) (16f * density);
            overlayY = (int) (160f * density);
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The target's token together with the attached-dialog type makes the overlay a sub-window
        // of the target window, which is why a changed token forces a rebuild.
        params.token = token;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // Not focusable, so key input keeps going to the app window underneath.
        params.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = overlayX;
        params.y = overlayY;

        view.setContent(InspectorComposables.INSTANCE.getTriggerContent());

        // addView can throw, for example when the token is no longer valid; the fields are
        // assigned only after it returns.
        try {
            wm.addView(view, params);
            overlayView = view;
            overlayParams = params;
            overlayHelper = helper;
        } catch (Exception exception) {
            helper.onDestroy();
        }
    }

    /**
     * Destroys the lifecycle owner and removes the view at once. It always clears the three
     * overlay fields, even when removal throws or no overlay was shown.
     */
    public final void removeOverlay() {
        TriggerView view = overlayView;
        if (view != null) {
            OverlayLifecycleOwner helper = overlayHelper;
            if (helper != null) {
                helper.onDestroy();
            }

            try {
                WindowManager wm = windowManager;
                if (wm != null) {
                    wm.removeViewImmediate(view);
                }
            } catch (Exception ignored) {
            }
        }

        overlayView = null;
        overlayParams = null;
        overlayHelper = null;
    }

    public static final void setVisible(boolean visible) {
        shown = visible;
    }

    /**
     * Runnable target of every scheduled update.
     */
    public static void update() {
        INSTANCE.updateTarget();
    }

    public static final void requestUpdate(OverlayManager overlayManager) {
        overlayManager.scheduleUpdate();
    }

    /**
     * Both arguments are ignored; any root being added or removed just schedules an update.
     */
    public static void onRootViewsChanged(View view, boolean added) {
        INSTANCE.scheduleUpdate();
    }

    public final void scheduleUpdate() {
        // Each call posts its own callback, so several triggers close together each run
        // updateTarget; the rebuild check keeps the repeated runs cheap.
        handler.postDelayed(OverlayManager::update, 50L);
    }

    public static final void dragOverlay(OverlayManager overlayManager, float dx, float dy) {
        overlayManager.moveOverlayBy(dx, dy);
    }

    /**
     * Moves the overlay by a drag delta, clamps it to the screen and skips the window update for
     * moves of at most one pixel on both axes.
     */
    public final void moveOverlayBy(float dx, float dy) {
        if (!shown) return;

        WindowManager.LayoutParams params = overlayParams;
        if (params == null) return;

        WindowManager wm = windowManager;
        if (wm == null) return;

        Context app = application;
        if (app == null) return;

        android.content.res.Resources resources = app.getResources();
        if (resources == null) return;

        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm == null) return;

        // With the overlay's TOP|START gravity, both deltas pass through unchanged.
        Pair delta = computeOffset(params.gravity, dx, dy);
        float deltaX = ((Number) delta.component1()).floatValue();
        float deltaY = ((Number) delta.component2()).floatValue();

        // The int cast truncates toward zero: x 100 plus a delta of 2.7 gives 102.
        int newX = (int) (params.x + deltaX);
        int newY = (int) (params.y + deltaY);

        // Clamped to keep the window on screen: with widthPixels 1080 and width 240, x stays
        // within 0..840.
        newX =
                RangesKt.coerceIn(
                        newX,
                        0,
                        dm.widthPixels - params.width);
        newY =
                RangesKt.coerceIn(
                        newY,
                        0,
                        dm.heightPixels - params.height);

        // Moves of one pixel or less on both axes are dropped and not added up for later calls.
        if (Math.abs(newX - params.x) <= 1 && Math.abs(newY - params.y) <= 1) return;

        params.x = newX;
        params.y = newY;
        // Stored so that the next rebuilt overlay starts at this position.
        overlayX = newX;
        overlayY = newY;

        try {
            wm.updateViewLayout(overlayView, (ViewGroup.LayoutParams) params);
        } catch (Throwable ignored) {
        }
    }

    // drag deltas are mirrored on axes where the window is anchored to the end or bottom edge
    public final Pair computeOffset(int gravity, float deltaX, float deltaY) {
        float x;
        float y;
        // Example: gravity BOTTOM|END with delta (5, -3) yields (-5, 3).
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
            case Gravity.END:
                x = -deltaX;
                break;
            default:
                x = deltaX;
                break;
        }

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                y = -deltaY;
                break;
            default:
                y = deltaY;
                break;
        }

        return TuplesKt.to(Float.valueOf(x), Float.valueOf(y));
    }
}
