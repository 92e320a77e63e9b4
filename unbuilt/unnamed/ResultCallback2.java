/*
 * Callback that receives one HighlightedText result and returns nothing.
 */
package unnamed;

public interface ResultCallback2 {

  void onResult(HighlightedText result);

}
