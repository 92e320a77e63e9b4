/*
 * Makes Savers that store an entry list as a JSON string and rebuild it, all through one shared
 * Json instance. Encoding and decoding use the same serializer, so a saved string restores to an
 * EntryList2 built from the decoded list.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ValueFactory {
	/**
	 * Built once, with configureScope setting a single builder option to true.
	 */
	public static final Json scriptScope = DslBuilders.buildWithDefaults(null, (Function1<JsonBuilder, Unit>) ValueFactory::configureScope, 1, null);

	public static Unit configureScope(JsonBuilder builder) {
		builder.setOption(true);
		return Unit.INSTANCE;
	}

	/**
	 * Encodes the list's entries; KSerializer also implements SerializationStrategy, so the cast
	 * holds.
	 */
	public static String evaluate(KSerializer $serializer, SaverScope scope, EntryList2 list2) {
		Json json = scriptScope;
		SerializationStrategy strategy = ((SerializationStrategy) $serializer);
		List fields = list2.getEntries();
		String encoded = json.encodeToString(strategy, fields);
		return encoded;
	}

	public static EntryList2 parseValue(KSerializer $serializer, String text) {
		List<String> decoded = (List) scriptScope.decodeFromString((DeserializationStrategy) $serializer, text);
		EntryList2 result = CollectionsHelper.fromList(decoded);
		return result;
	}

	/**
	 * The save lambda calls evaluate, the restore lambda calls parseValue, and both capture the
	 * same serializer.
	 */
	public static final Saver createFactory(final KSerializer $serializer) {
		Saver result = SaverFactory.create((Function2<SaverScope, EntryList2, String>) (scope, list) -> evaluate($serializer, scope, list),
				(Function1<String, EntryList2>) text -> parseValue($serializer, text));
		return result;
	}

}
