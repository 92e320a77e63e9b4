package unnamed;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helper class for accessing [View.getWindowAttachCount].
 */
public abstract class ViewWindowHelper extends View {

    /**
     * Looks up the method by reflection on every call, so callers outside View's subclasses can
     * read the count.
     */
    public static int windowAttachCount(View view) {
        try {
            Method method = View.class.getDeclaredMethod("getWindowAttachCount");
            // Needed because the method is protected; without it invoke throws
            // IllegalAccessException.
            method.setAccessible(true);
            return (Integer) method.invoke(view);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Any reflection failure, including an exception thrown by the method itself, becomes
            // an unchecked IllegalStateException wrapping the cause.
            throw new IllegalStateException(e);
        }
    }
}
