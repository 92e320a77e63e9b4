/*
 * Joins the FiveRegisterAccess and RegisterCountAccess contracts into one type and adds nothing of
 * its own.
 */
package unnamed;

public interface ComposedContract extends FiveRegisterAccess, RegisterCountAccess {
}
