/*
 * Builds a new JsonParser in three steps. A JsonBuilder is seeded from an existing parser and
 * handed to the configuration lambda. Its resulting settings and module then become a
 * ConfiguredJson. The second method supplies JsonParser.Default when the parser argument was
 * omitted.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class DslBuilders {

    public static JsonParser buildWith(JsonParser json, final Function1 function1) {

        JsonBuilder builder = new JsonBuilder(json);

        function1.invoke(builder);

        final JsonSettings settings = builder.buildSettings();

        json = new ConfiguredJson(settings, builder.getModule());

        return json;
    }

    public static JsonParser buildWithDefaults(JsonParser json, final Function1 function1, final int mask, final Object unused) {

        // Bit 0 of mask set means no parser was supplied; the trailing object argument is ignored.
        if ((mask & 1) != 0) {
            json = JsonParser.Default;
        }
        return buildWith(json, function1);
    }
}
