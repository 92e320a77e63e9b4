/*
 * Converts between strings and (type, index) values by delegating to a fixed set of NumericParser
 * formats, all held in static tables filled once. Parsing chooses formats by the string's first
 * character: parseAll tries the reference-id, attribute-id and named-value formats first, then
 * walks resolvers in array order and returns the first non-null ErrorStatus. Naming goes the other
 * way: nameForSpecial covers indices 0 and 1, nameFor then falls back to resolverByKey, and
 * nameForContext consults the context's table before falling back to a default name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class NameTables {
    public static final NumericParser[] fallbackResolvers = {ReferenceFormat.INSTANCE, AttributeFormat.INSTANCE, NullFormat.INSTANCE};
    /**
     * Order matters here: parseAll stops at the first resolver that accepts the leading character
     * and parses to a non-null result. When two formats share a leading character, the earlier
     * entry wins.
     */
    public static final NumericParser[] resolvers = {NullFormat.INSTANCE, BooleanType.INSTANCE, DimensionFormat.INSTANCE, FractionFormat.INSTANCE, Argb4Format.INSTANCE_ARGB4, Argb8Format.INSTANCE, Rgb4Format.INSTANCE, Rgb8Format.INSTANCE, FloatCodec.INSTANCE, HexIntegerFormat.INSTANCE, DecimalIntegerType.INSTANCE};
    public static final Map resolverByKey;

    static {
        Map hashMap = new HashMap();
        // The map is assigned before it is filled. Each put is keyed by the result of that
        // format's createTokenizer(), so two formats that produce equal keys would leave only the
        // later one in the map.
        resolverByKey = hashMap;
        hashMap.put(NullFormat.INSTANCE.createTokenizer(), NullFormat.INSTANCE);
        hashMap.put(BooleanType.INSTANCE.createTokenizer(), BooleanType.INSTANCE);
        hashMap.put(DimensionFormat.INSTANCE.createTokenizer(), DimensionFormat.INSTANCE);
        hashMap.put(FractionFormat.INSTANCE.createTokenizer(), FractionFormat.INSTANCE);
        hashMap.put(Argb8Format.INSTANCE.createTokenizer(), Argb8Format.INSTANCE);
        hashMap.put(Argb4Format.INSTANCE_ARGB4.createTokenizer(), Argb4Format.INSTANCE_ARGB4);
        hashMap.put(Rgb4Format.INSTANCE.createTokenizer(), Rgb4Format.INSTANCE);
        hashMap.put(Rgb8Format.INSTANCE.createTokenizer(), Rgb8Format.INSTANCE);
        hashMap.put(FloatCodec.INSTANCE.createTokenizer(), FloatCodec.INSTANCE);
        hashMap.put(HexIntegerFormat.INSTANCE.createTokenizer(), HexIntegerFormat.INSTANCE);
        hashMap.put(DecimalIntegerType.INSTANCE.createTokenizer(), DecimalIntegerType.INSTANCE);
    }

    public static String defaultNameFor(boolean z, int i) {
        // true selects the reference-id format and false the attribute-id format. nameForContext
        // uses this when a table entry is missing or unresolved.
        return z ? ReferenceIdFormat.INSTANCE.getSymbol(i) : AttributeIdFormat.INSTANCE.getSymbol(i);
    }

    public static ErrorStatus parse(String str) {
        return parseAll(str);
    }

    public static ErrorStatus parseAll(String str) {
        // Null and empty strings return null before any charAt(0). parseKnownPrefix has no such
        // check of its own and relies on this one.
        if (str == null || str.length() == 0) {
            return null;
        }
        ErrorStatus parseKnownPrefix = parseKnownPrefix(str);
        if (parseKnownPrefix != null) {
            return parseKnownPrefix;
        }
        char charAt = str.charAt(0);
        for (NumericParser numericParser : resolvers) {
            if (numericParser.isDelimiter(charAt)) {
                ErrorStatus parseTokens = numericParser.parseTokens(str);
                if (parseTokens != null) {
                    return parseTokens;
                }
            }
        }
        return null;
    }

    public static ErrorStatus parseKnownPrefix(String str) {
        char charAt = str.charAt(0);
        if (ReferenceIdFormat.INSTANCE.isDelimiter(charAt)) {
            ErrorStatus parseTokens = ReferenceIdFormat.INSTANCE.parseTokens(str);
            if (parseTokens != null) {
                return parseTokens;
            }
        }
        if (AttributeIdFormat.INSTANCE.isDelimiter(charAt)) {
            ErrorStatus parseTokens2 = AttributeIdFormat.INSTANCE.parseTokens(str);
            if (parseTokens2 != null) {
                return parseTokens2;
            }
        }
        if (NamedValueFormat.INSTANCE.isDelimiter(charAt)) {
            return NamedValueFormat.INSTANCE.parseTokens(str);
        }
        return null;
    }

    public static String nameFor(AttributeType type, int i) {
        String nameForSpecial = nameForSpecial(type, i);
        if (nameForSpecial != null) {
            return nameForSpecial;
        }
        // The lookup key is an AttributeType, so a format is found only when the key its
        // createTokenizer() produced equals that type.
        NumericParser numericParser = (NumericParser) resolverByKey.get(type);
        if (numericParser == null) {
            return null;
        }
        return numericParser.getSymbol(i);
    }

    public static String nameForContext(NameContext nameContext, AttributeType type, int i) {
        // Index 0 bypasses the table and is named by the plain reference or attribute format.
        // Every type other than REFERENCE, NULL included, takes the attribute branch.
        if (i != 0) {
            NameEntry entry = nameContext.getTable().lookup(nameContext, i);
            // A missing or unresolved entry falls back to defaultNameFor, which picks the id
            // format by whether the type is REFERENCE. For example, type ATTRIBUTE at index 5 with
            // no table entry gets AttributeIdFormat's symbol for 5.
            return (entry == null || !entry.isResolved()) ? defaultNameFor(type == AttributeType.REFERENCE, i) : entry.getName(nameContext, type);
        } else if (type == AttributeType.REFERENCE) {
            return ReferenceFormat.INSTANCE.getSymbol(i);
        } else {
            return AttributeFormat.INSTANCE.getSymbol(i);
        }
    }

    // Only indices 0 and 1 have fixed names.
    public static String nameForSpecial(AttributeType type, int i) {
        if (i != 0) {
            if (i != 1) {
                return null;
            }
        }
        // NULL is the only type with a name at index 1. For example, (NULL, 1) gets NullFormat's
        // symbol, (ATTRIBUTE, 1) returns null at the next check, and (REFERENCE, 0) gets
        // ReferenceFormat's symbol.
        if (type == AttributeType.NULL) {
            return NullFormat.INSTANCE.getSymbol(i);
        }
        if (i != 0) {
            return null;
        }
        if (type == AttributeType.ATTRIBUTE) {
            return AttributeFormat.INSTANCE.getSymbol(i);
        }
        if (type == AttributeType.REFERENCE) {
            return ReferenceFormat.INSTANCE.getSymbol(i);
        }
        return null;
    }

    public static String nameOf(int i) {
        // Names an index with ResourceIdFormat alone, with no type and no special cases.
        return ResourceIdFormat.INSTANCE.getSymbol(i);
    }
}
