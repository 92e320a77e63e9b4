/*
 * Returns the same localhost URL for any non-null address, ignoring its contents.
 */
package unnamed;

import java.util.Objects;

public abstract class LocalUrls {
    public static final String getLocalUrl(j6c.a address) {
        Objects.requireNonNull(address);
        return "http://localhost";
    }
}
