/*
 * Offers a shared instance whose single method takes a view, a gesture event and a view config.
 */
package unnamed;

import android.view.View;

public final class ViewGestureHandler {

  public static final ViewGestureHandler INSTANCE = new ViewGestureHandler();

  public final boolean dispatchGesture(
    View view, GestureEvent event, ViewConfig config) {
    throw null;
  }
}
