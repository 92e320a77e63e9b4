/*
 * Holds four shared providers for popup padding, insets, offset and shape, each created once by
 * StateFlowFactory.create from a factory method, plus a composable check for large windows. The
 * padding and insets factories return fresh entry lists from CollectionsHelper, while the offset
 * and shape factories return null. The getters return the same static instances.
 */
package unnamed;

import java.util.List;

public abstract class MiuixPopupUtils {
   public static final DefaultDispatcher popupPaddingProvider = StateFlowFactory.create(MiuixPopupUtils::popupPaddingProvider$lambda$1);
   public static final DefaultDispatcher popupInsetsProvider = StateFlowFactory.create(MiuixPopupUtils::popupInsetsProvider$lambda$3);
   public static final DefaultDispatcher popupOffsetProvider = StateFlowFactory.create(MiuixPopupUtils::popupOffsetProvider$lambda$5);
   public static final DefaultDispatcher popupShapeProvider = StateFlowFactory.create(MiuixPopupUtils::popupShapeProvider$lambda$7);

   public static EntryList2 popupPaddingProvider$lambda$1() {
      return CollectionsHelper.newEntryList();
   }

   public static EntryList2 popupInsetsProvider$lambda$3() {
      return CollectionsHelper.newEntryList();
   }

   public static List popupOffsetProvider$lambda$5() {
      return null;
   }

   public static List popupShapeProvider$lambda$7() {
      return null;
   }

   public static final DefaultDispatcher getPopupPaddingProvider() {
      return popupPaddingProvider;
   }

   public static final DefaultDispatcher getPopupInsetsProvider() {
      return popupInsetsProvider;
   }

   public static final DefaultDispatcher getPopupOffsetProvider() {
      return popupOffsetProvider;
   }

   public static final DefaultDispatcher getPopupShapeProvider() {
      return popupShapeProvider;
   }

   public static final boolean isLargeScreen(Composer $composer, int $changed) {
      if (ComposeTracing.isTraceInProgress()) {
         ComposeTracing.traceEventStart(228784864, $changed, -1, "top.yukonga.miuix.kmp.utils.isLargeScreen (MiuixPopupUtils.kt:587)");
      }

      // The window info comes from the composer through the windowInfoKey composition local, so
      // the result follows whatever value the enclosing composition provides.
      DimensionRef windowSize = (DimensionRef)$composer.rememberWith(CompositionLocalKeys.windowInfoKey());
      float windowHeight = DimensionUtils.getHeight(windowSize.getPosition());
      // True only when width is at least 480 dp and height at least 840 dp; a 600 by 800 dp window
      // gives false because the height falls short.
      boolean var3 = Dp.compare(DimensionUtils.getWidth(windowSize.getPosition()), Dp.of(480.0F)) >= 0 && Dp.compare(windowHeight, Dp.of(840.0F)) >= 0;
      if (ComposeTracing.isTraceInProgress()) {
         ComposeTracing.traceEventEnd();
      }

      return var3;
   }
}
