/*
 * Runtime exception for a message that lacks required fields. One constructor names the missing
 * fields in its message and keeps the list; the other uses a fixed message and leaves
 * missingFields null. Either form converts to an InvalidMessageException with the same message.
 */
package unnamed;

import java.util.List;

public class MissingFieldsException extends RuntimeException {
    private static final long serialVersionUID = -7466929953374883507L;
    public final List missingFields;

    public MissingFieldsException(List missingFields) {
        super(buildMessage(missingFields));
        this.missingFields = missingFields;
    }

    public MissingFieldsException(LiteMessage message) {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
        this.missingFields = null;
    }

    public static String buildMessage(List fields) {
        StringBuilder builder = new StringBuilder("Message missing required fields: ");
        boolean first = true;

        // Joins names with ", " and adds no trailing separator, so ["a", "b"] gives "Message
        // missing required fields: a, b". Every element must be a String.
        for (String field : (List<String>) fields) {
            if (first) {
                first = false;
            } else {
                builder.append(", ");
            }
            builder.append(field);
        }

        return builder.toString();
    }

    public InvalidMessageException toInvalidProtocolBufferException() {
        return new InvalidMessageException(this.getMessage());
    }
}
