/*
 * Match rule with priority 16. It applies only in non-reversed mode, when rop.g() is true and the
 * r() values of the sources add up to at least 6. It then accepts a pair of sources when the first
 * has type y1c.X and an IntConstant passes the test that rop.d() selects.
 */
package unnamed;

public final class NumericComparisonRule implements MatchRule {
   public static final NumericComparisonRule DEFAULT = new NumericComparisonRule();
   /**
    * REVERSED is never applicable, because isApplicable requires reversed to be false.
    */
   public static final NumericComparisonRule REVERSED = new NumericComparisonRule(true);
   public final boolean reversed;

   public NumericComparisonRule() {
      this.reversed = false;
   }

   public NumericComparisonRule(boolean reversed) {
      this.reversed = reversed;
   }

   /**
    * Adds up r() over all sources; for example, values 2, 2 and 3 give 7, which meets the
    * threshold of 6 in isApplicable.
    */
   public final int sumSizes(ValueArray sources) {
      int size = sources.size();
      int total = 0;

      int index;
      for(index = 0; index < size; ++index) {
         total += sources.getValue(index).r();
      }

      return total;
   }

   @Override
   public int getPriority() {
      return 16;
   }

   @Override
   public boolean isApplicable(nj9 rop, ValueArray sources) {
      boolean applicable;
      if(!this.reversed && rop.g() && this.sumSizes(sources) >= 6) {
         applicable = true;
      } else {
         applicable = false;
      }

      return applicable;
   }

   @Override
   public boolean matches(nj9 rop, z99 sourceA, z99 sourceB) {
      boolean result = false;
      if(sourceA.getType() == y1c.X) {
         if(sourceB.C() instanceof IntConstant) {
            IntConstant constant = (IntConstant)sourceB.C();
            switch(rop.d()) {
            case 14:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
            case 22:
               result = constant.isTrue();
               break;
            case 15:
               // When rop.d() is 15 the constant is negated before isTrue is checked, so a value
               // of 5 is tested as -5.
               result = IntConstant.of(-constant.getValue()).isTrue();
               break;
            case 23:
            case 24:
            case 25:
               result = constant.isUnsigned();
               break;
            default:
               result = false;
            }
         } else if(sourceA.C() instanceof IntConstant && rop.d() == 15) {
            result = ((IntConstant)sourceA.C()).isTrue();
         }
      }

      return result;
   }
}
