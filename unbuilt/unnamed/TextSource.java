/*
 * Joins ValueProvider2 and CountedSource into one type without members of its own.
 */
package unnamed;

public interface TextSource extends ValueProvider2, CountedSource {}
