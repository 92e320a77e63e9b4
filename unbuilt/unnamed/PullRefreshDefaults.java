package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Default values for [PullToRefresh].
 */
public final class PullRefreshDefaults {
    public static final PullRefreshDefaults INSTANCE = new PullRefreshDefaults();

    /**
     * The default pull-to-refresh drag threshold in dp.
     */
    public final static float pullThreshold = Dp.n(20.00f);

    /**
     * The color used for the pull-to-refresh status text.
     */
    public final static long pullColor = ColorDefaults.Companion.getDefault();

    /**
     * Default text style used for pull-to-refresh status messages.
     */
    public final static FontStyleSpec textStyle;

    /**
     * The list of status messages displayed during the pull-to-refresh lifecycle.
     */
    public static final List<String> statusTexts = CollectionsKt.listOf(
            "Pull down to refresh",
            "Release to refresh",
            "Refreshing...",
            "Refreshed successfully"
    );

    static {
        // This relies on pullColor being initialized first. Static fields initialize in textual
        // order, so moving this above pullColor's declaration would read 0L.
        textStyle = new FontStyleSpec(
          pullColor,
          Sp.of(14),
          Colors.Companion.getDefault(),
          null,
          null,
          null,
          null,
          0L,
          null,
          null,
          null,
          0L,
          null,
          null,
          null,
          0,
          0,
          0L,
          null,
          null,
          null,
          0,
          0,
          null,
          16777208,
          null
        );
    }

    /**
     * Instance getters return the shared static values, so they can be reached through INSTANCE.
     */
    public final float getPullThreshold() {
        return pullThreshold;
    }

    public final long getPullColor() {
        return pullColor;
    }

    public final FontStyleSpec getTextStyle() {
        return textStyle;
    }

    public final List<String> getStatusTexts() {
        return statusTexts;
    }
}
