/*
 * Base class for a back and forward gesture handler. It stores whether each direction is allowed,
 * a config, the current and pending item lists, and the last gesture event. The start and preview
 * methods record a DragEventDelta before calling the subclass hook, with direction -1 for back and
 * 1 for forward. The complete and cancel methods reset the event to Idle first. A change to either
 * direction flag or to the items notifies the owner's navigation when an owner with navigation is
 * set, and attach registers the handler with its owner.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class PredictiveBackHandler {

    public boolean canGoBack;

    public boolean canGoForward;

    public Source config;

    public List items;

    public List pendingItems;

    public DragEvent2 lastEvent;

    public BackHandlerOwner owner;

    /**
     * This back-only form leaves forward disabled.
     */
    public PredictiveBackHandler(Source config, boolean canGoBack) {
        this(config, canGoBack, false);
    }

    public abstract void onBackCancelled();

    /**
     * Does nothing by default, unlike onForwardCompleted.
     */
    public void onBackCompleted() {
    }

    public abstract void onBackProgressed(Subscriber item);

    public abstract void onBackStarted(Subscriber item);

    public abstract void onForwardCancelled();

    /**
     * Throws by default, so a subclass that can receive forward completion has to override this
     * method.
     */
    public void onForwardCompleted() {
        throw new UnsupportedOperationException("A handler that receives a 'forwardCompleted' event must override 'onForwardCompleted()' to handle the callback.");
    }

    /**
     * The forward progress and start hooks do nothing by default.
     */
    public void onForwardProgressed(Subscriber item) {
    }

    public void onForwardStarted(Subscriber item) {
    }

    public final boolean getCanGoBack() {
        return this.canGoBack;
    }

    public final boolean getCanGoForward() {
        return this.canGoForward;
    }

    public final Source getConfig() {
        return this.config;
    }

    public final BackHandlerOwner getOwner() {
        return this.owner;
    }

    public final List getItems() {
        return this.items;
    }

    public final List getPendingItems() {
        return this.pendingItems;
    }

    public final DragEvent2 getLastEvent() {
        return this.lastEvent;
    }

    /**
     * Enabled when there is no owner, or the owner reports itself enabled, and canGoBack is also
     * true. For example, a disabled owner gives false even when canGoBack is true.
     */
    public final boolean isBackEnabled() {
        BackHandlerOwner owner;
        return (this.owner == null || ((owner = getOwner()) != null && owner.isEnabled())) && this.canGoBack;
    }

    public final boolean isForwardEnabled() {
        BackHandlerOwner owner;
        return (this.owner == null || ((owner = getOwner()) != null && owner.isEnabled())) && this.canGoForward;
    }

    /**
     * Notifies navigation only on an actual change, so setting the same value twice triggers at
     * most one refresh.
     */
    public final void setCanGoBack(boolean canGoBack) {
        if (this.canGoBack != canGoBack) {
            this.canGoBack = canGoBack;
            BackHandlerOwner owner = getOwner();
            BackNavigation navigation = owner != null ? owner.getNavigation() : null;
            if (navigation != null) {
                navigation.refreshEnabled();
            }
        }
    }

    /**
     * Mirrors setCanGoBack for the forward flag.
     */
    public final void setCanGoForward(boolean canGoForward) {
        if (this.canGoForward != canGoForward) {
            this.canGoForward = canGoForward;
            BackHandlerOwner owner = getOwner();
            BackNavigation navigation = owner != null ? owner.getNavigation() : null;
            if (navigation != null) {
                navigation.refreshEnabled();
            }
        }
    }

    /**
     * Only stores the owner and does not register with it; attach does that.
     */
    public final void setOwner(BackHandlerOwner owner) {
        this.owner = owner;
    }

    /**
     * Items and pending items start as empty lists and the event starts as Idle, so these getters
     * do not return null before the first update.
     */
    public PredictiveBackHandler(Source config, boolean canGoBack, boolean canGoForward) {
        this.config = config;
        this.items = CollectionsKt.emptyList();
        this.pendingItems = CollectionsKt.emptyList();
        this.lastEvent = DragEvent2.Idle.INSTANCE;
        this.canGoBack = canGoBack;
        this.canGoForward = canGoForward;
    }

    public final void attach() {
        BackHandlerOwner owner = getOwner();
        if (owner != null) {
            owner.attachHandler(this);
        }
    }

    /**
     * Replaces all three values before notifying navigation, so onHandlerUpdated sees the new
     * state.
     */
    public final void update(Source config, List items, List pendingItems) {
        this.config = config;
        this.items = items;
        this.pendingItems = pendingItems;
        BackHandlerOwner owner = getOwner();
        BackNavigation navigation = owner != null ? owner.getNavigation() : null;
        if (navigation != null) {
            navigation.onHandlerUpdated(this);
        }
    }

    public final void startBack(Subscriber item) {
        // Records direction -1 before the hook runs, so getLastEvent inside onBackStarted already
        // returns the new delta.
        this.lastEvent = new DragEvent2.DragEventDelta(item, -1);
        onBackStarted(item);
    }

    public final void startForward(Subscriber item) {
        // Uses direction 1 for forward and is otherwise the same as startBack.
        this.lastEvent = new DragEvent2.DragEventDelta(item, 1);
        onForwardStarted(item);
    }

    /**
     * Records the same delta as startBack but calls the progress hook.
     */
    public final void startBackPreview(Subscriber item) {
        this.lastEvent = new DragEvent2.DragEventDelta(item, -1);
        onBackProgressed(item);
    }

    public final void startForwardPreview(Subscriber item) {
        this.lastEvent = new DragEvent2.DragEventDelta(item, 1);
        onForwardProgressed(item);
    }

    /**
     * Resets to Idle before the hook, so the event is idle even if the hook throws.
     */
    public final void completeBack() {
        this.lastEvent = DragEvent2.Idle.INSTANCE;
        onBackCompleted();
    }

    /**
     * With the default onForwardCompleted, this resets the event and then throws
     * UnsupportedOperationException.
     */
    public final void completeForward() {
        this.lastEvent = DragEvent2.Idle.INSTANCE;
        onForwardCompleted();
    }

    /**
     * The cancel methods also reset to Idle before calling their hook.
     */
    public final void cancelBack() {
        this.lastEvent = DragEvent2.Idle.INSTANCE;
        onBackCancelled();
    }

    public final void cancelForward() {
        this.lastEvent = DragEvent2.Idle.INSTANCE;
        onForwardCancelled();
    }
}
