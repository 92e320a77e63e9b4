/*
 * Loads a grammar from a JSON, YAML or plist source. All three parsers share one factory, which
 * picks a value parser for each node. The choice is made first by the node's last path segment and
 * then by the target type. The loaded result is cast to `Grammar2`, the type that `createGrammar`
 * builds.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class GrammarLoader {

    public static final GrammarFactory GRAMMAR_FACTORY = new GrammarFactory() {
        @Override
        public GrammarValue createValue(GrammarPath path, Class<?> type) {
            // A node named `repository` or one of the four capture keys gets a dedicated parser,
            // whatever its target type.
            switch (path.last().toString()) {
                case "repository":
                    return new RepositoryParser();
                case "captures":
                case "beginCaptures":
                case "endCaptures":
                case "whileCaptures":
                    return new CapturesParser();
            }

            // Any other node whose type is a `List` or a subtype of it becomes a list value;
            // everything else falls back to the default parser.
            if (List.class.isAssignableFrom(type)) {
                return new GrammarValue.ListValue();
            }

            return new DefaultParser();
        }

        @Override
        public Grammar2 createGrammar() {
            return new Grammar2();
        }
    };

    public static Grammar2 load(GrammarSource source) throws IOException, ParserConfigurationException, SAXException {
        // try-with-resources closes the reader on every return and on any parse exception.
        try (Reader reader = source.openReader()) {
            switch (source.getFormat()) {
                case JSON:
                    return (Grammar2) JsonGrammarParser.INSTANCE.parse(reader, GRAMMAR_FACTORY);
                case YAML:
                    return (Grammar2) YamlGrammarParser.INSTANCE.parse(reader, GRAMMAR_FACTORY);
                // Any format other than JSON or YAML, including unrecognised ones, is parsed as a
                // plist.
                default:
                    return (Grammar2) PlistGrammarParser.INSTANCE.parse(reader, GRAMMAR_FACTORY);
            }
        }
    }
}
