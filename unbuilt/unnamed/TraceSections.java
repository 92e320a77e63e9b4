/*
 * Static wrappers over Tracer and TraceFlags that start and end trace sections, cutting each
 * section name to at most 127 characters.
 */
package unnamed;

public abstract class TraceSections {
    public static void beginSection(String name) {
        Tracer.beginSection(truncateSectionName(name));
    }

    public static void endSection() {
        Tracer.endSection();
    }

    public static boolean isTracing() {
        return TraceFlags.isEnabled();
    }

    public static String truncateSectionName(String name) {
        // A 200-character name becomes its first 127 characters; a name of 127 characters or fewer
        // is returned unchanged.
        if (name.length() <= 127) {
            return name;
        } else {
            return name.substring(0, 127);
        }
    }
}
