package unnamed;

/**
 * Contract for adding a Listener2 and for trying to remove one, with the boolean reporting the
 * outcome.
 */
public interface ObserverRegistry {

    void add(Listener2 listener2);

    boolean tryRemove(Listener2 listener2);
}
