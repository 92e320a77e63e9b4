/*
 * Combines ResourceSource and LoaderSource into one type with no members of its own.
 */
package unnamed;

public interface ResourceLoaderSource extends ResourceSource, LoaderSource {
}
