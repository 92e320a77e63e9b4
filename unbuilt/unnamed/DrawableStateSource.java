/*
 * Extends StateSource2 with accessors for a StateHolder and an int count.
 */
package unnamed;

public interface DrawableStateSource extends StateSource2 {

    public StateHolder getStateHolder();

    public int getCount();
}
