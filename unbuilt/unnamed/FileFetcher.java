/*
 * Fetches images stored as local files. The factory accepts only URIs that FileUris recognizes as
 * file URIs. fetch turns the URI into an okio Path and wraps it as a disk-sourced image source,
 * with a MIME type guessed from the file extension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class FileFetcher implements Fetcher {
    public final Uri fileSource;
    public final Options options;

    public FileFetcher(Uri fileSource, Options options) {
        this.fileSource = fileSource;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        Path.Companion companion = Path.Companion;
        // Uris.filePath can return null; that case is reported through Errors.illegalState instead
        // of building a result.
        String filePath = Uris.filePath(fileSource);
        if (filePath != null) {
            // The extra arguments select toPath's default for its boolean option.
            Path file = Path.Companion.toPath$default(companion, filePath, false, 1, null);
            return new SourceFetchResult(
                    ImageSources.ImageSource$default(file, this.options.getFileSystem(), null, null, null, 28, null),
                    MimeTypes.INSTANCE.getMimeTypeFromExtension(Paths.extension(file)),
                    DataSource.DISK);
        }
        Errors.illegalState("filePath == null");
        return null;
    }

    public static final class Factory implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data, Options options, ImageLoader imageLoader) {
            // data must be a Uri; any other type throws ClassCastException from this cast.
            return createFetcher((Uri) data, options, imageLoader);
        }

        public Fetcher createFetcher(Uri data, Options options, ImageLoader imageLoader) {
            if (!FileUris.isFileUri(data)) {
                // Returning null declines the data, so this factory produces fetchers only for
                // file URIs.
                return null;
            }
            return new FileFetcher(data, options);
        }
    }
}
