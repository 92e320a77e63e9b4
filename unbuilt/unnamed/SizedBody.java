/*
 * Sized y25 whose getSize is always 8; wrap reuses a SizedBody or builds a new one from c().
 */
package unnamed;

public class SizedBody extends y25 implements ExtendedSeries {
   public SizedBody(int size) {
      super(size);
   }

   public static SizedBody wrap(ExtendedSeries extendedSeries) {
      return extendedSeries instanceof SizedBody ? (SizedBody)extendedSeries : new SizedBody(extendedSeries.c());
   }

   @Override
   public int getSize() {
      return 8;
   }
}
