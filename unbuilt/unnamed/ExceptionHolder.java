/*
 * Declares a qg5 subtype that exposes an i79 through getException().
 */
package unnamed;

public interface ExceptionHolder extends qg5 {
    i79 getException();
}
