/*
 * Job that can also accept subscribers.
 */
package unnamed;

public interface Subscribable extends Job {
    void subscribe(Subscriber subscriber);
}
