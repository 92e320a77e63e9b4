/*
 * Defines five composable lambdas, each built once in the static initializer and reachable both as
 * a static field and through a getter on INSTANCE. Two draw icons: a filled Add icon tinted
 * on-primary, and a Back icon that a graphics layer mirrors when the layout direction is
 * right-to-left. One draws nothing. Two are lazy-list items: one only adds a Spacer sized from the
 * bottom system-bar insets, and one shows a centered empty-state column. Every body follows the
 * same order: shouldExecute decides whether to run or skip, a trace event opens if tracing is on,
 * the UI is emitted, and the trace closes.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.LayoutDirection;
import me.yun.lspilot.R;
import top.yukonga.miuix.kmp.icon.MiuixIcons;
import top.yukonga.miuix.kmp.icon.icons.useful.BackKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ProviderListMiuixComposables {
   /**
    * Single instance on which the getters are called; all the lambdas themselves live in the
    * static fields below.
    */
   public static final ProviderListMiuixComposables INSTANCE = new ProviderListMiuixComposables();
   /**
    * These fields are public, static and not final, so any code can replace them; in the code here
    * only the static initializer assigns them.
    */
   public static Function2 PlaceholderLambda;
   public static Function2 DirectionLambda;
   public static Function2 ProviderIconLambda;
   public static Function3 ProviderListLambda;
   public static Function3 HeaderSpacingLambda;

   static {
      // The int key given to composableLambdaInstance for each lambda is the same key its body
      // passes to traceEventStart.
      // Change both together.
      PlaceholderLambda = ComposableLambdaKt.composableLambdaInstance(-1087490211, false, (Function2<Composer, Integer, Unit>)ProviderListMiuixComposables::PlaceholderContent);
      DirectionLambda = ComposableLambdaKt.composableLambdaInstance(-1255586413, false, (Function2<Composer, Integer, Unit>)ProviderListMiuixComposables::DirectionContent);
      ProviderIconLambda = ComposableLambdaKt.composableLambdaInstance(-1120897924, false, (Function2<Composer, Integer, Unit>)ProviderListMiuixComposables::ProviderIconContent);
      // The two Function3 lambdas take a LazyItemScope before the composer and flags, so their
      // shape fits lazy-list item content.
      ProviderListLambda = ComposableLambdaKt.composableLambdaInstance(-849723840, false, (Function3<LazyItemScope, Composer, Integer, Unit>)ProviderListMiuixComposables::ProviderListContent);
      HeaderSpacingLambda = ComposableLambdaKt.composableLambdaInstance(-1806742633, false, (Function3<LazyItemScope, Composer, Integer, Unit>)ProviderListMiuixComposables::HeaderSpacingContent);
   }

   /**
    * Draws the filled Add icon at size 40, with a content description from providerIconDescription
    * and the on-primary tint; apart from the composer flags it reads no input.
    */
   public static Unit ProviderIconContent(Composer composer, int changed) {
      // The body runs only when composer.shouldExecute returns true for these flag bits; otherwise
      // composer.skipToGroupEnd() is called and nothing is emitted. traceEventStart and
      // traceEventEnd run only while ComposerKt.isTraceInProgress() is true.
      if(composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1120897924, changed, -1, "com.example.lspilot.ui.screen.aimodels.ComposableSingletons$ProviderListMiuixKt.lambda$-1120897924.<anonymous> (ProviderListMiuix.kt:138)");
         }

         ComposeJava.icon(AddKt.getAdd(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.providerIconDescription, composer, 0), ComposeJava.size(Modifier.Companion, 40.0F), ComposeJava.onPrimary(composer, 0), composer, 384);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * Graphics-layer block built by DirectionContent. A horizontal scale of -1 mirrors the layer,
    * so in right-to-left layouts the back arrow points the other way.
    */
   public static final Unit applyDirection(LayoutDirection layoutDirection, GraphicsLayerScope layerScope) {
      // Only LayoutDirection.Rtl leads to setScaleX(-1.0F); for any other direction the layer
      // scope is left untouched.
      if(layoutDirection == LayoutDirection.Rtl) {
         layerScope.setScaleX(-1.0F);
      }

      return Unit.INSTANCE;
   }

   /**
    * Draws the Back icon in the on-surface color with no content description, through a
    * graphicsLayer modifier whose block depends on the current layout direction.
    */
   public static Unit DirectionContent(Composer composer, int changed) {
      if(composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1255586413, changed, -1, "com.example.lspilot.ui.screen.aimodels.ComposableSingletons$ProviderListMiuixKt.lambda$-1255586413.<anonymous> (ProviderListMiuix.kt:115)");
         }

         // consume reads the layout-direction composition local, so this body recomposes when the
         // provided direction changes.
         LayoutDirection layoutDirection = (LayoutDirection)composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
         Modifier.Companion modifier = Modifier.Companion;
         // composer.changed compares the ordinal with the value stored in this slot; together with
         // rememberedValue it keeps one cached layer lambda per direction.
         boolean directionChanged = composer.changed(layoutDirection.ordinal());
         Object layerBlock = composer.rememberedValue();
         // Empty is what rememberedValue returns on first composition, when nothing is cached yet;
         // without this test the sentinel would be cast to Function1 and handed to graphicsLayer.
         if(directionChanged || layerBlock == Composer.Companion.getEmpty()) {
            // The lambda captures the direction read above, so reusing an older one after the
            // direction flips would keep the old mirroring; that is why a changed direction
            // replaces it.
            layerBlock = (Function1<GraphicsLayerScope, Unit>)layerScope -> applyDirection(layoutDirection, layerScope);
            composer.updateRememberedValue(layerBlock);
         }

         Modifier iconModifier = GraphicsLayerModifierKt.graphicsLayer(modifier, (Function1)layerBlock);
         ComposeJava.icon(BackKt.getBack(MiuixIcons.Useful.INSTANCE), null, iconModifier, ComposeJava.onSurface(composer, 0), composer, 48);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * Lazy-list item that emits only a Spacer; it never reads the scope argument.
    */
   public static Unit HeaderSpacingContent(LazyItemScope scope, Composer composer, int changed) {
      // This mask also covers the scope bit. For example, changed = 16 gives 16 and takes the
      // skipToGroupEnd() path, while changed = 0 runs the body.
      if(composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1806742633, changed, -1, "com.example.lspilot.ui.screen.aimodels.ComposableSingletons$ProviderListMiuixKt.lambda$-1806742633.<anonymous> (ProviderListMiuix.kt:230)");
         }

         Modifier.Companion modifier = Modifier.Companion;
         // The height is the navigation-bar bottom inset plus the caption-bar bottom inset plus
         // 12; for example, insets of 24 and 0 give 36.
         SpacerKt.Spacer(ComposeJava.height(modifier,
               ComposeJava.navigationBarsBottom(composer, 0) + ComposeJava.captionBarBottom(composer, 0)
               + 12.0F), composer, 0);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * Lazy-list item for the empty state: a Box sized to the parent list holds a centered Column
    * with a 64 Settings icon in the primary color, a 16 gap, a semibold title of size 16, an 8 gap
    * and a size 14 message in the summary color.
    */
   public static Unit ProviderListContent(LazyItemScope scope, Composer composer, int changed) {
      // When neither scope bit is set yet, bit 4 is set if composer.changed(scope) is true, otherwise
      // bit 2.
      if((changed & 6) == 0) {
         changed |= composer.changed(scope) ? 4 : 2;
      }

      // With bit 4 set, the masked value can never equal 18, so the body runs. With bit 2 and bit
      // 16 set and bit 1 clear, the masked value is 18 and shouldExecute receives false.
      if(composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-849723840, changed, -1, "com.example.lspilot.ui.screen.aimodels.ComposableSingletons$ProviderListMiuixKt.lambda$-849723840.<anonymous> (ProviderListMiuix.kt:185)");
         }

         Modifier.Companion modifier = Modifier.Companion;
         // fillParentMaxWidth and fillParentMaxHeight with fraction 1 size the box to the lazy
         // list's viewport instead of to its content, so the centering happens within the visible
         // area.
         Modifier boxModifier = scope.fillParentMaxHeight(scope.fillParentMaxWidth(modifier, 1.0F), 1.0F);
         Alignment.Companion alignment = Alignment.Companion;
         // Center alignment with propagateMinConstraints false lets the column keep its own size
         // inside the box.
         MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);
         // The composite key hash is a long; Long.hashCode folds it into the int that
         // setCompositeKeyHash stores on the node.
         int boxKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
         CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
         // Composed modifiers are resolved against this composer before the result is set on the
         // node.
         Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
         ComposeUiNode.Companion node = ComposeUiNode.Companion;
         Function0 boxFactory = node.getConstructor();
         // invalidApplier is reached only when the applier is not an Applier, and this happens
         // before any node is created or reused.
         if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
         }

         // The factory is passed to createNode only when composer.getInserting() is true; otherwise
         // useNode() is called instead.
         composer.startReusableNode();
         if(composer.getInserting()) {
            composer.createNode(boxFactory);
         } else {
            composer.useNode();
         }

         // The updater is given the policy, the locals, the key hash, the deactivation assertion and
         // the materialized modifier, in that order. The column below repeats the same sequence.
         Composer boxUpdater = ComposeJava.updater(composer);
         ComposeJava.set(boxUpdater, boxPolicy, node.getSetMeasurePolicy());
         ComposeJava.set(boxUpdater, boxLocals, node.getSetResolvedCompositionLocals());
         ComposeJava.set(boxUpdater, boxKeyHash, node.getSetCompositeKeyHash());
         ComposeJava.init(boxUpdater, node.getApplyOnDeactivatedNodeAssertion());
         ComposeJava.set(boxUpdater, boxMaterialized, node.getSetModifier());
         BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
         Alignment.Horizontal horizontalAlignment = alignment.getCenterHorizontally();
         // Centered vertical arrangement and centered horizontal alignment place the icon, spacers
         // and texts in the middle of the column.
         MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getCenter(), horizontalAlignment, composer, 54);
         int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
         CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
         // The column takes the bare Modifier, so it wraps its children and relies on the box's
         // center alignment to sit in the middle.
         Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, modifier);
         Function0 columnFactory = node.getConstructor();
         if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
         }

         composer.startReusableNode();
         if(composer.getInserting()) {
            composer.createNode(columnFactory);
         } else {
            composer.useNode();
         }

         Composer columnUpdater = ComposeJava.updater(composer);
         ComposeJava.set(columnUpdater, columnPolicy, node.getSetMeasurePolicy());
         ComposeJava.set(columnUpdater, columnLocals, node.getSetResolvedCompositionLocals());
         ComposeJava.set(columnUpdater, columnKeyHash, node.getSetCompositeKeyHash());
         ComposeJava.init(columnUpdater, node.getApplyOnDeactivatedNodeAssertion());
         ComposeJava.set(columnUpdater, columnMaterialized, node.getSetModifier());
         ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
         ImageVector icon = SettingsKt.getSettings(Icons.Filled.INSTANCE);
         Modifier iconModifier = ComposeJava.size(modifier, 64.0F);
         // This icon gets a null content description, unlike the Add icon, which reads its
         // description from a string resource.
         ComposeJava.icon(icon, null, iconModifier, ComposeJava.primary(composer, 0), composer, 432);
         SpacerKt.Spacer(ComposeJava.height(modifier, 16.0F), composer, 6);
         String title = StringResources_androidKt.stringResource(R.string.emptyStateTitle, composer, 0);
         float titleSize = 16.0F;
         FontWeight titleWeight = FontWeight.Companion.getSemiBold();
         long titleColor = ComposeJava.onSurface(composer, 0);
         // The title and the message pass the same true and Integer.MAX_VALUE trailing arguments;
         // only the title sets a font weight, while the message passes null.
         ComposeJava.styledText(title, modifier, titleColor, titleSize, titleWeight, true, Integer.MAX_VALUE, composer, 0);
         SpacerKt.Spacer(ComposeJava.height(modifier, 8.0F), composer, 6);
         String message = StringResources_androidKt.stringResource(R.string.emptyStateMessage, composer, 0);
         float messageSize = 14.0F;
         ComposeJava.styledText(message, modifier, ComposeJava.onSurfaceVariantSummary(composer, 0), messageSize, null, true, Integer.MAX_VALUE, composer, 0);
         // One endNode() for each node opened above, the column first and then the box.
         composer.endNode();
         composer.endNode();
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * Emits no UI; when it runs it only opens and closes its trace event, and otherwise it skips
    * the group.
    */
   public static Unit PlaceholderContent(Composer composer, int changed) {
      if(composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1087490211, changed, -1, "com.example.lspilot.ui.screen.aimodels.ComposableSingletons$ProviderListMiuixKt.lambda$-1087490211.<anonymous> (ProviderListMiuix.kt:92)");
         }

         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * Each getter reads its static field on every call, so it returns whatever value the field was
    * last given.
    */
   public final Function2 getPlaceholderLambda() {
      return PlaceholderLambda;
   }

   public final Function2 getProviderIconLambda() {
      return ProviderIconLambda;
   }

   public final Function2 getDirectionLambda() {
      return DirectionLambda;
   }

   public final Function3 getHeaderSpacingLambda() {
      return HeaderSpacingLambda;
   }

   public final Function3 getProviderListLambda() {
      return ProviderListLambda;
   }
}
