/*
 * Holds a fixed table of colors as static long values, each built once at class load by
 * ColorBuilder.rgb from three values between 0 and 255 plus the same trailing arguments 0, 8 and
 * null, so entries differ only in their first three arguments. The table is laid out in six runs.
 * Each run opens with black (0, 0, 0), then a dark tone, then white (255, 255, 255), followed by a
 * ramp that mostly grows lighter entry by entry. A shared INSTANCE exposes a subset of the entries
 * through getters, while every field is public and can be read directly.
 */
package unnamed;

/**
 * Has only the implicit public constructor, so INSTANCE is the one object this class creates
 * itself.
 */
public final class ColorPalette {

    /**
     * Initialized before the color fields below, because static initializers run in textual order;
     * this works because the implicit constructor reads none of them, and the getters read the
     * fields only when called.
     */
    public static final ColorPalette INSTANCE = new ColorPalette();

    /**
     * color1 and color2 hold the same black value, as do color15, color39, color52, color65 and
     * color78; equal longs are indistinguishable, so callers cannot tell these entries apart by
     * value.
     */
    public static final long color1 = ColorBuilder.rgb(0, 0, 0, 0, 8, null);
    public static final long color2 = ColorBuilder.rgb(0, 0, 0, 0, 8, null);
    /**
     * First run: dark tone (65, 14, 11), white in color4, then color5 to color14, where all three
     * values rise at every step, from (96, 20, 16) up to (255, 251, 249).
     */
    public static final long color3 = ColorBuilder.rgb(65, 14, 11, 0, 8, null);
    /**
     * White recurs with this exact value in color17, color41, color54, color67, color80 and
     * color91.
     */
    public static final long color4 = ColorBuilder.rgb(255, 255, 255, 0, 8, null);
    public static final long color5 = ColorBuilder.rgb(96, 20, 16, 0, 8, null);
    public static final long color6 = ColorBuilder.rgb(140, 29, 24, 0, 8, null);
    public static final long color7 = ColorBuilder.rgb(179, 38, 30, 0, 8, null);
    public static final long color8 = ColorBuilder.rgb(220, 54, 46, 0, 8, null);
    public static final long color9 = ColorBuilder.rgb(228, 105, 98, 0, 8, null);
    public static final long color10 = ColorBuilder.rgb(236, 146, 142, 0, 8, null);
    public static final long color11 = ColorBuilder.rgb(242, 184, 181, 0, 8, null);
    public static final long color12 = ColorBuilder.rgb(249, 222, 220, 0, 8, null);
    public static final long color13 = ColorBuilder.rgb(252, 238, 238, 0, 8, null);
    public static final long color14 = ColorBuilder.rgb(255, 251, 249, 0, 8, null);
    /**
     * Second run: black, then (29, 27, 32), then white in color17.
     */
    public static final long color15 = ColorBuilder.rgb(0, 0, 0, 0, 8, null);
    public static final long color16 = ColorBuilder.rgb(29, 27, 32, 0, 8, null);
    public static final long color17 = ColorBuilder.rgb(255, 255, 255, 0, 8, null);
    /**
     * color18 to color38 is the longest ramp at 21 entries, and it is not in lightness order:
     * color24 (15, 13, 19) and color27 (20, 18, 24) are darker than their neighbours, so index
     * order does not equal brightness here.
     */
    public static final long color18 = ColorBuilder.rgb(33, 31, 38, 0, 8, null);
    public static final long color19 = ColorBuilder.rgb(43, 41, 48, 0, 8, null);
    public static final long color20 = ColorBuilder.rgb(50, 47, 53, 0, 8, null);
    public static final long color21 = ColorBuilder.rgb(54, 52, 59, 0, 8, null);
    public static final long color22 = ColorBuilder.rgb(59, 56, 62, 0, 8, null);
    public static final long color23 = ColorBuilder.rgb(72, 70, 76, 0, 8, null);
    public static final long color24 = ColorBuilder.rgb(15, 13, 19, 0, 8, null);
    public static final long color25 = ColorBuilder.rgb(96, 93, 100, 0, 8, null);
    public static final long color26 = ColorBuilder.rgb(121, 118, 125, 0, 8, null);
    public static final long color27 = ColorBuilder.rgb(20, 18, 24, 0, 8, null);
    public static final long color28 = ColorBuilder.rgb(147, 143, 150, 0, 8, null);
    public static final long color29 = ColorBuilder.rgb(174, 169, 177, 0, 8, null);
    public static final long color30 = ColorBuilder.rgb(202, 197, 205, 0, 8, null);
    public static final long color31 = ColorBuilder.rgb(222, 216, 225, 0, 8, null);
    public static final long color32 = ColorBuilder.rgb(230, 224, 233, 0, 8, null);
    public static final long color33 = ColorBuilder.rgb(236, 230, 240, 0, 8, null);
    public static final long color34 = ColorBuilder.rgb(243, 237, 247, 0, 8, null);
    public static final long color35 = ColorBuilder.rgb(245, 239, 247, 0, 8, null);
    public static final long color36 = ColorBuilder.rgb(247, 242, 250, 0, 8, null);
    public static final long color37 = ColorBuilder.rgb(254, 247, 255, 0, 8, null);
    public static final long color38 = ColorBuilder.rgb(255, 251, 255, 0, 8, null);
    /**
     * Third run: black, (29, 26, 34), white, then color42 to color51 rising steadily, with red
     * going 50, 73, 96 and so on up to 255.
     */
    public static final long color39 = ColorBuilder.rgb(0, 0, 0, 0, 8, null);
    public static final long color40 = ColorBuilder.rgb(29, 26, 34, 0, 8, null);
    public static final long color41 = ColorBuilder.rgb(255, 255, 255, 0, 8, null);
    public static final long color42 = ColorBuilder.rgb(50, 47, 55, 0, 8, null);
    public static final long color43 = ColorBuilder.rgb(73, 69, 79, 0, 8, null);
    public static final long color44 = ColorBuilder.rgb(96, 93, 102, 0, 8, null);
    public static final long color45 = ColorBuilder.rgb(121, 116, 126, 0, 8, null);
    public static final long color46 = ColorBuilder.rgb(147, 143, 153, 0, 8, null);
    public static final long color47 = ColorBuilder.rgb(174, 169, 180, 0, 8, null);
    public static final long color48 = ColorBuilder.rgb(202, 196, 208, 0, 8, null);
    public static final long color49 = ColorBuilder.rgb(231, 224, 236, 0, 8, null);
    public static final long color50 = ColorBuilder.rgb(245, 238, 250, 0, 8, null);
    public static final long color51 = ColorBuilder.rgb(255, 251, 254, 0, 8, null);
    /**
     * Fourth run: black, then (33, 0, 93) with blue far above red and green, then white, then
     * color55 to color64, where blue stays the largest value through color63 (246, 237, 255).
     */
    public static final long color52 = ColorBuilder.rgb(0, 0, 0, 0, 8, null);
    public static final long color53 = ColorBuilder.rgb(33, 0, 93, 0, 8, null);
    public static final long color54 = ColorBuilder.rgb(255, 255, 255, 0, 8, null);
    public static final long color55 = ColorBuilder.rgb(56, 30, 114, 0, 8, null);
    public static final long color56 = ColorBuilder.rgb(79, 55, 139, 0, 8, null);
    public static final long color57 = ColorBuilder.rgb(103, 80, 164, 0, 8, null);
    public static final long color58 = ColorBuilder.rgb(127, 103, 190, 0, 8, null);
    public static final long color59 = ColorBuilder.rgb(154, 130, 219, 0, 8, null);
    public static final long color60 = ColorBuilder.rgb(182, 157, 248, 0, 8, null);
    public static final long color61 = ColorBuilder.rgb(208, 188, 255, 0, 8, null);
    public static final long color62 = ColorBuilder.rgb(234, 221, 255, 0, 8, null);
    public static final long color63 = ColorBuilder.rgb(246, 237, 255, 0, 8, null);
    public static final long color64 = ColorBuilder.rgb(255, 251, 254, 0, 8, null);
    /**
     * Fifth run: black, (29, 25, 43), white, then color68 to color77, with red and green rising at
     * every step from (51, 45, 65) to (255, 251, 254).
     */
    public static final long color65 = ColorBuilder.rgb(0, 0, 0, 0, 8, null);
    public static final long color66 = ColorBuilder.rgb(29, 25, 43, 0, 8, null);
    public static final long color67 = ColorBuilder.rgb(255, 255, 255, 0, 8, null);
    public static final long color68 = ColorBuilder.rgb(51, 45, 65, 0, 8, null);
    public static final long color69 = ColorBuilder.rgb(74, 68, 88, 0, 8, null);
    public static final long color70 = ColorBuilder.rgb(98, 91, 113, 0, 8, null);
    public static final long color71 = ColorBuilder.rgb(122, 114, 137, 0, 8, null);
    public static final long color72 = ColorBuilder.rgb(149, 141, 165, 0, 8, null);
    public static final long color73 = ColorBuilder.rgb(176, 167, 192, 0, 8, null);
    public static final long color74 = ColorBuilder.rgb(204, 194, 220, 0, 8, null);
    public static final long color75 = ColorBuilder.rgb(232, 222, 248, 0, 8, null);
    public static final long color76 = ColorBuilder.rgb(246, 237, 255, 0, 8, null);
    public static final long color77 = ColorBuilder.rgb(255, 251, 254, 0, 8, null);
    /**
     * Sixth run: black, (49, 17, 29), white, then color81 to color90; red reaches 255 at color88
     * and stays there, so after that only green and blue keep rising.
     */
    public static final long color78 = ColorBuilder.rgb(0, 0, 0, 0, 8, null);
    public static final long color79 = ColorBuilder.rgb(49, 17, 29, 0, 8, null);
    public static final long color80 = ColorBuilder.rgb(255, 255, 255, 0, 8, null);
    public static final long color81 = ColorBuilder.rgb(73, 37, 50, 0, 8, null);
    public static final long color82 = ColorBuilder.rgb(99, 59, 72, 0, 8, null);
    public static final long color83 = ColorBuilder.rgb(125, 82, 96, 0, 8, null);
    public static final long color84 = ColorBuilder.rgb(152, 105, 119, 0, 8, null);
    public static final long color85 = ColorBuilder.rgb(181, 131, 146, 0, 8, null);
    public static final long color86 = ColorBuilder.rgb(210, 157, 172, 0, 8, null);
    public static final long color87 = ColorBuilder.rgb(239, 184, 200, 0, 8, null);
    public static final long color88 = ColorBuilder.rgb(255, 216, 228, 0, 8, null);
    public static final long color89 = ColorBuilder.rgb(255, 236, 241, 0, 8, null);
    public static final long color90 = ColorBuilder.rgb(255, 251, 250, 0, 8, null);
    /**
     * Follows the last run and stands alone, repeating white.
     */
    public static final long color91 = ColorBuilder.rgb(255, 255, 255, 0, 8, null);

