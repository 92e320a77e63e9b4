package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Each composable body is wrapped once in the static initializer, so every caller of the getters
 * shares the same lambda instances.
 */
public final class ProviderListMiuixComposables {
   public static final ProviderListMiuixComposables INSTANCE = new ProviderListMiuixComposables();
   public static Function2 PlaceholderLambda;
   public static Function2 DirectionLambda;
   public static Function2 ProviderIconLambda;
   public static Function3 ProviderListLambda;
   public static Function3 HeaderSpacingLambda;

   static {
      // The int key given to w22.b for each lambda is the same key its body passes to zc2.n.
      // Change both together.
      PlaceholderLambda = w22.b(-1087490211, false, (Function2<sc2, Integer, Unit>)ProviderListMiuixComposables::PlaceholderContent);
      DirectionLambda = w22.b(-1255586413, false, (Function2<sc2, Integer, Unit>)ProviderListMiuixComposables::DirectionContent);
      ProviderIconLambda = w22.b(-1120897924, false, (Function2<sc2, Integer, Unit>)ProviderListMiuixComposables::ProviderIconContent);
      ProviderListLambda = w22.b(-849723840, false, (Function3<w16, sc2, Integer, Unit>)ProviderListMiuixComposables::ProviderListContent);
      HeaderSpacingLambda = w22.b(-1806742633, false, (Function3<w16, sc2, Integer, Unit>)ProviderListMiuixComposables::HeaderSpacingContent);
   }

   public static Unit ProviderIconContent(sc2 composer, int changed) {
      // The body runs only when composer.G returns true for these flag bits; otherwise
      // composer.E() is called and nothing is emitted. zc2.n and zc2.m run only while zc2.k() is
      // true.
      if(composer.G((changed & 3) != 2, changed & 1)) {
         if(zc2.k()) {
            zc2.n(-1120897924, changed, -1, "com.example.lspilot.ui.screen.aimodels.ComposableSingletons$ProviderListMiuixKt.lambda$-1120897924.<anonymous> (ProviderListMiuix.kt:138)");
         }

         vz4.d(u6.a(zz4.a), b0b.a(ResourceIds3.providerIconDescription, composer, 0), tfa.o(j87.a_4, le3.n(40.0F)), f77.a_4.a(composer, f77.b).u(), composer, 384, 0);
         if(zc2.k()) {
            zc2.m();
         }
      } else {
         composer.E();
      }

      return Unit.INSTANCE;
   }

   public static final Unit applyDirection(pz5 layoutDirection, zj4 layerScope) {
      // Only pz5.Rtl leads to B(-1.0F); for any other direction the layer scope is left untouched.
      if(layoutDirection == pz5.Rtl) {
         layerScope.B(-1.0F);
      }

      return Unit.INSTANCE;
   }

   public static Unit DirectionContent(sc2 composer, int changed) {
      if(composer.G((changed & 3) != 2, changed & 1)) {
         if(zc2.k()) {
            zc2.n(-1255586413, changed, -1, "com.example.lspilot.ui.screen.aimodels.ComposableSingletons$ProviderListMiuixKt.lambda$-1255586413.<anonymous> (ProviderListMiuix.kt:115)");
         }

         pz5 layoutDirection = (pz5)composer.C(fe2.m());
         j87.a modifier = j87.a_4;
         // The stored block is rebuilt only when the direction ordinal changed or nothing has been
         // stored yet. Otherwise the remembered block is reused, and it always captures the
         // current direction.
         boolean directionChanged = composer.h(layoutDirection.ordinal());
         Object layerBlock = composer.f();
         if(directionChanged || layerBlock == sc2.a_4.a()) {
            layerBlock = (Function1<zj4, Unit>)layerScope -> applyDirection(layoutDirection, layerScope);
            composer.N(layerBlock);
         }

         j87 iconModifier = xj4.c(modifier, (Function1)layerBlock);
         uz4.d(t20.b(o57.a), null, iconModifier, f77.a_4.a(composer, f77.b).q(), composer, 48, 0);
         if(zc2.k()) {
            zc2.m();
         }
      } else {
         composer.E();
      }

      return Unit.INSTANCE;
   }

   public static Unit HeaderSpacingContent(w16 scope, sc2 composer, int changed) {
      // This mask also covers the scope bit. For example, changed = 16 gives 16 and takes the E()
      // path, while changed = 0 runs the body.
      if(composer.G((changed & 0x11) != 16, changed & 1)) {
         if(zc2.k()) {
            zc2.n(-1806742633, changed, -1, "com.example.lspilot.ui.screen.aimodels.ComposableSingletons$ProviderListMiuixKt.lambda$-1806742633.<anonymous> (ProviderListMiuix.kt:230)");
         }

         j87.a modifier = j87.a_4;
         koc.a insets = koc.a_4;
         // The spacer height is the sum of the two inset values plus 12. For example, insets of 24
         // and 16 give a height of 52.
         epa.a(tfa.i(modifier,
               le3.n(le3.n(roc.c(qpc.e(insets, composer, 6), composer, 0).a() + roc.c(qpc.b(insets, composer, 6), composer, 0).a())
               + le3.n(12.0F))), composer, 0);
         if(zc2.k()) {
            zc2.m();
         }
      } else {
         composer.E();
      }

      return Unit.INSTANCE;
   }

