/*
 * Exposes one Compose CompositionLocal through a static field and its getter; values are compared
 * by structural equality, and a read with no provider gets the value ValueSupplier.supplier
 * produces.
 */
package unnamed;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class SharedStateHolder {

    public static final ProvidableCompositionLocal defaultInstance =
            CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), ValueSupplier.supplier);

    public static final ProvidableCompositionLocal getDefaultInstance() {
        return defaultInstance;
    }
}
