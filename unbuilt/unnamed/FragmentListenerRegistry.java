/*
 * Holds a copy-on-write listener list, which can be iterated while it is modified, alongside the
 * activity given at construction.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentListenerRegistry {

  public final CopyOnWriteArrayList listeners;
  public final androidx.fragment.app.c activity;

  public FragmentListenerRegistry(androidx.fragment.app.c activity) {
    this.listeners = new CopyOnWriteArrayList();
    this.activity = activity;
  }
}
