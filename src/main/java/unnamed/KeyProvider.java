/*
 * Exposes a set of keys through one raw-typed Set accessor.
 */
package unnamed;

import java.util.Set;

public interface KeyProvider {

    Set keys();

}
