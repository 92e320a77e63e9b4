/*
 * Holds one shared default color value as an okio ByteString, decoded once from a hex literal when
 * the class loads.
 */
package unnamed;

import okio.ByteString;

public abstract class ColorDefaults2 {
    /**
     * Both this field and its getter return the same instance, so every caller shares one
     * ByteString.
     */
    public static final ByteString defaultColor = ByteString.Companion.decodeHex("000000ffff");

    public static final ByteString getDefaultColor() {
        return defaultColor;
    }
}
