/*
 * Passes the context, class name and bundle to FragmentHost.validate, then returns null.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public abstract class FragmentHostFactory {
    public FragmentHost instantiate(Context context, String className, Bundle bundle) {
        FragmentHost.validate(context, className, bundle);
        return null;
    }
}
