/*
 * Wraps incoming binders as ScopeService objects and passes them to one static listener. Until a
 * listener is set, they wait in a set. handleBinder and setListener lock on that set, so a binder
 * that arrives while a listener is being set is either queued before the drain or delivered
 * directly. Each delivered service gets a death link that reports it as disconnected.
 */
package unnamed;

import android.os.IBinder;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ServiceHelper {
   // Services received before a listener is registered wait here.
   public static final Set listeners = new HashSet();
   public static ServiceListener listener = null;

   public static void handleBinder(IBinder binder) {
      // A null binder is ignored without logging.
      if (binder != null) {
         Set lock = listeners;
         synchronized (lock) {
            try {
               ScopeService service = new ScopeService(ServiceInterface.Stub.asInterface(binder));
               if (listener == null) {
                  listeners.add(service);
               } else {
                  // The death callback reads the static listener when it fires, so the report goes
                  // to whichever listener is set at that moment.
                  binder.linkToDeath(() -> listener.onServiceDisconnected(service), 0);
                  listener.onServiceConnected(service);
               }
            } catch (Throwable e) {
               Log.e("XposedServiceHelper", "onBinderReceived", e);
            }
         }

      }
   }

   public static void setListener(ServiceListener newListener) {
      Set lock = listeners;
      synchronized (lock) {
         // The new listener is stored before the queue is drained, so binders that arrive after
         // this block go straight to it.
         listener = newListener;
         if (!listeners.isEmpty()) {
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
               try {
                  ScopeService service = (ScopeService) iterator.next();
                  service.getService().asBinder().linkToDeath(() -> listener.onServiceDisconnected(service), 0);
                  listener.onServiceConnected(service);
               } catch (Throwable e) {
                  Log.e("XposedServiceHelper", "registerListener", e);
                  // A service that fails to link or deliver is logged and dropped. The set is
                  // empty after the clear below in either case.
                  iterator.remove();
               }
            }

            listeners.clear();
         }

      }
   }

   public interface ServiceListener {
      void onServiceConnected(ScopeService service);

      void onServiceDisconnected(ScopeService service);
   }
}
