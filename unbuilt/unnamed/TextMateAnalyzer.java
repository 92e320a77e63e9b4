/*
 * Highlights and folds text lines using TextMate grammar tokens and a language configuration.
 * tokenize turns each line into styled spans plus a Snapshot state holding the rule stack, a
 * folding-marker match, the indent and, when config.useDarkTheme is set, the line's
 * identifier-like tokens, which addItem and removeItem mirror into tokenCache. collectTokens
 * builds sorted folding blocks from the folding regex, then hands the single-character bracket
 * pairs to the receiver. The analyzer registers as a theme listener on creation and unregisters in
 * destroy, keeping theme current for underline colours.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;

import io.github.rosemoe.sora.langs.textmate.registry.model.ThemeModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.tm4e.languageconfiguration.internal.model.CharacterPair;
import org.eclipse.tm4e.languageconfiguration.internal.model.FoldingRules;
import org.eclipse.tm4e.languageconfiguration.internal.model.LanguageConfiguration;

public class TextMateAnalyzer extends BaseHighlighter implements FoldingHelper, ThemeRegistry.ThemeListener {
    public final ScopedTimerFactory tokenizer;
    public final TextMateLanguage config;
    public final ThemeRegistry themeRegistry;
    public final IdentifierCounts.TokenStringCache tokenCache = new IdentifierCounts.TokenStringCache();
    public ThemeRef theme;
    public boolean offSide;
    public FoldingMatcher foldingPattern;
    public BracketPairSet bracketPairs;
    public final LanguageConfiguration languageConfig;

    public TextMateAnalyzer(TextMateLanguage language, ScopedTimerFactory tokenizer, LanguageConfiguration languageConfiguration, ThemeRegistry themeRegistry) {
        this.config = language;
        this.theme = themeRegistry.getCurrentTheme().getTheme();
        this.tokenizer = tokenizer;
        this.themeRegistry = themeRegistry;
        if (!themeRegistry.hasListener(this)) {
            themeRegistry.addListener(this);
        }
        if (languageConfiguration != null) {
            this.languageConfig = languageConfiguration;
            List<CharacterPair> b = languageConfiguration.getBrackets();
            // With no brackets list, or an empty one, bracketPairs stays null.
            if (b != null && !b.isEmpty()) {
                // only single-character bracket pairs are matched
                int pairCount = b.size();
                for (CharacterPair characterPair : b) {
                    if (characterPair.open.length() != 1 || characterPair.close.length() != 1) {
                        --pairCount;
                    }
                }
                // The first pass sized the array, so the second fills it exactly with open and
                // close side by side. Example: pairs { } and ( ) plus one three-character pair
                // give pairCount 2 and the array {}().
                char[] charArray = new char[pairCount * 2];
                int i = 0;
                for (CharacterPair characterPair : b) {
                    if (characterPair.open.length() == 1 && characterPair.close.length() == 1) {
                        charArray[i * 2] = characterPair.open.charAt(0);
                        charArray[i * 2 + 1] = characterPair.close.charAt(0);
                        ++i;
                    }
                }
                this.bracketPairs = new BracketMatcher(charArray, 100000);
            }
        } else {
            this.languageConfig = null;
        }
        // Must run after languageConfig is assigned, since it reads that field; with no
        // configuration or no folding rules, foldingPattern stays null and folding is skipped.
        this.loadFoldingPattern();
    }

    public final void applyBracketPairs(ResultCallback text) {
        text.onUpdate(this, this.bracketPairs);
    }

    /**
     * Under config.useDarkTheme each string in the line's entries is added to tokenCache;
     * removeTokenStrings undoes this under the same flag.
     */
    public void addTokenStrings(Snapshot tokens) {
        super.addItem(tokens);
        if (this.config.useDarkTheme) {
            for (String name2 : (List<String>) tokens.entries) {
                this.tokenCache.add(name2);
            }
        }
    }

    public void removeTokenStrings(Snapshot tokens) {
        super.removeItem(tokens);
        if (this.config.useDarkTheme) {
            for (String name2 : (List<String>) tokens.entries) {
                this.tokenCache.remove(name2);
            }
        }
    }

    /**
     * Two null states, as createInitialState returns, count as equal; otherwise only the keys are
     * compared and the other Snapshot fields are ignored.
     */
    public boolean statesEqual(Snapshot state1, Snapshot state2) {
        if (state1 == null && state2 == null) {
            return true;
        }
        if (state1 == null || state2 == null) {
            return false;
        }
        return Objects.equals(state1.key, state2.key);
    }

    public synchronized ValueMatcher2.MatchState tokenize(CharSequence lineText, Snapshot prevState, int line) {
        String text = lineText instanceof TextLine ? ((TextLine) lineText).toPlainString() : lineText.toString();
        List<BackwardsCharBehavior> spans = new ArrayList<>();
        boolean isAsciiText = IndexConverter.isAscii(text);
        // The previous state's key, or null without a previous state, is passed with a two-second
        // Duration.
        TokenizeResult tokenized = this.tokenizer.startTimer(text, prevState == null ? null : prevState.key, Duration.ofSeconds(2L));
        // Tokens come as int pairs, a start offset then metadata, so [0, m0, 4, m1] is two tokens
        // starting at 0 and 4; each offset goes through IndexConverter.toCharIndex before use as a
        // char position.
        int tokenCount = ((int[]) tokenized.getTokens()).length / 2;
        ArrayList name2 = this.config.useDarkTheme ? new ArrayList() : null;
        int codePointIndex = 0;
        while (codePointIndex < tokenCount) {
            int start = IndexConverter.toCharIndex(text, ((int[]) tokenized.getTokens())[2 * codePointIndex], isAsciiText);
            // If the first token does not start at 0, a span at column 0 with a fixed style is
            // added first.
            if (codePointIndex == 0 && start != 0) {
                spans.add(ObjectFactory2.createSecondary(0, 5L));
            }
            int metadata = ((int[]) tokenized.getTokens())[2 * codePointIndex + 1];
            int foregroundId = Scopes.getForeground(metadata);
            int fontStyle = Scopes.getFontStyle(metadata);
            int offset = Scopes.getTokenType(metadata);
            int end;
            // collect identifier-like tokens for later completion
            if (this.config.useDarkTheme && offset == 0) {
                // A token ends at the next token's start, or at the line length for the last
                // token. Its text is kept only if the first char is an identifier start and every
                // later char an identifier part.
                end = codePointIndex + 1 == tokenCount ? lineText.length() : IndexConverter.toCharIndex(text, ((int[]) tokenized.getTokens())[2 * (codePointIndex + 1)], isAsciiText);
                if (end > start && JavaIdentifierTables.isIdentifierStart(text.charAt(start))) {
                    boolean valid = true;
                    for (int i = start + 1; i < end; ++i) {
                        if (!JavaIdentifierTables.isIdentifierPart(text.charAt(i))) {
                            valid = false;
                            break;
                        }
                    }
                    if (valid) {
                        name2.add(text.substring(start, end));
                    }
                }
            }
            // Bit 4 of fontStyle picks createPrimary over createSecondary and turns on the theme
            // underline colour; bits 2 and 1 go to makeStyle, and setExtra stores the token type.
            boolean isItalic = (fontStyle & 4) != 0;
            BackwardsCharBehavior span = isItalic ? ObjectFactory2.createPrimary(start, TextStyle.makeStyle(foregroundId + 255, 0, (fontStyle & 2) != 0, (fontStyle & 1) != 0, false)) : ObjectFactory2.createSecondary(start, TextStyle.makeStyle(foregroundId + 255, 0, (fontStyle & 2) != 0, (fontStyle & 1) != 0, false));
            span.setExtra(offset);
            if (isItalic) {
                String color = this.theme.getColorName(foregroundId);
                // A missing colour name or "@default" leaves the underline colour unset.
                if (color != null && !"@default".equals(color)) {
                    span.setUnderlineColor(Color.parseColor(color));
                }
            }
            spans.add(span);
            ++codePointIndex;
        }
        // The state is built from the rule stack, the folding regex match from column 0 (null
        // without a pattern), the line's indent and the identifier list, which is null when
        // collection is off.
        return new ValueMatcher2.MatchState(new Snapshot(tokenized.getRuleStack(), this.foldingPattern == null ? null : this.foldingPattern.search(RouteRequest.create(text), 0), FoldingUtils.computeIndent(lineText, text.length() - 1, this.config.getTabSize()), name2), null, spans);
    }

    @Override
    public void onThemeChanged(ThemeModel theme) {
        this.theme = theme.getTheme();
    }

    @Override
    public void destroy() {
        super.destroy();
        this.themeRegistry.removeListener(this);
    }

    @Override
    public RangeSource getLineState(int line) {
        return ((Snapshot) this.getLineResult(line).state).value;
    }

    @Override
    public void restoreState(ContentRef tabSize, Bundle outIdentifiers) {
        super.restoreState(tabSize, outIdentifiers);
        this.tokenCache.clear();
    }

    @Override
    public boolean areEqual(Object prevState, Object currentState) {
        return this.statesEqual((Snapshot) prevState, (Snapshot) currentState);
    }

    @Override
    public List getTokenSpans(ValueMatcher2.MatchState text) {
        return null;
    }

    @Override
    public int getLineStateId(int line) {
        return ((Snapshot) this.getLineResult(line).state).count;
    }

    @Override
    public ValueMatcher2.MatchState tokenizeLine(CharSequence text, Object prevState, int line) {
        return this.tokenize(text, (Snapshot) prevState, line);
    }

    /**
     * Folding blocks are computed first; bracket pairs are pushed only if priority still allows
     * running.
     */
    @Override
    public List collectTokens(DocumentText text, BaseHighlighter.Context priority) {
        ArrayList<BlockLine> blockLines = new ArrayList();
        this.collectHighlights(text, blockLines, priority);
        if (priority.shouldRun()) {
            this.withReceiver(this::applyBracketPairs);
        }
        return blockLines;
    }

    @Override
    public void addItem(Object lineState) {
        this.addTokenStrings((Snapshot) lineState);
    }

    @Override
    public void removeItem(Object lineState) {
        this.removeTokenStrings((Snapshot) lineState);
    }

    public void collectHighlights(DocumentText docText, ArrayList blockLines, BaseHighlighter.Context priority) {
        LineBreakResult lineBreaks;
        // Without a folding pattern the list stays empty and the indent-count mode below is not
        // set.
        if (this.foldingPattern == null) {
            return;
        }
        try {
            // Any exception here is printed and swallowed; blockLines keeps the blocks added
            // before it, and the indent mode is still set.
            lineBreaks = FoldingUtils.computeFoldingRanges(docText, this.config.getTabSize(), this.offSide, this, this.foldingPattern, priority);
            blockLines.ensureCapacity(lineBreaks.size());
            // Stops early once priority says not to run; a range whose start and end line are
            // equal folds nothing and is skipped.
            for (int i = 0; i < lineBreaks.size() && priority.shouldRun(); ++i) {
                int startLine = lineBreaks.getStartLine(i);
                int endLine = lineBreaks.getEndLine(i);
                if (startLine == endLine) continue;
                BlockLine blockLine = new BlockLine();
                blockLine.toBottomOfEndLine = true;
                blockLine.startLine = startLine;
                blockLine.endLine = endLine;
                int columnCount = docText.getColumnCount(startLine);
                // Start and end column both take the column computeStartColumn derives from the
                // start line and the tab size.
                blockLine.endColumn = blockLine.startColumn = FoldingUtils.computeStartColumn(docText.getLine(startLine), columnCount, this.config.getTabSize());
                blockLines.add(blockLine);
            }
            Collections.sort(blockLines, BlockLine.sortByStart);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.getStyles().setIndentCountMode(true);
    }

    public final void loadFoldingPattern() {
        if (this.languageConfig != null) {
            FoldingRules foldingRules = this.languageConfig.getFolding();
            if (foldingRules != null) {
                this.offSide = foldingRules.offSide;
                // Start markers sit in capturing group 1 and end markers in a non-capturing group,
                // so whether group 1 took part in a match tells the two apart. Example: start
                // #region and end #endregion give (#region)|(?:#endregion).
                this.foldingPattern = MatcherFactory.create("(" + foldingRules.markersStart + ")|(?:" + foldingRules.markersEnd + ")");
            }
        }
    }

    /**
     * A null initial state is what statesEqual and tokenize treat as having no previous line.
     */
    @Override
    public Snapshot createInitialState() {
        return null;
    }
}
