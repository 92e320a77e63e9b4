/*
 * Defines logging entry points that take lazily built messages, plus LogDefaults with static
 * bodies for them. The debug, info, trace and error WithCause forms call logAt with their level
 * and a block that fills the LogEvent. The short forms forward to the matching WithCause method
 * with a null tag and, except for errorThrowable, a null cause. The message is rendered only
 * inside the block, so its text is built only if logAt invokes that block.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface Logger {
    void logAt(LogLevel level, Named3 tag, Function1 block);
    void logInfo(Function0 message);
    void logDebug(Function0 message);
    void logTrace(Function0 message);
    void logError(Function0 message);
    void logDebugWithCause(Named3 tag, Throwable cause, Function0 message);
    void logTraceWithCause(Named3 tag, Throwable cause, Function0 message);
    void logInfoWithCause(Named3 tag, Throwable cause, Function0 message);
    void logErrorWithCause(Named3 tag, Throwable cause, Function0 message);
    void logError(Throwable cause, Function0 message);

    abstract class LogDefaults {
        /**
         * All four block methods share one body: each sets the rendered message and the given
         * cause, which may be null, and returns Unit.INSTANCE because a Kotlin Function1 must
         * return a value.
         */
        public static Unit debugBlock(Function0 message, Throwable cause, LogEvent scope) {
            // A null LogEvent from logAt fails here with NullPointerException before anything is
            // set.
            scope.getClass();
            scope.setMessage(SafeMessages.render(message));
            scope.setCause(cause);
            return Unit.INSTANCE;
        }

        public static Unit errorBlock(Function0 message, Throwable cause, LogEvent scope) {
            scope.getClass();
            scope.setMessage(SafeMessages.render(message));
            scope.setCause(cause);
            return Unit.INSTANCE;
        }
        public static Unit infoBlock(Function0 message, Throwable cause, LogEvent scope) {
            scope.getClass();
            scope.setMessage(SafeMessages.render(message));
            scope.setCause(cause);
            return Unit.INSTANCE;
        }
        public static Unit traceBlock(Function0 message, Throwable cause, LogEvent scope) {
            scope.getClass();
            scope.setMessage(SafeMessages.render(message));
            scope.setCause(cause);
            return Unit.INSTANCE;
        }

        /**
         * Each WithCause default checks message for null at once, before the lambda capturing
         * message and cause is handed to logAt.
         */
        public static void debugWithCause(Logger logger, Named3 tag, Throwable cause, Function0 message) {
            message.getClass();
            logger.logAt(LogLevel.DEBUG, tag, (Function1<LogEvent, Unit>) (block) -> { return debugBlock(message, cause, block); });
        }
        public static void error(Logger logger, Function0 message) {
            message.getClass();
            // Forwards to logErrorWithCause with no tag and no cause, not through logAt.
            logger.logErrorWithCause(null, null, message);
        }
        public static void errorThrowable(Logger logger, Throwable cause, Function0 message) {
            message.getClass();
            // Same as error, but the given cause is kept.
            logger.logErrorWithCause(null, cause, message);
        }
        public static void infoWithCause(Logger logger, Named3 tag, Throwable cause, Function0 message) {
            message.getClass();
            logger.logAt(LogLevel.INFO, tag, (Function1<LogEvent, Unit>) (block) -> { return infoBlock(message, cause, block); });
        }
        /**
         * Like info, but forwards to logDebugWithCause with a null tag and cause.
         */
        public static void debug(Logger logger, Function0 message) {
            message.getClass();
            logger.logDebugWithCause(null, null, message);
        }
        /**
         * Like debug, but forwards to logTraceWithCause.
         */
        public static void trace(Logger logger, Function0 message) {
            message.getClass();
            logger.logTraceWithCause(null, null, message);
        }
        public static void errorWithCause(Logger logger, Named3 tag, Throwable cause, Function0 message) {
            message.getClass();
            logger.logAt(LogLevel.ERROR, tag, (Function1<LogEvent, Unit>) (block) -> { return errorBlock(message, cause, block); });
        }
        public static void traceWithCause(Logger logger, Named3 tag, Throwable cause, Function0 message) {
            message.getClass();
            logger.logAt(LogLevel.TRACE, tag, (Function1<LogEvent, Unit>) (block) -> { return traceBlock(message, cause, block); });
        }
        public static void info(Logger logger, Function0 message) {
            message.getClass();
            // Forwards to logInfoWithCause with no tag and no cause.
            logger.logInfoWithCause(null, null, message);
        }
    }
}
