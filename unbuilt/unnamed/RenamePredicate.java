/*
 * Predicate that logs each tested object and then returns the result of CodeRenameVisitor.b called
 * with null, whatever the object is.
 */
package unnamed;

import jadx.core.dex.visitors.rename.CodeRenameVisitor;

import java.util.function.Predicate;

public final class RenamePredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        Logger6.log(obj);
        return CodeRenameVisitor.b(null);
    }
}
