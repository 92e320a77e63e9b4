/*
 * Supplies a title plus config, layout and style holders, and can be reset.
 */
package unnamed;

public interface ContentSource {
    void reset();

    ConfigHolder getConfig();

    LayoutHolder getLayout();

    StyleHolder getStyle();

    String getTitle();
}
