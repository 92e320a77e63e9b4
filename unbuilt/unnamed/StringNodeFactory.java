/*
 * Logger factory with one shared instance that creates a new NamedLogger for each module name it
 * is given.
 */
package unnamed;

public final class StringNodeFactory implements LoggerFactory {
    public static final StringNodeFactory INSTANCE = new StringNodeFactory();

    @Override
    public Logger create(String moduleName) {
        return new NamedLogger(moduleName);
    }
}
