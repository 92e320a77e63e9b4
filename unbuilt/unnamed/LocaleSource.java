/*
 * Declares a single source of the current AppLocaleList.
 */
package unnamed;

public abstract interface LocaleSource {
   public AppLocaleList getLocales();
}
