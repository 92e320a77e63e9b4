/*
 * Wraps an int in an IntValueState through IntStates.create.
 */
package unnamed;

public abstract class ShapeIndexes {
    public static final IntValueState forIndex(int val) {
        return IntStates.create(val);
    }

}
