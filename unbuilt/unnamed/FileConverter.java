/*
 * Maps a File to a UriData with scheme file and the file's path. The other parts are passed as
 * null.
 */
package unnamed;

import java.io.File;

public final class FileConverter implements ValueMapper {
    public UriData convertFile(File value, Response options) {
        return UriFactory.createWithDefaults("file", null, value.getPath(), null, null, null, 58, null);
    }

    @Override
    public Object map(Object obj, Response response) {
        return convertFile((File) obj, response);
    }
}
