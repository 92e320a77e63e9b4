/*
 * Holds a fixed list of ktor TLS named curves, secp256r1 then secp384r1, built once when the class
 * loads and returned as is.
 */
package unnamed;

import io.ktor.network.tls.extensions.NamedCurve;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SupportedCurves {
   public static final List CURVES;

   static {
      CURVES = CollectionsKt.listOf(new NamedCurve[]{NamedCurve.secp256r1, NamedCurve.secp384r1});
   }

   public static final List getCurves() {
      return CURVES;
   }
}