    /**
     * Instance getters return the static values at call time; only the entries with a getter here
     * are reachable through INSTANCE, and other colors are read from their fields.
     */
    public final long getColor3() {
        return color3;
    }

    public final long getColor4() {
        return color4;
    }

    public final long getColor7() {
        return color7;
    }

    public final long getColor12() {
        return color12;
    }

    /**
     * Black, the same value as color1.
     */
    public final long getColor15() {
        return color15;
    }

    public final long getColor16() {
        return color16;
    }

    /**
     * White, equal to what getColor4, getColor54, getColor67 and getColor80 return.
     */
    public final long getColor17() {
        return color17;
    }

    public final long getColor20() {
        return color20;
    }

    public final long getColor31() {
        return color31;
    }

    public final long getColor32() {
        return color32;
    }

    public final long getColor33() {
        return color33;
    }

    public final long getColor34() {
        return color34;
    }

    public final long getColor35() {
        return color35;
    }

    public final long getColor36() {
        return color36;
    }

    /**
     * (254, 247, 255), near the light end of the second ramp.
     */
    public final long getColor37() {
        return color37;
    }

    public final long getColor43() {
        return color43;
    }

    public final long getColor45() {
        return color45;
    }

    public final long getColor48() {
        return color48;
    }

    public final long getColor49() {
        return color49;
    }

    /**
     * (33, 0, 93), the dark tone that opens the fourth run.
     */
    public final long getColor53() {
        return color53;
    }

    public final long getColor54() {
        return color54;
    }

    public final long getColor56() {
        return color56;
    }

    public final long getColor57() {
        return color57;
    }

    public final long getColor61() {
        return color61;
    }

    public final long getColor62() {
        return color62;
    }

    public final long getColor66() {
        return color66;
    }

    public final long getColor67() {
        return color67;
    }

    public final long getColor69() {
        return color69;
    }

    public final long getColor70() {
        return color70;
    }

    public final long getColor74() {
        return color74;
    }

    public final long getColor75() {
        return color75;
    }

    public final long getColor79() {
        return color79;
    }

    public final long getColor80() {
        return color80;
    }

    public final long getColor82() {
        return color82;
    }

    public final long getColor83() {
        return color83;
    }

    public final long getColor87() {
        return color87;
    }

    /**
     * (255, 216, 228), the first entry of the sixth ramp where red reaches 255.
     */
    public final long getColor88() {
        return color88;
    }
}
