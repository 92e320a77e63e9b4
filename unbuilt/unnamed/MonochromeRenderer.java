/*
 * Configures ij3 for the MONOCHROME kind. The constructor passes its arguments through and derives
 * six more values by calling a, h, b, d, g and c on hx1.a_4.a(colorSpecs). Each call gets the same
 * kind, theme, active flag, size and opacity.
 */
package unnamed;

public final class MonochromeRenderer extends ij3 {
    public MonochromeRenderer(nm4 themeInfo, boolean isActive, double opacity, go1.a colorSpecs, ij3.b size) {
        super(themeInfo, nfc.MONOCHROME, isActive, opacity, size, colorSpecs, hx1.a_4.a(colorSpecs).a(nfc.MONOCHROME, themeInfo, isActive, size, opacity), hx1.a_4.a(colorSpecs).h(nfc.MONOCHROME, themeInfo, isActive, size, opacity), hx1.a_4.a(colorSpecs).b(nfc.MONOCHROME, themeInfo, isActive, size, opacity), hx1.a_4.a(colorSpecs).d(nfc.MONOCHROME, themeInfo, isActive, size, opacity), hx1.a_4.a(colorSpecs).g(nfc.MONOCHROME, themeInfo, isActive, size, opacity), hx1.a_4.a(colorSpecs).c(nfc.MONOCHROME, themeInfo, isActive, size, opacity));
    }
}
