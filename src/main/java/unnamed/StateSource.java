/*
 * Declares a source that yields a TM4E theme setting snapshot and an untyped data object.
 */
package unnamed;

public interface StateSource {
   org.eclipse.tm4e.core.internal.theme.IThemeSetting getSnapshot();

   Object getData();
}
