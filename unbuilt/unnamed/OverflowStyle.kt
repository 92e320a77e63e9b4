package unnamed

/**
 * Exposes OverflowBase through a public constructor.
 */
public class OverflowStyle(mode: OverflowBase.Mode, skipPadding: Int = 0, exclusionRadius: Int = 0, tabs: ((Any?) -> Any?)? = null, bodyText: ((Any?) -> Any?)? = null) : OverflowBase(mode, skipPadding, exclusionRadius, tabs, bodyText) {

    public companion object {
        /**
         * Presets use zero padding, zero radius and no callbacks.
         */
        public val VISIBLE: OverflowStyle = OverflowStyle(OverflowBase.Mode.Visible)

        public val CLIP: OverflowStyle = OverflowStyle(OverflowBase.Mode.Clip)
    }
}
