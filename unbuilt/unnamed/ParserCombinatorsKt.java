/*
 * Combinators that build grammar objects: an optional wrapper, two-element sequence and choice,
 * variants that turn a string into a literal grammar on one side, and a character range from first
 * to last.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

public abstract class ParserCombinatorsKt {
    public static final Grammar optionally(Grammar grammar) {
        return new GrammarDelegate(grammar);
    }

    public static final Grammar sequence(Grammar grammar, Grammar other) {
        return new SequenceGrammar(CollectionsKt.listOf((Object[])new Grammar[]{grammar, other}));
    }

    /**
     * Builds sequence(grammar, literal other), with the literal placed second.
     */
    public static final Grammar sequenceWithLiteral(Grammar grammar, String other) {
        return ParserCombinatorsKt.sequence(grammar, (Grammar)new LiteralGrammar(other));
    }

    public static final Grammar choice(Grammar grammar, Grammar other) {
        return new ChoiceGrammar(CollectionsKt.listOf((Object[])new Grammar[]{grammar, other}));
    }

    public static final Grammar choiceWithLiteral(Grammar grammar, String other) {
        return ParserCombinatorsKt.choice(grammar, (Grammar)new LiteralGrammar(other));
    }

    /**
     * literalChoice puts the literal first and choiceWithLiteral puts it second, which matters
     * wherever a choice tries its options in order.
     */
    public static final Grammar literalChoice(String literal, Grammar other) {
        return ParserCombinatorsKt.choice((Grammar)new LiteralGrammar(literal), other);
    }

    public static final Grammar charRange(char first, char last) {
        return new CharRangeGrammar(first, last);
    }
}
