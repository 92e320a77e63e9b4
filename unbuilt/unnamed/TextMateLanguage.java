/*
 * Language support built from a TextMate grammar. The static factories look the grammar up by
 * scope, fetch its language configuration and construct the language, which builds an analyzer, a
 * single renderer and an indenter. initAnalyzer can run again to swap the grammar and tears down
 * the previous analyzer first. Completion feeds an identifier prefix and the analyzer's token
 * cache to a keyword completer, whose keywords updateHighlights replaces.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import org.eclipse.tm4e.languageconfiguration.internal.model.LanguageConfiguration;

public class TextMateLanguage extends BaseLanguage {
    public final boolean useDarkTheme;
    public TextMateIndenter indenter;
    public LanguageConfiguration languageConfiguration;
    public TextMateRenderer tokenizer;
    public TextMateRenderer[] tokenizers;
    public int tabSize = 4;
    public boolean enabled;
    public TextMateAnalyzer analyzer;
    public TextMateRegistry grammarRegistry;
    public final KeywordCompleter highlighter = new KeywordCompleter();
    public ThemeRegistry themeSource;
    public boolean ready = false;

    public TextMateLanguage(
            ScopedTimerFactory definition,
            LanguageConfiguration languageConfiguration,
            TextMateRegistry grammarRegistry,
            ThemeRegistry themeSource,
            boolean darkMode
    ) {
        this.grammarRegistry = grammarRegistry;
        this.themeSource = themeSource;
        this.useDarkTheme = darkMode;
        enabled = true;
        // The indenter must exist before initAnalyzer runs, because that method refreshes it when
        // a language configuration is given.
        indenter = new TextMateIndenter(this);
        initAnalyzer(definition, languageConfiguration);
    }

    public final void initAnalyzer(ScopedTimerFactory definition, LanguageConfiguration languageConfig) {
        // On re-initialisation the old analyzer has its callback cleared and is destroyed before a
        // replacement is built.
        if (analyzer != null) {
            analyzer.setCallback(null);
            analyzer.destroy();
        }
        try {
            analyzer = new TextMateAnalyzer(this, definition, languageConfig, themeSource);
        } catch (Exception e) {
            analyzer = null;
            Log.w("TextMateLanguage", "Failed to create analyzer for TextMate", e);
        }
        languageConfiguration = languageConfig;
        // Each call replaces the renderer, and getRenderers returns it as the only entry of
        // tokenizers.
        tokenizer = new TextMateRenderer(this);
        tokenizers = new TextMateRenderer[]{tokenizer};
        if (languageConfig != null) {
            indenter.refresh();
        }
    }
    public static TextMateLanguage create(
            String scope,
            TextMateRegistry grammarRegistry,
            ThemeRegistry themeRegistry,
            boolean darkMode
    ) {
        // When the scope has no grammar, create logs and returns null, so callers of all three
        // factories must handle null.
        var definition = grammarRegistry.findGrammar(scope);
        if (definition != null) {
            var languageConfig = grammarRegistry.getLanguageConfiguration(definition.getScopeName());
            return new TextMateLanguage(definition, languageConfig, grammarRegistry, themeRegistry, darkMode);
        } else {
            Logs.log("Language with %s scope name %s not found", new Object[]{grammarRegistry, scope});
            return null;
        }
    }

    public static TextMateLanguage createWithTheme(
            String scope,
            TextMateRegistry grammarRegistry,
            boolean darkMode
    ) {
        // Supplies the shared ThemeRegistry instance.
        return create(scope, grammarRegistry, ThemeRegistry.getInstance(), darkMode);
    }

    public static TextMateLanguage createDefault(
            String scopeName,
            boolean darkMode
    ) {
        // Supplies the shared grammar registry along with the shared theme registry.
        return createWithTheme(scopeName, TextMateRegistry.getInstance(), darkMode);
    }

    @Override
    public void analyze(TextContent content, Value3 position, CompletionPublisher result, Bundle extraArguments) {
        // While disabled or without an analyzer, no completions are published.
        if (!enabled || analyzer == null) return;
        // The prefix is taken from the text at position, using Java identifier-part characters as
        // the test.
        String rest = CompletionHelper.computePrefix(content, position, JavaIdentifierTables::isIdentifierPart);
        var tokenCache = analyzer.tokenCache;
        highlighter.complete(content, position, rest, result, tokenCache);
    }

    @Override
    public LanguageRenderer[] getRenderers() {
        return tokenizers;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public AnalysisManager getFormatter() {
        return analyzer != null ? analyzer : BaseLanguage.DefaultAnalysisManager.INSTANCE;
    }

    @Override
    public TextMateIndenter getIndenter() {
        return indenter;
    }

    public int getTabSize() {
        return tabSize;
    }

    public void updateHighlights(String[] tabTrigger) {
        highlighter.setKeywords(tabTrigger,false);
    }
}
