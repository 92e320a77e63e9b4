/*
 * Binds a Context to the system notification service, which is fetched once in the constructor.
 * Whether notifications are enabled is answered by delegating to a nested static helper. The
 * factory from is equivalent to the constructor.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Wrapper around the system [NotificationManager].
 */
public final class NotificationsHelper {

    public final Context context;
    public final NotificationManager notificationManager;

    /**
     * Static lock objects, so all instances in the class loader share the same two monitors.
     */
    public static final Object GROUP_LOCK = new Object();
    public static final Object CHANNEL_LOCK = new Object();

    public static Set channelIds = new HashSet();

    public NotificationsHelper(Context context) {
        this.context = context;
        // If the service lookup returns null, areNotificationsEnabled later throws
        // NullPointerException.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationsHelper from(Context context) {
        return new NotificationsHelper(context);
    }

    /**
     * Returns false if assigned [NotificationManager] return false in [areNotificationsEnabled].
     *
     * @see NotificationManager#areNotificationsEnabled
     */
    public boolean areNotificationsEnabled() {
        return NotificationsApi.queryEnabled(notificationManager);
    }

    /**
     * Calls the manager directly and does no null check of its own.
     */
    public abstract static class NotificationsApi {

        public static boolean queryEnabled(NotificationManager notificationManager) {
            return notificationManager.areNotificationsEnabled();
        }
    }
}
