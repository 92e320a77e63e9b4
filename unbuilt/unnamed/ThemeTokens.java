/*
 * Declares six text style tokens and a Provider that returns one shared DefaultTheme. DefaultTheme
 * builds each style once in its static block from the matching first and second values in
 * TokenValues. Each getter returns its cached field, so every caller gets the same spec objects.
 */
package unnamed;

public interface ThemeTokens {
    /**
     * FACTORY is the Provider singleton, and its provide() returns DefaultTheme.INSTANCE.
     */
    public static final Provider FACTORY = Provider.INSTANCE;

    TokenSpec textStyleBody();

    TokenSpec textStyleDefault();

    TokenSpec textStyleDisplay();

    TokenSpec textStyleHeadline();

    TokenSpec textStyleLabel();

    TokenSpec textStyleTitle();

    final class Provider {
        public static final Provider INSTANCE = new Provider();

        public final ThemeTokens provide() {
            return DefaultTheme.INSTANCE;
        }
    }

    final class DefaultTheme implements ThemeTokens {
        public static final DefaultTheme INSTANCE = new DefaultTheme();
        /**
         * These fields are assigned once in the static block below, which runs when DefaultTheme
         * is initialized, so the getters read them only after that.
         */
        public static final ResolvedTokenSpec textStyleBody;
        public static final ResolvedTokenSpec textStyleDefault;
        public static final ResolvedTokenSpec textStyleDisplay;
        public static final ResolvedTokenSpec textStyleHeadline;
        public static final ResolvedTokenSpec textStyleLabel;
        public static final ResolvedTokenSpec textStyleTitle;

        static {
            TokenValues values = TokenValues.INSTANCE;
            // Mask 4 flags the third argument, passed as null, for its default value, following
            // the same pattern in which bit 2 defaults the second argument.
            textStyleDefault = TokenSpecs.create$default(values.defaultFirst(), values.defaultSecond(), null, 4, null);
            textStyleBody = TokenSpecs.create$default(values.bodyFirst(), values.bodySecond(), null, 4, null);
            textStyleDisplay = TokenSpecs.create$default(values.displayFirst(), values.displaySecond(), null, 4, null);
            textStyleLabel = TokenSpecs.create$default(values.labelFirst(), values.labelSecond(), null, 4, null);
            textStyleTitle = TokenSpecs.create$default(values.titleFirst(), values.titleSecond(), null, 4, null);
            textStyleHeadline = TokenSpecs.create$default(values.headlineFirst(), values.headlineSecond(), null, 4, null);
        }

        @Override // unnamed.ThemeTokens
        public TokenSpec textStyleDefault() {
            return textStyleDefault;
        }

        @Override // unnamed.ThemeTokens
        public TokenSpec textStyleBody() {
            return textStyleBody;
        }

        @Override // unnamed.ThemeTokens
        public TokenSpec textStyleDisplay() {
            return textStyleDisplay;
        }

        @Override // unnamed.ThemeTokens
        public TokenSpec textStyleLabel() {
            return textStyleLabel;
        }

        @Override // unnamed.ThemeTokens
        public TokenSpec textStyleTitle() {
            return textStyleTitle;
        }

        @Override // unnamed.ThemeTokens
        public TokenSpec textStyleHeadline() {
            return textStyleHeadline;
        }
    }
}
