/*
 * Lazily builds and memoizes a 24dp vector icon. The first call assembles a vertically flipped
 * group holding one filled path of six closed subpaths: a rounded outer outline, two inner rounded
 * panels and three small rounded bars. It stores the result in a static field, which later calls
 * return directly.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SidebarProvider {
  // Built on first request and reused afterwards
  public static Icon cachedSidebar;

  /**
   * Returns the cached icon when one exists; otherwise it builds the icon once, caches it and
   * returns it. A later call never sees a rebuilt icon unless cachedSidebar is reset to null.
   */
  public static final Icon buildSidebar(final IconSet.IconBuilder ib) {
    // The field is read into a local once, so the null check and the return use the same value.
    Icon cached = cachedSidebar;
    if (cached != null) {
      return cached;
    } else {
      // The icon is drawn 24dp square over a 1224-unit viewport, so one dp spans 1224 / 24 = 51
      // viewport units. The flip in the following group maps a y of 179.1 to 1224 − 179.1 =
      // 1044.9, and the outline runs between exactly those two y values, so it maps onto itself.
      Icon.Builder builder = new Icon.Builder("Sidebar", Units.dp(24.0F), Units.dp(24.0F), 1224.0F, 1224.0F, 0L, 0, false, 224, null);
      // Group mirrored vertically inside the 1224 viewport
      builder.addGroup("", 0.0F, 0.0F, 0.0F, 1.0F, -1.0F, 0.0F, 1224.0F, VectorPaths.emptyPath());
      // The subpaths, each ended by Close, are as follows. First, an outer rounded outline
      // spanning x 122.2–1101.8 and y 179.1–1044.9. Second, a left panel spanning x 207.5–521.0
      // and y 264.4–958.6. Third, a right panel spanning x 606.4–1015.5 over the same y range.
      // Fourth, three bars at x 286.8–445.6, at y 512.8–596.9, 657.0–740.9 and 802.2–886.0. The
      // two panels are traced in the opposite direction to the outline, and the bars in the same
      // direction as the outline. Each bar lies inside the left panel, and the gap between the
      // panels runs from x 521.0 to 606.4.
      List pathNodes = CollectionsKt.listOf(
              new PathCommand[]{
                new PathCommand.Move(1001.2F, 199.5F),
                new PathCommand.Curve(1054.5F, 226.4F, 1081.4F, 279.7F),
                new PathCommand.Curve(1095.1F, 306.8F, 1098.5F, 344.8F),
                new PathCommand.Curve(1101.8F, 382.8F, 1101.8F, 471.9F),
                new PathCommand.Vertical(752.1F),
                new PathCommand.Curve(1101.8F, 841.2F, 1098.5F, 879.2F),
                new PathCommand.Curve(1095.1F, 917.2F, 1081.4F, 944.3F),
                new PathCommand.Curve(1054.5F, 997.6F, 1001.2F, 1024.5F),
                new PathCommand.Curve(974.1F, 1038.2F, 936.1F, 1041.6F),
                new PathCommand.Curve(898.1F, 1044.9F, 809.0F, 1044.9F),
                new PathCommand.Horizontal(415.0F),
                new PathCommand.Curve(325.9F, 1044.9F, 287.4F, 1041.6F),
                new PathCommand.Curve(248.9F, 1038.2F, 221.9F, 1024.5F),
                new PathCommand.Curve(169.6F, 997.6F, 141.6F, 944.3F),
                new PathCommand.Curve(128.1F, 917.2F, 125.1F, 879.2F),
                new PathCommand.Curve(122.2F, 841.2F, 122.2F, 752.1F),
                new PathCommand.Vertical(471.9F),
                new PathCommand.Curve(122.2F, 382.8F, 125.1F, 344.8F),
                new PathCommand.Curve(128.1F, 306.8F, 141.6F, 279.7F),
                new PathCommand.Curve(169.6F, 226.4F, 221.9F, 199.5F),
                new PathCommand.Curve(248.9F, 185.8F, 287.4F, 182.4F),
                new PathCommand.Curve(325.9F, 179.1F, 415.0F, 179.1F),
                new PathCommand.Horizontal(809.0F),
                new PathCommand.Curve(898.1F, 179.1F, 936.1F, 182.4F),
                new PathCommand.Curve(974.1F, 185.8F, 1001.2F, 199.5F),
                PathCommand.Close.INSTANCE,
                new PathCommand.Move(263.7F, 275.6F),
                new PathCommand.Curve(234.7F, 291.6F, 218.7F, 320.7F),
                new PathCommand.Curve(211.2F, 335.7F, 209.3F, 357.4F),
                new PathCommand.Curve(207.5F, 379.1F, 207.5F, 429.8F),
                new PathCommand.Vertical(793.3F),
                new PathCommand.Curve(207.5F, 844.8F, 209.3F, 866.1F),
                new PathCommand.Curve(211.2F, 887.4F, 218.7F, 902.4F),
                new PathCommand.Curve(235.5F, 933.4F, 263.7F, 947.4F),
                new PathCommand.Curve(278.8F, 955.0F, 300.5F, 956.8F),
                new PathCommand.Curve(322.2F, 958.6F, 372.9F, 958.6F),
                new PathCommand.Horizontal(521.0F),
                new PathCommand.Vertical(264.4F),
                new PathCommand.Horizontal(372.9F),
                new PathCommand.Curve(322.2F, 264.4F, 300.5F, 266.3F),
                new PathCommand.Curve(278.8F, 268.1F, 263.7F, 275.6F),
                PathCommand.Close.INSTANCE,
                new PathCommand.Move(445.6F, 830.9F),
                new PathCommand.Vertical(857.3F),
                new PathCommand.Curve(445.6F, 871.1F, 438.1F, 878.6F),
                new PathCommand.Curve(430.7F, 886.0F, 416.8F, 886.0F),
                new PathCommand.Horizontal(316.5F),
                new PathCommand.Curve(304.3F, 886.0F, 295.6F, 879.5F),
                new PathCommand.Curve(286.8F, 872.9F, 286.8F, 859.1F),
                new PathCommand.Vertical(829.1F),
                new PathCommand.Curve(286.8F, 815.2F, 295.6F, 808.7F),
                new PathCommand.Curve(304.3F, 802.2F, 316.5F, 802.2F),
                new PathCommand.Horizontal(416.8F),
                new PathCommand.Curve(430.7F, 802.2F, 438.1F, 810.0F),
                new PathCommand.Curve(445.6F, 817.9F, 445.6F, 830.9F),
                PathCommand.Close.INSTANCE,
                new PathCommand.Move(606.4F, 958.6F),
                new PathCommand.Horizontal(850.2F),
                new PathCommand.Curve(901.7F, 958.6F, 923.0F, 956.8F),
                new PathCommand.Curve(944.3F, 955.0F, 960.3F, 947.4F),
                new PathCommand.Curve(974.3F, 939.9F, 986.0F, 928.6F),
                new PathCommand.Curve(997.7F, 917.3F, 1004.4F, 902.4F),
                new PathCommand.Curve(1011.9F, 887.4F, 1013.7F, 866.1F),
                new PathCommand.Curve(1015.5F, 844.8F, 1015.5F, 793.3F),
                new PathCommand.Vertical(429.8F),
                new PathCommand.Curve(1015.5F, 379.1F, 1013.7F, 357.4F),
                new PathCommand.Curve(1011.9F, 335.7F, 1004.4F, 320.7F),
                new PathCommand.Curve(991.1F, 292.4F, 960.3F, 275.6F),
                new PathCommand.Curve(944.3F, 268.1F, 923.0F, 266.3F),
                new PathCommand.Curve(901.7F, 264.4F, 850.2F, 264.4F),
                new PathCommand.Horizontal(606.4F),
                PathCommand.Close.INSTANCE,
                new PathCommand.Move(445.6F, 685.8F),
                new PathCommand.Vertical(712.2F),
                new PathCommand.Curve(445.6F, 726.0F, 438.1F, 733.4F),
                new PathCommand.Curve(430.7F, 740.9F, 416.8F, 740.9F),
                new PathCommand.Horizontal(316.5F),
                new PathCommand.Curve(304.3F, 740.9F, 295.6F, 734.4F),
                new PathCommand.Curve(286.8F, 727.9F, 286.8F, 713.9F),
                new PathCommand.Vertical(684.0F),
                new PathCommand.Curve(286.8F, 670.2F, 295.6F, 663.6F),
                new PathCommand.Curve(304.3F, 657.0F, 316.5F, 657.0F),
                new PathCommand.Horizontal(416.8F),
                new PathCommand.Curve(430.7F, 657.0F, 438.1F, 664.9F),
                new PathCommand.Curve(445.6F, 672.7F, 445.6F, 685.8F),
                PathCommand.Close.INSTANCE,
                new PathCommand.Move(445.6F, 541.7F),
                new PathCommand.Vertical(568.0F),
                new PathCommand.Curve(445.6F, 581.9F, 438.1F, 589.4F),
                new PathCommand.Curve(430.7F, 596.9F, 416.8F, 596.9F),
                new PathCommand.Horizontal(316.5F),
                new PathCommand.Curve(304.3F, 596.9F, 295.6F, 590.3F),
                new PathCommand.Curve(286.8F, 583.7F, 286.8F, 569.9F),
                new PathCommand.Vertical(539.9F),
                new PathCommand.Curve(286.8F, 526.0F, 295.6F, 519.4F),
                new PathCommand.Curve(304.3F, 512.8F, 316.5F, 512.8F),
                new PathCommand.Horizontal(416.8F),
                new PathCommand.Curve(430.7F, 512.8F, 438.1F, 520.8F),
                new PathCommand.Curve(445.6F, 528.7F, 445.6F, 541.7F),
                PathCommand.Close.INSTANCE
              });
      // A solid brush in the default color fills every subpath; no stroke brush is set.
      SolidBrush fill = new SolidBrush(ColorDefaults.Companion.defaultColor(), null);
      // All six subpaths go into one path, with the default fill type and full alpha 1.0. Whether
      // the inner shapes show as holes therefore depends on that fill type and the directions
      // described above.
      Icon.Builder.addPath(builder, pathNodes, Stroke.Companion.defaultFillType(), null, fill, 1.0F, null, 0.0F, 0.0F, 0, 0, 0.0F, 0.0F, 0.0F, 0.0F, 16356, null);
      // Closes the flipped group, so the path is the only content transformed by it.
      builder.endGroup();
      cached = builder.build();
      // The icon is published only after it is fully built, so a returned cached value is always
      // complete.
      cachedSidebar = cached;
      return cached;
    }
  }
}
