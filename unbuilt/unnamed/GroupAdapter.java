/*
 * Declares, without implementing them, how a group callback lists and matches its groups, binds
 * items by position and responds to changed or removed item ranges.
 */
package unnamed;

import java.util.ArrayList;

public abstract class GroupAdapter implements GroupCallback {
    @Override
    public abstract ArrayList getGroups();

    public abstract boolean matchesGroup(GroupInfo group);

    public abstract void bindItem(ItemHolder holder, int position);

    @Override
    public abstract int getKey();

    public abstract void onItemRangeChanged(ItemGroup group, int start, int count);

    public abstract void onItemRemoved(ItemGroup group, int relativePosition);
}
