/*
 * Interface joining Source2 and ExceptionHolder, with no members of its own.
 */
package unnamed;

public interface RenderHost extends Source2, ExceptionHolder {

}
