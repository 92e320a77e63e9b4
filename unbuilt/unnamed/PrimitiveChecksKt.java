/*
 * Tests a FlaggedType's flag set for nullability and inline flags; the first three public checks
 * only delegate to the helpers below.
 */
package unnamed;

public abstract class PrimitiveChecksKt {
   public static final boolean isNullable(FlaggedType t) {
      return hasFlagsA(t);
   }

   public static final boolean isInlineValue(FlaggedType t) {
      return hasFlagsB(t);
   }

   public static final boolean isNullableOrInline(FlaggedType t) {
      return hasAnyFlag(t);
   }

   public static final boolean hasFlagsA(FlaggedType t) {
      NullabilityFlags flags = NullabilityFlags.INSTANCE;
      // True if either of the two nullability flags is present.
      return t.getFlags().contains(flags.primaryFlag()) || t.getFlags().contains(flags.secondaryFlag());
   }

   public static final boolean hasFlagsB(FlaggedType t) {
      // Only the primary inline flag counts here, unlike hasAnyFlag, which also accepts the
      // secondary one.
      return t.getFlags().contains(InlineFlags.INSTANCE.primaryFlag());
   }

   public static final boolean hasAnyFlag(FlaggedType t) {
      NullabilityFlags flags = NullabilityFlags.INSTANCE;
      boolean result;
      // True if any of the four flags is set: two nullability flags and two inline flags.
      if (!t.getFlags().contains(flags.primaryFlag()) && !t.getFlags().contains(flags.secondaryFlag())) {
         InlineFlags inlineFlags = InlineFlags.INSTANCE;
         if (!t.getFlags().contains(inlineFlags.primaryFlag()) && !t.getFlags().contains(inlineFlags.secondaryFlag())) {
            result = false;
            return result;
         }
      }

      result = true;
      return result;
   }
}
