/*
 * Shared Handler instance that hands each record's logger name, mapped priority, raw message and
 * throwable to LogSink in one call.
 */
package unnamed;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

// Forwards java.util.logging records to the log sink.
public final class LogBridge extends Handler {

    public static final LogBridge INSTANCE = new LogBridge();

    @Override
    public void publish(LogRecord record) {
        LogSink.INSTANCE.log(
                record.getLoggerName(),
                LevelMapper.toPriority(record),
                record.getMessage(),
                record.getThrown()
        );
    }

    /**
     * Nothing is buffered here, so flush and close have no work to do.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
