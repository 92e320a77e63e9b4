/*
 * Holds an unspecified-duration sentinel packed from -1 through PointerPosition.of and computed
 * once at class load.
 */
package unnamed;

public abstract class TimeConstants {
    public static final long UNSPECIFIED_DURATION = PointerPosition.of(-1L);

    public static final long getUnspecifiedDuration() {
        return UNSPECIFIED_DURATION;
    }
}
