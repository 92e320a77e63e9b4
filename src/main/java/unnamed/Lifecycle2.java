/*
 * Declares a Modifier.Node holder whose start and stop hooks default to no-ops.
 */
package unnamed;

public interface Lifecycle2 {
  androidx.compose.ui.Modifier.Node getViewHolder();

  default void onStart() {}

  default void onStop() {}

  interface Callback {
    void run();
  }
}
