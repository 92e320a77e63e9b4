/*
 * Loads TextMate grammar definitions into a GrammarRegistryEngine, keeps each scope's language
 * configuration, hands out integer IDs for scope names and maps definition names to scope names.
 * loadGrammars gives every definition's scope an ID before loading any of them. Lookups that miss
 * fall back through the parent chain. The shared instance is created on first use and registers
 * itself with ThemeRegistry so theme changes reach the engine.
 */
package unnamed;

import io.github.rosemoe.sora.langs.textmate.registry.model.GrammarDefinition;
import io.github.rosemoe.sora.langs.textmate.registry.model.ThemeModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.tm4e.languageconfiguration.internal.model.LanguageConfiguration;

public class TextMateRegistry {

    public GrammarRegistryEngine engine;
    /**
     * Registry asked when a grammar or language configuration is not found here; null ends the
     * chain.
     */
    public TextMateRegistry parent;
    public final Map<String, LanguageConfiguration> configurations;
    /**
     * Scope name to ID, with IDs handed out by getScopeId.
     */
    public final Map<String, Integer> scopeIds;
    /**
     * Definition name to declared scope name, filled only for definitions that declare a scope
     * name.
     */
    public final Map<String, String> scopeNames;
    /**
     * Loaded scope name to its definition; resolveScopeName uses it to tell names that are already
     * scope names.
     */
    public final Map<String, GrammarDefinition> definitionsByScope;

    public static TextMateRegistry instance;

    public TextMateRegistry() {
        this.engine = new GrammarRegistryEngine();
        this.configurations = new LinkedHashMap<>();
        this.scopeIds = new LinkedHashMap<>();
        this.scopeNames = new LinkedHashMap<>();
        this.definitionsByScope = new LinkedHashMap<>();
    }

    public static synchronized TextMateRegistry getInstance() {
        if (instance == null) {
            instance = new TextMateRegistry();
            instance.registerThemeListener();
        }
        return instance;
    }

