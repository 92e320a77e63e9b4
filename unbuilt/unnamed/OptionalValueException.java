/*
 * Two parse exception variants. The short constructor supplies an empty message and no optional
 * part. The full constructor throws on a null message, but only after passing it to the
 * superclass.
 */
package unnamed;

import java.util.Objects;
import java.util.Optional;

public class OptionalValueException extends ParseException {
    public OptionalValueException(String errorPart, Optional errorOffset) {
        super("", Optional.empty(), errorPart, errorOffset);
    }

    public OptionalValueException(String errorMessage, Optional optErrorPart, String errorPart, Optional errorOffset) {
        super(errorMessage, optErrorPart, errorPart, errorOffset);
        Objects.requireNonNull(errorMessage);
    }
}
