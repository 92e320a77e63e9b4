/*
 * Holds one immutable set of theme choices: a color mode, an int key color, a palette style and a
 * color spec. The constructor rejects null for the three object fields, while keyColor is a plain
 * int and can take any value. Equality and hashing cover all four fields, so two settings built
 * from the same choices count as the same value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import top.yukonga.miuix.kmp.theme.PaletteStyle;

public final class AppSettings {
    public final ThemeChoice colorMode;
    public final Theme.ColorSpecs colorSpec;
    public final int keyColor;
    public final PaletteStyle paletteStyle;

    /**
     * The three object arguments are checked for null before any field is assigned, so a failed
     * check leaves no half-built instance.
     */
    public AppSettings(ThemeChoice colorMode, int keyColor, PaletteStyle paletteStyle, Theme.ColorSpecs colorSpec) {
        Intrinsics.checkNotNullParameter(colorMode, "colorMode");
        Intrinsics.checkNotNullParameter(paletteStyle, "paletteStyle");
        Intrinsics.checkNotNullParameter(colorSpec, "colorSpec");
        this.colorMode = colorMode;
        this.keyColor = keyColor;
        this.paletteStyle = paletteStyle;
        this.colorSpec = colorSpec;
    }

    public final ThemeChoice getColorMode() {
        return this.colorMode;
    }

    public final Theme.ColorSpecs getColorSpec() {
        return this.colorSpec;
    }

    public final int getKeyColor() {
        return this.keyColor;
    }

    public final PaletteStyle getPaletteStyle() {
        return this.paletteStyle;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppSettings)) {
            return false;
        }
        AppSettings appSettings = (AppSettings) other;
        // Each field is compared with ==, so the object fields must be the very same instances,
        // not merely equal ones.
        return this.colorMode == appSettings.colorMode && this.keyColor == appSettings.keyColor && this.paletteStyle == appSettings.paletteStyle && this.colorSpec == appSettings.colorSpec;
    }

    @Override
    public int hashCode() {
        // Folds the four fields with multiplier 31 in declaration order; keyColor's int hash is
        // the int itself, so changing it by 1 changes the result by 961 times 1 in the second-last
        // step before the last two additions.
        return (((((this.colorMode.hashCode() * 31) + Integer.hashCode(this.keyColor)) * 31) + this.paletteStyle.hashCode()) * 31) + this.colorSpec.hashCode();
    }

    @Override
    public String toString() {
        return "AppSettings(colorMode=" + this.colorMode + ", keyColor=" + this.keyColor + ", paletteStyle=" + this.paletteStyle + ", colorSpec=" + this.colorSpec + ")";
    }
}
