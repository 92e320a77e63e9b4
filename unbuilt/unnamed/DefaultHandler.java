package unnamed;

/**
 * Declares no members of its own, so all behavior comes from s60. INSTANCE is shared.
 */
public class DefaultHandler extends s60 implements c35 {

    /**
     * Singleton instance of {@link DefaultHandler}.
     */
    public static final DefaultHandler INSTANCE = new DefaultHandler();
}
