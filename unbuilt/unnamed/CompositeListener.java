/*
 * Interface that combines CountedObject and ExceptionHolder without adding members of its own.
 */
package unnamed;

public interface CompositeListener extends CountedObject, ExceptionHolder {
}
