/*
 * Abstract subtype of BaseOptions that declares no members of its own.
 */
package unnamed;

public abstract class BaseSettings extends BaseOptions {
}
