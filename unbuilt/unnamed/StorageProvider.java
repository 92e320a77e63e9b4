/*
 * Contract supplying cache and storage handles and reader and writer streams, plus a shared Holder
 * singleton constant.
 */
package unnamed;

public interface StorageProvider {
    public static final Holder HOLDER = Holder.INSTANCE;

    StorageHandle getCache();

    StreamHandle getReader();

    StorageHandle getStorage();

    StreamHandle getWriter();

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
    }
}
