/*
 * Joins ResultCallback and ExceptionHolder into one type and adds no members.
 */
package unnamed;

public interface CompositeCallback extends ResultCallback, ExceptionHolder {
}
