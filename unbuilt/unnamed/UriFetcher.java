/*
 * Maps a Uri to MappedData through UriMapping. fetch casts its untyped input to Uri, so any other
 * type throws ClassCastException.
 */
package unnamed;

import android.net.Uri;

public final class UriFetcher implements DataMapper {
    @Override
    public Object fetch(Object o, Response response) {
        return mapUri((Uri) o, response);
    }

    public MappedData mapUri(Uri uri, Response response) {
        return UriMapping.toMappedData(uri);
    }
}
