/*
 * Supplies default snackbar dimensions and paddings, plus snackbarColors. snackbarColors resolves
 * five colors and stores the resulting aka in the composer. The same aka is returned on later
 * calls until one of the colors changes.
 */
package unnamed;

public final class SnackbarDefaults {
    public final aka snackbarColors(long firstColor, long secondColor, long thirdColor, long fourthColor, long fifthColor, sc2 composer, int changed, int defaults) {
        // Each defaults bit (1, 2, 4, 8, 16) replaces the matching color argument with a value
        // read from f77.a_4.a(composer, 6), so a caller can pass only some of the colors.
        if ((defaults & 1) != 0) {
            firstColor = f77.a_4.a(composer, 6).A();
        }
        if ((defaults & 2) != 0) {
            secondColor = f77.a_4.a(composer, 6).R();
        }
        if ((defaults & 4) != 0) {
            thirdColor = f77.a_4.a(composer, 6).u();
        }
        if ((defaults & 8) != 0) {
            fourthColor = f77.a_4.a(composer, 6).F();
        }
        if ((defaults & 16) != 0) {
            fifthColor = f77.a_4.a(composer, 6).L();
        }
        // zc2.n and zc2.m bracket the body with a key and a label, and run only while zc2.k() is
        // true.
        if (zc2.k()) {
            zc2.n(-2065151648, changed, -1, "top.yukonga.miuix.kmp.basic.SnackbarDefaults.snackbarColors (Snackbar.kt:517)");
        }
        // Non-zero when any color argument differs from the previous composition
        int colorsChanged = ((changed & 0xe ^ 6) > 4 && composer.i(firstColor) || (changed & 6) == 4 ? 1 : 0)
                | ((changed & 0x70 ^ 0x30) > 32 && composer.i(secondColor) || (changed & 0x30) == 32 ? 1 : 0)
                | ((changed & 0x380 ^ 0x180) > 256 && composer.i(thirdColor) || (changed & 0x180) == 256 ? 1 : 0)
                | ((changed & 0x1c00 ^ 0xc00) > 2048 && composer.i(fourthColor) || (changed & 0xc00) == 2048 ? 1 : 0)
                | ((0xe000 & changed ^ 0x6000) > 16384 && composer.i(fifthColor) || (changed & 0x6000) == 16384 ? 1 : 0);
        Object object0 = composer.f();
        // A new aka is built and stored with composer.N when any color changed or when the stored
        // slot holds the sc2.a_4.a() marker; otherwise the stored instance is reused.
        if (colorsChanged != 0 || object0 == sc2.a_4.a()) {
            aka colors = new aka(firstColor, secondColor, thirdColor, fourthColor, fifthColor, null);
            composer.N(colors);
            object0 = colors;
        }
        aka akaVar0 = (aka) object0;
        if (zc2.k()) {
            zc2.m();
        }
        return akaVar0;
    }

    public static final float minHeight;
    public static final e38 smallPadding;
    public static final float actionSpacing;
    public static final e38 actionPadding;
    public static final e38 contentPadding;
    public static final SnackbarDefaults INSTANCE;

    static {
        // INSTANCE is the single shared object. The other values are raw numbers passed through
        // le3.n: action spacing 16, action padding 12, content padding 12/8/12 with a bottom of 0
        // and mask 8, minimum height 50, and small padding 12 and 0.
        INSTANCE = new SnackbarDefaults();
        actionSpacing = le3.n(16.0f);
        float f = le3.n(12.0f);
        actionPadding = b38.e(f);
        float start = le3.n(12.0f);
        float end = le3.n(12.0f);
        contentPadding = b38.i(start, le3.n(8.0f), end, 0.0f, 8, null);
        minHeight = le3.n(50.0f);
        smallPadding = b38.f(le3.n(12.0f), le3.n(0.0f));
    }

    public final float getMinHeight() {
        return SnackbarDefaults.minHeight;
    }

    public final e38 getSmallPadding() {
        return SnackbarDefaults.smallPadding;
    }

    public final float getActionSpacing() {
        return SnackbarDefaults.actionSpacing;
    }

    public final e38 getActionPadding() {
        return SnackbarDefaults.actionPadding;
    }

    public final e38 getContentPadding() {
        return SnackbarDefaults.contentPadding;
    }


}
