/*
 * Declares a Converter that can apply, reverse and normalize untyped values.
 */
package unnamed;

public interface Transformer extends Converter {
   Object apply(Object value);

   Object reverse(Object value);

   Object normalize(Object value);
}
