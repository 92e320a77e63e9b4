/*
 * Typed view over a property map that reads theme fields by string key and casts each value to the
 * getter's return type.
 */
package unnamed;

import java.util.Collection;

public final class ThemeEntry extends GrammarValue.PropertyMap implements NamedCollection, StateSource, ThemeSettings {
    private static final long serialVersionUID = 1;

    @Override
    public Collection getItems() {
        // getItems and getSnapshot both read the settings key with different casts, so the stored
        // value must fit whichever getter is called.
        return (Collection) super.get("settings");
    }

    @Override
    public String getName() {
        return (String) super.get("name");
    }

    @Override
    public ThemeSettings getSnapshot() {
        return (ThemeSettings) super.get("settings");
    }

    @Override
    public String getForeground() {
        return (String) super.get("foreground");
    }

    @Override
    public Object getFontStyle() {
        return super.get("fontStyle");
    }

    @Override
    public Object getData() {
        // The data accessor returns the value stored under the scope key.
        return super.get("scope");
    }

    @Override
    public String getBackground() {
        return (String) super.get("background");
    }
}
