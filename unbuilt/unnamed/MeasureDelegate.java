package unnamed;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Measurement scope that forwards each unit conversion, layout and density query unchanged to
 * density, and adds per-item measuring through E1. E1 asks itemFactory for the item's type and
 * key, gets the item's content from provider, has density measure it with V, and stores the
 * resulting list by index in listCache. The shown code never evicts entries, so a later call for
 * an index with a stored non-null list returns that same list.
 */
public final class MeasureDelegate implements i36, wz6 {
   public final t26 provider;
   public final y2b density;
   public final x26 itemFactory;
   public final wb7 placeableCache;
   public final wb7 listCache;

   public MeasureDelegate(t26 provider, y2b density) {
      this.provider = provider;
      this.density = density;
      // provider.d() is invoked only here, so every later E1 call uses the same itemFactory.
      this.itemFactory = (x26)provider.d().invoke();
      this.placeableCache = dk5.c();
      this.listCache = dk5.c();
   }

   @Override
   public vz6 A1(int width, int height, Map alignmentLines, Function1 block, Function1 placementBlock) {
      return this.density.A1(width, height, alignmentLines, block, placementBlock);
   }

   @Override
   public vz6 p0(int width, int height, Map alignmentLines, Function1 placementBlock) {
      return this.density.p0(width, height, alignmentLines, placementBlock);
   }

   @Override
   public int J1(float sp) {
      return this.density.J1(sp);
   }

   @Override
   public long P0(float px) {
      return this.density.P0(px);
   }

   @Override
   public long R1(long value) {
      return this.density.R1(value);
   }

   @Override
   public float U0(int sp) {
      return this.density.U0(sp);
   }

   @Override
   public float V1(long value) {
      return this.density.V1(value);
   }

   @Override
   public float X0(float value) {
      return this.density.X0(value);
   }

   @Override
   public long e0(float value) {
      return this.density.e0(value);
   }

   @Override
   public long f0(long value) {
      return this.density.f0(value);
   }

   @Override
   public float g1() {
      return this.density.g1();
   }

   @Override
   public float getDensity() {
      return this.density.getDensity();
   }

   @Override
   public List E1(int itemIndex) {
      List cached = (List)this.listCache.b(itemIndex);
      // A null lookup counts as a miss, so an index whose stored list was null is measured again.
      if (cached != null) {
         return cached;
      } else {
         Object itemType = this.itemFactory.b(itemIndex);
         Object itemKey = this.itemFactory.e(itemIndex);
         // The type and key are read first because provider.b takes both along with the index.
         Function2 content = this.provider.b(itemIndex, itemType, itemKey);
         List placeables = this.density.V(itemType, content);
         this.listCache.r(itemIndex, placeables);
         return placeables;
      }
   }

   @Override
   public pz5 getLayoutDirection() {
      return this.density.getLayoutDirection();
   }

   @Override
   public boolean h1() {
      return this.density.h1();
   }

   @Override
   public float k1(float value) {
      return this.density.k1(value);
   }

   @Override
   public float u0(long value) {
      return this.density.u0(value);
   }
}
