/*
 * Holds process-wide logging defaults: a settings object at INFO level, a backend chosen once at
 * class load, and whether a startup message is logged.
 */
package unnamed;

public final class LoggerFactory {
    public static final LoggerFactory INSTANCE = new LoggerFactory();
    public static final LoggingSettings defaultConfig = new LoggingSettings() {
        public volatile LogLevel level = LogLevel.INFO;
        public volatile LogFormatter formatter = new DefaultLogFormatter(true);
        public volatile LogAppender appender = LogAppenders.defaultAppender();
    };
    public static volatile LoggerBackend factory = INSTANCE.createFactory();
    public static boolean logStartupMessage = true;

    public interface LoggingSettings {
    }

    public final LoggerBackend createFactory() {
        // Only the presence of the property is checked; any value selects the alternate backend.
        if (System.getProperty("kotlin-logging-to-android-native") != null) {
            return StringNodeFactory.INSTANCE;
        }
        return DefaultLoggerBackend.INSTANCE;
    }

    // The system property takes precedence over the environment variable; enabled by default.
    static {
        String property = System.getProperty("kotlin-logging.logStartupMessage");
        if (property != null) {
            logStartupMessage = Boolean.parseBoolean(property);
        } else {
            String envValue = System.getenv("KOTLIN_LOGGING_STARTUP_MESSAGE");
            if (envValue != null) {
                logStartupMessage = Boolean.parseBoolean(envValue);
            }
        }
    }

    public final boolean isStartupMessageEnabled() {
        return logStartupMessage;
    }

    public final LoggerBackend getFactory() {
        return factory;
    }
}
