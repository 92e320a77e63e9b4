/*
 * Static helper that renders a record-style description from a class name, a list of field names
 * and parallel values.
 */
package unnamed;

public abstract class ToStringFormatter {

    // Builds "SimpleName[name=value, ...]" from ';'-separated field names and their values
    public static String describeFields(Object[] values, Class type, String names) {
        String[] fieldNames;
        // An empty names string gives no fields, because splitting it would yield one empty name;
        // the result is then like "Point[]".
        if (names.length() == 0) {
            fieldNames = new String[0];
        } else {
            fieldNames = names.split(";");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(type.getSimpleName());
        builder.append("[");

        for (int index = 0; index < fieldNames.length; ++index) {
            builder.append(fieldNames[index]);
            builder.append("=");
            // values is read at the same index as names, so it needs at least as many entries;
            // ("x;y", [1, 2]) gives "Point[x=1, y=2]".
            builder.append(values[index]);
            if (index != fieldNames.length - 1) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }
}
