package unnamed;

public abstract class CloseUtils {
    // Runtime exceptions propagate; checked exceptions from closing are ignored.
    public static final void closeQuietly(AutoCloseable autoCloseable) {
        try {
            ResourceCloser.close(autoCloseable);
        } catch (RuntimeException e) {
            // Rethrown first, so the broader Exception catch below does not swallow it.
            throw e;
        } catch (Exception unused) {
        }
    }
}
