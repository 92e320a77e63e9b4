/*
 * Posts status-bar notifications that follow analysis sessions, one per key. startTracking records
 * a package and title under a key and launches a coroutine that collects that key's analyzing flag
 * from SharedStateRegistry. While the flag is true, a silent ongoing progress notification is
 * shown; once it stays false, AiChatRepository is asked on the IO dispatcher whether a result
 * exists, and a success or failure notification replaces it, followed by a delayed cleanup.
 * setForegroundPackage hides the notifications of the app in front and re-posts progress when it
 * leaves. The maps tracks, watchJobs and delayJobs share each key, and initialize must run first
 * because the other public methods return early until ctx is set.
 */
package unnamed

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import me.yun.lspilot.R
import me.yun.lspilot.data.repository.AiChatRepository
import me.yun.lspilot.ui.MainActivity

object AnalysisNotifier {

    private const val ChannelId = "lspilot_analysis"
    private const val NotifBaseId = 7100
    /**
     * Wait after the success or failure notification before the cleanup job runs.
     */
    private const val DismissDelayMs = 6000L

    /**
     * Set once by initialize to the application context; the isInitialized checks guard every use.
     */
    private lateinit var ctx: Context

    private val json = Json {
        ignoreUnknownKeys = true
    }

    private data class Track(val packageName: String, val title: String)

    /**
     * Concurrent maps because coroutines on Dispatchers.Default and outside callers both read and
     * write them.
     */
    private val tracks = ConcurrentHashMap<String, Track>()
    private val watchJobs = ConcurrentHashMap<String, Job>()
    private val delayJobs = ConcurrentHashMap<String, Job>()

