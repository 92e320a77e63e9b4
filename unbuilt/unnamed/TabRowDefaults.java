/*
 * Default dimensions and colors for a tab row. The dimensions are fixed Dp constants on a
 * singleton. tabRowColors fills each omitted color from the current theme's color scheme. It then
 * reuses the TabRowColors stored in the composer, building a new one only when a color changed or
 * nothing is stored yet.
 */
package unnamed;

public final class TabRowDefaults {
    public static final int $stable = 0;
    public static final TabRowDefaults INSTANCE = new TabRowDefaults();
    /**
     * Each size is built with Dp.of from a plain number; only four of these sizes also have
     * getters.
     */
    public static final float tabRowHeight = Dp.of((float) 42);
    public static final float tabWidth = Dp.of((float) 45);
    public static final float paddingSmall = Dp.of((float) 12);
    public static final float paddingTiny = Dp.of((float) 8);
    public static final float indicatorWidth = Dp.of((float) 76);
    public static final float indicatorMaxWidth = Dp.of((float) 62);
    public static final float contentWidth = Dp.of((float) 98);
    public static final float contentHeight = Dp.of((float) 84);

    public final float getPaddingTiny() {
        return paddingTiny;
    }

    public final float getTabWidth() {
        return tabWidth;
    }

    public final float getContentHeight() {
        return contentHeight;
    }

    public final float getIndicatorMaxWidth() {
        return indicatorMaxWidth;
    }

    public final TabRowColors tabRowColors(long backgroundColor, long contentColor, long selectedBackgroundColor, long selectedContentColor, Composer composer, int unchangedParams, int defaultParams) {
        long backgroundColor2;
        long contentColor2;
        long selectedBackgroundColor2;
        long selectedContentColor2;
        // Bits 1, 2, 4 and 8 of defaultParams mark the four colors as omitted in parameter order;
        // for example, 5 takes the background and selected background from the theme and keeps the
        // content colors passed in.
        if ((defaultParams & 1) != 0) {
            backgroundColor2 = AppTheme.INSTANCE.colorScheme(composer, 6).getBackgroundColor();
        } else {
            backgroundColor2 = backgroundColor;
        }
        if ((defaultParams & 2) != 0) {
            contentColor2 = AppTheme.INSTANCE.colorScheme(composer, 6).getContentColor();
        } else {
            contentColor2 = contentColor;
        }
        if ((defaultParams & 4) != 0) {
            selectedBackgroundColor2 = AppTheme.INSTANCE.colorScheme(composer, 6).getSelectedBackgroundColor();
        } else {
            selectedBackgroundColor2 = selectedBackgroundColor;
        }
        if ((defaultParams & 8) != 0) {
            selectedContentColor2 = AppTheme.INSTANCE.colorScheme(composer, 6).getSelectedContentColor();
        } else {
            selectedContentColor2 = selectedContentColor;
        }
        // The trace start and end calls run only while tracing is active and bracket the whole
        // body of the method.
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(-199179625, unchangedParams, -1, "top.yukonga.miuix.kmp.basic.TabRowDefaults.tabRowColors (TabRow.kt:524)");
        }
        // Every argument is checked for a change, so no short-circuiting between them
        boolean changed1 = (((unchangedParams & 0xe) ^ 6) > 4 && composer.changedLong(backgroundColor2)) || (unchangedParams & 6) == 4;
        // Each color has a 3-bit field in unchangedParams, shifted by 3 per parameter. For the
        // first color, a field of 4 counts as changed without asking the composer, 2 counts as
        // unchanged, and 0 lets composer.changedLong decide. This line applies the same test to
        // the field masked by 0x70.
        boolean changed2 = (((unchangedParams & 0x70) ^ 0x30) > 32 && composer.changedLong(contentColor2)) || (unchangedParams & 0x30) == 32;
        boolean changed3 = changed1 | changed2;
        boolean changed4 = changed3 | ((((unchangedParams & 0x380) ^ 0x180) > 256 && composer.changedLong(selectedBackgroundColor2)) || (unchangedParams & 0x180) == 256);
        boolean changed5 = changed4 | ((((unchangedParams & 0x1c00) ^ 0xc00) > 2048 && composer.changedLong(selectedContentColor2)) || (unchangedParams & 0xc00) == 2048);
        Object rememberedValue = composer.rememberedValue();
        // A new TabRowColors is stored when any color changed or the slot holds the empty marker;
        // otherwise the stored instance is returned as it is.
        if (changed5 || rememberedValue == Composer.Default.empty()) {
            Object value = new TabRowColors(backgroundColor2, contentColor2, selectedBackgroundColor2, selectedContentColor2, null);
            composer.updateRememberedValue(value);
            rememberedValue = value;
        }
        TabRowColors tabRowColors = (TabRowColors) rememberedValue;
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
        return tabRowColors;
    }
}
