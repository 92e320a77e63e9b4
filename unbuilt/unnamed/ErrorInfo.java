/*
 * Describes a reported error. getMessage returns null unless an implementation overrides it.
 */
package unnamed;

import java.util.List;

public interface ErrorInfo {

    ErrorLocation getLocation();

    String getType();

    default String getMessage() {
        return null;
    }

    Object[] getArguments();

    Throwable getThrowable();

    List getStackFrames();

    List getCauses();

}
