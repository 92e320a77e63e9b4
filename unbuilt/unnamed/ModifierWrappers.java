package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class ModifierWrappers {
   /**
    * The wrapper is appended after the existing elements, so it comes last in the chain.
    */
   public static final Modifier2 wrapModifier(Modifier2 modifier, Function2 callback) {
      return modifier.then(new CallbackWrapper(callback));
   }
}
