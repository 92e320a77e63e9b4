/*
 * Chooses once at class load between native-backed and fallback pattern matchers, according to
 * OnigNativeLoader.checkAvailable.
 */
package unnamed;

import java.util.List;

public abstract class MatcherFactory {
    public static final boolean nativeSupported;
    public static boolean useFallback;

    // Falls back to the non-native matchers when the native matcher is unavailable.
    static {
        boolean available = OnigNativeLoader.checkAvailable();
        nativeSupported = available;
        // useFallback is not final, so assigning it later switches every subsequent create,
        // createMatcher and createMatcherList call.
        useFallback = !available;
    }

    public static FoldingMatcher create(String pattern) {
        return createMatcher(pattern, false);
    }

    public static FoldingMatcher createMatcher(String pattern, boolean useExprEngine) {
        return useFallback ? new FallbackMatcher(pattern, useExprEngine) : new NativeMatcher(pattern, useExprEngine);
    }

    public static Router createMatcherList(List patterns) {
        if (useFallback) {
            return new ChainRouter(patterns);
        }
        return new ListMatcherProvider(patterns);
    }
}
