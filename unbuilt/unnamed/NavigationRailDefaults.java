/*
 * Holds fixed dimensions, text sizes and label strings for a navigation rail, exposed both as
 * static fields and through getters on the shared INSTANCE.
 */
package unnamed;

public final class NavigationRailDefaults {
    /**
     * The getters are instance methods that only read the static fields, so callers reach them
     * through this single instance, and any other instance would return identical values.
     */
    public static final NavigationRailDefaults INSTANCE = new NavigationRailDefaults();
    /**
     * Dp values are floats built by DpUnit.of from plain numbers; the collapsed width is 80 and
     * the expanded width 240.
     */
    public static final float collapsedWidth = DpUnit.of((float)80);
    public static final float expandedWidth = DpUnit.of((float)240);
    public static final float iconSize = DpUnit.of((float)24);
    public static final float activeIconSize = DpUnit.of((float)24);
    public static final float badgeSize = DpUnit.of((float)28);
    public static final float itemSpacing = DpUnit.of((float)4);
    public static final float itemPaddingTop = DpUnit.of((float)12);
    /**
     * Sp text sizes are longs because SpUnit.fromInt returns a packed value; the label size is 12
     * and the selected label size 16.
     */
    public static final long labelTextSize = SpUnit.fromInt(12);
    public static final long selectedLabelTextSize = SpUnit.fromInt(16);
    public static final float itemPaddingHorizontal = DpUnit.of((float)12);
    public static final float iconPadding = DpUnit.of((float)16);
    public static final float indicatorGap = DpUnit.of((float)4);
    public static final float iconLabelSpacing = DpUnit.of((float)14);
    public static final float labelPaddingTop = DpUnit.of((float)14);
    public static final float headerPadding = DpUnit.of((float)16);
    /**
     * These are fixed English strings held in code rather than resources, so they are the same in
     * every locale.
     */
    public static final String expandText = "Expand navigation rail";
    public static final String collapseText = "Collapse navigation rail";

    public final float getCollapsedWidth() {
        return collapsedWidth;
    }

    public final float getExpandedWidth() {
        return expandedWidth;
    }

    public final float getIconSize() {
        return iconSize;
    }

    public final float getActiveIconSize() {
        return activeIconSize;
    }

    public final float getBadgeSize() {
        return badgeSize;
    }

    public final float getItemSpacing() {
        return itemSpacing;
    }

    public final float getItemPaddingTop() {
        return itemPaddingTop;
    }

    public final long getLabelTextSize() {
        return labelTextSize;
    }

    public final long getSelectedLabelTextSize() {
        return selectedLabelTextSize;
    }

    public final float getItemPaddingHorizontal() {
        return itemPaddingHorizontal;
    }

    public final float getIconPadding() {
        return iconPadding;
    }

    public final float getIndicatorGap() {
        return indicatorGap;
    }

    public final float getIconLabelSpacing() {
        return iconLabelSpacing;
    }

    public final float getLabelPaddingTop() {
        return labelPaddingTop;
    }

    public final float getHeaderPadding() {
        return headerPadding;
    }

    public final String getExpandText() {
        return expandText;
    }

    public final String getCollapseText() {
        return collapseText;
    }
}
