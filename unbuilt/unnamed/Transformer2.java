/*
 * Turns a route and a response into a follow-up HttpRequest. The interface holds two shared
 * instances: NOOP returns null for any non-null response, and DEFAULT is a DefaultTransformer.
 */
package unnamed;

public interface Transformer2 {
    Companion INSTANCE = Companion.INSTANCE;
    Transformer2 NOOP = new Companion.NoopTransformer();
    Transformer2 DEFAULT = new DefaultTransformer(null, 1, null);

    HttpRequest transform(RouteInfo route, HttpResponse2 response);

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        public static final class NoopTransformer
                implements Transformer2 {
            @Override
            public HttpRequest transform(RouteInfo route, HttpResponse2 response) {
                response.getClass();
                return null;
            }
        }
    }
}
