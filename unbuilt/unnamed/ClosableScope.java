/*
 * Holds closeables and child subscriptions. subscribe registers a ChildSubscription that forwards
 * its callbacks to this scope's hooks, and setEnabled pushes the flag to every child. closeAll
 * closes each registered closeable, calls attach() on each child and then empties both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ClosableScope {
/**
 * Because this list is copy-on-write, registerCloseable can run while closeAll iterates without
 * causing a ConcurrentModificationException.
 */
public final CopyOnWriteArrayList closeables;
public final List children;
public boolean enabled;

public ClosableScope(boolean enabled) {
this.children = new ArrayList();
this.enabled = enabled;
this.closeables = new CopyOnWriteArrayList();
}

public final void registerCloseable(AutoCloseable closeable) { closeable.getClass();
this.closeables.add(closeable);
}

public final PredictiveBackHandler subscribe(Source subscriber) {
ClosableScope parent = this;
subscriber.getClass();
// The child starts with the scope's enabled flag as of this call. Later changes reach it through
// setEnabled.
ChildSubscription sub = new ChildSubscription(parent, subscriber);
children.add(sub);
return sub;
}

public void onStart() 
    { 

}

public void onChildAdded(SubscriberWrapper subscriber) 
    { subscriber.getClass();

}

public void onChildRemoved(SubscriberWrapper subscriber) 
    { subscriber.getClass();

}

public abstract void onRelease();
public final boolean isEnabled() { return enabled; }


public final void closeAll() {
Iterator iterator = closeables.iterator();
iterator.getClass();
while(iterator.hasNext())
ResourceCloser.close((AutoCloseable) iterator.next());
closeables.clear();
for(PredictiveBackHandler handler : (List<PredictiveBackHandler>) children) handler.attach();
children.clear();
}
public final void setEnabled(boolean enabled) {
this.enabled = enabled;
for(PredictiveBackHandler handler : (List<PredictiveBackHandler>) children)
handler.setCanGoBack(enabled);
}

public static final class ChildSubscription extends PredictiveBackHandler {
public final ClosableScope owner2;

public ChildSubscription(ClosableScope owner, Source source) {
super(source, owner.isEnabled());
this.owner2 = owner;
}

/**
 * Maps each callback to a scope hook: onForwardCancelled to onRelease, onBackCancelled to onStart,
 * onBackStarted to onChildAdded and onBackProgressed to onChildRemoved. Each observer is wrapped
 * in a SubscriberWrapper.
 */
@Override
public void onForwardCancelled() {
owner2.onRelease();
}

@Override
public void onBackCancelled() {
owner2.onStart();
}

@Override
public void onBackStarted(Subscriber backObserver) {
backObserver.getClass();
owner2.onChildAdded(new SubscriberWrapper(backObserver));
}

    @Override
    public void onBackProgressed(Subscriber backObserver) {
backObserver.getClass();
owner2.onChildRemoved(new SubscriberWrapper(backObserver));
}
}
}
