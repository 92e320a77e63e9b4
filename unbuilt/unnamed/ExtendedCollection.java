/*
 * Joins ResourceSource and ExceptionHolder without declaring members of its own.
 */
package unnamed;

public abstract interface ExtendedCollection extends ResourceSource, ExceptionHolder {
}
