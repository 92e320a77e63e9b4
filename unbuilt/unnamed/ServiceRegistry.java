/*
 * A ContentSource that creates its config, layout and style holders once per instance and returns
 * the same objects on every call. The title is the shared, mutable VERSION field, and reset does
 * nothing.
 */
package unnamed;

public class ServiceRegistry implements ContentSource {
    public static String VERSION = "2.0.99";
    public final ConfigHolder cache = new DefaultConfigHolder();
    public final LayoutHolder logger = new DefaultLayoutHolder();

    public final StyleHolder storage = new DefaultStyleHolder();

    @Override
    public ConfigHolder getConfig() {
        return this.cache;
    }

    @Override
    public LayoutHolder getLayout() {
        return this.logger;
    }

    @Override
    public String getTitle() {
        return VERSION;
    }

    @Override
    public StyleHolder getStyle() {
        return this.storage;
    }

    @Override
    public void reset() {
    }
}
