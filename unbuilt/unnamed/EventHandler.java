/*
 * A Lifecycle2 contract that also receives DispatchEvent objects through handleEvent.
 */
package unnamed;

public interface EventHandler extends Lifecycle2 {
    void handleEvent(DispatchEvent event);
}
