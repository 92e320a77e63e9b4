/*
 * Wraps another Grammar, passing null to the superclass constructor and returning the wrapped
 * instance from getGrammar.
 */
package unnamed;

public final class GrammarDelegate extends Grammar implements HasGrammar {

    public final Grammar grammar;

    public GrammarDelegate(Grammar grammar) {

        super(null);
        this.grammar = grammar;
    }

    @Override
    public Grammar getGrammar() {

        return this.grammar;
    }
}