    /**
     * Runs under this registry's lock; the nested calls to the synchronized getScopeId and
     * mapEmbeddedLanguages re-enter the same monitor.
     */
    public final ScopedTimerFactory loadGrammar(GrammarDefinition definition) {
        synchronized (this) {
            // First, load the language configuration if present
            String languageConfigPath = definition.getLanguageConfiguration();
            if (languageConfigPath != null) {
                // A missing path or null stream skips the configuration; a read failure is
                // rethrown unchecked, and the reader is closed either way.
                final var stream = ResourceProvider.getInstance().openStream(languageConfigPath);
                if (stream != null) {
                    try (var reader = new InputStreamReader(stream)) {
                        final var languageConfiguration = LanguageConfiguration.load(reader);
                        configurations.put(definition.getScopeName(), languageConfiguration);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }

            ScopedTimerFactory topLevelScope;
            if (definition.getEmbeddedLanguages().isEmpty()) {
                topLevelScope = engine.addGrammar(definition.getGrammar());
            } else {
                topLevelScope = engine.addGrammarWithEmbedded(definition.getGrammar(),
                        null,
                        getScopeId(definition.getScopeName()),
                        mapEmbeddedLanguages(definition.getEmbeddedLanguages()));
            }

            // Check if the actual loaded scope name matches the declared one
            if (definition.getScopeName() != null && !topLevelScope.getScopeName().equals(definition.getScopeName())) {
                // Rejects a declared scope name that differs from the one in the grammar file; a
                // null declared name skips this check.
                throw new IllegalStateException(String.format(
                        "The scope name loaded by the grammar file does not match the declared scope name, " +
                                "it should be %s instead of %s",
                        topLevelScope.getScopeName(),
                        definition.getScopeName()
                ));
            }
            return topLevelScope;
        }
    }

    public ScopedTimerFactory findGrammar(final String scopeName) {
        return findGrammarOrParent(scopeName, true);
    }

    /**
     * Looks in this registry's engine first; only on a miss, and when allowParent is true, it asks
     * the parent, which then searches its own parents too.
     */
    public ScopedTimerFactory findGrammarOrParent(final String scopeName, boolean allowParent) {
        final var language = engine.findGrammar(scopeName);
        if (language != null) {
            return language;
        }

        if (!allowParent) {
            return null;
        }

        final var targetParent = parent;
        if (targetParent == null) {
            return null;
        }

        return targetParent.findGrammarOrParent(scopeName, true);
    }

    public final synchronized Map<String, Integer> mapEmbeddedLanguages(Map<String, String> embeddedLanguages) {
        final Map<String, Integer> mappedLanguages = new HashMap<>();
        // Each value is resolved to a scope name before it gets an ID, so a definition name loaded
        // with a declared scope gets that scope's ID.
        for (Map.Entry<String, String> entry : embeddedLanguages.entrySet()) {
            // Map each key to the integer ID of its resolved scope
            mappedLanguages.put(entry.getKey(), getScopeId(resolveScopeName(entry.getValue())));
        }
        return mappedLanguages;
    }

    public LanguageConfiguration getLanguageConfiguration(String scopeName) {
        return findLanguageConfiguration(scopeName, true);
    }

    public LanguageConfiguration findLanguageConfiguration(
            String scopeName,
            boolean allowParent) {
        LanguageConfiguration languageConfiguration = (LanguageConfiguration) this.configurations.get(scopeName);
        if (languageConfiguration != null) {
            return languageConfiguration;
        }
        if (!allowParent) {
            return null;
        }

        final TextMateRegistry targetParent = this.parent;
        if (targetParent == null) {
            return null;
        }
        return targetParent.findLanguageConfiguration(scopeName, true);
    }

    /**
     * A name already known as a loaded scope is kept; otherwise a definition name maps to its
     * declared scope, e.g. with java mapped to source.java, java gives source.java, and unknown
     * names come back unchanged.
     */
    public final String resolveScopeName(String name) {
        if (!this.definitionsByScope.containsKey(name)) {
            String scopeName = this.scopeNames.get(name);
            if (scopeName != null) {
                return scopeName;
            }
        }
        return name;
    }

    /**
     * Returns the existing ID or assigns 2 plus the number of IDs so far, so IDs run 2, 3, 4 in
     * first-request order; re-putting an existing key keeps its place in the LinkedHashMap.
     */
    public final synchronized int getScopeId(String scopeName) {
        Integer id = (Integer) scopeIds.get(scopeName);
        if (id == null) {
            id = 2 + scopeIds.size();
        }
        scopeIds.put(scopeName, id);
        return id;
    }

    public final void registerThemeListener() {
        ThemeRegistry theme = ThemeRegistry.getInstance();

        ThemeRegistry.ThemeListener themelistener = this::applyTheme;

        if (!theme.hasListener(themelistener)) {
            theme.addListener(themelistener);
        }

    }

    /**
     * Exceptions from loading the theme are logged, not thrown back into the theme registry that
     * calls this listener.
     */
    public final void applyTheme(ThemeModel themeModel) {
        try {
            loadTheme(themeModel);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Keyed by the definition's name: if that name was loaded before with a declared scope name,
     * the engine's existing grammar is returned without reloading. Definitions without a scope
     * name are not recorded, so each call loads them again.
     */
    public synchronized ScopedTimerFactory loadGrammarDefinition(GrammarDefinition definition) {
        final var scopeName = definition.getName();
        if (scopeNames.containsKey(scopeName)
                && definition.getScopeName() != null) {
            return engine.findGrammar(definition.getScopeName());
        }

        final var loaded = loadGrammar(definition);
        if (definition.getScopeName() != null) {
            this.scopeNames.put(scopeName, definition.getScopeName());
            this.definitionsByScope.put(loaded.getScopeName(), definition);
        }
        return loaded;
    }

    public List<ScopedTimerFactory> loadGrammarByName(String name) {
        return loadGrammars(GrammarNameResolver.resolve(name));
    }


    public List<ScopedTimerFactory> loadGrammars(List<GrammarDefinition> definitions) {

        // Assigning IDs for all scopes first makes them follow list order, even when an embedded
        // language refers to a later definition.
        registerScopes(definitions);

        return definitions
                .stream()
                .map(this::loadGrammarDefinition)
                .collect(Collectors.toList());
    }

    public final void registerScopes(List<GrammarDefinition> definitions) {
        for (GrammarDefinition definition : definitions) {
            getScopeId(definition.getScopeName());
        }
    }

    public synchronized void loadTheme(ThemeModel themeModel) {
        // The theme model is loaded with the engine's platform only once; later calls only set its
        // theme on the engine again.
        if (!themeModel.isLoaded()) {

            final var platform = engine.getPlatform();

            themeModel.load(platform);
        }
        engine.setTheme(themeModel.getTheme());
    }


}