   public static Unit ProviderListContent(w16 scope, sc2 composer, int changed) {
      // When neither scope bit is set yet, bit 4 is set if composer.W(scope) is true, otherwise
      // bit 2.
      if((changed & 6) == 0) {
         changed |= composer.W(scope) ? 4 : 2;
      }

      // With bit 4 set, the masked value can never equal 18, so the body runs. With bit 2 and bit
      // 16 set and bit 1 clear, the masked value is 18 and G receives false.
      if(composer.G((changed & 0x13) != 18, changed & 1)) {
         if(zc2.k()) {
            zc2.n(-849723840, changed, -1, "com.example.lspilot.ui.screen.aimodels.ComposableSingletons$ProviderListMiuixKt.lambda$-849723840.<anonymous> (ProviderListMiuix.kt:185)");
         }

         j87.a modifier = j87.a_4;
         j87 boxModifier = w16.e(scope, w16.a(scope, modifier, 0.0F, 1, null), 0.0F, 1, null);
         rc.a alignment = rc.a_4;
         uz6 boxPolicy = hk0.h(alignment.e(), false);
         int boxKeyHash = Long.hashCode(gb2.b(composer, 0));
         de2 boxLocals = composer.J();
         j87 boxMaterialized = kc2.e(composer, boxModifier);
         fc2.a node = fc2.h1;
         Function0 boxFactory = node.b();
         if(composer.v() == null) {
            gb2.d();
         }

         // The factory is passed to z only when composer.n() is true; otherwise L() is called
         // instead.
         composer.s();
         if(composer.n()) {
            composer.z(boxFactory);
         } else {
            composer.L();
         }

         // The updater is given the policy, the locals, the key hash, node.a() and the
         // materialized modifier, in that order. The column below repeats the same sequence.
         sc2 boxUpdater = qac.b(composer);
         qac.e(boxUpdater, boxPolicy, node.d());
         qac.e(boxUpdater, boxLocals, node.f());
         qac.e(boxUpdater, boxKeyHash, node.c());
         qac.d(boxUpdater, node.a());
         qac.e(boxUpdater, boxMaterialized, node.e());
         nk0 boxScope = nk0.a;
         rc.b horizontalAlignment = alignment.g();
         uz6 columnPolicy = rx1.a(vv.a.d(), horizontalAlignment, composer, 54);
         int columnKeyHash = Long.hashCode(gb2.b(composer, 0));
         de2 columnLocals = composer.J();
         j87 columnMaterialized = kc2.e(composer, modifier);
         Function0 columnFactory = node.b();
         if(composer.v() == null) {
            gb2.d();
         }

         composer.s();
         if(composer.n()) {
            composer.z(columnFactory);
         } else {
            composer.L();
         }

         sc2 columnUpdater = qac.b(composer);
         qac.e(columnUpdater, columnPolicy, node.d());
         qac.e(columnUpdater, columnLocals, node.f());
         qac.e(columnUpdater, columnKeyHash, node.c());
         qac.d(columnUpdater, node.a());
         qac.e(columnUpdater, columnMaterialized, node.e());
         vx1 columnScope = vx1.a;
         s15 icon = zja.a(zz4.a);
         j87 iconModifier = tfa.o(modifier, le3.n(64.0F));
         f77 theme = f77.a_4;
         int themeKey = f77.b;
         vz4.d(icon, null, iconModifier, theme.a(composer, themeKey).L(), composer, 432, 0);
         epa.a(tfa.i(modifier, le3.n(16.0F)), composer, 6);
         String title = b0b.a(ResourceIds3.emptyStateTitle, composer, 0);
         long titleSize = vpb.d(16);
         kc4 titleWeight = kc4.d.c();
         long titleColor = theme.a(composer, themeKey).q();
         bfb.a textAlign = bfb.b;
         jmb.e(title, null, titleColor, null, titleSize, null, titleWeight, null, 0L, null, bfb.h(textAlign.a()), 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261034);
         epa.a(tfa.i(modifier, le3.n(8.0F)), composer, 6);
         String message = b0b.a(ResourceIds3.emptyStateMessage, composer, 0);
         long messageSize = vpb.d(14);
         jmb.e(message, null, theme.a(composer, themeKey).I(), null, messageSize, null, null, null, 0L, null, bfb.h(textAlign.a()), 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261098);
         // One U() for each node opened above, the column first and then the box.
         composer.U();
         composer.U();
         if(zc2.k()) {
            zc2.m();
         }
      } else {
         composer.E();
      }

      return Unit.INSTANCE;
   }

   public static Unit PlaceholderContent(sc2 composer, int changed) {
      if(composer.G((changed & 3) != 2, changed & 1)) {
         if(zc2.k()) {
            zc2.n(-1087490211, changed, -1, "com.example.lspilot.ui.screen.aimodels.ComposableSingletons$ProviderListMiuixKt.lambda$-1087490211.<anonymous> (ProviderListMiuix.kt:92)");
         }

         // The placeholder emits no content; only the trace start and end calls can run.
         if(zc2.k()) {
            zc2.m();
         }
      } else {
         composer.E();
      }

      return Unit.INSTANCE;
   }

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
