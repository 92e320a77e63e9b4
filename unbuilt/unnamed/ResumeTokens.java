/*
 * Holds a single shared Marker constant labelled RESUME_TOKEN.
 */
package unnamed;

public abstract class ResumeTokens {
    public static final Marker ResumeToken = new Marker("RESUME_TOKEN");
}
