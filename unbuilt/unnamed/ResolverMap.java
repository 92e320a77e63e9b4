/*
 * Maps each scheme that a registered resolver reports to that resolver, while reporting no schemes
 * itself.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class ResolverMap implements Resolver {
    public final Map resolvers;

    public ResolverMap() {
        super();
        this.resolvers = new HashMap<>();
    }

    @Override
    public String[] schemes() {
        return new String[0];
    }

    public void addResolver(Resolver resolver) {
        // A null resolver fails the instanceof test, so requireNonNull rejects it. Nesting another
        // ResolverMap goes to ResolverErrors.fail. A later resolver that claims a scheme replaces
        // the earlier one for that scheme.
        if (!(resolver instanceof ResolverMap)) {
            Objects.requireNonNull(resolver, "resolver must not be null");
            final String[] schemes = resolver.schemes();
            for (String scheme : schemes) {
                this.resolvers.put(scheme, resolver);
            }
            return;
        }
        ResolverErrors.fail();
    }
}
