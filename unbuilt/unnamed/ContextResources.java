/*
 * Holds its Context only through a weak reference. getDrawable uses the shared ResourceManager
 * while that context lives and falls back to getDrawableDirect once it is gone. The static enabled
 * flag is readable through isEnabled, but isCompatEnabled returns false either way. The three
 * entry lookups run their superclass versions and then return null.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * Resources wrapper that loads drawables through {@link ResourceManager} while the
 * wrapped context is still reachable.
 */
public class ContextResources extends DelegatingResources {

    /**
     * One process-wide flag shared by every instance rather than set per wrapper.
     */
    public static boolean enabled;

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void setEnabled(boolean enabled)
    {
        ContextResources.enabled = enabled;
    }

    public static boolean isCompatEnabled()
    {
        if(!isEnabled()) return false;

        return false;
    }

    public final WeakReference contextRef;

    public ContextResources(Context context, Resources resources)
    {
        super(resources);
        // Weak so that this wrapper does not keep the Context alive; getDrawable checks it again
        // on each call.
        this.contextRef = new WeakReference(context);
    }

    @Override
    public Drawable getDrawable(int id)
    {
        Context context = (Context) contextRef.get();

        if(context != null)
        {
            ResourceManager manager = ResourceManager.get();
            return manager.loadDrawable(context, this, id);
        }

        return getDrawableDirect(id);
    }

    @Override
    public ResourceEntry getThemedEntry(int id)
    {
        // The superclass lookup still runs, but its result is discarded and callers always receive
        // null.
        super.getThemedEntry(id);
        return null;
    }

    @Override
    public ResourceEntry getCachedEntry(int id)
    {
        super.getCachedEntry(id);
        return null;
    }

    @Override
    public ResourceEntry getEntry(int id)
    {
        super.getEntry(id);
        return null;
    }
}
