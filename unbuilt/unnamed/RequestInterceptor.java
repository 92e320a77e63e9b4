package unnamed;

/**
 * Contract for stages that prepare and load a request, normalize responses, match cached values
 * and resolve a response for a size.
 */
public interface RequestInterceptor {


    public RequestDelegate load(Request request, BackgroundJob backgroundJob, boolean isSync);

    public Request prepare(Request previous);

    public Response normalize(Response response);

    public boolean matches(Request request, CacheTypes.CacheValue cacheValue);

    public Response resolve(Request request, Size2 size2);
}
