/*
 * Shared alignment constants, each created once as a bias object with components -1, 0 or 1; the
 * two horizontal constants carry a single bias.
 */
package unnamed;

public final class Alignments {
    public static final Alignments INSTANCE = new Alignments();

    /**
     * In the pairs, Start names use -1 and End names use 1 as the first value, while Top, Center
     * and Bottom give the second value -1, 0 and 1.
     */
    public static final Alignment TopStart = new BiasAbsoluteAlignment(-1.0f, -1.0f);
    public static final Alignment TopEnd = new BiasAbsoluteAlignment(1.0f, -1.0f);
    public static final Alignment CenterStart = new BiasAbsoluteAlignment(-1.0f, 0.0f);
    public static final Alignment CenterEnd = new BiasAbsoluteAlignment(1.0f, 0.0f);
    public static final Alignment BottomStart = new BiasAbsoluteAlignment(-1.0f, 1.0f);
    public static final Alignment BottomEnd = new BiasAbsoluteAlignment(1.0f, 1.0f);
    public static final Alignment.HorizontalAlignment HorizontalStart = new BiasAbsoluteAlignment.HorizontalBias(-1.0f);
    public static final Alignment.HorizontalAlignment HorizontalEnd = new BiasAbsoluteAlignment.HorizontalBias(1.0f);

    public final Alignment getTopStart() {
        return TopStart;
    }

    public final Alignment getTopEnd() {
        return TopEnd;
    }
}
