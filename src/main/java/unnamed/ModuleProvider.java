/*
 * Contract that builds an object for a given Context and lists its entries.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ModuleProvider {

    public Object createFor(Context context);
    public List getEntries();
}
