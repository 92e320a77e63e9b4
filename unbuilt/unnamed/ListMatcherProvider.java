/*
 * A Router that builds a MultiRegex from the given list and turns a successful search of a request
 * into a RouteResult holding the matched ranges and the request.
 */
package unnamed;

import java.util.List;

public class ListMatcherProvider implements Router
{

    public final MultiRegex delegate;

    public ListMatcherProvider(List list)
    {
        delegate = new MultiRegex(list);
    }

    @Override
    public RouteResult route(RouteRequest request, int k)
    {
        IntRanges intrange = delegate.search(request, k);
        // When the search finds nothing it returns null, and the route result is null as well.
        return intrange == null ? null : new RouteResult(intrange, request);
    }
}
