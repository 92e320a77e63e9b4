/*
 * Joins FiveRegisterAccess and StateSource2 without adding members.
 */
package unnamed;

public interface ObservableValue extends FiveRegisterAccess, StateSource2 {}
