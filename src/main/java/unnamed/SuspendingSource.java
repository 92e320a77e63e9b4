/*
 * A Density that also offers awaitResult, which takes a coroutine continuation and returns an
 * Object.
 */
package unnamed;

import androidx.compose.ui.unit.Density;
import kotlin.coroutines.Continuation;

public interface SuspendingSource extends Density
{
    Object awaitResult(Continuation p0);
}
