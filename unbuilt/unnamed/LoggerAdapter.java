/*
 * Implements Logger by forwarding each log call to the matching LogDefaults helper, with this
 * logger as the first argument and the message supplier passed unevaluated. isEnabledFor maps a
 * LogLevel to the corresponding enabled check on an UnderlyingLogger. Before that check, it
 * converts the optional Named3 tag to a marker.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class LoggerAdapter implements Logger {
    @Override
    public void logInfoWithCause(Named3 tag, Throwable throwable, Function0 message) {
        LogDefaults.infoWithCause(this, tag, throwable, message);
    }

    @Override
    public void logTrace(Function0 message) {
        LogDefaults.trace(this, message);
    }

    @Override
    public void logTraceWithCause(Named3 tag, Throwable throwable, Function0 message) {
        LogDefaults.traceWithCause(this, tag, throwable, message);
    }

    @Override
    public void logError(Throwable throwable, Function0 message) {
        LogDefaults.errorThrowable(this, throwable, message);
    }

    @Override
    public void logErrorWithCause(Named3 tag, Throwable throwable, Function0 message) {
        LogDefaults.errorWithCause(this, tag, throwable, message);
    }

    @Override
    public void logError(Function0 message) {
        LogDefaults.error(this, message);
    }

    @Override
    public void logDebug(Function0 message) {
        LogDefaults.debug(this, message);
    }

    @Override
    public void logInfo(Function0 message) {
        LogDefaults.info(this, message);
    }

    @Override
    public void logDebugWithCause(Named3 tag, Throwable throwable, Function0 message) {
        LogDefaults.debugWithCause(this, tag, throwable, message);
    }

    /**
     * Converts the tag with MarkerConverter only when a tag is present and passes null otherwise.
     * For example, DEBUG with no tag calls isDebugEnabled(null).
     */
    public final boolean isEnabledFor(UnderlyingLogger logger, LogLevel level, Named3 named3) {
        switch (level) {
            case TRACE:
                return logger.isTraceEnabled(named3 != null ? MarkerConverter.toMarker(named3) : null);
            case DEBUG:
                return logger.isDebugEnabled(named3 != null ? MarkerConverter.toMarker(named3) : null);
            case INFO:
                return logger.isInfoEnabled(named3 != null ? MarkerConverter.toMarker(named3) : null);
            case WARN:
                return logger.isWarnEnabled(named3 != null ? MarkerConverter.toMarker(named3) : null);
            case ERROR:
                return logger.isErrorEnabled(named3 != null ? MarkerConverter.toMarker(named3) : null);
            // OFF breaks out of the switch and reaches the final false, so nothing is enabled at
            // that level.
            case OFF:
                break;
            default:
                // Runs for any level not listed above; if Unreachable.fail returns, the method
                // falls through to false.
                Unreachable.fail();
                break;
        }
        return false;
    }
}
