/*
 * A collection type whose add and remove operations return an ItemCollection.
 */
package unnamed;

public interface ItemCollection extends ReadOnlyCollection, SizedCollection {


    public ItemCollection addItem(Object paramObject);

    public ItemCollection removeItem(Object paramObject);

}
