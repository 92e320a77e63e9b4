/*
 * Sends error, info and warn messages both to the hook framework's provider, when
 * HookRouter.provider is set, and to android.util.Log. The static helpers null-check their
 * arguments and forward to the shared instance's log. The overloads taking a mask replace the tag
 * with a fixed default.
 */
package unnamed;

import android.util.Log;

import me.yun.lspilot.loader.api.HookProvider;
import me.yun.lspilot.loader.api.HookRouter;

/**
 * 日志工具，同时输出到 Hook 框架的日志提供者与 Android 日志
 */
public final class HookLogger {
    /**
     * Shared instance used by every static helper.
     */
    public static final HookLogger instance = new HookLogger();

    public static final void error(final String msg, final String tag) {
        msg.getClass();
        tag.getClass();
        HookLogger.instance.log(LogLevel.ERROR, tag, msg);
    }

    // mask 为默认参数掩码，第 2 位置位时使用默认标签
    public static void error(final String msg, final String tag, final int mask, final Object handler) {
        HookLogger.error(msg, (mask & 2) != 0 ? "LSPilot" : tag);
    }

    public static final void errorWithThrowable(final String msg, final Throwable t, final String tag) {
        msg.getClass();
        t.getClass();
        tag.getClass();
        // The message is followed by a newline and the full stack trace, all logged as one ERROR
        // entry.
        final StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append("\n");
        sb.append(Log.getStackTraceString(t));
        HookLogger.instance.log(LogLevel.ERROR, tag, sb.toString());
    }

    public static void errorWithThrowable(final String msg, final Throwable t, final String tag, final int mask, final Object handler) {
        // The tag is the third parameter here, so bit 4 rather than bit 2 selects the default tag.
        HookLogger.errorWithThrowable(msg, t, (mask & 4) != 0 ? "LSPilot" : tag);
    }

    public static final void info(final String msg, final String tag) {
        msg.getClass();
        tag.getClass();
        HookLogger.instance.log(LogLevel.INFO, tag, msg);
    }

    public static void info(final String msg, final String tag, final int mask, final Object handler) {
        HookLogger.info(msg, (mask & 2) != 0 ? "LSPilot" : tag);
    }

    public static final void warn(final String msg, final String tag) {
        msg.getClass();
        tag.getClass();
        HookLogger.instance.log(LogLevel.WARN, tag, msg);
    }

    /**
     * The provider receives the message prefixed with "[label] ", while android.util.Log gets it
     * unprefixed. Provider exceptions are caught, so Log.println still runs.
     */
    public final void log(final LogLevel level, final String tag, final String msg) {
        try {
            final HookProvider p = HookRouter.provider;
            if (p != null) {
                p.log(level.getPriority(), tag, "[" + level.getLabel() + "] " + msg);
            }
        }
        catch (Exception ex) {}
        Log.println(level.getPriority(), tag, msg);
    }
}
