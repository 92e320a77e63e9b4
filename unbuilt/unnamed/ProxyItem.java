/*
 * A ChildItem that is also a ProxyElement, built from its group and its index within that group.
 */
package unnamed;

public final class ProxyItem extends ChildItem implements ProxyElement
{
    public ProxyItem(ItemGroup group, int indexInParent)
    {
        super(group, indexInParent);
    }
}