    /**
     * Owns every watch and dismiss coroutine; nothing here cancels the scope itself.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)
    /**
     * Lazy so the service lookup waits until ctx has been assigned.
     */
    private val nm by lazy { ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    @Volatile
    private var foregroundPackage: String? = null

    fun initialize(context: Context) {
        // Repeated calls are ignored, so the first context and channel setup win.
        if (::ctx.isInitialized) return
        ctx = context.applicationContext

        val channel = NotificationChannel(
            ChannelId,
            ctx.getString(StringRes.channelName),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = ctx.getString(StringRes.channelDescription)
            setShowBadge(false)
            enableVibration(false)
        }
        nm.createNotificationChannel(channel)
        // tracks starts empty, so notifications left on this channel by an earlier run are
        // cleared.
        cancelAllNotifications()
    }

    fun startTracking(packageName: String, key: String, title: String) {
        if (!::ctx.isInitialized) return

        tracks[key] = Track(packageName, title)
        // Calling again with the same key cancels the old watcher and any pending dismissal,
        // leaving one collector per key.
        cancelJobs(key)

        watchJobs[key] = scope.launch {
            SharedStateRegistry.getLazyFlow(key).collect { isAnalyzing ->
                delayJobs.remove(key)?.cancel()

                if (isAnalyzing) {
                    showProgressFor(key)
                    return@collect
                }

                // Waits 1200 ms and reads the flag again, so a brief false between two analyzing
                // runs posts no result.
                delay(1200L)
                if (SharedStateRegistry.getLazyFlow(key).value) return@collect

                val success = withContext(Dispatchers.IO) {
                    // Any exception from the lookup counts as a failure.
                    runCatching { AiChatRepository.hasAnalysisResult(key) }.getOrDefault(false)
                }

                showStatusFor(key, success)
                // On success only the jobs stop and the notification stays; otherwise it is removed.
                delayJobs[key] = scope.launch {
                    delay(DismissDelayMs)
                    if (success) cancelJobs(key) else removeTrack(key)
                }
            }
        }
    }

    fun setForegroundPackage(pkg: String?) {
        if (!::ctx.isInitialized) return

        if (pkg != null) {
            foregroundPackage = pkg
            // Tracks are keyed by session; every notification of this package's tracks is removed,
            // matching the package comparison in showProgressFor and showStatusFor.
            tracks.filterValues { it.packageName == pkg }.keys.forEach(::cancelNotification)
            return
        }

        // When nothing was recorded as in front, this is a no-op. Only progress notifications are
        // re-posted; finished ones are not.
        val previous = foregroundPackage ?: return
        foregroundPackage = null
        // Going to the background re-posts the progress notification of each of that package's
        // keys that is still analyzing.
        tracks.filterValues { it.packageName == previous }.keys
            .filter { SharedStateRegistry.getLazyFlow(it).value }
            .forEach(::showProgressFor)
    }

    private fun showProgressFor(key: String) {
        val track = tracks[key] ?: return
        // Nothing is posted for the package currently in front, or without POST_NOTIFICATIONS.
        if (track.packageName == foregroundPackage || !hasPostPermission()) return

        val title = ctx.getString(StringRes.progressTitle)
        val content = ctx.getString(StringRes.progressContent, resolveTitle(track))
        val notification = buildNotification(key, track, title, content, ongoing = true)
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT

        // Any exception from notify is dropped, so a failed post leaves no notification and does
        // not stop the collector.
        runCatching { nm.notify(notificationId(key), notification) }
    }

    private fun showStatusFor(key: String, success: Boolean) {
        val track = tracks[key] ?: return
        if (track.packageName == foregroundPackage || !hasPostPermission()) return

        val title = ctx.getString(if (success) StringRes.successTitle else StringRes.failureTitle)
        val content = ctx.getString(if (success) StringRes.successContent else StringRes.failureContent, resolveTitle(track))
        runCatching { nm.notify(notificationId(key), buildNotification(key, track, title, content, ongoing = false)) }
    }

    /**
     * The ongoing flag switches several settings together: true gives a silent, non-auto-cancel
     * progress notification, and false gives a status notification that is dismissed when tapped.
     */
    private fun buildNotification(
        key: String,
        track: Track,
        title: String,
        body: String,
        ongoing: Boolean
    ) = NotificationCompat.Builder(ctx, ChannelId)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(title)
        .setContentText(body)
        .setStyle(NotificationCompat.BigTextStyle().bigText(body))
        .setOngoing(ongoing)
        .setAutoCancel(!ongoing)
        .setOnlyAlertOnce(true)
        .setShowWhen(false)
        .setSilent(ongoing)
        .setCategory(if (ongoing) NotificationCompat.CATEGORY_PROGRESS else NotificationCompat.CATEGORY_STATUS)
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setContentIntent(buildContentIntent(key, track.packageName))
        .build()

    /**
     * Falls back from title to package name to the unknown-app string; a blank title with package
     * "com.example.app" shows "com.example.app".
     */
    private fun resolveTitle(track: Track): String {
        val title = track.title
        if (title.isNotBlank()) return title
        val pkg = track.packageName
        return pkg.ifBlank { ctx.getString(StringRes.unknownApp) }
    }

    private fun hasPostPermission(): Boolean =
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED

    // Stable id per key in the range 7100..8099.
    private fun notificationId(key: String): Int = NotifBaseId + (key.hashCode() and 0x7FFFFFFF) % 1000

    /**
     * Tapping opens MainActivity with the route to this key's AI chat, serialized as JSON in an
     * extra.
     */
    private fun buildContentIntent(key: String, packageName: String): PendingIntent {
        val intent = Intent(ctx, MainActivity::class.java).apply {
            putExtra(
                "lspilot.deeplink.route",
                json.encodeToString(Route.serializer(), Route.AiChat(packageName, key))
            )
            // Clears activities above an existing MainActivity and reuses it instead of stacking a
            // new one.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // The request code is the notification id, so each key gets its own PendingIntent. Keys
        // whose ids collide share one, and FLAG_UPDATE_CURRENT makes the later extras win.
        return PendingIntent.getActivity(
            ctx,
            notificationId(key),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun cancelJobs(key: String) {
        watchJobs.remove(key)?.cancel()
        delayJobs.remove(key)?.cancel()
    }

    /**
     * Cancels the jobs first so that no pending coroutine can re-post the notification after it is
     * removed.
     */
    private fun removeTrack(key: String) {
        cancelJobs(key)
        tracks.remove(key)
        cancelNotification(key)
    }

    private fun cancelNotification(key: String) {
        if (!::ctx.isInitialized) return
        runCatching { nm.cancel(notificationId(key)) }
    }

    /**
     * Only notifications on this channel are cancelled, and any failure while listing or
     * cancelling them is ignored.
     */
    private fun cancelAllNotifications() {
        runCatching {
            nm.activeNotifications.forEach { statusBarNotification ->
                if (statusBarNotification.notification?.channelId == ChannelId) {
                    nm.cancel(statusBarNotification.id)
                }
            }
        }
    }
}
