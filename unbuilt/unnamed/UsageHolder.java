/*
 * Tracks the references that use an owning entry. modifiers holds the handles, managed only
 * through ModifierSet, owner links the entry, and ordering follows the owner's index. An owner
 * counts only while it has a node; otherwise getOwner returns null and the holder reads as empty.
 */
package unnamed;

import java.util.Iterator;

public class UsageHolder extends ItemList implements Comparable<UsageHolder> {

    public static final Factory FACTORY = UsageHolder::new;

    /**
     * Kept as a plain Object and changed only through ModifierSet, whose result must be reassigned
     * after each add or remove.
     */
    public Object modifiers;

    public Owner owner;

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public Owner getOwner() {
        Owner owner = this.owner;
        if (owner != null && owner.getNode() != null) {
            return owner;
        }
        return null;
    }

    public String getName() {
        ResourceEntry owner = getOwner();
        return owner == null ? null : owner.getResourceName();
    }

    public boolean isEmpty() {
        if (getOwner() == null) {
            return true;
        }
        // With a live owner, emptiness depends on get() being zero, not on the modifier set.
        return get() == 0;
    }

    public void addModifier(ReferenceHandle modifier) {
        modifiers = ModifierSet.add(modifiers, modifier);
    }

    public void removeModifier(ReferenceHandle modifier) {
        modifiers = ModifierSet.remove(modifiers, modifier);
    }

    public int getUsageCount() {
        return ModifierSet.count(modifiers);
    }

    public boolean hasModifiers() {
        return !ModifierSet.isEmpty(modifiers);
    }

    public boolean hasModifier(Block node) {
        if (node != null) {
            Iterator iterator = ModifierSet.iterator(modifiers);
            while (iterator.hasNext()) {
                // Matches by identity: a handle counts only if the handle it finds for the node's
                // class is that exact node.
                if (((ReferenceHandle) iterator.next()).findHandle(node.getClass()) == node) return true;
            }
        }
        return false;
    }

    public int compareByOwner(UsageHolder rhs) {
        if (rhs == null) {
            // A null argument makes this holder compare as smaller, so nulls sort last.
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        Block a = getOwner();
        Block b = rhs.getOwner();
        // Holders without an owner are ordered apart from those with one, and two ownerless
        // holders compare equal.
        int cmpBool = Comparisons.compareBooleans(a == null, b == null);
        if (cmpBool != 0) {
            return cmpBool;
        }
        if (a == null || b == null) {
            return 0;
        }
        return Comparisons.compareInts(a.getIndex(), b.getIndex());
    }

    @Override
    public int compareTo(UsageHolder other) {
        return compareByOwner(other);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("USED-BY=");
        sb.append(getUsageCount());
        sb.append('{');
        String name = getName();
        if (name != null) {
            sb.append(name);
        } else {
            // Falls back to the index when the owner is missing or has no resource name.
            sb.append(getIndex());
        }
        sb.append(':');
        sb.append(ErrorFormatter.formatCount(get()));
        sb.append('}');
        return sb.toString();
    }
}
