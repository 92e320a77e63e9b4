/*
 * Provides an immutable MenuEntry made of a name, kind, summary, badge and child list. from
 * converts any entry by turning each part into its immutable form, and returns the argument
 * unchanged if it is already an ImmutableField. The getters return the stored fields directly, so
 * a converted entry can be passed around and shared.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class ImmutableField extends BaseEntry implements ImmutableEntry {
    public final String name;
    public final ImmutableKind kind;
    public final String summary;
    public final ImmutableBadge badge;
    public final ImmutableList children;

    public ImmutableField(String name, ImmutableKind kind, String summary, ImmutableBadge badge,
            ImmutableList children) {
        this.name = name;
        this.kind = kind;
        this.summary = summary;
        this.badge = badge;
        // The child list goes through EntryListChecks.checked before it is stored, so every
        // construction path applies the same checks.
        this.children = EntryListChecks.checked(children);
    }

    public static ImmutableField from(MenuEntry entry) {
        if (entry instanceof ImmutableField) {
            // Already immutable, so the same instance is reused and no copy is made.
            return (ImmutableField) entry;
        } else {
            // Converts kind, badge and children into their immutable counterparts; name and
            // summary are strings and are stored as-is.
            return new ImmutableField(
                    entry.getName(),
                    ImmutableKind.from(entry.getKind()),
                    entry.getSummary(),
                    ImmutableBadge.from(entry.getBadge()),
                    EntryLists.toImmutable(entry.getChildren()));
        }
    }

    @Override
    public Badge getBadge() {
        return badge;
    }

    @Override
    public List getChildren() {
        // Returns the stored ImmutableList, so callers cannot change this field's children through
        // the returned list.
        return children;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Kind getKind() {
        return kind;
    }

    @Override
    public String getSummary() {
        return summary;
    }
}
