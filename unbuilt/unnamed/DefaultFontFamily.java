/*
 * Font family that passes null to its base and prints as FontFamily.Default.
 */
package unnamed;

public final class DefaultFontFamily extends FontFamilyBase {
public DefaultFontFamily() {
super(null);
}

@Override
public String toString() {
return "FontFamily.Default";
}
}
