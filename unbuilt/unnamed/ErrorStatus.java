/*
 * Holds an error either as a text message or as a category plus a numeric code. Equality, hashing
 * and text all use whichever is present: a non-null message decides alone, and otherwise the
 * category and code are used.
 */
package unnamed;

import java.util.Objects;

public class ErrorStatus {
    /**
     * Built with the message constructor, so it equals any status whose message is RESOURCE NOT
     * FOUND, whatever its code.
     */
    public static final ErrorStatus RESOURCE_NOT_FOUND = new ErrorStatus("RESOURCE NOT FOUND");
    public final AttributeType category;
    public final int errorCode;
    public final String message;

    public ErrorStatus(AttributeType attributeType, int i, String str) {
        this.category = attributeType;
        this.errorCode = i;
        this.message = str;
    }

    public ErrorStatus(AttributeType attributeType, int i) {
        this(attributeType, i, null);
    }

    public ErrorStatus(String str) {
        this(AttributeType.NULL, -1, str);
    }

    public String getMessage() {
        return this.message;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ErrorStatus errorStatus = (ErrorStatus) obj;
        String message = getMessage();
        if (message != null) {
            return message.equals(errorStatus.getMessage());
        }
        if (errorStatus.getMessage() != null) {
            return false;
        }
        // This is reached only when both messages are null; categories are compared by identity.
        return this.errorCode == errorStatus.errorCode && this.category == errorStatus.category;
    }

    public int hashCode() {
        String message = getMessage();
        // Hashes the same fields that equals compares, so equal statuses share a hash.
        return message != null ? message.hashCode() : Objects.hash(this.category, Integer.valueOf(this.errorCode));
    }

    public String toString() {
        String message = getMessage();
        // Without a message, the text is the category followed by the code as ErrorFormatter
        // renders it.
        return message != null ? message : this.category + ": " + ErrorFormatter.formatId(this.errorCode);
    }
}
