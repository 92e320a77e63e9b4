/*
 * Wraps an existing Resources object and forwards each overridden lookup to it, turning a
 * NotFoundException into a fallback value instead of letting it propagate. Drawables fall back to
 * null, strings and text to an empty string, and arrays to empty arrays. getValue swallows the
 * miss without any signal.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class SafeResources extends Resources {

    /**
     * The delegate that performs the real lookups; every overridden method reads from it rather
     * than from the superclass.
     */
    public final Resources wrapped;

    public SafeResources(Resources wrapped) {
        // Copies assets, metrics and configuration so methods without an override resolve against
        // the same data as the wrapped object.
        super(wrapped.getAssets(), wrapped.getDisplayMetrics(), wrapped.getConfiguration());
        this.wrapped = wrapped;
    }

    @Override
    public Drawable getDrawable(int id) {
        try {
            // Callers must handle null here and in the themed overload, since a missing id yields
            // null rather than an exception.
            return wrapped.getDrawable(id);
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        try {
            return wrapped.getQuantityString(id, quantity, formatArgs);
        } catch (NotFoundException e) {
            return "";
        }
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) {
        try {
            return wrapped.getQuantityText(id, quantity);
        } catch (NotFoundException e) {
            return "";
        }
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        try {
            return wrapped.getString(id, formatArgs);
        } catch (NotFoundException e) {
            return "";
        }
    }

    @Override
    public String[] getStringArray(int id) {
        try {
            return wrapped.getStringArray(id);
        } catch (NotFoundException e) {
            return new String[0];
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            return wrapped.getText(id, def);
        } catch (NotFoundException e) {
            // A missing id falls back to the caller's default, or to an empty string when that
            // default is null.
            return def == null ? "" : def;
        }
    }

    @Override
    public CharSequence[] getTextArray(int id) {
        try {
            return wrapped.getTextArray(id);
        } catch (NotFoundException e) {
            return new CharSequence[0];
        }
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        try {
            // A missing id is swallowed with no signal, so callers must judge from outValue
            // themselves whether the lookup succeeded.
            wrapped.getValue(id, outValue, resolveRefs);
        } catch (NotFoundException e) {

        }
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        try {
            return wrapped.getDrawable(id, theme);
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public CharSequence getText(int id) {
        try {
            return wrapped.getText(id);
        } catch (NotFoundException e) {
            return "";
        }
    }

    @Override
    public String getQuantityString(int id, int quantity) {
        try {
            return wrapped.getQuantityString(id, quantity);
        } catch (NotFoundException e) {
            return "";
        }
    }

    @Override
    public String getString(int id) {
        try {
            return wrapped.getString(id);
        } catch (NotFoundException e) {
            return "";
        }
    }
    
}
